/*
 * Reads and writes user fields in the "user_info" preference store; each getter rereads the whole
 * map and picks one key. hasPwd uses the stored phone number itself as the key of its flag.
 */
package com.veldedex.sumei.db.service;

import android.content.Context;

import com.veldedex.sumei.db.SharePreferDB;
import com.veldedex.sumei.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户数据的本地存储：用户id、token、手机号，以及每个手机号是否设置过密码
 */
public class UserDataService {
	private SharePreferDB mSharePreferDB;

	public UserDataService(Context activity) {
		mSharePreferDB = new SharePreferDB(activity, "user_info");
	}

	public void saveData(Map<String, String> maps) {
		mSharePreferDB.saveData(maps);
	}

	private String get(String key) {
		Map<String, String> map = mSharePreferDB.readData();
		// Returns null when the store gives no map or lacks the key.
		return map == null || !map.containsKey(key) ? null : map.get(key);
	}

	public String getUserId() {
		return get("newuserid");
	}

	public String getUserToken() {
		return get("newusertoken");
	}

	public String getUserPhone() {
		return get("newuserphone");
	}

	/**
	 * 当前手机号是否设置过密码，大于0为已设置
	 */
	public int hasPwd() {
		String phone = getUserPhone();
		// The flag is stored under the phone number, so each number keeps its own value.
		String has = StringUtil.checkStr(phone) ? get(phone) : null;
		// No phone or no flag gives 0; for example, a stored "1" gives 1.
		return StringUtil.checkStr(has) ? Integer.parseInt(has) : 0;
	}

	/**
	 * 退出登录：清除用户id和token，手机号保留用于下次登录
	 */
	public void clearData() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("newuserid", "");
		maps.put("newusertoken", "");
		mSharePreferDB.saveData(maps);
	}
}
