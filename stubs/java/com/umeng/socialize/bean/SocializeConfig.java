/* Stand-in for the Umeng share SDK (can't be had here): only what Gold_exchange_Activity.sharedata names. */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;

import com.umeng.socialize.sso.UMWXHandler;

/** Which platforms the share panel offers. */
public class SocializeConfig {
	public final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public UMWXHandler supportWXPlatform(Activity activity, String appId, String url) {
		// appId and url are ignored here; the SDK registers the WeChat app with them.
		return new UMWXHandler();
	}

	public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String url) {
		return new UMWXHandler();
	}
}
