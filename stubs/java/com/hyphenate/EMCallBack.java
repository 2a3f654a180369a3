package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's callback (the SDK can't be had here): the outcome of a call
 * to the chat service.
 */
public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
