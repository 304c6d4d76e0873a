/*
 * Converts dp to pixels with the system density, reports the screen size, and gives a title bar a
 * fixed height.
 */
package com.veldedex.sumei.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class DisplayUtil {
	/** 标题栏高度(dp) */
	private static final int HEAD_HEIGHT_DP = 48;

	public static int dipToPixel(float dip) {
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5, which becomes
		// 5.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * @return {屏幕宽, 屏幕高}
	 */
	public static int[] getDeviceWidthHeight() {
		// System resources are used, so no context is needed.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 统一标题栏高度
	 */
	public static void adapterHeadLayout(View headLayout) {
		// Does nothing for a null view, or for a view without layout params yet, such as one not
		// added to a parent.
		if (headLayout == null) {
			return;
		}
		ViewGroup.LayoutParams lp = headLayout.getLayoutParams();
		if (lp != null) {
			lp.height = dipToPixel(HEAD_HEIGHT_DP);
			headLayout.setLayoutParams(lp);
		}
	}
}
