/*
 * Checks the gold exchange screen and its records against the stub server's member data: spending
 * gold, refusing an exchange when gold runs short, leaving during a reload, and stopping request
 * queues. setUp gives the logged-in member 150 gold, which pays for exactly one 100-gold item. The
 * helper exchange clicks a grid item, confirms the question dialog, dismisses the answer dialog
 * and returns its text. The checks read both the screen and the server's Member fields directly.
 */
package com.velreria.home;

import static com.velreria.home.TheaterTicketTest.next;
import static com.example.android_timespace.TestEnv.leavingStopsTheQueue;
import static com.velreria.home.TheaterTicketTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoldExchangeTest {
	Member member;

	@Before
	public void setUp() throws Exception {
		StubServer server = TestEnv.server();
		member = TestEnv.loggedIn(server, "13800000001");
		member.addGold(150, "每日签到");
	}

	/** Exchanges the grid's item, confirming the question, and returns the answer dialog's text. */
	static String exchange(GridView grid, int position) throws Exception {
		// A null view is passed because only the position is needed, and the position also serves
		// as the item id.
		grid.performItemClick(null, position, position);
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定购买吗？", shadowOf(confirm).getMessage().toString());
		// On this dialog the negative button is the one that confirms.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Waiting until the latest dialog is no longer the confirmation picks up the answer dialog
		// shown for the server's reply.
		TestEnv.until(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		answer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return shadowOf(answer).getMessage().toString();
	}

	@Test
	public void exchangeSpendsGoldAndIsRecordedShortGoldIsRefused() throws Exception {
		final Gold_exchange_Activity screen = Robolectric.buildActivity(Gold_exchange_Activity.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.gold_exchange_gridview);
		TestEnv.until(() -> grid.getAdapter() != null);
		assertEquals("150金币", text(screen, R.id.duihuan_geshujiaohuan));
		assertEquals(4, grid.getAdapter().getCount());
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("10元代金券", ((TextView) item.findViewById(R.id.xianjinxf_duihuan)).getText().toString());
		assertEquals("100金币", ((TextView) item.findViewById(R.id.xianjinxf_jibige)).getText().toString());

		assertEquals("购买成功", exchange(grid, 0));
		// 150 − 100 leaves 50, which the header shows once the reloaded data arrives.
		TestEnv.until(() -> text(screen, R.id.duihuan_geshujiaohuan).equals("50金币"));
		// A second 100-gold exchange with 50 left is refused, so the gold stays at 50 and only one
		// coupon exists.
		assertEquals("购买失败", exchange(grid, 0));
		assertEquals(50, member.gold);
		assertEquals(1, member.coupons.size());
		// Entry 0 of the gold log is the sign-in credit from setUp, so the exchange is entry 1.
		assertEquals("兑换10元代金券", member.goldLog.get(1).getString("document"));

		screen.findViewById(R.id.jinbi_duihuan_layoutg).performClick();
		Exchange_record_Activity records = next(screen, Exchange_record_Activity.class);
		final ListView list = (ListView) records.findViewById(R.id.exchange_record_list);
		TestEnv.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("10元代金券", ((TextView) row.findViewById(R.id.duihuan_jilu_itemname)).getText().toString());
		assertEquals("100金币", ((TextView) row.findViewById(R.id.duihuan_jilu_itegeshu)).getText().toString());
	}

	@Test
	public void backWhileTheListReloadsLeavesWithoutACrash() throws Exception {
		Gold_exchange_Activity screen = Robolectric.buildActivity(Gold_exchange_Activity.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.gold_exchange_gridview);
		TestEnv.until(() -> grid.getAdapter() != null);
		final int[] answered = { 0 };
		// The listener is added after the first load, so it counts only the exchange request and
		// the reload that follows it.
		screen.requestQueue.addRequestFinishedListener(request -> answered[0]++);
		// the answer's button loads the list again; back is pressed before that answer arrives
		assertEquals("购买成功", exchange(grid, 0));
		// Back is sent while the reload is still pending; the test then waits for both requests to
		// finish, checking that their answers arrive at a finishing screen without a crash.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestEnv.until(() -> answered[0] == 2);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void leavingTheExchangeAndItsRecordsStopsTheirQueues() throws Exception {
		// Each screen is opened with an empty intent, and its queue is checked in turn against the
		// thread count at that moment.
		leavingStopsTheQueue(Gold_exchange_Activity.class, new Intent());
		leavingStopsTheQueue(Exchange_record_Activity.class, new Intent());
	}
}
