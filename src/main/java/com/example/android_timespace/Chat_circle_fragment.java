/*
 * Hosts the chat area. A SegmentControl at the top switches among three child fragments
 * (conversations, contacts, topics) that share one container, and a text button opens
 * AddContactActivity. onCreateView builds all three fragments and shows the conversation list.
 * Later segment clicks call onTabClicked, which hides the current child and shows the chosen one.
 * It adds that child to the child FragmentManager the first time it is used. currentTabIndex must
 * always name the visible child, because onTabClicked hides whatever it points at.
 */
package com.example.android_timespace;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.ContactListFragment;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.hyphenate.chatuidemo.ui.Topic_center_fragment;
import com.sjkj.view.SegmentControl;

/**
 * 聊天fragment
 * 
 */
public class Chat_circle_fragment extends Fragment {
	public boolean isConflict = false;

	private boolean isCurrentAccountRemoved = false;
	View view;
	private SegmentControl mSegmentHorizontal;
	private SegmentControl mSegmentVertical;
	private Button[] mTabs;
	private ConversationListFragment conversationListFragment;
	private ContactListFragment contactListFragment;
	private Topic_center_fragment Topic_fragment;
	/**
	 * Ordered to match segment indices 0, 1 and 2; onTabClicked indexes into it directly.
	 */
	private Fragment[] fragments;
	private int index;
	private TextView unreadLabel;
	private TextView unreadAddressLabel;
	private FragmentManager fragmentManager;
	/**
	 * Starts at 0, which matches the conversation list that onCreateView shows first.
	 */
	private int currentTabIndex;
	private LocalBroadcastManager broadcastManager;
	private int indexmsg;
	private BroadcastReceiver broadcastReceiver;

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.chat_circle_fragment, null);
		TextView tianjia_haoyou_button = (TextView) view
				.findViewById(R.id.tianjia_haoyou_button);
		tianjia_haoyou_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),AddContactActivity.class));		
			}
		});
		mSegmentHorizontal = (SegmentControl) view
				.findViewById(R.id.segment_control);
		mSegmentHorizontal
				.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
					@Override
					public void onSegmentControlClick(int index) {
						onTabClicked(index);
					}
				});
		mSegmentHorizontal
				.setOnSegmentIndexContentOnclickListener(new SegmentControl.OnSegmentIndexContentOnclickListener() {

					@Override
					public void getIndexContent(String indexmsg) {

					}
				});
		// Child fragment manager, so the nested fragments are tied to this fragment's lifecycle
		// rather than the activity's.
		fragmentManager = getChildFragmentManager();
		conversationListFragment = new ConversationListFragment();
		contactListFragment = new ContactListFragment();
		Topic_fragment = new Topic_center_fragment();
		fragments = new Fragment[] { conversationListFragment,
				contactListFragment, Topic_fragment };

		// Only the first two children are added here; the topic fragment is added by onTabClicked
		// the first time segment 2 is chosen.
		fragmentManager
				.beginTransaction()
				.add(R.id.fragment_container_chat, conversationListFragment)
				.add(R.id.fragment_container_chat, contactListFragment)
				.hide(contactListFragment)
				.show(conversationListFragment).commit();
		return view;
	}

	/**
	 * 切换显示的子页面
	 * 
	 * @param indexshu
	 */
	public void onTabClicked(int indexshu) {
		// Any value other than 0, 1 or 2 leaves index at its previous value, so the visible tab
		// does not change.
		switch (indexshu) {
		case 0:
			index = 0;
			break;
		case 1:
			index = 1;
			break;
		case 2:
			index = 2;
			break;
		}
		// Example: with tab 0 showing, clicking 2 hides the conversation list, adds the topic
		// fragment because it is not yet added, shows it and commits. Clicking the tab that is
		// already visible skips the transaction.
		if (currentTabIndex != index) {
			FragmentTransaction trx = fragmentManager.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container_chat, fragments[index]);
			}
			trx.show(fragments[index]).commit();

		}
		currentTabIndex = index;
	}

}
