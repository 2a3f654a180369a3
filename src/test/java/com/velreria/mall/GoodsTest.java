/*
 * Exercises the goods list screen with its four sort tabs, plus the goods parameter and detail
 * screens, against the stub server. drag feeds a DynamicListView a down event, ten moves and an
 * up, so the list sees a real pull. settle waits out a fixed wall-clock span so late answers still
 * arrive. The tests count requests through server.calls and route /mobile/index.php to chosen
 * answers. They also recreate activities and count how many tab frames are visible.
 */
package com.velreria.mall;

import static com.velreria.mall.MallTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.sjkj.view.DynamicListView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
	}

	/** A finger drawn down the list (or up, when toY is above fromY) in ten moves. */
	static void drag(DynamicListView list, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// y is interpolated with integer division, 50 ms apart: from 10 to 200 the first move
			// lands at 10 + 190 * 1 / 10 = 29 and the tenth at 200.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	static void settle() throws Exception {
		// Measured in wall-clock time rather than loop passes, so whatever until does between
		// checks keeps running for 600 ms.
		final long end = System.currentTimeMillis() + 600;
		TestEnv.until(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void theGoodsListShowsALabelsGoodsInEveryTabWithRefreshAndMore() throws Exception {
		String path = "/mall/Commodity/findCommodity.php";
		// on a short screen the list runs past its bottom: reaching it asks for the next page once
		RuntimeEnvironment.setQualifiers("h320dp");
		Fenlei_Activity shortScreen = Robolectric.buildActivity(Fenlei_Activity.class,
				new Intent().putExtra("gc_id", "111").putExtra("labelId", "11")).setup().get();
		DynamicListView longList = (DynamicListView) shortScreen.findViewById(R.id.fl_comprehensive_list);
		TestEnv.until(() -> longList.getCount() == 4);
		settle();
		assertEquals(1, (int) server.calls.get(path));
		// Starting 5 px above the list's bottom and ending above its top pulls the content up to
		// its end; the count staying 4 shows the extra page added no rows.
		drag(longList, longList.getHeight() - 5, -5);
		settle();
		assertEquals(2, (int) server.calls.get(path));
		assertEquals(4, longList.getCount());
		RuntimeEnvironment.setQualifiers("h470dp");
		// Clearing the counts lets the next screen's request count start from zero.
		server.calls.clear();

		// the list fits on the screen: asked for once, and no loading dialog is left
		Fenlei_Activity screen = Robolectric.buildActivity(Fenlei_Activity.class,
				new Intent().putExtra("gc_id", "111").putExtra("labelId", "11")).setup().get();
		DynamicListView zonghe = (DynamicListView) screen.findViewById(R.id.fl_comprehensive_list);
		TestEnv.until(() -> zonghe.getCount() == 4); // refresh row, 2 goods, more row
		settle();
		assertEquals(1, (int) server.calls.get(path));
		// The latest dialog must be closed once the first page is in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("加载更多", text(screen, R.id.dynamic_list_more));
		// Row 0 is the refresh row, so the goods are rows 1 and 2.
		assertEquals("华索笔记本电脑 4G内存 250G固态硬盘", text(row(zonghe, 1), R.id.textGoodsName));
		assertEquals("￥3999.50", text(row(zonghe, 2), R.id.textGoodsPrice));
		// A downward drag near the top pulls the refresh row; its text changes at once, and the
		// wait is for it to return to its idle text.
		drag(zonghe, 10, 200);
		assertEquals("正在刷新…", text(screen, R.id.dynamic_list_refresh));
		TestEnv.until(() -> text(screen, R.id.dynamic_list_refresh).equals("下拉可以刷新"));
		clickRow(zonghe, 2);
		// Clicking the second goods row starts a screen carrying that goods' id, "4".
		assertEquals("4", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));

		// the sales tab: the goods list of the label, then "more" finds no further page
		screen.findViewById(R.id.fl_layout_xiaoliang_youxian).performClick();
		// The sales tab's list exists only after the click is handled, so the wait is for
		// findViewById to return non-null.
		TestEnv.until(() -> screen.findViewById(R.id.fl_sales_list) != null);
		DynamicListView sales = (DynamicListView) screen.findViewById(R.id.fl_sales_list);
		TestEnv.until(() -> sales.getCount() == 4);
		assertEquals("轻薄办公笔记本 13英寸", text(row(sales, 2), R.id.textGoodsName));
		// With no further page the count stays 4 and only a toast is shown.
		sales.findViewById(R.id.dynamic_list_more).performClick();
		TestEnv.toast("暂无更多数据！");
		assertEquals(4, sales.getCount());
		clickRow(sales, 1);
		Goods_details details = next(screen, Goods_details.class);
		TestEnv.until(() -> text(details, R.id.goodsdefrag_goodsname).length() > 0);
		assertEquals("华索笔记本电脑 4G内存 250G固态硬盘", text(details, R.id.goodsdefrag_goodsname));

		// Both tabs are clicked back to back without waiting, so their loads overlap; the wait
		// below needs both lists filled.
		for (int tab : new int[] { R.id.fl_layout_jiage_paixu, R.id.fl_layout_qita_paixu }) {
			screen.findViewById(tab).performClick();
		}
		TestEnv.until(() -> screen.findViewById(R.id.fl_Other_sort_list) != null
				&& ((ListView) screen.findViewById(R.id.fl_Other_sort_list)).getCount() == 4
				&& ((ListView) screen.findViewById(R.id.fl_price_list)).getCount() == 4);
	}

	@Test
	public void theSortTabsShowTheGoodsOfTheLastPage() throws Exception {
		// a label whose goods fit on one page: the page says no more follow
		server.route("/mobile/index.php", call -> new JSONObject().put("code", "200").put("hasmore", false)
				.put("datas", new JSONObject().put("goods_list", new JSONArray()
						.put(new JSONObject().put("goods_id", "1").put("goods_name", "华索笔记本电脑 4G内存 250G固态硬盘")
								.put("goods_price", "6895.00").put("goods_image_url", "http://shop.example/p1.png"))
						.put(new JSONObject().put("goods_id", "4").put("goods_name", "轻薄办公笔记本 13英寸")
								.put("goods_price", "3999.50").put("goods_image_url", "http://shop.example/p4.png")))));
		Fenlei_Activity screen = Robolectric.buildActivity(Fenlei_Activity.class,
				new Intent().putExtra("gc_id", "111").putExtra("labelId", "11")).setup().get();
		int[][] tabs = { { R.id.fl_layout_xiaoliang_youxian, R.id.fl_sales_list, R.id.fl_salestextNoNoDatas },
				{ R.id.fl_layout_jiage_paixu, R.id.fl_price_list, R.id.fl_pricetextNoNoDatas },
				{ R.id.fl_layout_qita_paixu, R.id.fl_Other_sort_list, R.id.fl_Other_sorttextNoNoDatas } };
		for (int[] tab : tabs) {
			screen.findViewById(tab[0]).performClick();
			// Waiting for the dialog to close as well as for the list makes sure the tab's answer
			// was applied before counting.
			TestEnv.until(() -> screen.findViewById(tab[1]) != null && !ShadowDialog.getLatestDialog().isShowing());
			DynamicListView list = (DynamicListView) screen.findViewById(tab[1]);
			assertEquals(4, list.getCount()); // refresh row, 2 goods, more row
			assertEquals("轻薄办公笔记本 13英寸", text(row(list, 2), R.id.textGoodsName));
			// Each tab has its own no-data view, which stays GONE because the page held goods.
			assertEquals(View.GONE, screen.findViewById(tab[2]).getVisibility());
		}
	}

	@Test
	public void leavingTheGoodsListBeforeItsAnswerArrivesDoesNotCrash() throws Exception {
		// The screen is stopped and destroyed right after start, without resume, while its first
		// request is still out.
		Robolectric.buildActivity(Fenlei_Activity.class, new Intent().putExtra("gc_id", "111").putExtra("labelId", "11"))
				.create().start().stop().destroy();
		// Waits until the request has reached the stub, so its answer can only come back after
		// destroy.
		TestEnv.until(() -> server.calls.get("/mall/Commodity/findCommodity.php") != null);
		settle(); // the answer is handed to the main looper
		// the sort tabs: each tab's first page is asked for, then the screen is left; the answer is a refusal
		server.route("/mobile/index.php", call -> new JSONObject().put("code", "400"));
		for (int tab : new int[] { R.id.fl_layout_xiaoliang_youxian, R.id.fl_layout_jiage_paixu, R.id.fl_layout_qita_paixu }) {
			// Removing the count for each tab makes the wait below see only this tab's request.
			server.calls.remove("/mobile/index.php");
			ActivityController<Fenlei_Activity> sorted = Robolectric.buildActivity(Fenlei_Activity.class,
					new Intent().putExtra("gc_id", "111").putExtra("labelId", "11")).setup();
			sorted.get().findViewById(tab).performClick();
			shadowOf(Looper.getMainLooper()).idle(); // the tab's fragment is added and sends its request
			// The test passes if the late refusal arrives after destroy without an exception.
			sorted.pause().stop().destroy();
			TestEnv.until(() -> server.calls.get("/mobile/index.php") != null);
			settle();
		}
	}

	@Test
	public void aRecreatedGoodsListShowsOneTabAtATime() throws Exception {
		ActivityController<Fenlei_Activity> controller = Robolectric.buildActivity(Fenlei_Activity.class,
				new Intent().putExtra("gc_id", "111").putExtra("labelId", "11")).setup();
		TestEnv.until(() -> ((ListView) controller.get().findViewById(R.id.fl_comprehensive_list)).getCount() == 4);
		// turned: the fragment manager brings back the comprehensive tab
		controller.recreate();
		TestEnv.until(() -> true);
		ViewGroup tabs = (ViewGroup) controller.get().findViewById(R.id.fl_frame_content);
		// After recreate exactly one tab frame child is visible, not the restored tab plus a new
		// one.
		assertEquals(1, shown(tabs));
		controller.get().findViewById(R.id.fl_layout_xiaoliang_youxian).performClick();
		TestEnv.until(() -> true);
		// Choosing the sales tab hides the comprehensive one, so the count stays 1.
		assertEquals(1, shown(tabs));
	}

	@Test
	public void aRecreatedGoodsParametersScreenShowsOneTabAtATime() throws Exception {
		ActivityController<Goods_parameters> controller = Robolectric.buildActivity(Goods_parameters.class).setup();
		// Both tabs are opened so that both fragments exist for recreate to restore.
		controller.get().findViewById(R.id.xq_layout_goodsjieshao).performClick();
		controller.get().findViewById(R.id.xq_layout_goodsguige).performClick();
		TestEnv.until(() -> true);
		// turned: the fragment manager brings back both tabs
		controller.recreate();
		TestEnv.until(() -> true);
		ViewGroup tabs = (ViewGroup) controller.get().findViewById(R.id.goodsxq_frame_content);
		assertEquals(0, shown(tabs)); // as when first opened, until a tab is chosen
		for (int tab : new int[] { R.id.xq_layout_goodsjieshao, R.id.xq_layout_goodsguige }) {
			controller.get().findViewById(tab).performClick();
			TestEnv.until(() -> true);
			// Each click shows its own tab and hides the other, so the count stays 1.
			assertEquals(1, shown(tabs));
		}
	}

	@Test
	public void detailsShowTheGoodsAndLeadToBuyingAndTheServiceLine() throws Exception {
		Goods_details details = Robolectric.buildActivity(Goods_details.class, new Intent().putExtra("id", "1")).setup().get();
		TestEnv.until(() -> text(details, R.id.goodsdefrag_goodsname).length() > 0);
		assertEquals("￥6895.00", text(details, R.id.goodsdefrag_goodsjiage));
		assertEquals("厂家: 华索电子", text(details, R.id.goodsxx_changjia));
		assertEquals("颜色: 银色", text(details, R.id.goodsxx_yanse));
		// The counter reads position plus one over the page count, so three images start at "1/3".
		assertEquals("1/3", text(details, R.id.goods_jiyeshuid));
		((ViewPager) details.findViewById(R.id.goodspageview)).setCurrentItem(2);
		// setCurrentItem is zero-based, so item 2 is the third page.
		assertEquals("3/3", text(details, R.id.goods_jiyeshuid));
		assertEquals(2, ((ListView) details.findViewById(R.id.goodsxx_image_list)).getCount());

		details.findViewById(R.id.goodsxx_kehu_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title carries the number that the call intent below dials.
		assertEquals("咨询客服:13800000000", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.until(() -> shadowOf(details).peekNextStartedActivity() != null);
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());

		details.findViewById(R.id.layout3_laijimai_layout).performClick();
		// The buy row passes the goods id as "goods_id", not "id".
		assertEquals("1", shadowOf(details).getNextStartedActivity().getStringExtra("goods_id"));
	}

	@Test
	public void anUnknownGoodsIsRefusedByTheServer() throws Exception {
		Robolectric.buildActivity(Goods_details.class, new Intent().putExtra("id", "999")).setup();
		// The stub refuses id 999, and the screen shows the refusal as a toast.
		TestEnv.toast("商品不存在");
		assertNotNull(ShadowToast.getLatestToast());
	}
}
