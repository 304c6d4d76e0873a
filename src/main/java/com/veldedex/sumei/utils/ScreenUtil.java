/*
 * Screen width and height in pixels, from this context's resources.
 */
package com.veldedex.sumei.utils;

import android.content.Context;

public class ScreenUtil {
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
