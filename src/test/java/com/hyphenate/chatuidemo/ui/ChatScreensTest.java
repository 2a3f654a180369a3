/*
 * Exercises the chat screens against the stub server: the topic list with pull-to-refresh and
 * entering a chat room, the new friends list built from stored invitations, and the member card
 * opened from the contacts page. Each test starts from a reset server and opens the chat tab
 * through the ChatCircleTest helpers. A click's result is followed by building the started
 * activity from its recorded intent. Invitations are written directly into InviteMessgeDao before
 * the tab opens, so the rows come from the local store while names and details come from the
 * server.
 */
package com.hyphenate.chatuidemo.ui;

import static com.example.android_timespace.ChatCircleTest.page;
import static com.example.android_timespace.ChatCircleTest.openChatTab;
import static com.example.android_timespace.ChatCircleTest.segment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.hyphenate.chatuidemo.db.InviteMessgeDao;
import com.hyphenate.chatuidemo.domain.InviteMessage;

import stubserver.ChatApi;
import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
	/**
	 * Replaced in setUp for every test, so members added by one test are absent in the next.
	 */
	StubServer server;

	@Before
	public void setUp() {
		server = TestEnv.server();
	}

	static String text(View root, int id) {
		// Throws ClassCastException if the view with this id is not a TextView, and
		// NullPointerException if no such view exists.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Builds the screen the last click started. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class name is asserted before building, so a wrong target fails with a readable
		// message instead of building the wrong screen.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The contacts page's rows: "new friends", then the inviting members. */
	static ViewGroup contacts(FragmentActivity host) throws Exception {
		assertEquals(1, segment(host, 1));
		return (ViewGroup) page(host, 1);
	}

	@Test
	public void topicsAreListedRefreshedAndEntered() throws Exception {
		FragmentActivity host = openChatTab();
		segment(host, 2);
		ListView list = (ListView) host.findViewById(R.id.topic_center_listview);
		TestEnv.until(() -> list.getAdapter() != null);
		// The seeded server lists three topics; row 1, the second topic, is checked for its title
		// and discussion count.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("周末去哪儿喝茶", text(row, R.id.topic_item_title));
		assertEquals("18人讨论", text(row, R.id.topic_item_renshu));
		// The cover image loads asynchronously, so the test waits for a drawable instead of
		// checking it straight away.
		TestEnv.until(() -> ((ImageView) row.findViewById(R.id.topic_item_image)).getDrawable() != null);

		// A fourth topic is added to ChatApi.topics before the swipe, so the refreshed list is
		// expected to show it at position 3.
		ChatApi.topics.put(new JSONObject().put("id", "204").put("name", "新话题")
				.put("topicCover", "http://api.example/upload/topic/204.png").put("affiliations_count", "1"));
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) host.findViewById(R.id.huati_refresh_chat);
		long t = SystemClock.uptimeMillis();
		// A down at y 10, a move to y 600 and an up at 100 ms intervals, all sharing the down time
		// t, make a drag long enough to start the refresh.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 600, 0));
		assertTrue(refresh.isRefreshing());
		TestEnv.until(() -> list.getAdapter().getCount() == 4);
		assertEquals("新话题", text(list.getAdapter().getView(3, null, list), R.id.topic_item_title));
		// One second of simulated looper time is allowed for the spinner to stop after the new
		// list has arrived.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(refresh.isRefreshing());

		// the row's "enter" button carries the row's position as its id
		row.findViewById(1).performClick();
		// peek leaves the intent in place so that follow can still consume it below.
		Intent chat = shadowOf(host).peekNextStartedActivity();
		// Row 1's enter button is expected to open the chat with chatType 3 and userId 202.
		assertEquals(3, chat.getIntExtra("chatType", 0));
		assertEquals("202", chat.getStringExtra("userId"));
		Activity room = follow(host, ChatActivity.class);
		assertEquals("聊天室 202", screenText(room));
	}

	static String screenText(Activity screen) {
		// Reads the first child of the content frame, so this only works for screens whose root
		// view is itself a TextView.
		return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void newFriendsAsksTheServerForTheInvitingMembersAndListsThemByName() throws Exception {
		Member wang = server.addMember("13800000001", "abc123", "小王");
		Member li = server.addMember("13800000002", "abc123", "小李");
		InviteMessgeDao dao = new InviteMessgeDao(RuntimeEnvironment.getApplication());
		dao.saveMessage(new InviteMessage(wang.id));
		dao.saveMessage(new InviteMessage(li.id));
		FragmentActivity host = openChatTab();
		ViewGroup rows = contacts(host);
		// Three rows: the new friends entry plus one row for each of the two saved invitations.
		assertEquals(3, rows.getChildCount());
		rows.getChildAt(0).performClick();
		NewFriendsMsgActivity screen = follow(host, NewFriendsMsgActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		TestEnv.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Each row view is cast directly to TextView, so the row is a single text holding the name
		// followed by the fixed suffix.
		assertEquals("小王 请求加为好友", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals("小李 请求加为好友", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
	}

	@Test
	public void newFriendsWithNoInvitationSendsNothing() throws Exception {
		NewFriendsMsgActivity screen = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
		TestEnv.until(() -> true);
		// With no invitation stored, the screen is expected never to create a request queue or set
		// an adapter.
		assertNull(screen.requestQueue);
		assertNull(((ListView) screen.findViewById(R.id.list)).getAdapter());
		// Only the new friends row remains on the contacts page.
		assertEquals(1, contacts(openChatTab()).getChildCount());
	}

	@Test
	public void anInvitingMembersCardShowsTheirDetails() throws Exception {
		Member wang = server.addMember("13800000001", "abc123", "小王");
		// The level is set on the server's member before the card opens, so the card's level text
		// comes from the server answer.
		wang.level = 2;
		new InviteMessgeDao(RuntimeEnvironment.getApplication()).saveMessage(new InviteMessage(wang.id));
		FragmentActivity host = openChatTab();
		// Child 1 is the first inviting member, placed after the new friends row.
		contacts(host).getChildAt(1).performClick();
		User_xingxi card = follow(host, User_xingxi.class);
		TestEnv.until(() -> text(card.getWindow().getDecorView(), R.id.hx_userxingxi_nicheng).length() > 0);
		assertEquals("小王", text(card.getWindow().getDecorView(), R.id.hx_userxingxi_nicheng));
		// The member number is the phone with its middle four digits masked, so 13800000001
		// becomes 138****0001.
		assertEquals("138****0001", text(card.getWindow().getDecorView(), R.id.hx_userxingxi_huiyuanhao));
		assertEquals("精英会员", text(card.getWindow().getDecorView(), R.id.hx_userxingxi_dengji));
		TestEnv.until(() -> ((ImageView) card.findViewById(R.id.hx_userxingxi_touxiang)).getDrawable() != null);
		card.findViewById(R.id.userxiangxi_backbutton).performClick();
		assertTrue(card.isFinishing());
	}

	@Test
	public void anUnknownMembersCardGetsTheServersMessage() throws Exception {
		// Username 999 matches no member, so the only result checked is the server's message shown
		// as a toast.
		Robolectric.buildActivity(User_xingxi.class,
				new Intent(RuntimeEnvironment.getApplication(), User_xingxi.class).putExtra("username", "999")).setup();
		TestEnv.toast("该用户不存在");
	}
}
