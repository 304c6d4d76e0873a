package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's web page message object (the WeChat service can't be had here).
 */
public class WXWebpageObject {
	public String webpageUrl;
}
