/*
 * Wallet totals and timestamps for one user, all kept as strings.
 */
package com.veldedex.sumei.model;

public class Wallet {

	public String user_id;
	public String utime;
	public String ctime;
	public String income_amount;
	public String outlay_amount;
	public String income;
	public String outlay;// 支出总金额
	public String amount;

}
