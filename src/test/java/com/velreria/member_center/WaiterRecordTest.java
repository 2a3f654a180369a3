/*
 * Robolectric tests of Waiter_record, the list of waiter bookings: reviewing a waiter whose visit
 * is over and reading that review on two screens, and deleting two rows quickly one after the
 * other. setUp books a table, books waiter 2 for it and moves the stub server's clock two days
 * ahead; tapFirstRecord opens the list, taps the first row and returns the intent of the screen
 * that row starts.
 */
package com.velreria.member_center;

import static com.velreria.BookingFixture.bookTable;
import static com.velreria.BookingFixture.find;
import static com.velreria.BookingFixture.post;
import static com.velreria.BookingFixture.text;
import static com.velreria.BookingFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.velreria.home.Waiter_evaluation_details;
import com.velreria.home.Waiter_information;

import stubserver.BookingApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WaiterRecordTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
		// The booking id from bookTable links the waiter booking to the table.
		String table = bookTable("1_1", 1);
		post("saveWaiterBookingBill.php", "bookinginfoId", table, "waiterId", "2", "einlass", "0", "bookingLeavingTime", "0");
		// two days later: the visit is over, the waiter's service can be reviewed
		BookingApi.clockShift = 2 * 86400000L;
	}

	/**
	 * Opens the list anew each time, checks that the first row's last text is the expected action
	 * label, taps the row and returns the recorded intent, so the caller builds whichever screen
	 * the row leads to.
	 */
	Intent tapFirstRecord(String shows) throws Exception {
		Waiter_record record = Robolectric.buildActivity(Waiter_record.class).setup().get();
		ListView list = (ListView) record.findViewById(R.id.waiter_record_list);
		TestEnv.until(() -> list.getAdapter() != null);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).endsWith("|" + shows + "|"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return shadowOf(record).getNextStartedActivity();
	}

	@Test
	public void reviewsAServedWaiterAndReadsTheReview() throws Exception {
		Waiter_evaluation review = Robolectric.buildActivity(Waiter_evaluation.class, tapFirstRecord("评价")).setup().get();
		// Submitting with no text is refused with a toast.
		review.findViewById(R.id.waiter_pingjia_queding_button).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((RatingBar) review.findViewById(R.id.waiter_pingjia_ratingbar)).setRating(4);
		((EditText) review.findViewById(R.id.waiter_pingjia_shuru)).setText("茶艺很好，很周到");
		review.findViewById(R.id.waiter_pingjia_queding_button).performClick();
		// The test waits for the screen to drop its dialog before reading the latest alert dialog,
		// which must be the success one.
		TestEnv.until(() -> review.dialog == null);
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("评价成功", shadowOf(saved).getMessage());
		// Its negative button is the one that closes the review screen.
		saved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.until(review::isFinishing);

		Waiter_evaluation_details details = Robolectric.buildActivity(Waiter_evaluation_details.class,
				tapFirstRecord("查看评价")).setup().get();
		TestEnv.until(() -> text(details, R.id.pingjia_waiter_neirongzhi).length() > 0);
		assertEquals("姓名: 刘佳", text(details, R.id.pingjia_waiter_namezhi));
		assertEquals("星级: 4", text(details, R.id.pingjia_waiter_dengjishu));
		assertEquals("茶艺很好，很周到", text(details, R.id.pingjia_waiter_neirongzhi));
		// the waiter's page shows the review
		Waiter_information waiter = Robolectric.buildActivity(Waiter_information.class,
				new Intent().putExtra("waiter", "2").putExtra("bookingEinlassTime", "0").putExtra("bookingLeavingTime", "0"))
				.setup().get();
		LinearLayout reviews = (LinearLayout) waiter.findViewById(R.id.waiter_layout_pingjia);
		TestEnv.until(() -> reviews.getChildCount() == 1);
		// The date is checked only to begin with four digits.
		assertTrue(texts(reviews).matches("会员0001\\|\\d{4}-.*\\|茶艺很好，很周到\\|"));
		assertEquals(4f, ((RatingBar) reviews.findViewById(R.id.waiter_user_ratingbar)).getRating(), 0);
	}

	@Test
	public void twoRowsDeletedBeforeTheFirstAnswerIsTakenInAreBothRemoved() throws Exception {
		// Undoes the two-day clock shift made in setUp for this test.
		BookingApi.clockShift = 0;
		// A second waiter booking on another table gives the list two rows.
		post("saveWaiterBookingBill.php", "bookinginfoId", bookTable("2_5", 1), "waiterId", "3", "einlass", "0", "bookingLeavingTime", "0");
		Waiter_record record = Robolectric.buildActivity(Waiter_record.class).setup().get();
		ListView list = (ListView) record.findViewById(R.id.waiter_record_list);
		TestEnv.until(() -> list.getChildCount() == 2);
		for (int row = 0; row < 2; row++) {
			// The same index serves both passes because the first row is still on screen when the
			// second is swiped.
			BookingRecordsTest.swipe(list, list.getChildAt(row), list.getWidth() - 10, 10);
			find(list.getChildAt(row), "删除").performClick();
			// back closes the loading box, and the user goes on before the answer is taken in
			record.dialog.onBackPressed();
		}
		// Both rows must leave the screen, and the server must hold no waiter bookings.
		TestEnv.until(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, new JSONObject(post("findWaiterBookingBillByMemberId.php").getString("data")).getJSONArray("list").length());
	}
}
