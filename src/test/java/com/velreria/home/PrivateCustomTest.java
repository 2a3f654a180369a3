/*
 * Robolectric tests for the private booking flow, run against the stub server with member
 * 13800000001 logged in. The menu's three kinds each lead to the content form. The form checks the
 * headcount, submits the booking and shows the answer in an alert. The record screen then lists
 * the stored booking. records() is shared by both checks of the record list. The helpers next and
 * text come from TheaterTicketTest, and each next call consumes the intent that the last click
 * started.
 */
package com.velreria.home;

import static com.example.android_timespace.TestEnv.leavingStopsTheQueue;
import static com.velreria.home.TheaterTicketTest.next;
import static com.velreria.home.TheaterTicketTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.velreria.member_center.Private_custom_record;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PrivateCustomTest {

	/**
	 * Runs before every test, so each screen below talks to the stub server as the same logged-in
	 * member.
	 */
	@Before
	public void setUp() throws Exception {
		StubServer server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
	}

	/**
	 * Waits for either condition because an empty record list leaves the adapter null and shows
	 * the empty view instead. Waiting for the adapter alone would never be satisfied before any
	 * booking exists.
	 */
	static ListView records() throws Exception {
		Private_custom_record screen = Robolectric.buildActivity(Private_custom_record.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.private_custom_record_list);
		final View none = screen.findViewById(R.id.siren_zanwu);
		TestEnv.until(() -> list.getAdapter() != null || none.getVisibility() == View.VISIBLE);
		return list;
	}

	/**
	 * Kind 0 goes through the party screen, whose button opens the form. Kind 2 opens the form
	 * directly, with id "3".
	 */
	@Test
	public void threeKindsLeadToTheForm() throws Exception {
		Private_custom menu = Robolectric.buildActivity(Private_custom.class).setup().get();
		LinearLayout kinds = (LinearLayout) menu.findViewById(R.id.layout_private_custom);
		assertEquals(3, kinds.getChildCount());
		kinds.getChildAt(0).performClick();
		Siren_party_Activity party = next(menu, Siren_party_Activity.class);
		party.findViewById(R.id.siren_party_myding_button).performClick();
		assertEquals("party私人订制", text(next(party, Private_custom_content.class), R.id.private_custom_content_text));
		// The menu is reused here: the earlier next(menu, ...) already took the intent from kind
		// 0, so this call gets the one started by kind 2.
		kinds.getChildAt(2).performClick();
		Private_custom_content banquet = next(menu, Private_custom_content.class);
		assertEquals("3", banquet.getIntent().getStringExtra("id"));
		assertEquals("宴会私人订制", text(banquet, R.id.private_custom_content_text));
	}

	/**
	 * Shows the whole round trip, from an empty record list through a refused headcount and an
	 * accepted one to a single listed row.
	 */
	@Test
	public void bookingIsCheckedStoredAndListed() throws Exception {
		assertEquals(null, records().getAdapter());
		Private_custom menu = Robolectric.buildActivity(Private_custom.class).setup().get();
		((LinearLayout) menu.findViewById(R.id.layout_private_custom)).getChildAt(1).performClick();
		final Private_custom_content form = next(menu, Private_custom_content.class);
		// The booking day is ten days after today. The form must later show it in the same
		// yyyy-MM-dd pattern that is built below.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, 10);
		form.findViewById(R.id.private_custom_contentlayout_riqixuanzcd).performClick();
		final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		// The date text is set by the picker's callback, so the test polls for it rather than
		// reading it straight after the click.
		TestEnv.until(() -> date.equals(text(form, R.id.private_custom_contenttxtDate)));

		((EditText) form.findViewById(R.id.private_custom_content_renshu_shuru)).setText("501");
		// 501 is one above the 20-500 range named in the toast, so the form refuses it before any
		// booking is stored.
		form.findViewById(R.id.private_custom_content_queding_button).performClick();
		assertEquals("预定人数为20-500人", TestEnv.anyToast());
		((EditText) form.findViewById(R.id.private_custom_content_renshu_shuru)).setText("30");
		((EditText) form.findViewById(R.id.private_custom_content_neirong)).setText("公司年会，需要投影");
		form.findViewById(R.id.private_custom_content_queding_button).performClick();
		// DatePickerDialog is itself an AlertDialog, so the answer has arrived only once the
		// latest alert dialog is no longer the picker.
		TestEnv.until(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("预订成功", shadowOf(answer).getMessage().toString());
		// The negative button closes the answer, and the form then finishes.
		answer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestEnv.until(form::isFinishing);

		// Reopened after the booking. Kind 1 shows as "商务私人预订", with the picked date and a
		// headcount of 30.
		ListView list = records();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("商务私人预订", ((TextView) row.findViewById(R.id.changdi_liulan_quyu)).getText().toString());
		assertEquals("预定入场时间:" + date, ((TextView) row.findViewById(R.id.changdi_liulan_time)).getText().toString());
		assertEquals("预定人数:30", ((TextView) row.findViewById(R.id.changdi_liulan_renshu_zuoshu)).getText().toString());
		assertEquals("预订", ((TextView) row.findViewById(R.id.changdi_liulan_daochang)).getText().toString());
	}

	@Test
	public void leavingTheRecordsStopsTheirQueue() throws Exception {
		leavingStopsTheQueue(Private_custom_record.class, new Intent());
	}
}
