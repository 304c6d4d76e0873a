/*
 * Wraps one named private SharedPreferences file: saveData merges string pairs into it, readData
 * returns every stored entry, and deletePreference empties the file and then registers push tags
 * built from the static device and user fields. Each method fetches the preferences object again
 * from the stored context and file name, so an instance needs no setup call before use. The class
 * also acts as its own JPush callback, which only logs the outcome.
 */
package com.veldedex.sumei.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 数据本地SharePerference存储
 * 
 */
public class SharePreferDB implements TagAliasCallback {
	private static final String TAG = "SharedPreferDB";
	private Context mContext;
	private String mFileName;
	/**
	 * Both fields are overwritten at the start of each method rather than kept from construction.
	 */
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	private SharePreferDB() {
		super();
	}

	public SharePreferDB(Context context, String fileName) {
		this.mContext = context;
		this.mFileName = fileName;
	}

	/**
	 * 存数据到本地SharedPreferences功能接口
	 * 
	 * @param maps
	 *            要保存的key与value
	 */
	public void saveData(Map<String, String> maps) {
		// A null or empty map returns here, so nothing is written and the file keeps its current
		// contents.
		if (maps == null || maps.size() == 0) {
			return;
		}
		// A file name that fails StringUtil.checkStr falls back to the fixed name "fileName", so
		// every such instance shares one file.
		mSharedPreferences = mContext.getSharedPreferences(StringUtil.checkStr(mFileName) ? mFileName : "fileName", Context.MODE_PRIVATE);
		// 存入数据
		mEditor = mSharedPreferences.edit();
		Iterator iter = maps.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String val = (String) entry.getValue();
			YokaLog.d(TAG, "存数据==key is " + key + ",value is " + val);
			mEditor.putString(key, val);
		}
		// Keys absent from maps are left as stored, so this merges rather than replaces; commit
		// writes synchronously.
		mEditor.commit();
	}

	/**
	 * 从本地SharedPreferences取数据功能接口
	 * 
	 * @return 文件中保存的全部数据
	 */
	public Map<String, String> readData() {
		mSharedPreferences = mContext.getSharedPreferences(StringUtil.checkStr(mFileName) ? mFileName : "fileName", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		return (Map<String, String>) mSharedPreferences.getAll();
	}

	/**
	 * 删除本地的所有数据
	 */
	public void deletePreference() {
		mSharedPreferences = mContext.getSharedPreferences(StringUtil.checkStr(mFileName) ? mFileName : "fileName", Context.MODE_PRIVATE);
		mSharedPreferences.getAll().clear();
		mEditor = mSharedPreferences.edit();
		mEditor.clear().commit();
		setJpushTag();
	}

	private void setJpushTag() {
		YokaLog.e(TAG, "调用JPush API设置Tag==deviceId is " + DeviceParamsDB.deviceId + ",userId is " + UserData.userId + ",userPhone is "
				+ UserData.userPhone + ",appVersion is " + DeviceParamsDB.appVersion);
		String alias = null;
		Set<String> tags = new LinkedHashSet<String>();
		if (StringUtil.checkStr(DeviceParamsDB.deviceId)) {
			tags.add(DeviceParamsDB.deviceId);
		}
		if (StringUtil.checkStr(UserData.userId)) {
			tags.add(UserData.userId);
		}
		if (StringUtil.checkStr(DeviceParamsDB.appVersion)) {
			String appversion = DeviceParamsDB.appVersion;
			// Only a dotted version becomes a tag, with its dots removed; for example, "2.1.0"
			// becomes "210". A version without a dot adds no tag.
			if (appversion.contains(".")) {
				appversion = appversion.replace(".", "");
				tags.add(appversion);
				YokaLog.d(TAG, "setJpushTag==appversion is " + appversion);
			}
		}
		if (StringUtil.checkStr(UserData.userPhone)) {
			tags.add(UserData.userPhone);
		}
		if (StringUtil.checkStr(DeviceParamsDB.channelID)) {
			tags.add(DeviceParamsDB.channelID);
		}
		// 调用JPush API设置Tag
		JPushInterface.setAliasAndTags(mContext, alias, tags, this);
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		YokaLog.e(TAG, "gotResult()==arg0 is " + responseCode + ",arg1 is " + alias + ",arg2.toString is " + tags.toString());
	}
}
