package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base type (the WeChat service can't be had here).
 */
public abstract class BaseReq {
	public String transaction;
}
