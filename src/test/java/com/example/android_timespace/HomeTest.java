/*
 * Robolectric tests of the home screen against a StubServer with one logged-in member. setUp
 * builds Home_Activity and waits for the weekly special's name, which marks the home data as
 * loaded. The helpers read text, find the first ImageView under a view, and report which of the
 * four tabs is shown. The tests cover the counts, banner and special, a week with no special,
 * answers after the screen is destroyed, pull to refresh, tab switching and recreation, every
 * tile's target, the member web pages, daily sign-in gold and the door QR code.
 */
package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	StubServer server;
	Member member;
	/**
	 * Kept so a test can drive the activity's lifecycle, as the destroy test does.
	 */
	ActivityController<Home_Activity> controller;
	Home_Activity home;

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Same read for views inside a dialog, which has its own findViewById.
	 */
	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search in child order. It returns the view itself if it is an ImageView,
	 * otherwise the first ImageView found among its children, otherwise null. A view that is not a
	 * group skips the loop, because the loop condition checks the type on every pass.
	 */
	static ImageView image(View v) {
		if (v instanceof ImageView) {
			return (ImageView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ImageView found = image(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		// TestEnv.loggedIn supplies the member for 13800000001 before the activity is built, so
		// the home loads as that member.
		member = TestEnv.loggedIn(server, "13800000001");
		controller = Robolectric.buildActivity(Home_Activity.class).setup();
		home = controller.get();
		// A non-empty special name means the home data answer has been shown, so setUp's loading
		// is done.
		TestEnv.until(() -> text(home, R.id.home_tejiacp_name_title).length() > 0);
	}

	/** The tab shown: the index of the one label in the selected colour, checked against the one visible page. */
	int tab() {
		// Runs the posted clicks and fragment transactions before colours and visibility are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The label order sets the index: 0 home, 1 mall, 2 the tab opened by home_layout_chat, 3
		// my.
		int[] labels = { R.id.home_layout_text, R.id.home_text_mall, R.id.activity_layout_text, R.id.home_text_my };
		int selected = home.getResources().getColor(R.color.home_textcolor_bg_p);
		int index = -1;
		for (int i = 0; i < 4; i++) {
			// If several labels had the selected colour the last one would win. If none has it the
			// result is -1.
			if (((TextView) home.findViewById(labels[i])).getCurrentTextColor() == selected) {
				index = i;
			}
		}
		ViewGroup frame = (ViewGroup) home.findViewById(R.id.home_frame_content);
		int visible = 0;
		for (int i = 0; i < frame.getChildCount(); i++) {
			visible += frame.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// Exactly one page in the content frame may be visible.
		assertEquals(1, visible);
		// The pull-to-refresh root must be on screen on the home tab and nowhere else.
		assertEquals(index == 0, home.findViewById(R.id.home_refresh_root).isShown());
		return index;
	}

	@Test
	public void showsTheCountsTheBannerAndTheWeeklySpecial() throws Exception {
		// With one member the total reads 1, home_paiming_rongyu reads 1 and home_paiming_lingxiu
		// reads 0.
		assertEquals("会员总数1", text(home, R.id.home_huiyuanzong_geshu));
		assertEquals("1", text(home, R.id.home_paiming_rongyu));
		assertEquals("0", text(home, R.id.home_paiming_lingxiu));
		// the banners and the weekly special come from the theatre area's seed (its /home/findHome.php)
		JSONObject seed = (JSONObject) StubServer.data("theater.json");
		JSONObject special = seed.getJSONArray("weeklySpecials").getJSONObject(0);
		// The price text is the seed's specialOffer followed by /份.
		assertEquals(special.getString("specialOffer") + "/份", text(home, R.id.home_tejiacp_cpjiage));
		assertEquals(special.getString("specialName"), text(home, R.id.home_tejiacp_name_title));
		home.findViewById(R.id.home_tejia_image_tu).performClick();
		// The intent the click started must name Weekly_specials and carry the special's id.
		Intent weekly = shadowOf(home).getNextStartedActivity();
		assertEquals("com.velreria.home.Weekly_specials", weekly.getComponent().getClassName());
		assertEquals(special.getString("id"), weekly.getStringExtra("id"));

		ViewPager banner = (ViewPager) home.findViewById(R.id.homeacpage);
		JSONArray pics = seed.getJSONArray("cyclepics");
		// The banner has one page per cyclepics entry.
		assertEquals(pics.length(), banner.getAdapter().getCount());
		banner.getChildAt(0).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		// The banner's intent builds Home_Webview, whose title and loaded URL must be the first
		// picture's name and url.
		Home_Webview page = Robolectric.buildActivity(Home_Webview.class, web).setup().get();
		assertEquals(pics.getJSONObject(0).getString("name"), text(page, R.id.yingxiong_web_title));
		assertEquals(pics.getJSONObject(0).getString("url"),
				shadowOf((WebView) page.findViewById(R.id.webview_home_web)).getLastLoadedUrl());
	}

	@Test
	public void aWeekWithoutASpecialStillShowsTheBanner() throws Exception {
		JSONArray pics = ((JSONObject) StubServer.data("theater.json")).getJSONArray("cyclepics");
		// Overrides the home data route so the answer has the same banners and an empty
		// weeklySpecials array.
		server.memberRoute("/home/findHome.php", call -> StubServer.ok(new JSONObject().put("cyclepics", pics)
				.put("weeklySpecials", new JSONArray())));
		Home_Activity week = Robolectric.buildActivity(Home_Activity.class).setup().get();
		ViewPager banner = (ViewPager) week.findViewById(R.id.homeacpage);
		// The wait is on the banner count, not the special's name, because with no special the
		// name stays empty.
		TestEnv.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == pics.length());
		assertEquals("", text(week, R.id.home_tejiacp_name_title));
		// With no special, clicking the special's image starts nothing.
		week.findViewById(R.id.home_tejia_image_tu).performClick();
		assertNull(shadowOf(week).getNextStartedActivity());
	}

	@Test
	public void answersThatArriveAfterTheHomeIsClosedAreLeftAlone() throws Exception {
		// The home page fragment sits in the content frame, and its request queue is used to count
		// finished requests.
		home_fragment page = (home_fragment) home.getSupportFragmentManager().findFragmentById(R.id.home_frame_content);
		int[] answered = { 0 };
		// Counts every request that finishes, whether it was answered or failed.
		page.requestQueue.addRequestFinishedListener(request -> answered[0]++);
		home.findViewById(R.id.my_qiandao_text).performClick();
		home.findViewById(R.id.my_kaimen_layout).performClick();
		// The activity is destroyed while the sign-in and door requests are still pending.
		controller.pause().stop().destroy();
		TestEnv.until(() -> answered[0] == 2);
		// The server still applied the sign-in: 10 gold, the daily amount the sign-in test shows.
		assertEquals(10, member.gold);
	}

	@Test
	public void pullingDownLoadsTheCountsAgain() throws Exception {
		// A second member makes the total read 2 once the counts are loaded again.
		server.addMember("13800000002", "abc123", "小李");
		ViewGroup root = (ViewGroup) home.findViewById(R.id.home_refresh_root);
		root.getChildAt(1).scrollTo(0, 0); // at the top of the page
		// A drag from y 50 to y 300 in three events, 250 pixels down, with the events 10 ms apart.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
		// Only a reload can show 2, since setUp loaded the counts when there was one member.
		TestEnv.until(() -> text(home, R.id.home_huiyuanzong_geshu).equals("会员总数2"));
		assertEquals("2", text(home, R.id.home_paiming_rongyu));
	}

	@Test
	public void theTabsSwitch() {
		// Each step goes through tab(), so every switch must also leave exactly one page visible.
		assertEquals(0, tab());
		home.findViewById(R.id.home_layout_chat).performClick();
		assertEquals(2, tab());
		home.findViewById(R.id.home_layout_my).performClick();
		assertEquals(3, tab());
		home.findViewById(R.id.home_layout_mall).performClick();
		assertEquals(1, tab());
		home.findViewById(R.id.home_layout_button).performClick();
		assertEquals(0, tab());
		// my_shangcheng_layout switches to the mall tab just as the mall button does.
		home.findViewById(R.id.my_shangcheng_layout).performClick();
		assertEquals(1, tab());
		// Back on the home tab, my_huiyuan_layout must then switch to the my tab.
		home.findViewById(R.id.home_layout_button).performClick();
		home.findViewById(R.id.my_huiyuan_layout).performClick();
		assertEquals(3, tab());
	}

	@Test
	public void aRecreatedHomeShowsOneTabAtATime() throws Exception {
		// A separate controller is used, so the recreated activity is not the one setUp built.
		ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class).setup();
		TestEnv.until(() -> text(controller.get(), R.id.home_tejiacp_name_title).length() > 0);
		controller.get().findViewById(R.id.home_layout_my).performClick();
		// Waits for the my tab's user name so that tab's fragment exists before the activity is
		// recreated.
		TestEnv.until(() -> text(controller.get(), R.id.mycenter_username_text).length() > 0);
		// turned: the fragment manager brings back the home and my tabs
		controller.recreate();
		// tab() reads this field, so it now inspects the recreated activity.
		home = controller.get();
		// After recreation only the home page is visible even though both tabs were brought back,
		// and opening my again still shows one page.
		assertEquals(0, tab());
		home.findViewById(R.id.home_layout_my).performClick();
		assertEquals(3, tab());
	}

	@Test
	public void everyTileOpensItsScreen() throws Exception {
		// Each row pairs a clickable id with the activity class name it must start.
		Object[][] tiles = { { R.id.my_youhuishijing_layout, "com.velreria.home.Venue_live" },
				{ R.id.my_jinbiduihuan_layout, "com.velreria.home.Gold_exchange_Activity" },
				{ R.id.my_huodong_text, "com.velreria.home.Activity_center_webview" },
				{ R.id.my_duojin_layout, "com.velreria.home.Stepsetp_gold_Activity" },
				{ R.id.home_changdi_yimag, "com.velreria.home.Venue_booking_Activity" },
				{ R.id.home_waiter_yimag, "com.velreria.home.Select_site_Activity" },
				{ R.id.home_canyin_yimag, "com.velreria.home.Select_site_Activity" },
				{ R.id.home_paiming_imag, "com.velreria.home.Ranking_WebActivity" },
				{ R.id.home_siren_yuding, "com.velreria.home.Private_custom" },
				{ R.id.home_dongnigengduo_image, "com.velreria.home.Questionnaire_WebActivity" },
				{ R.id.home_coffee2_image, "com.velreria.home.Jiu_Bar_Activity" },
				{ R.id.home_xiju_image, "com.velreria.home.JuChang_jieshao" } };
		for (Object[] tile : tiles) {
			home.findViewById((Integer) tile[0]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// intent from its own click.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(tile[1], next.getComponent().getClassName());
			// The two Select_site_Activity tiles differ only in the flag extra: 0 for
			// home_waiter_yimag and 1 for home_canyin_yimag.
			if (tile[0].equals(R.id.home_waiter_yimag) || tile[0].equals(R.id.home_canyin_yimag)) {
				assertEquals(tile[0].equals(R.id.home_waiter_yimag) ? "0" : "1", next.getStringExtra("flag"));
			}
		}
	}

	@Test
	public void theWebTilesOpenTheMembersPagesAndTheBarShowsItsPicture() throws Exception {
		// Each row gives the screen class, web view id, back button id and the URL fragment it
		// must load.
		Object[][] pages = { { com.velreria.home.Venue_live.class, R.id.home_shijing_web, R.id.home_shijing_backbutton, "#/sjzb" },
				{ com.velreria.home.Activity_center_webview.class, R.id.activity_center_web, R.id.Activity_center_webview_backbutton, "#/hdzx" },
				{ com.velreria.home.Questionnaire_WebActivity.class, R.id.questionnaire_web, R.id.questionnaire_web_backbutton, "#/wjdc" } };
		for (Object[] p : pages) {
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<Activity>) p[0]).setup().get();
			String url = shadowOf((WebView) page.findViewById((Integer) p[1])).getLastLoadedUrl();
			assertEquals("http://www.app.example/index.html" + p[3], url);
			// The web view's cookies for that URL must include a JSESSIONID cookie.
			assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID="));
			page.findViewById((Integer) p[2]).performClick();
			assertTrue(page.isFinishing());
		}
		Activity bar = Robolectric.buildActivity(com.velreria.home.Jiu_Bar_Activity.class).setup().get();
		// The bar screen's picture must be set as a bitmap drawable.
		assertTrue(((ImageView) bar.findViewById(R.id.jiuba_jieshao_image)).getDrawable() instanceof BitmapDrawable);
		bar.findViewById(R.id.jiuba_backbutton).performClick();
		assertTrue(bar.isFinishing());
	}

	@Test
	public void signingInGivesGoldOnceADay() throws Exception {
		home.findViewById(R.id.my_qiandao_text).performClick();
		// Waits until the latest dialog is the one that holds the gold count view.
		TestEnv.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qiandao_geshu) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("10金币", text(dialog, R.id.qiandao_geshu));
		assertEquals("你已连续签到1天", text(dialog, R.id.qiandao_xinxi));
		dialog.findViewById(R.id.qiandao_queding).performClick();
		home.findViewById(R.id.my_qiandao_text).performClick();
		// A second sign-in on the same day is refused with a toast, and the gold stays at 10.
		TestEnv.toast("今天已经签到过了");
		assertEquals(10, member.gold);
		home.findViewById(R.id.home_layout_my).performClick();
		// The my tab loads the member's gold, which must now read 10.
		TestEnv.until(() -> text(home, R.id.my_jinbi_geshu).equals("10"));
		home.findViewById(R.id.my_center_layoutjinbi).performClick();
		// The ledger screen is built from the intent that the gold row's click started.
		Activity ledger = Robolectric.buildActivity(com.velreria.member_center.Gold_record.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ViewGroup rows = (ViewGroup) ledger.findViewById(R.id.gold_record_zonglayout);
		TestEnv.until(() -> rows.getChildCount() > 0);
		// The ledger must have exactly one row: the daily sign-in worth +10.
		assertEquals(1, rows.getChildCount());
		assertEquals("每日签到", ((TextView) rows.getChildAt(0).findViewById(R.id.duihuan_jilu_itemname)).getText().toString());
		assertEquals("+10", ((TextView) rows.getChildAt(0).findViewById(R.id.duihuan_jilu_itegeshu)).getText().toString());
	}

	/**
	 * NATIVE graphics mode makes views draw real pixels, which the QR reader needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDoorCodeShowsAsAQrCode() throws Exception {
		home.findViewById(R.id.my_kaimen_layout).performClick();
		// Waits for a showing dialog that contains an ImageView.
		TestEnv.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& image(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
		// the dialog's window as it is drawn on the screen
		View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// The opaque black fill makes any area the window does not paint black rather than
		// transparent.
		bitmap.eraseColor(0xff000000);
		window.draw(new Canvas(bitmap));
		// One int per pixel, row by row, the layout RGBLuminanceSource reads.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The code must begin with TSDOOR-, then the member's invitation code and a dash; the rest
		// is not checked. On failure the message shows the decoded text.
		assertTrue(code, code.startsWith("TSDOOR-" + member.invitationcode + "-"));

		// the loading dialogs that share the style keep their text readable
		Dialog loading = com.sjkj.view.MyDialog.createLoadingDialog(home, "正在加载中");
		// The message text is the first child of the dialog's content frame.
		int color = ((TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0)).getCurrentTextColor();
		// A red, green and blue sum below 384 means the channels average under 128, so the text is
		// dark; white, at 765, would fail. The hex colour is the failure message.
		assertTrue(Integer.toHexString(color), Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 128);
	}
}
