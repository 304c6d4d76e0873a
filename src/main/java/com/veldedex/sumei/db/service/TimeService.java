/*
 * Stores the current time in the "update_time" preference store and reports whether more than 24
 * hours have passed since then.
 */
package com.veldedex.sumei.db.service;

import android.content.Context;

import com.veldedex.sumei.db.SharePreferDB;
import com.veldedex.sumei.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录上次提示更新的时间，自动检查更新时一天内不再提示
 */
public class TimeService {
	/**
	 * 24 hours in milliseconds: 86,400,000.
	 */
	private static final long OVER_TIME = 24 * 60 * 60 * 1000L;
	private SharePreferDB mSharePreferDB;

	public TimeService(Context activity) {
		mSharePreferDB = new SharePreferDB(activity, "update_time");
	}

	public void saveTime() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("time", String.valueOf(System.currentTimeMillis()));
		mSharePreferDB.saveData(maps);
	}

	/**
	 * @return 上次提示的时间，未记录时为0
	 */
	public long getTime() {
		Map<String, String> map = mSharePreferDB.readData();
		String time = map == null ? null : map.get("time");
		// A missing or blank value reads as 0, so isOverTime stays true until saveTime has run
		// once.
		return StringUtil.checkStr(time) ? Long.parseLong(time) : 0;
	}

	public boolean isOverTime() {
		// The comparison is strict: exactly 24 hours later is not yet over.
		return System.currentTimeMillis() - getTime() > OVER_TIME;
	}
}
