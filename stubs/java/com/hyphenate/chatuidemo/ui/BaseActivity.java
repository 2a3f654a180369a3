package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the chat demo's base screen (the Hyphenate chat SDK can't be had here):
 * a plain Activity with the back handler its layouts call.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void back(View view) {
		finish();
	}
}
