package com.veldedex.sumei.model;

/**
 * Every field, including refund_money, is a string, null until set.
 */
public class refundMessage {
	public String consignee;
	public String phone_mob;
	public String card_no;
	public String refund_desc;
	public String refund_money;
	public String refund_status;
}
