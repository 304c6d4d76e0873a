/*
 * Shakes a view sideways to signal bad input.
 */
package com.veldedex.sumei.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	/**
	 * 左右抖动，提示输入有误
	 */
	public static void shake(Context context, View view) {
		// CycleInterpolator(4) swings the 10dp offset back and forth four times within 500ms, to
		// both sides of the start position.
		TranslateAnimation shake = new TranslateAnimation(0, DisplayUtil.dipToPixel(10), 0, 0);
		shake.setDuration(500);
		shake.setInterpolator(new CycleInterpolator(4));
		view.startAnimation(shake);
	}
}
