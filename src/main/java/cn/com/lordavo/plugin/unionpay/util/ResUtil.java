/*
 * Looks up resource ids by name in the context's package through getIdentifier, which returns 0
 * when nothing matches. Only string names get the "plugin_unionpay_" prefix, so callers pass
 * string names without it.
 */
package cn.com.lordavo.plugin.unionpay.util;

import android.content.Context;

/**
 * 按名称查找资源；插件的字符串以"plugin_unionpay_"为前缀
 */
public class ResUtil {

	public static int getLayoutId(String name, Context context) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getViewId(String name, Context context) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getStringId(String name, Context context) {
		return context.getResources().getIdentifier("plugin_unionpay_" + name, "string",
				context.getPackageName());
	}
}
