/*
 * Checks the member centre tab of the home screen for a logged-in member. The member's level,
 * gold, experience gold, sex, avatar and one live coupon are set on the stub server before the
 * home screen is built. setUp opens the tab and waits for the member's name, so every test starts
 * from a loaded centre. The tests then compare shown texts, check the intents that rows start, and
 * check how an answer that arrives after the home screen is destroyed is handled.
 */
package com.example.android_timespace;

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

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.velreria.member_center.All_orders_webview;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
	StubServer server;
	Member member;
	ActivityController<Home_Activity> controller;
	Home_Activity home;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		member = TestEnv.loggedIn(server, "13800000001");
		// These values are set on the server's member before the home screen asks for it, so the
		// centre shows them: level 2 gives the level text checked first, and 500 gives the
		// experience gold.
		member.level = 2;
		member.experienceGold = 500;
		member.sex = "0";
		member.img = "http://api.venue.example/upload/avatar/1.png";
		member.addGold(30, "测试");
		// The coupon is unused and expires one day (86400000 ms) after now, so the coupon count
		// reads 1.
		member.coupons.add(new JSONObject().put("used", false).put("expireTime", System.currentTimeMillis() + 86400000L));
		controller = Robolectric.buildActivity(Home_Activity.class).setup();
		home = controller.get();
		// Clicking the tab opens the centre, which loads the account; the wait on the name ends
		// when that answer is shown.
		home.findViewById(R.id.home_layout_my).performClick();
		TestEnv.until(() -> HomeTest.text(home, R.id.mycenter_username_text).equals("会员0001"));
	}

	@Test
	public void showsTheMembersAccountAndCopiesTheInvitationCode() throws Exception {
		assertEquals("精英会员", HomeTest.text(home, R.id.mycenter_dengji_text));
		assertEquals("邀请码：" + member.invitationcode, HomeTest.text(home, R.id.mycenter_yaoqingma_text));
		assertEquals("30", HomeTest.text(home, R.id.my_jinbi_geshu));
		assertEquals("1", HomeTest.text(home, R.id.myyouhuijuan_zs));
		assertEquals("500", HomeTest.text(home, R.id.my_center_tiyanjin_text));
		// Clicking the invitation code copies it to the clipboard and confirms with a toast.
		home.findViewById(R.id.mycenter_yaoqingma_text).performClick();
		TestEnv.toast("邀请码" + member.invitationcode + "已复制");
		ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(member.invitationcode, clip.getPrimaryClip().getItemAt(0).getText().toString());
		// the settings get the account, the nickname, the sex and the avatar the centre loaded
		home.findViewById(R.id.mycenter_shezhi_button).performClick();
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals("com.velreria.member_center.Set_up_Activity", settings.getComponent().getClassName());
		assertEquals("13800000001", settings.getStringExtra("zhanghao"));
		assertEquals("会员0001", settings.getStringExtra("nicheng"));
		// Sex 0 from setUp reaches the settings as the text the centre shows for it, not as 0.
		assertEquals("女", settings.getStringExtra("sex"));
		assertEquals(member.img, settings.getStringExtra("image"));
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		Object[][] rows = { { R.id.mycenter_tiyanjin_layout, "com.velreria.member_center.Experience_gold" },
				{ R.id.my_changdi_yuding_liulan, "com.velreria.member_center.Venue_booking_record" },
				{ R.id.mycenter_waiter_yuding, "com.velreria.member_center.Waiter_record" },
				{ R.id.mycentercanyin_yuding, "com.velreria.member_center.Food_record" },
				{ R.id.mycentersiren_yuding, "com.velreria.member_center.Private_custom_record" },
				{ R.id.my_address_layout, "com.velreria.mall.Shipping_address" },
				{ R.id.my_youhuijuan_layout, "com.velreria.member_center.Coupons_Activity" },
				{ R.id.my_center_layoutjinbi, "com.velreria.member_center.Gold_record" },
				{ R.id.mycenterquanbu_orders_yuding, "com.velreria.member_center.All_orders_webview" },
				{ R.id.my_shouchang_layout, "com.velreria.mall.Collection_Activity" },
				{ R.id.my_cart_layout, "com.velreria.mall.Cart_Activity" } };
		for (Object[] row : rows) {
			home.findViewById((Integer) row[0]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(row[1], next.getComponent().getClassName());
			// Only the address row is also checked for its type extra, 1.
			if (row[0].equals(R.id.my_address_layout)) {
				assertEquals("1", next.getStringExtra("type"));
			}
		}
		All_orders_webview orders = Robolectric.buildActivity(All_orders_webview.class).setup().get();
		String url = shadowOf((WebView) orders.findViewById(R.id.all_orders_web)).getLastLoadedUrl();
		assertEquals("http://member-portal.example/index.html#/qbdd", url);
		// The orders page is opened with the session cookie already set for its URL.
		assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID="));
		orders.findViewById(R.id.all_orders_backbutton).performClick();
		assertTrue(orders.isFinishing());
	}

	@Test
	public void anAnswerThatArrivesAfterTheHomeIsClosedIsLeftAlone() throws Exception {
		My_fragment centre = (My_fragment) home.getSupportFragmentManager().findFragmentById(R.id.home_frame_content);
		int[] answered = { 0 };
		// Counts the requests the centre's queue finishes, so the wait below knows the refresh
		// answer came back.
		centre.requestQueue.addRequestFinishedListener(request -> answered[0]++);
		// pulling the centre down loads the account again; the home is closed before the answer comes
		ViewGroup root = (ViewGroup) home.findViewById(R.id.my_refresh_root);
		// A down, move and up drag from y 50 to y 300, 250 pixels downward, pulls the centre to
		// refresh.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
		controller.pause().stop().destroy();
		TestEnv.until(() -> answered[0] == 1);
		// Two account lookups: one from setUp opening the tab and one from the refresh, whose
		// answer arrived after destroy without crashing.
		assertEquals(2, (int) server.calls.get("/sys/userManage/findAll.php"));
	}
}
