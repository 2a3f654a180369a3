/*
 * Tests the theater flow. The programme intro leads to a list of stills and to the ticket chooser.
 * The chooser has four price slots with plus and minus buttons, and its buy button opens the order
 * screen with a billInfos extra. Paying places an order at the stub server and opens the cashier.
 * The static helpers text and next are also used by other test classes. The last tests check that
 * leaving each screen stops its request queue.
 */
package com.velreria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TheaterTicketTest {
	StubServer server;
	/**
	 * The logged-in member whose orders map the stub server fills. It lets the placed order be
	 * compared with what the cashier shows.
	 */
	Member member;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		member = TestEnv.loggedIn(server, "13800000001");
	}

	/**
	 * The cast fails with ClassCastException if the view is not a TextView, and findViewById gives
	 * null when the id is absent.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Pops the next started intent, checks its target class, and builds that activity from it so
	 * its extras arrive. Each call consumes one intent, so calls must follow the order of the
	 * clicks. With no started intent, intent is null and the call throws.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void programmeStillsTicketsOrderAndCashier() throws Exception {
		final JuChang_jieshao intro = Robolectric.buildActivity(JuChang_jieshao.class).setup().get();
		// A non-empty phone text marks the programme as loaded.
		TestEnv.until(() -> text(intro, R.id.jumu_jieshao_dianhua).length() > 0);
		assertEquals("时空剧场一楼大厅", text(intro, R.id.jumu_jieshao_jutidizhi));
		assertEquals("每周五、周六 19:30", text(intro, R.id.jumu_jieshao_yanchutime));

		intro.findViewById(R.id.jumu_jieshao_xiangqing_layout).performClick();
		JuMu_XiangQing stills = next(intro, JuMu_XiangQing.class);
		assertEquals("1", stills.getIntent().getStringExtra("id"));
		final ListView list = (ListView) stills.findViewById(R.id.jumuxiangqing_image_list);
		TestEnv.until(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());

		intro.findViewById(R.id.jumu_jieshao_lijigoumai).performClick();
		final Chuanju_xuanzhe tickets = next(intro, Chuanju_xuanzhe.class);
		// Slot 4 is filled from the first ticket kind, so a non-empty slot 4 means the prices have
		// arrived.
		TestEnv.until(() -> text(tickets, R.id.jumujiage_zanshi_4).length() > 0);
		// slot 1 is the last ticket kind, slot 4 the first
		assertEquals("三等票 80.00", text(tickets, R.id.jumujiage_zanshi_1));
		assertEquals("VIP票 380.00", text(tickets, R.id.jumujiage_zanshi_4));

		tickets.findViewById(R.id.goupiao_xuanhao_layout).performClick();
		TestEnv.toast("请选择对应票");
		assertNull(shadowOf(tickets).getNextStartedActivity());

		// Slot 1 is raised twice, and slot 4 twice and then lowered once. That gives 2 × 80.00 + 1
		// × 380.00 = 540.00 for 3 tickets.
		tickets.findViewById(R.id.jumujiage_zanshi_1_jia).performClick();
		tickets.findViewById(R.id.jumujiage_zanshi_1_jia).performClick();
		tickets.findViewById(R.id.jumujiage_zanshi_4_jia).performClick();
		tickets.findViewById(R.id.jumujiage_zanshi_4_jia).performClick();
		tickets.findViewById(R.id.jumujiage_zanshi_4_jian).performClick();
		assertEquals("2", text(tickets, R.id.jumujiage_zanshi_1_num));
		assertEquals("540.00", text(tickets, R.id.jumu_zongjia));
		assertEquals("(3张)", text(tickets, R.id.jumu_zongjianshu));
		tickets.findViewById(R.id.goupiao_xuanhao_layout).performClick();
		GouPiao_Order order = next(tickets, GouPiao_Order.class);
		// Each entry is a ticket id and a count joined by "_". The slot-1 kind comes first with 2
		// tickets, then the slot-4 kind with 1.
		assertEquals("14_2,11_1", order.getIntent().getStringExtra("billInfos"));
		assertEquals("实付款: ￥540.00", text(order, R.id.goupiao_order_zongjia));
		LinearLayout rows = (LinearLayout) order.findViewById(R.id.goupiao_listlayout_item);
		assertEquals(2, rows.getChildCount());
		assertEquals("三等票", ((TextView) rows.getChildAt(0).findViewById(R.id.goupiaoorder_name)).getText().toString());
		// The row price is the line total, 80.00 × 2 = 160.00, not the unit price.
		assertEquals("￥160.00",
				((TextView) rows.getChildAt(0).findViewById(R.id.goupiaoorder_item_dange_jiage)).getText().toString());

		order.findViewById(R.id.goupiao_order_pay_layout).performClick();
		// peek leaves the intent in place, so next() can still pop it once the order request has
		// been answered.
		TestEnv.until(() -> shadowOf(order).peekNextStartedActivity() != null);
		XuanZe_pay cashier = next(order, XuanZe_pay.class);
		// Exactly one order must exist. Its amount, kind, id and number must match what the
		// cashier receives.
		List<JSONObject> orders = new ArrayList<JSONObject>(member.orders.values());
		assertEquals(1, orders.size());
		JSONObject placed = orders.get(0);
		assertEquals("540.00", placed.getString("amount"));
		assertEquals("ticket", placed.getString("kind"));
		assertEquals(placed.getString("id"), cashier.getIntent().getStringExtra("id"));
		assertEquals(placed.getString("number"), text(cashier, R.id.zhifu_order_hao));
		assertEquals("540.00", cashier.getIntent().getStringExtra("zongjia"));
	}

	/**
	 * Programme 99 is unknown to the stub server, so no prices load and every plus click leaves
	 * the counts at 0.
	 */
	@Test
	public void plusButtonsDoNothingWithoutPrices() throws Exception {
		Chuanju_xuanzhe tickets = Robolectric.buildActivity(Chuanju_xuanzhe.class, new Intent().putExtra("id", "99"))
				.setup().get();
		TestEnv.toast("剧目不存在");
		tickets.findViewById(R.id.jumujiage_zanshi_1_jia).performClick();
		tickets.findViewById(R.id.jumujiage_zanshi_2_jia).performClick();
		tickets.findViewById(R.id.jumujiage_zanshi_3_jia).performClick();
		tickets.findViewById(R.id.jumujiage_zanshi_4_jia).performClick();
		assertEquals("0", text(tickets, R.id.jumujiage_zanshi_1_num));
		assertEquals("0", text(tickets, R.id.jumujiage_zanshi_4_num));
	}

	@Test
	public void aProgrammeWithTwoTicketKindsFillsTwoSlots() throws Exception {
		JSONObject programme = ((JSONObject) StubServer.data("theater.json")).getJSONArray("programs").getJSONObject(0);
		JSONArray two = new JSONArray().put(programme.getJSONArray("tickets").get(0))
				.put(programme.getJSONArray("tickets").get(1));
		// Replaces the stub's answer for this path with only the first two ticket kinds.
		server.route("/theater/ticketRules/findByProgramId.php", call -> StubServer
				.ok(new JSONArray().put(new JSONObject().put("rulesName", "演出时间").put("tickets", two))));
		final Chuanju_xuanzhe tickets = Robolectric
				.buildActivity(Chuanju_xuanzhe.class, new Intent().putExtra("id", "1")).setup().get();
		TestEnv.until(() -> text(tickets, R.id.jumujiage_zanshi_4).length() > 0);
		// Slots fill from 4 downward, so two kinds fill slots 4 and 3 and leave slot 1 empty.
		// Clicking plus on slot 1 is therefore ignored, and the total is 280.00.
		assertEquals("VIP票 380.00", text(tickets, R.id.jumujiage_zanshi_4));
		assertEquals("一等票 280.00", text(tickets, R.id.jumujiage_zanshi_3));
		assertEquals("", text(tickets, R.id.jumujiage_zanshi_1));
		tickets.findViewById(R.id.jumujiage_zanshi_1_jia).performClick();
		tickets.findViewById(R.id.jumujiage_zanshi_3_jia).performClick();
		assertEquals("0", text(tickets, R.id.jumujiage_zanshi_1_num));
		assertEquals("280.00", text(tickets, R.id.jumu_zongjia));
		tickets.findViewById(R.id.goupiao_xuanhao_layout).performClick();
		assertEquals("12_1", next(tickets, GouPiao_Order.class).getIntent().getStringExtra("billInfos"));
	}

	@Test
	public void leavingTheProgrammeStopsItsQueue() throws Exception {
		TestEnv.leavingStopsTheQueue(JuChang_jieshao.class, new Intent());
	}

	@Test
	public void leavingTheStillsStopsTheirQueue() throws Exception {
		TestEnv.leavingStopsTheQueue(JuMu_XiangQing.class, new Intent().putExtra("id", "1"));
	}

	@Test
	public void leavingTheTicketKindsStopsTheirQueue() throws Exception {
		TestEnv.leavingStopsTheQueue(Chuanju_xuanzhe.class, new Intent().putExtra("id", "1"));
	}

	@Test
	public void leavingTheOrderAfterPayingStopsItsQueue() throws Exception {
		// Records the number of Volley threads before the screen exists. After paying and
		// destroying the screen, the test waits for the count to fall back to that number.
		long before = TestEnv.volleyThreads();
		ActivityController<GouPiao_Order> controller = Robolectric.buildActivity(GouPiao_Order.class,
				new Intent().putExtra("arrayList", new ArrayList<Object>()).putExtra("billInfos", "14_1")
						.putExtra("zongjia", "80.00").putExtra("type", "1")).setup();
		controller.get().findViewById(R.id.goupiao_order_pay_layout).performClick();
		TestEnv.until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
		controller.pause().stop().destroy();
		TestEnv.until(() -> TestEnv.volleyThreads() <= before);
	}
}
