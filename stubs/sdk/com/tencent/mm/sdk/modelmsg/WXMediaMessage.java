package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's media message (the WeChat service can't be had here).
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}
}
