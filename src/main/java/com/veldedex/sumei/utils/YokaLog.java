/*
 * Debug logs depend on Config.IS_DEBUG; error logs are always written.
 */
package com.veldedex.sumei.utils;

import android.util.Log;

import com.veldedex.sumei.Config;

public class YokaLog {
	public static void d(String tag, String msg) {
		if (Config.IS_DEBUG) {
			// String.valueOf turns a null message into "null" for the log call.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
