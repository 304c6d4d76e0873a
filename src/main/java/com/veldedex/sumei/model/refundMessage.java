/*
 * Contact, card number, description, amount and status strings for one refund.
 */
package com.veldedex.sumei.model;

public class refundMessage {
	public String consignee;
	public String phone_mob;
	public String card_no;
	public String refund_desc;
	public String refund_money;
	public String refund_status;
}
