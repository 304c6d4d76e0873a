/*
 * A key-value cache over one preference store per user id, named "cach_" plus the id; each call
 * reads or writes a single key.
 */
package com.veldedex.sumei.net.service;

import android.content.Context;

import com.veldedex.sumei.db.SharePreferDB;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口数据的本地缓存，每个用户一份
 */
public class LocalCachService {
	private SharePreferDB mSharePreferDB;

	public LocalCachService(Context context, String userId) {
		// A null userId gives a store named "cach_null".
		mSharePreferDB = new SharePreferDB(context, "cach_" + userId);
	}

	public String getCachData(String key) {
		Map<String, String> map = mSharePreferDB.readData();
		return map == null ? null : map.get(key);
	}

	public void cachData(String key, String data) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put(key, data);
		mSharePreferDB.saveData(maps);
	}
}
