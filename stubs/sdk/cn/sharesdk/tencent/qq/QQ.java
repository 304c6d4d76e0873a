package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform name (sign-in service that can't be had here).
 */
public class QQ {
	public static final String NAME = "QQ";
}
