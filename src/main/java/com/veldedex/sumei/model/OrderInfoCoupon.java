/*
 * Coupon entry where every field is a String except min_order_amount, a double, so amount and
 * money need parsing before comparing with it.
 */
package com.veldedex.sumei.model;

/**
 * Description  :订单详情页优惠券list里对象
 */

public class OrderInfoCoupon {

    public String user_name;
    public String order_amount;
    public String title;
    public String cpn_id;
    public String alert_time;
    public String utime;
    public String end_time;
    public String times;
    public String alt;
    public String url;
    public String user_id;
    public String money;
    public String state_str;
    public String order_id;
    public String ucpn_id;
    public String goods_amount;
    public String amount;
    public String ctime;
    public String coupon_text; //满----可使用
    public String coupon_sn;
    public String ip;
    public String state;
    public String admin_id;
    public String from_time;
    /**
     * The only numeric field; compare it against a parsed order or goods amount.
     */
    public double min_order_amount;

}
