/*
 * Holds one record with coupon_sn, money, min_order_amount, from_time and end_time among its
 * fields; state is the only integer, next to state_str, and every amount, time and id is a string
 * that must be parsed before any arithmetic or comparison.
 */
package com.veldedex.sumei.model;

public class YouhuiquanItem {

	public int state;
	public String state_str;
	public String title;
	public String user_id;
	public String admin_id;
	public String cpn_id;
	public String money;
	public String coupon_sn;
	public String times;
	public String min_order_amount;
	public String from_time;
	public String end_time;
	public String alert_time;
	public String ip;
	public String ctime;
	public String alt;
	public String order_id;
	public String url;
	public String ucpn_id;
	public String utime;
	public String order_amount;
	public String user_name;
	public String goods_amount;
	public String amount;
	public String coupon_text;

}
