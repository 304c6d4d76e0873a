/*
 * Static state shared across the process by the plugin's screens and requests. It holds the
 * session and terminal details sent with requests, flags for where SMS codes are asked for, the
 * parsed config, and the list of open activities that AppExitUtils.exit finishes.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.app.Activity;

import cn.com.lordavo.plugin.unionpay.entity.ConfigEntity;

import java.util.List;

/**
 * 插件运行时的全局配置，ConfigReset负责清空
 */
public class Configure {

	public static String sessionID = "";
	public static String appVersion = "";
	public static String terminalPhysicalNo = "";
	public static String terminalModel = "";
	public static String terminalOs = "";
	/**
	 * Sent with both the init request and the card image request.
	 */
	public static String pluginSerialNo = "";
	public static String serverTimeout = "";
	// 接收支付结果的商户Activity完整类名
	public static String mechantClientPakegeName = "";

	public static boolean isValiteCodeShow;
	public static boolean isFreshManageCard;
	public static boolean isLoginValiteCodeShow;
	public static boolean isQuestionValiteCodeShow;
	public static boolean isObtainCardInfoValiteCodeShow;
	public static boolean isPayValiteCodeShow;
	public static boolean isQuickPayValiteCodeShow;

	public static Object loginUserEntity;
	public static Object orderInfoEntity;
	public static ConfigEntity mConfigEntity;
	/**
	 * May be null, which exit checks before finishing the activities.
	 */
	public static List<Activity> activitys;

	// 错误码，ErrorMessages.getResName转为提示语
	public static final int bankCardNONull = 1;
	public static final int bankCardNoError = 2;
	public static final int bankPhoneNoNull = 3;
	public static final int bankPhoneNoError = 4;
}
