/*
 * Robolectric tests of the booking record screens: the table booking list with its swipe-to-delete
 * menu, the snack and wine orders with their detail screen, the tea record web page and the dish
 * review screen. Each test starts from a new stub server with a member logged in by setUp, makes
 * bookings through BookingFixture, opens the activity and checks its views against what the server
 * then holds. The static swipe helper is also used by WaiterRecordTest to open the menu of a list
 * row.
 */
package com.velreria.member_center;

import static com.velreria.BookingFixture.bookTable;
import static com.velreria.BookingFixture.find;
import static com.velreria.BookingFixture.post;
import static com.velreria.BookingFixture.texts;
import static org.junit.Assert.assertEquals;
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

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.velreria.http.PreferencesCookieStore;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookingRecordsTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		// A new stub server per test, then this account is logged in on it, so every screen opened
		// below finds a session.
		server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
	}

	/**
	 * Sends a down, one move halfway and an up, 50 ms apart, straight to the list as one
	 * horizontal drag from fromX to toX. With fromX = width - 10 and toX = 10 the drag runs
	 * leftward across almost the whole row, far past any touch slop, which opens the row's menu.
	 */
	static void swipe(ListView list, View row, float fromX, float toX) {
		// getTop is measured inside the list, so y is the row's vertical centre in the list's own
		// coordinates, as dispatchTouchEvent on the list expects.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t, which ties them into one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void swipingARecordLeftOffersDeleteWhichRemovesIt() throws Exception {
		// Two bookings give the list two rows; the first row is deleted below and the second must
		// remain.
		bookTable("1_1", 1);
		bookTable("2_5", 3);
		Venue_booking_record record = Robolectric.buildActivity(Venue_booking_record.class).setup().get();
		ListView list = (ListView) record.findViewById(R.id.venue_booking_record_list);
		// Both rows must be laid out before the first one can be swiped.
		TestEnv.until(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0);
		// No 删除 button can be found on the row before it is swiped.
		assertNull(find(first, "删除"));
		swipe(list, first, list.getWidth() - 10, 10);
		TestEnv.until(() -> true);
		find(list.getChildAt(0), "删除").performClick();
		// The adapter count and the child count are checked one after the other: the data shrinks
		// first, then the list must also lay out again with a single row.
		TestEnv.until(() -> list.getAdapter().getCount() == 1);
		TestEnv.until(() -> list.getChildCount() == 1);
		assertTrue(texts(list.getChildAt(0)).startsWith("露天区|"));
		// The server's record must agree with the screen: one booking left, in the 露天区 area.
		JSONObject left = new JSONObject(post("findTableBookingBillByMemberId.php").getString("data"));
		assertEquals(1, left.getJSONArray("list").length());
		assertEquals("露天区", left.getJSONArray("list").getJSONObject(0).getString("tregionName"));
	}

	@Test
	public void listsTheSnackAndWineOrderedAndItsItems() throws Exception {
		// bookTable returns the booking id, which saveCanYin.php then links the order to.
		String table = bookTable("1_4", 1);
		post("saveCanYin.php", "canyin", "1_1,6_1,7_2", "bookinginfoId", table);
		JiuBar_record record = TestEnv.fromMemberCentre(R.id.my_jiushui_yuding, JiuBar_record.class);
		ListView list = (ListView) record.findViewById(R.id.jiubar_record_list);
		TestEnv.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// getView is called on the adapter with no convertView, so the row is built and checked
		// without waiting for layout.
		View row = list.getAdapter().getView(0, null, list);
		// The date of the entry time is left open by .*, and only 17:00 is fixed.
		assertTrue(texts(row).matches("酒水预定数量3\\|预定入场时间:.* 17:00\\|已预定\\|"));
		// Robolectric records the intent of the started activity instead of launching it, so the
		// detail screen is built from that intent.
		list.performItemClick(row, 0, 0);
		JiuBar_record_details details = Robolectric.buildActivity(JiuBar_record_details.class,
				shadowOf(record).getNextStartedActivity()).setup().get();
		ListView items = (ListView) details.findViewById(R.id.jiubar_record_details_list);
		TestEnv.until(() -> items.getAdapter() != null);
		assertEquals("干红葡萄酒|￥198|×1|", texts(items.getAdapter().getView(0, null, items)));
		assertEquals("精酿啤酒|￥35|×2|", texts(items.getAdapter().getView(1, null, items)));
	}

	@Test
	public void theTeaRecordPageOpensWithTheSession() throws Exception {
		Tea_record_webview tea = TestEnv.fromMemberCentre(R.id.my_chashui_yuding, Tea_record_webview.class);
		WebView web = (WebView) tea.findViewById(R.id.tea_record_web);
		assertEquals("http://member-portal.example/index.html#/csYdJl", shadowOf(web).getLastLoadedUrl());
		// The web view must receive the session cookie from the login, under the portal's host.
		assertTrue(CookieManager.getInstance().getCookie("http://member-portal.example/").startsWith("JSESSIONID="));
	}

	@Test
	public void theTeaRecordPageOpensAfterLoggingOut() throws Exception {
		// as the settings screen logs out
		new PreferencesCookieStore(RuntimeEnvironment.getApplication()).clear();
		// Opened directly with no saved session, the page must still load the same address.
		Tea_record_webview tea = Robolectric.buildActivity(Tea_record_webview.class).setup().get();
		WebView web = (WebView) tea.findViewById(R.id.tea_record_web);
		assertEquals("http://member-portal.example/index.html#/csYdJl", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theDishReviewScreenOpensAndItsSubmitDoesNothing() throws Exception {
		Food_evaluation review = Robolectric.buildActivity(Food_evaluation.class).setup().get();
		review.findViewById(R.id.waiter_pingjia_queding_button).performClick();
		// Staying open and starting no other screen is how the test shows that submit has no
		// effect.
		assertTrue(!review.isFinishing() && shadowOf(review).getNextStartedActivity() == null);
	}
}
