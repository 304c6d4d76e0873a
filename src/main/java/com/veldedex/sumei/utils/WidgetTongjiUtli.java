/*
 * Sends an analytics event when the app was launched from a widget.
 */
package com.veldedex.sumei.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 桌面小部件启动统计
 */
public class WidgetTongjiUtli {
	/**
	 * @param widgetTongji 从小部件启动时为小部件的类型，否则为0
	 */
	public static void widgetTongji(Context context, int widgetTongji) {
		// 0 means the app was not started from a widget, so nothing is sent. Otherwise the widget
		// type goes out as the event label.
		if (widgetTongji != 0) {
			MobclickAgent.onEvent(context, "widget", String.valueOf(widgetTongji));
		}
	}
}
