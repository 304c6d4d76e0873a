/*
 * Address record of String fields only; compared with Address it has no zipcode and no is_default.
 */
package com.veldedex.sumei.model;

/**
 * Description  :添加地址信息
 */
public class Address_save {

    public String user_id;
    public String region_id;
    public String address;
    public String region_name;
    public String consignee;
    public String phone_mob;
    public String addr_id; //地址的ID值

}
