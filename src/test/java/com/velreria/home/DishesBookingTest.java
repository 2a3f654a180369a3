/*
 * Drives ordering dishes from the menu screens against the stub server: with and without a table
 * booking, before the menu has loaded, at the portion limit, and when leaving early. Every test
 * starts from a reset server and a logged-in member. Orders are then made either through the
 * screens or ahead of time through BookingFixture. The helper dishes walks from the menu groups to
 * the dish list and waits for all eight dish rows. Plus and minus buttons are found by computed
 * ids: 2000 plus the row index for plus, and 1000 plus the row index for minus.
 */
package com.velreria.home;

import static com.velreria.BookingFixture.bookTable;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.velreria.member_center.Food_order_details;
import com.velreria.member_center.Food_record;
import com.velreria.member_center.Restaurant_reservation;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DishesBookingTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
	}

	/** The menu groups shown for the Intent, then the dish list its first row card opens. */
	static Food_list_Activity dishes(Intent menu) throws Exception {
		Restaurant_reservation restaurant = Robolectric.buildActivity(Restaurant_reservation.class, menu).setup().get();
		LinearLayout rows = (LinearLayout) restaurant.findViewById(R.id.restaurant_reservation_layout1);
		// Two category rows below the header are taken as the sign that the menu groups have
		// loaded.
		TestEnv.until(() -> rows.getChildCount() == 2);
		assertEquals("招牌推荐|", texts(restaurant.findViewById(R.id.canyin_yuding_typetexta)));
		assertTrue(texts(restaurant.findViewById(R.id.restaurant_reservation_layouttou))
				.startsWith("黑椒牛排|澳洲牛肉|七分熟|88/份|预订|香煎三文鱼|"));
		assertTrue(texts(rows).startsWith("精选小食|凯撒沙拉|罗马生菜|帕玛森芝士|38/份|"));
		((LinearLayout) rows.getChildAt(0).findViewById(R.id.canyin_yuding_heng)).getChildAt(0).performClick();
		Food_list_Activity list = Robolectric.buildActivity(Food_list_Activity.class,
				shadowOf(restaurant).getNextStartedActivity()).setup().get();
		// Eight dish rows mean the whole menu answer has been applied.
		TestEnv.until(() -> ((LinearLayout) list.findViewById(R.id.food_listlayout_item)).getChildCount() == 8);
		return list;
	}

	@Test
	public void ordersDishesForATableBooking() throws Exception {
		String table = bookTable("1_2", 1);
		Select_site_Activity site = Robolectric.buildActivity(Select_site_Activity.class,
				new Intent().putExtra("flag", "1")).setup().get();
		// Tapping row 0 of the site list is expected to open the menu for the table just booked,
		// carrying its id as dingdan_id.
		Intent menu = WaiterBookingTest.tap(site, R.id.select_site_activity_list, 0);
		assertEquals(table, menu.getStringExtra("dingdan_id"));
		Food_list_Activity list = dishes(menu);
		// two steaks (88) and a wine (198); the plus of row i has the id i+2000
		list.findViewById(2000).performClick();
		list.findViewById(2000).performClick();
		list.findViewById(2005).performClick();
		// 1005 is the minus of row 5, so the wine goes 1, 0, then back to 1 with the next plus: 2
		// × 88 + 198 = 374 across 3 portions.
		list.findViewById(1005).performClick();
		list.findViewById(2005).performClick();
		assertEquals("总价：￥374", text(list, R.id.food_text_zongjia));
		assertEquals("总共3份", text(list, R.id.food_text_jianshu));
		list.findViewById(R.id.yuding_caipin_button).performClick();
		// The loading dialog being cleared marks the arrival of the save answer.
		TestEnv.until(() -> list.dialog == null);
		AlertDialog booked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("预订成功", shadowOf(booked).getMessage());
		booked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.until(list::isFinishing);
		JSONObject steak = new JSONObject(post("findAllCanYin.php").getString("data")).getJSONArray("list").getJSONObject(0);
		// The steak starts with 20 portions left (see plusStopsAtThePortionsLeft), so ordering two
		// leaves 18.
		assertEquals("18", steak.getString("canyinNum"));

		// the dishes order (the wine went to the snack-and-wine records) and its items
		Food_record record = Robolectric.buildActivity(Food_record.class).setup().get();
		ListView orders = (ListView) record.findViewById(R.id.food_record_list);
		TestEnv.until(() -> orders.getAdapter() != null);
		assertEquals(1, orders.getAdapter().getCount());
		View row = orders.getAdapter().getView(0, null, orders);
		assertTrue(texts(row).startsWith("波路湾|预定入场时间:"));
		// The portion count is 2 because only the steaks belong to the dishes order.
		assertTrue(texts(row).endsWith("|菜品份数:2|预订|"));
		orders.performItemClick(row, 0, 0);
		Food_order_details details = Robolectric.buildActivity(Food_order_details.class,
				shadowOf(record).getNextStartedActivity()).setup().get();
		ListView items = (ListView) details.findViewById(R.id.food_order_details_list);
		TestEnv.until(() -> items.getAdapter() != null);
		assertEquals("黑椒牛排|￥88|×2|", texts(items.getAdapter().getView(0, null, items)));
	}

	@Test
	public void withoutATableBookingNothingIsOrdered() throws Exception {
		Select_site_Activity site = Robolectric.buildActivity(Select_site_Activity.class,
				new Intent().putExtra("flag", "1")).setup().get();
		// The loading dialog being cleared marks the arrival of the site answer, which has no
		// booking.
		TestEnv.until(() -> site.dialog == null);
		assertEquals("预订场地之后才能预订餐饮", text(site, R.id.cangdi_yudinghou_xuan));
		assertEquals(View.VISIBLE, site.findViewById(R.id.changdiyuding_panduan_layout).getVisibility());
		site.findViewById(R.id.changdi_kanquanbu_waiter).performClick();
		Food_list_Activity list = dishes(shadowOf(site).getNextStartedActivity());
		// One plus on row 1 makes a choice, so the refusal below comes from the missing table
		// booking rather than from an empty order.
		list.findViewById(2001).performClick();
		list.findViewById(R.id.yuding_caipin_button).performClick();
		// The toast is checked straight after the click, without running the looper, so the
		// refusal is shown without a server round trip.
		assertEquals("请先预定场地后再可预定菜品", ShadowToast.getTextOfLatestToast());
		// The server is expected to hold no dishes order afterwards.
		assertEquals(0, new JSONObject(post("findCanYinBooking.php").getString("data")).getJSONArray("list").length());
	}

	@Test
	public void orderingBeforeTheMenuIsInAsksForDishes() throws Exception {
		String table = bookTable("1_2", 1);
		// created and resumed only: the menu's answer is taken in when the main looper next runs
		Food_list_Activity list = Robolectric.buildActivity(Food_list_Activity.class,
				new Intent().putExtra("dingdan_id", table)).create().start().resume().get();
		// the menu's answer has been read and waits on the main looper: the screen's one HTTP connection is free again
		boolean[] read = {false};
		// cancelAll with a filter that always returns false cancels nothing and only visits the
		// queued requests; the loop ends once a visited request reports its response delivered, or
		// after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!read[0] && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			list.requestQueue.cancelAll(request -> {
				read[0] = request.hasHadResponseDelivered();
				return false;
			});
		}
		// The order button is pressed before the looper runs, so the menu answer has not been
		// applied, no dish is chosen, and the dialog asking for dishes is expected.
		list.findViewById(R.id.yuding_caipin_button).performClick();
		TestEnv.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("请选择菜品", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After the dialog, the waiting menu answer is still expected to fill all eight rows.
		TestEnv.until(() -> ((LinearLayout) list.findViewById(R.id.food_listlayout_item)).getChildCount() == 8);
	}

	@Test
	public void plusStopsAtThePortionsLeft() throws Exception {
		Food_list_Activity list = Robolectric.buildActivity(Food_list_Activity.class,
				new Intent().putExtra("dingdan_id", "")).setup().get();
		TestEnv.until(() -> ((LinearLayout) list.findViewById(R.id.food_listlayout_item)).getChildCount() == 8);
		// 21 presses against 20 portions left: the last press is ignored, so the total stops at
		// 20.
		for (int i = 0; i < 21; i++) {
			list.findViewById(2000).performClick();
		}
		assertEquals("总共20份", text(list, R.id.food_text_jianshu));
	}

	@Test
	public void goingBackBeforeTheMenuIsInClosesTheList() throws Exception {
		Food_list_Activity list = Robolectric.buildActivity(Food_list_Activity.class,
				new Intent().putExtra("dingdan_id", "")).create().start().resume().get();
		list.findViewById(R.id.food_list_backbutton).performClick();
		// The loading dialog being cleared is the point at which the screen is expected to be
		// finishing.
		TestEnv.until(() -> list.dialog == null);
		assertTrue(list.isFinishing());
	}

	@Test
	public void closingAnOrdersItemsStopsTheirRequestQueue() throws Exception {
		post("saveCanYin.php", "canyin", "1_2", "bookinginfoId", bookTable("1_2", 1));
		String order = new JSONObject(post("findCanYinBooking.php").getString("data")).getJSONArray("list")
				.getJSONObject(0).getString("id");
		// Taken before the screen is built, so the wait at the end only requires this screen's own
		// dispatcher threads to end.
		long before = TestEnv.volleyThreads();
		ActivityController<Food_order_details> controller = Robolectric.buildActivity(Food_order_details.class,
				new Intent().putExtra("dingdan_id", order)).setup();
		ListView items = (ListView) controller.get().findViewById(R.id.food_order_details_list);
		TestEnv.until(() -> items.getAdapter() != null);
		controller.pause().stop().destroy();
		TestEnv.until(() -> TestEnv.volleyThreads() <= before);
	}
}
