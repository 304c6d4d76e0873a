package com.veldedex.sumei.utils;

import android.app.Activity;
import android.view.View;

import com.veldedex.sumei.Interface.HuiReturn;

/** TEMP-SKELETON */
public class ReviewPinglunUtil {
	public static void showPopupWindow(Activity activity, View root, String topic_id, String c_id, HuiReturn hui, int pos) {
	}
}
