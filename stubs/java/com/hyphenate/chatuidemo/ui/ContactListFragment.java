package com.hyphenate.chatuidemo.ui;

import java.util.LinkedHashSet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.db.InviteMessgeDao;
import com.hyphenate.chatuidemo.domain.InviteMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * Stand-in for the chat demo's contact list (the Hyphenate chat SDK can't be had here): a "new
 * friends" row opening NewFriendsMsgActivity, then one row per member who sent an invitation,
 * opening that member's card (User_xingxi, the id under "username").
 */
public class ContactListFragment extends Fragment {
	private LinearLayout rows;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rows = new LinearLayout(getActivity());
		rows.setOrientation(LinearLayout.VERTICAL);
		return rows;
	}

	@Override
	public void onResume() {
		super.onResume();
		showRows();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showRows();
		}
	}

	private void showRows() {
		rows.removeAllViews();
		addRow("新的朋友", new Intent(getActivity(), NewFriendsMsgActivity.class));
		LinkedHashSet<String> senders = new LinkedHashSet<String>();
		for (InviteMessage message : new InviteMessgeDao(getActivity()).getMessagesList()) {
			senders.add(message.getFrom());
		}
		for (String id : senders) {
			addRow(EaseUserUtils.getUserName(id),
					new Intent(getActivity(), User_xingxi.class).putExtra("username", id));
		}
	}

	private void addRow(String label, final Intent intent) {
		TextView row = new TextView(getActivity());
		row.setPadding(30, 30, 30, 30);
		row.setText(label);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
		rows.addView(row);
	}
}
