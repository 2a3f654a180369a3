/* Stand-in for the Umeng share SDK (can't be had here): only what Gold_exchange_Activity.sharedata names. */
package com.umeng.socialize.media;

public class UMWebPage implements UMediaObject {
	public final String url;

	public UMWebPage(String url) {
		this.url = url;
	}
}
