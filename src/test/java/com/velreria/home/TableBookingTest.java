/*
 * Tests table booking. The venue screen opens the second floor, whose area opens
 * Area_determine_Activity; there the test picks a time slot, enters a table count and reads the
 * booking answer. The helpers openArea, chooseSlot and book each wait until area.dialog is null,
 * the screen's loading dialog, so every check runs after the stub server has answered. The main
 * test books every table left in a slot and then finds a second booking for the same slot and day
 * refused. A record list follows, and a recreation test checks that only one floor is visible.
 */
package com.velreria.home;

import static com.velreria.BookingFixture.day;
import static com.velreria.BookingFixture.text;
import static com.velreria.BookingFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.velreria.member_center.Venue_booking_record;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TableBookingTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
	}

	/** Opens the second floor's area "遇见想见友人" (2 tables) from the venue screen. */
	Area_determine_Activity openArea() throws Exception {
		// The area button exists only after the second-floor click has loaded that floor, hence
		// the wait before clicking it.
		Venue_booking_Activity venue = Robolectric.buildActivity(Venue_booking_Activity.class).setup().get();
		venue.findViewById(R.id.Venue_booking_layout_erlou).performClick();
		TestEnv.until(() -> venue.findViewById(R.id.chengdiyd_zhongting_a) != null);
		venue.findViewById(R.id.chengdiyd_zhongting_a).performClick();
		// The venue's started intent is passed to the new activity so that the area screen
		// receives its extras.
		Intent next = shadowOf(venue).getNextStartedActivity();
		Area_determine_Activity area = Robolectric.buildActivity(Area_determine_Activity.class, next).setup().get();
		TestEnv.until(() -> area.dialog == null);
		return area;
	}

	/**
	 * Opens the slot dialog, marks the given slot view and confirms it. The slot text is checked
	 * only after the loading dialog closes.
	 */
	void chooseSlot(Area_determine_Activity area, int slot) throws Exception {
		area.findViewById(R.id.yudingcd_layout_time).performClick();
		Dialog slots = ShadowDialog.getLatestDialog();
		slots.findViewById(slot).performClick();
		slots.findViewById(R.id.queding_shijianduan).performClick();
		TestEnv.until(() -> area.dialog == null);
	}

	/**
	 * Returns the latest alert dialog, which is the server's answer to this booking. Callers must
	 * read it before any other dialog opens.
	 */
	AlertDialog book(Area_determine_Activity area, String tables) throws Exception {
		((EditText) area.findViewById(R.id.changdiyuding_zuoshu_shuru)).setText(tables);
		area.findViewById(R.id.quyuyuding_queding_button).performClick();
		TestEnv.until(() -> area.dialog == null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void booksFreeTablesOfAnAreaAndRefusesMoreThanAreLeft() throws Exception {
		Area_determine_Activity area = openArea();
		assertEquals("遇见想见友人(最低消费888)", text(area, R.id.quyuxianshi_text));
		assertEquals("2桌", text(area, R.id.keyuding_zuoshu));
		chooseSlot(area, R.id.shijianduan_two);
		assertEquals("17:00~19:00", text(area, R.id.shijanduan_cdyd_text));
		// Asking for 3 tables when 2 are left is refused, and the message names the 2 that remain.
		AlertDialog refused = book(area, "3");
		assertEquals("可预订桌数不足，该时间段还剩2桌", shadowOf(refused).getMessage());
		refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// tomorrow's date as the screen shows it ("yyyy-MM-dd "), 2 tables: all that are left
		AlertDialog booked = book(area, "2");
		// Booking both tables drops the count to 0桌.
		assertEquals("预订成功", shadowOf(booked).getMessage());
		assertEquals("0桌", text(area, R.id.keyuding_zuoshu));
		booked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.until(area::isFinishing);

		// the same slot chosen again with the date picker: nothing left, a second booking is refused
		Area_determine_Activity again = openArea();
		chooseSlot(again, R.id.shijianduan_two);
		again.findViewById(R.id.layout_riqixuanzcd).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		// Picking tomorrow explicitly makes the date the same as the first booking, so the slot
		// shows 0 tables and even 1 table is refused.
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.until(() -> again.dialog == null);
		assertEquals(day(1), text(again, R.id.txtDate));
		assertEquals("0桌", text(again, R.id.keyuding_zuoshu));
		assertEquals("可预订桌数不足，该时间段还剩0桌", shadowOf(book(again, "1")).getMessage());

		Venue_booking_record record = Robolectric.buildActivity(Venue_booking_record.class).setup().get();
		ListView list = (ListView) record.findViewById(R.id.venue_booking_record_list);
		TestEnv.until(() -> list.getAdapter() != null);
		// Only one record exists: the two refused attempts stored nothing.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("遇见想见友人|预定入场时间:" + day(1) + " 17:00|预定人数:4  预定桌数:2|预订|",
				texts(list.getAdapter().getView(0, null, list)));
	}

	/**
	 * Counts the visible direct children of a container. WaiterBookingTest uses it too, for its
	 * floor fragments.
	 */
	static int shown(ViewGroup floors) {
		int shown = 0;
		for (int i = 0; i < floors.getChildCount(); i++) {
			shown += floors.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	/**
	 * After recreation, both floor fragments come back. Only the first floor may be visible, and
	 * switching to the second floor must still leave exactly one visible. The area link must still
	 * start Area_determine_Activity.
	 */
	@Test
	public void aRecreatedVenueScreenShowsOneFloorAtATime() throws Exception {
		ActivityController<Venue_booking_Activity> controller = Robolectric.buildActivity(Venue_booking_Activity.class).setup();
		controller.get().findViewById(R.id.Venue_booking_layout_erlou).performClick();
		TestEnv.until(() -> controller.get().findViewById(R.id.chengdiyd_zhongting_a) != null);
		// turned: the fragment manager brings back both floors
		controller.recreate();
		TestEnv.until(() -> true);
		Venue_booking_Activity venue = controller.get();
		ViewGroup floors = (ViewGroup) venue.findViewById(R.id.Venue_booking_frame_content);
		assertEquals(1, shown(floors));
		assertTrue(venue.findViewById(R.id.chengdiyd_boluwan).isShown());
		venue.findViewById(R.id.Venue_booking_layout_erlou).performClick();
		TestEnv.until(() -> true);
		assertEquals(1, shown(floors));
		venue.findViewById(R.id.chengdiyd_zhongting_a).performClick();
		assertEquals(Area_determine_Activity.class.getName(),
				shadowOf(venue).getNextStartedActivity().getComponent().getClassName());
	}
}
