package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client SDK's pay call (the Alipay app and its pay service, a billing
 * service, can't be had here). It keeps the order it is handed and answers unpaid; only a test's
 * own call to setPaid makes it answer paid.
 */
public class PayTask {
	public static String lastOrderInfo;
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}" : "resultStatus={6001};memo={支付未完成};result={}";
	}
}
