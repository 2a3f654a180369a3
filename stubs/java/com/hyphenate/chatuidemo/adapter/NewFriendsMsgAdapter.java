package com.hyphenate.chatuidemo.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.chatuidemo.domain.InviteMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * Stand-in for the chat demo's invitation list adapter (the Hyphenate chat SDK can't be had here):
 * one row per invitation with its sender's name.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
		text.setText(EaseUserUtils.getUserName(getItem(position).getFrom()) + " 请求加为好友");
		return text;
	}
}
