/* Stand-in for the Umeng share SDK (can't be had here): only what Gold_exchange_Activity.sharedata names. */
package com.umeng.socialize.media;

/** Text, link and image shared to one platform. */
public class BaseShareContent implements UMediaObject {
	public String shareContent;
	public String targetUrl;
	public UMImage shareImage;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}
}
