package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Ping++ SDK's pay screen (can't be had here): it takes no payment and returns at once
 * with "pay_result" = "fail" (or what a test's own Pingpp.answerForTests call set), as the SDK returns it.
 */
public class PaymentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		// The "charge" extra goes unread here; the SDK's own screen pays with it.
		result.putExtra("pay_result", Pingpp.answer);
		setResult(RESULT_OK, result);
		finish();
	}
}
