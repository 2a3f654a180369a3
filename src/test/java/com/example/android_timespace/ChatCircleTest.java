/*
 * Robolectric tests of the chat tab's segment switch. openChatTab hosts Chat_circle_fragment in a
 * plain FragmentActivity and returns once its container holds two pages. container and page read
 * that container, and segment clicks one segment and reports which single child page is visible.
 * The test walks the segments back and forth and checks that the add-friend button starts
 * AddContactActivity.
 */
package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.AddContactActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatCircleTest {

	/** The chat tab, hosted in a plain FragmentActivity (as the home screen hosts it). */
	public static FragmentActivity openChatTab() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Chat_circle_fragment())
				.commit();
		// The tab counts as ready once the fragment container holds two child pages.
		TestEnv.until(() -> container(host).getChildCount() == 2);
		return host;
	}

	public static ViewGroup container(FragmentActivity host) {
		return (ViewGroup) host.findViewById(R.id.fragment_container_chat);
	}

	/** The view of a child page (the support library wraps each in a frame). */
	public static View page(FragmentActivity host, int index) {
		return ((ViewGroup) container(host).getChildAt(index)).getChildAt(0);
	}

	/** Touches a segment of the switch, and returns the index of the only child page shown then. */
	public static int segment(FragmentActivity host, int index) throws Exception {
		((ViewGroup) host.findViewById(R.id.segment_control)).getChildAt(index).performClick();
		// Waits for the container to have a child at this index before checking visibility. For
		// index 2 that means at least three children.
		TestEnv.until(() -> container(host).getChildCount() > index);
		int shown = -1;
		for (int i = 0; i < container(host).getChildCount(); i++) {
			if (container(host).getChildAt(i).getVisibility() == View.VISIBLE) {
				// A second visible child fails here. The result is -1 only when no child is
				// visible.
				assertEquals(-1, shown);
				shown = i;
			}
		}
		return shown;
	}

	@Before
	public void setUp() {
		// Only the setup done by TestEnv.server is needed here; the server it returns is not used.
		TestEnv.server();
	}

	@Test
	public void theSegmentsSwitchPagesAndAddFriendOpensItsScreen() throws Exception {
		FragmentActivity host = openChatTab();
		ViewGroup segments = (ViewGroup) host.findViewById(R.id.segment_control);
		assertEquals("会话", ((TextView) segments.getChildAt(0)).getText().toString());
		assertEquals("话题", ((TextView) segments.getChildAt(2)).getText().toString());
		// The first page is a bare TextView showing the no-conversation text.
		assertEquals("暂无会话", ((TextView) page(host, 0)).getText().toString());
		// Going 1, 2, 0, 1 checks that coming back to a page shows it again and hides the others.
		assertEquals(1, segment(host, 1));
		assertEquals(2, segment(host, 2));
		assertEquals(0, segment(host, 0));
		assertEquals(1, segment(host, 1));
		host.findViewById(R.id.tianjia_haoyou_button).performClick();
		assertEquals(AddContactActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
