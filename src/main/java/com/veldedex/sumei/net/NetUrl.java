/*
 * Holds the API base URL and the payment callback URLs. ONLINE_HOST can be overridden by the
 * sumei.host system property, which is read once when the class loads, and both getters return
 * URLs built from that base.
 */
package com.veldedex.sumei.net;

public class NetUrl {
	public static final String ONLINE_HOST = System.getProperty("sumei.host", "https://app.shop.example/api/");
	/**
	 * The TEST constants hardcode a separate host and do not follow ONLINE_HOST.
	 */
	public static final String TEST_HOST = "http://203.0.113.10/api/";

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>支付宝getway回调
	public static final String ALI_ZHIFU_ONLINE = ONLINE_HOST + "payment/payForm?";
	public static final String ALI_ZHIFU_TEST = "http://203.0.113.10/api/payment/payForm?";
	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>支付宝客户端
	public static final String ALI_ZHIFU_CLIENT_ONLINE = ONLINE_HOST + "payment/alipay?type=appalipay";
	public static final String ALI_ZHIFU_CLIENT_TEST = "http://203.0.113.10/api/payment/alipay?type=appalipay";

	public static String getZhifuWebCallBack() {
		return ALI_ZHIFU_ONLINE;
	}

	public static String getZhifuClientCallBack() {
		return ALI_ZHIFU_CLIENT_ONLINE;
	}
}
