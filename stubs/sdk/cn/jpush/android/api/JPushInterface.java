package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (a push service that can't be had here): it keeps the alias and
 * tags it is given and answers each call as accepted. No message is ever pushed by it; the host's
 * part, starting MyPushService with a message, is done by whoever runs the app.
 */
public class JPushInterface {
	public static boolean debugMode;
	public static boolean inited;
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		inited = true;
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
		alias = newAlias;
		tags = newTags;
		if (callback != null) {
			callback.gotResult(0, newAlias, newTags);
		}
	}
}
