/*
 * Order record where only order_time and add_time are numeric longs; amounts, statuses and other
 * times such as closed_time stay Strings.
 */
package com.veldedex.sumei.model;

import org.json.JSONArray;

/**
 * Description:我的订单详情
 */
public class MyOrderInfo {

    public long order_time;//下单的时间
    public long add_time;
    public String payment_id;
    public String info;
    public String channel_id;
    public String user_id;
    public String doctor_id;
    public String payment_bank;
    public String closed_time;
    public String out_trade_sn;
    public String payment_code;
    public String book_day;
    public String grade_str;
    public String score;
    public String clinic;
    public String amount;//金额
    public String doctor;
    public String clinic_id;
    /**
     * Raw JSONArray, null until assigned; each element must be read with org.json calls.
     */
    public JSONArray items; //商品列表
    public String part_item;
    /**
     * order_status, order_status_alt and order_status_txt are three separate Strings with no link
     * kept between them.
     */
    public String order_status;
    public String payment_name;
    public String address;
    public String order_status_alt;
    public String order_id;
    public String avatar;
    public String grade;
    public String finished_time;
    public String order_sn;
    public String order_status_txt; //待付款等
}
