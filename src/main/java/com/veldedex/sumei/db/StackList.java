/*
 * Two shared activity lists, one per flow; clearStackActivity finishes each activity that is not
 * already finishing and then empties the list.
 */
package com.veldedex.sumei.db;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程中打开的页面，流程结束时一起关闭
 */
public class StackList {
	/** 登录注册流程的页面 */
	public static List<Activity> loginlist = new ArrayList<Activity>();
	/** 详情(咨询、点评、预约)流程的页面 */
	public static List<Activity> detaillist = new ArrayList<Activity>();

	public static void clearStackActivity(List<Activity> list) {
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		list.clear();
	}
}
