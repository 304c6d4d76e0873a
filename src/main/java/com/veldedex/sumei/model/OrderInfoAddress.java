/*
 * Five-String address subset: no user_id, zipcode or default flag, unlike Address.
 */
package com.veldedex.sumei.model;

/**
 * Description  :订单配送地址(Res)
 */
public class OrderInfoAddress {
    public String phone_mob;
    public String consignee;
    public String address;
    public String region_name;
    public String addr_id;
}
