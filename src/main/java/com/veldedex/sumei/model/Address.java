/*
 * Plain address record with public mutable fields; every field is a String except is_default,
 * which is an int.
 */
package com.veldedex.sumei.model;

/**
 * 地址类文件
 */
public class Address {

    public String addr_id;
    public String region_name;
    public String region_id;

    public String address;
    public String zipcode;

    public String user_id;
    public String consignee;
    public int is_default;
    public String phone_mob;
}
