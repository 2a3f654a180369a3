package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the chat demo's "add friend" screen (the Hyphenate chat SDK can't be had here): it
 * opens, with its title; there is no chat service to send an invitation through.
 */
public class AddContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(20, 20, 20, 20);
		text.setText("添加好友");
		setContentView(text);
	}
}
