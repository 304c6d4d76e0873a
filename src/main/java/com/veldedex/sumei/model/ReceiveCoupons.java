/*
 * Coupon record whose start, end and creation times are longs, with String fields for title, text,
 * images and id.
 */
package com.veldedex.sumei.model;

/**
 * Description  :领取的优惠券
 */

public class ReceiveCoupons {

    public long start_Time;
    public long end_Time;
    public long cTime;
    public String title;
    public String text;
    public String img;
    public String logo;
    public String id;
}
