package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK's tag/alias callback (the push service can't be had here).
 */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
