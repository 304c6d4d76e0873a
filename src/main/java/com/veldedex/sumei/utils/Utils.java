/*
 * Tests the running SDK level against Honeycomb and Honeycomb MR1.
 */
package com.veldedex.sumei.utils;

import android.os.Build;

public class Utils {
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}
}
