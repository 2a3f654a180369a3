/*
 * Tests waiter booking. A table booking made through BookingFixture.bookTable appears in the
 * Select_site list, and tapping it opens the waiter chooser with that booking's extras. The
 * first-floor grid leads to a waiter's page, where booking shows an answer dialog; the waiter
 * record then lists her. Direct posts to the stub server confirm that she is taken at that time
 * and that the table booking no longer waits for a waiter. Other tests cover browsing without a
 * booking, a chooser given no times, request queues on leaving, and recreation.
 */
package com.velreria.home;

import static com.velreria.BookingFixture.bookTable;
import static com.velreria.BookingFixture.post;
import static com.velreria.BookingFixture.text;
import static com.velreria.BookingFixture.texts;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.velreria.member_center.Waiter_record;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WaiterBookingTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
	}

	/** Taps a row of a list or grid once its adapter is in, and returns the screen it starts. */
	static Intent tap(Activity screen, int listId, int position) throws Exception {
		TestEnv.until(() -> screen.findViewById(listId) != null
				&& ((AdapterView<?>) screen.findViewById(listId)).getAdapter() != null);
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * A non-empty waiter name marks the information page as loaded.
	 */
	static Waiter_information waiterOfFirstFloor(Intent chooseWaiter, int position) throws Exception {
		Choose_waiter_Activity choose = Robolectric.buildActivity(Choose_waiter_Activity.class, chooseWaiter).setup().get();
		Intent info = tap(choose, R.id.waiter_one_gridview, position);
		Waiter_information waiter = Robolectric.buildActivity(Waiter_information.class, info).setup().get();
		TestEnv.until(() -> text(waiter, R.id.waiter_name_text).length() > 0);
		return waiter;
	}

	@Test
	public void booksAWaiterForATableBooking() throws Exception {
		// The booking id returned here must reach the chooser as the dingdan_id extra.
		String table = bookTable("1_3", 1);
		Select_site_Activity site = Robolectric.buildActivity(Select_site_Activity.class,
				new Intent().putExtra("flag", "0")).setup().get();
		Intent choose = tap(site, R.id.select_site_activity_list, 0);
		assertEquals(table, choose.getStringExtra("dingdan_id"));
		// 浮云岛 is on the first floor: its three waiters, all free then
		Choose_waiter_Activity chooser = Robolectric.buildActivity(Choose_waiter_Activity.class, choose).setup().get();
		TestEnv.until(() -> chooser.findViewById(R.id.waiter_one_gridview) != null
				&& ((AdapterView<?>) chooser.findViewById(R.id.waiter_one_gridview)).getAdapter() != null);
		// With the booking's times the grid holds 3 waiters, unlike the 5 shown in the tests that
		// give no times.
		assertEquals(3, ((AdapterView<?>) chooser.findViewById(R.id.waiter_one_gridview)).getAdapter().getCount());

		Waiter_information waiter = waiterOfFirstFloor(choose, 0);
		assertEquals("陈静", text(waiter, R.id.waiter_name_text));
		assertEquals("身高   165cm", text(waiter, R.id.waiter_shengao_text));
		assertEquals("1/2", text(waiter, R.id.waiter_jiyeshuid));
		waiter.findViewById(R.id.waiter_yuding_button).performClick();
		TestEnv.until(() -> waiter.dialog == null);
		AlertDialog booked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("预订成功", shadowOf(booked).getMessage());
		booked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.until(waiter::isFinishing);
		// Booking the waiter also finishes the site screen that the flow started from.
		TestEnv.until(site::isFinishing);

		Waiter_record record = Robolectric.buildActivity(Waiter_record.class).setup().get();
		ListView list = (ListView) record.findViewById(R.id.waiter_record_list);
		TestEnv.until(() -> list.getAdapter() != null);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("陈静|预定入场时间:"));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).endsWith("|已预定|"));
		// the booking has its waiter now, and she is taken at that time
		JSONObject free = new JSONObject(post("findWaiterByTimeAndFloor.php", "einlass", choose.getStringExtra("einlass"),
				"tregionId", "103", "bookingLeavingTime", choose.getStringExtra("bookingLeavingTime")).getString("data"));
		// One of the floor's three waiters is now booked at that time, so 3 − 1 = 2 remain free.
		assertEquals(2, free.getJSONArray("list").length());
		// With flag 0, the list of table bookings awaiting a waiter is now empty.
		assertEquals(0, new JSONObject(post("findTableBookingBillByMemberIdFroWaiter.php", "flag", "0")
				.getString("data")).getJSONArray("list").length());
	}

	/**
	 * Without a table booking, the site screen offers only browsing. The waiter page it leads to
	 * has no click listener on its booking button.
	 */
	@Test
	public void browsingWaitersWithoutATableBookingCannotBook() throws Exception {
		Select_site_Activity site = Robolectric.buildActivity(Select_site_Activity.class,
				new Intent().putExtra("flag", "0")).setup().get();
		TestEnv.until(() -> site.dialog == null);
		assertEquals("暂不预订，查看服务员>", text(site, R.id.changdi_kanquanbu_waiter));
		site.findViewById(R.id.changdi_kanquanbu_waiter).performClick();
		Waiter_information waiter = waiterOfFirstFloor(shadowOf(site).getNextStartedActivity(), 3);
		assertEquals("吴雪", text(waiter, R.id.waiter_name_text));
		assertFalse(waiter.findViewById(R.id.waiter_yuding_button).hasOnClickListeners());
	}

	@Test
	public void theWaiterPictureOfTheBookingChoiceLeadsToTheWaiters() throws Exception {
		Choose_booking_Activity booking = Robolectric.buildActivity(Choose_booking_Activity.class).setup().get();
		// Relies on a view with the literal id 2 on the booking choice screen.
		booking.findViewById(2).performClick();
		Choose_waiter_Activity choose = Robolectric.buildActivity(Choose_waiter_Activity.class,
				shadowOf(booking).getNextStartedActivity()).setup().get();
		TestEnv.until(() -> choose.findViewById(R.id.waiter_one_gridview) != null
				&& ((AdapterView<?>) choose.findViewById(R.id.waiter_one_gridview)).getAdapter() != null);
		assertEquals(5, ((AdapterView<?>) choose.findViewById(R.id.waiter_one_gridview)).getAdapter().getCount());
	}

	@Test
	public void theWaitersAreListedWhenTheChooserIsGivenNoTimes() throws Exception {
		Choose_waiter_Activity choose = Robolectric.buildActivity(Choose_waiter_Activity.class, new Intent()).setup().get();
		// Stops waiting on a toast as well as on the grid, so an error toast ends the wait at
		// once. It then fails the null check below.
		TestEnv.until(() -> ShadowToast.getTextOfLatestToast() != null || (choose.findViewById(R.id.waiter_one_gridview) != null
				&& ((AdapterView<?>) choose.findViewById(R.id.waiter_one_gridview)).getAdapter() != null));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(5, ((AdapterView<?>) choose.findViewById(R.id.waiter_one_gridview)).getAdapter().getCount());
	}

	@Test
	public void closingTheBookingChoiceStopsItsRequestQueue() throws Exception {
		TestEnv.leavingStopsTheQueue(Select_site_Activity.class, new Intent().putExtra("flag", "0"));
	}

	@Test
	public void goingBackBeforeTheWaitersArriveClosesTheChooser() throws Exception {
		ActivityController<Choose_waiter_Activity> controller = Robolectric.buildActivity(Choose_waiter_Activity.class,
				new Intent().putExtra("einlass", "0").putExtra("bookingLeavingTime", "0").putExtra("tregionId", "0"))
				.create().start().resume();
		First_floor_fragment floor = (First_floor_fragment) controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.waiter_frame_content);
		boolean[] answered = { false };
		// The flag flips when any request of the first floor's queue finishes. The test passes
		// only if that happens after the screen is destroyed before the waiters arrive.
		floor.requestQueue.addRequestFinishedListener(request -> answered[0] = true);
		controller.pause().stop().destroy();
		TestEnv.until(() -> answered[0]);
	}

	@Test
	public void aRecreatedChooserShowsOneFloorAtATime() throws Exception {
		// The same one-visible-floor check as TableBookingTest, here for the waiter chooser's
		// floors.
		ActivityController<Choose_waiter_Activity> controller = Robolectric.buildActivity(Choose_waiter_Activity.class, new Intent()).setup();
		TestEnv.until(() -> controller.get().findViewById(R.id.waiter_one_gridview) != null
				&& ((AdapterView<?>) controller.get().findViewById(R.id.waiter_one_gridview)).getAdapter() != null);
		// turned: the fragment manager brings back the first floor
		controller.recreate();
		TestEnv.until(() -> true);
		ViewGroup floors = (ViewGroup) controller.get().findViewById(R.id.waiter_frame_content);
		assertEquals(1, TableBookingTest.shown(floors));
		controller.get().findViewById(R.id.waiter_layout_erlou).performClick();
		TestEnv.until(() -> true);
		assertEquals(1, TableBookingTest.shown(floors));
	}
}
