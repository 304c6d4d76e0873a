/*
 * Holds device and app details as mutable static fields, with no setters or loading code here.
 * SharePreferDB reads deviceId, appVersion and channelID from them to build push tags.
 */
package com.veldedex.sumei.db;

public class DeviceParamsDB {
	public static String deviceId;
	public static String deviceSize;//分辨率
	public static String systemVersion;//系统版本号
	public static String deviceModel;//手机型号名称
	public static String appVersion;//应用版本名称
	public static int appVersionCode;//应用版本号
	public static String channelID;
	public static String channelName;//渠道名称
	public static final String platform="android";//平台
	public static  String currentNetType;//当前网络类型
}
