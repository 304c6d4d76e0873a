/*
 * Shows a toast from any thread, with the text taken from a string resource or given directly.
 */
package com.veldedex.sumei.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * resId非0时显示该字符串资源，否则显示text；后台线程(网络服务)调用时转到主线程显示
	 */
	public static void showToast(final Context context, final int resId, final String text, final boolean isLong) {
		if (context == null) {
			return;
		}
		// Off the main thread, the call is posted to the main looper and this same method runs
		// again there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showToast(context, resId, text, isLong);
				}
			});
			return;
		}
		// A nonzero resId takes priority over text.
		CharSequence msg = resId != 0 ? context.getString(resId) : text;
		// With resId 0 and null text, nothing is shown.
		if (msg == null) {
			return;
		}
		Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resource-only form: the text is null, so resId must be nonzero to show anything.
	 */
	public static void showToast(Context context, int resId, boolean isLong) {
		showToast(context, resId, null, isLong);
	}
}
