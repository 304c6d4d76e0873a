package com.veldedex.sumei.zhifu;

import android.app.Activity;

/** TEMP-SKELETON */
public class ZhifubaoClient {
	public ZhifubaoClient(Activity activity) {
	}

	public void setParams(String amount, String orderSn) {
	}

	public void clientZhifubao(String orderSn, String amount) {
	}

	public String callZhifuByWeb(String orderId, String type, String bankType) {
		return null;
	}
}
