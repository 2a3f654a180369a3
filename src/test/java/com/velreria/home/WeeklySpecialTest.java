/*
 * Tests the weekly special screen for id 7. Liking and unliking are shown to persist at the stub
 * server: every open() builds a new screen that reloads its counts. Buying one goes through the
 * order screen to the cashier, and the test checks the member's order. An empty home answer leaves
 * the screen blank, and leaving the screen stops its request queue.
 */
package com.velreria.home;

import static com.velreria.home.TheaterTicketTest.next;
import static com.example.android_timespace.TestEnv.leavingStopsTheQueue;
import static com.velreria.home.TheaterTicketTest.text;
import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeeklySpecialTest {
	StubServer server;
	Member member;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		member = TestEnv.loggedIn(server, "13800000001");
	}

	/**
	 * A non-empty dish name marks the special as loaded. Each call builds a fresh screen that
	 * loads from the server again.
	 */
	Weekly_specials open() throws Exception {
		Intent intent = new Intent().putExtra("id", "7");
		final Weekly_specials screen = Robolectric.buildActivity(Weekly_specials.class, intent).setup().get();
		TestEnv.until(() -> text(screen, R.id.weekly_specials_caip_name).length() > 0);
		return screen;
	}

	/**
	 * Liking clears the label and lifts the count from 120 to 121 on the next open. Unliking
	 * restores the label, and a fresh open shows 120 again.
	 */
	@Test
	public void likeAndUnlikeStayAtTheServer() throws Exception {
		Weekly_specials screen = open();
		assertEquals("水煮鱼", text(screen, R.id.weekly_specials_caip_name));
		assertEquals("喜欢TA", text(screen, R.id.meizhoutejia_xihua_zi));
		assertEquals("120人", text(screen, R.id.weekly_specials_caip_xihuan));
		screen.findViewById(R.id.xihuata_tejia_layout).performClick();
		TestEnv.toast("喜欢成功");
		assertEquals("", text(screen, R.id.meizhoutejia_xihua_zi));

		screen = open();
		assertEquals("", text(screen, R.id.meizhoutejia_xihua_zi));
		assertEquals("121人", text(screen, R.id.weekly_specials_caip_xihuan));
		screen.findViewById(R.id.xihuata_tejia_layout).performClick();
		TestEnv.toast("已取消喜欢");
		assertEquals("喜欢TA", text(screen, R.id.meizhoutejia_xihua_zi));
		assertEquals("120人", text(open(), R.id.weekly_specials_caip_xihuan));
	}

	@Test
	public void buyOneGoesThroughTheOrderToTheCashier() throws Exception {
		Weekly_specials screen = open();
		assertEquals("38.00元/1份", text(screen, R.id.weekly_specials_caip_jiage));
		screen.findViewById(R.id.weekly_specials_lijigoumai_button).performClick();
		final GouPiao_Order order = next(screen, GouPiao_Order.class);
		// The bill is the special id and a quantity of 1, so the total equals the single price,
		// 38.00.
		assertEquals("7_1", order.getIntent().getStringExtra("billInfos"));
		assertEquals("实付款: ￥38.00", text(order, R.id.goupiao_order_zongjia));
		order.findViewById(R.id.goupiao_order_pay_layout).performClick();
		TestEnv.until(() -> org.robolectric.Shadows.shadowOf(order).peekNextStartedActivity() != null);
		XuanZe_pay cashier = next(order, XuanZe_pay.class);
		// Takes the member's first order, the one that the pay click just placed.
		JSONObject placed = member.orders.values().iterator().next();
		assertEquals("38.00", placed.getString("amount"));
		assertEquals("weeklySpecial", placed.getString("kind"));
		assertEquals(placed.getString("number"), text(cashier, R.id.zhifu_order_hao));
	}

	@Test
	public void noSpecialThisWeekLeavesTheScreenEmpty() throws Exception {
		// The home answer is replaced with empty picture and special lists, so there is no special
		// to show.
		server.memberRoute("/home/findHome.php", call -> StubServer
				.ok(new JSONObject().put("cyclepics", new JSONArray()).put("weeklySpecials", new JSONArray())));
		Weekly_specials screen = Robolectric.buildActivity(Weekly_specials.class, new Intent().putExtra("id", "7"))
				.setup().get();
		// The name is checked only once the loading dialog has closed, so it is known to stay
		// empty after the answer.
		TestEnv.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(screen, R.id.weekly_specials_caip_name));
	}

	@Test
	public void leavingTheSpecialStopsItsQueue() throws Exception {
		leavingStopsTheQueue(Weekly_specials.class, new Intent().putExtra("id", "7"));
	}
}
