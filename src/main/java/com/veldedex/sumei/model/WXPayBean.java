/*
 * Payment parameters held as strings; packageStr avoids the reserved word package.
 */
package com.veldedex.sumei.model;

public class WXPayBean {
	public String appkey;
	public String appid;
	public String noncestr;
	public String packageStr;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;

}
