package com.veldedex.sumei.zhifu;

import android.app.Activity;

import com.veldedex.sumei.model.WXPayBean;

import org.json.JSONObject;

/** TEMP-SKELETON */
public class WXPay {
	public WXPay(Activity activity) {
	}

	public WXPayBean getwxPayBean(JSONObject wx) {
		return null;
	}
}
