/*
 * Starts an activity from any context, with optional extras, and can finish the caller.
 */
package com.veldedex.sumei.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {
	/**
	 * 跳转到clazz，可带参数，isFinish为true时关闭当前Activity
	 */
	public static void activityForward(Context context, Class<?> clazz, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A context that is not an activity has no task to start into, so startActivity needs
		// NEW_TASK there or it throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// Only an activity can be finished. For any other context isFinish has no effect.
		if (isFinish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
