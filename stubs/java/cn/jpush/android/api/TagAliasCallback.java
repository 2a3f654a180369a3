package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush SDK (can't be had here): the answer to setting an alias. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
