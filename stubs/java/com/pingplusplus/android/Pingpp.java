package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Ping++ payment SDK (can't be had here): createPayment opens the SDK's pay screen
 * (PaymentActivity) for result, which answers "fail" in "pay_result": nothing is ever paid. Only a
 * test's own call of answerForTests may make it answer another result.
 */
public class Pingpp {
	public static final int REQUEST_CODE_PAYMENT = 1;
	static String answer = "fail";

	public static void createPayment(Activity activity, String charge) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("charge", charge);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/** For tests only: the result the next payments answer ("success", "fail", "cancel", "invalid"). */
	public static void answerForTests(String result) {
		answer = result;
	}
}
