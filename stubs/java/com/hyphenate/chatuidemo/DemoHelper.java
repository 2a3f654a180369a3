package com.hyphenate.chatuidemo;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the chat demo's helper (the Hyphenate chat SDK can't be had here): logging out of
 * the chat service always succeeds, as there is no chat connection to close.
 */
public class DemoHelper {
	private static final DemoHelper instance = new DemoHelper();

	public static DemoHelper getInstance() {
		return instance;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// unbindDeviceToken is ignored here, and onSuccess runs at once; the demo's own logout
		// passes the flag on to the SDK and may end in onError.
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
