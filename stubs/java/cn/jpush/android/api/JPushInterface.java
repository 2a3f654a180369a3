package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (can't be had here): there is no push service, so it only keeps the
 * alias and tags the app sets and answers code 0 (success) at once.
 */
public class JPushInterface {
	static String alias;
	static Set<String> tags;

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		callback.gotResult(0, alias, tags);
	}
}
