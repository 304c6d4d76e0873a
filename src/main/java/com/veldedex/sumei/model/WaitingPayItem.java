/*
 * One order entry; order_time is the only numeric field, a long, and every other value, the amount
 * included, is kept as a string.
 */
package com.veldedex.sumei.model;

public class WaitingPayItem {

	public String order_id;
	public long order_time;
	public String doctor;
	public String avatar;
	public String doctor_id;
	public String grade;
	public String grade_str;
	public String order_sn;
	public String order_status;
	public String order_status_txt;
	public String order_status_alt;
	public String order_amount;
	public String payment_code;

}
