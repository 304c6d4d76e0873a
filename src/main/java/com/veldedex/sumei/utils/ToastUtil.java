package com.veldedex.sumei.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * resId非0时显示该字符串资源，否则显示text
	 */
	public static void showToast(Context context, int resId, String text, boolean isLong) {
		if (context == null) {
			return;
		}
		CharSequence msg = resId != 0 ? context.getString(resId) : text;
		if (msg == null) {
			return;
		}
		Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, boolean isLong) {
		showToast(context, resId, null, isLong);
	}
}
