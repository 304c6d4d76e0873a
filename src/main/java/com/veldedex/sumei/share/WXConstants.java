/*
 * Holds the WeChat open platform app ID as one constant.
 */
package com.veldedex.sumei.share;

public class WXConstants {
	/**
	 * 微信开放平台分配给本应用的AppID，由微信签发，不在代码中
	 */
	public static final String WEIXIN_APP_ID = "";
}
