/*
 * Stores the plugin serial number in a private SharedPreferences file; read gives "" until save
 * has been called.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存插件序列号
 */
public class PluginSerialStore {

	private final SharedPreferences prefs;

	public PluginSerialStore(Context context) {
		prefs = context.getSharedPreferences("plugin_unionpay", Context.MODE_PRIVATE);
	}

	public String read() {
		return prefs.getString("pluginSerialNo", "");
	}

	public void save(String serialNo) {
		// commit writes before it returns, and its boolean result is ignored.
		prefs.edit().putString("pluginSerialNo", serialNo).commit();
	}
}
