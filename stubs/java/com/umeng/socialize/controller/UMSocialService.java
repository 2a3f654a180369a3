/* Stand-in for the Umeng share SDK (can't be had here): only what Gold_exchange_Activity.sharedata names. */
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/**
 * Keeps the share content; opening the share panel reaches no platform here, so it reports the
 * share as not authorised (-101) to the listeners.
 */
public class UMSocialService {
	public String shareContent;
	public final List<UMediaObject> media = new ArrayList<UMediaObject>();
	private final SocializeConfig config = new SocializeConfig();
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject object) {
		media.add(object);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	public void openShare(Activity activity, boolean showPanel) {
		for (SocializeListeners.SnsPostListener l : listeners) {
			l.onStart();
			// Called at once inside openShare with a null platform; the SDK calls back only after
			// the user picks a platform in the panel.
			l.onComplete(null, -101, new SocializeEntity());
		}
	}
}
