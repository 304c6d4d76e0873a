package com.veldedex.sumei.utils;

import android.app.Activity;
import android.view.View;

/** TEMP-SKELETON */
public class ChooseCameraPopuUtil {
	public static void showPopupWindow(Object o, Activity activity, View root) {
	}
}
