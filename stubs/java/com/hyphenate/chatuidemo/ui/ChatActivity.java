package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the chat demo's chat screen (the Hyphenate chat SDK can't be had here): shows which
 * chat it was opened for (extras "chatType": 1 single, 2 group, 3 chat room/topic, and "userId").
 */
public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int chatType = getIntent().getIntExtra("chatType", 1);
		TextView text = new TextView(this);
		text.setPadding(20, 20, 20, 20);
		text.setText((chatType == 3 ? "聊天室 " : "聊天 ") + getIntent().getStringExtra("userId"));
		setContentView(text);
	}
}
