/* Stand-in for the Umeng share SDK (can't be had here): only what Gold_exchange_Activity.sharedata names. */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
