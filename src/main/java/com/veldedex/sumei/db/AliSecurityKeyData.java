package com.veldedex.sumei.db;

/***
 * 支付宝安全设置信息
 */
public class AliSecurityKeyData {
	//商户PID
	public static String ALIPAY_PARTNER_ID;
	//商户收款账号
	public static String ALIPAY_SELLER_ID;
	//商户密钥
	public static String ALIPAY_PRIVATE_KEY;
	//支付宝公钥
	public static String ALIPAY_PUBLIC_KEY;
}
