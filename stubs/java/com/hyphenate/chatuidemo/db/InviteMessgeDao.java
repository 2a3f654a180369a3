package com.hyphenate.chatuidemo.db;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chatuidemo.domain.InviteMessage;

/**
 * Stand-in for the chat demo's invitation store (the Hyphenate chat SDK can't be had here): keeps the
 * invitations the chat service delivered, in local storage; none until one is delivered.
 */
public class InviteMessgeDao {
	private final SharedPreferences prefs;

	public InviteMessgeDao(Context context) {
		prefs = context.getSharedPreferences("invite_messages", Context.MODE_PRIVATE);
	}

	/** Called when the chat service delivers an invitation. */
	public void saveMessage(InviteMessage message) {
		String from = prefs.getString("from", "");
		prefs.edit().putString("from", from.isEmpty() ? message.getFrom() : from + "," + message.getFrom())
				.putInt("unread", prefs.getInt("unread", 0) + 1).commit();
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> list = new ArrayList<InviteMessage>();
		for (String from : prefs.getString("from", "").split(",")) {
			if (!from.isEmpty()) {
				list.add(new InviteMessage(from));
			}
		}
		return list;
	}

	public void saveUnreadMessageCount(int count) {
		prefs.edit().putInt("unread", count).commit();
	}
}
