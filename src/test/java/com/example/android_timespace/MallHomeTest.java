/*
 * Exercises the mall tab fragment and the category screen against the stub server's mall data. The
 * fragment sits in a bare support FragmentActivity with its transaction flushed, and the tests
 * wait for the adapters the answers fill before building rows through getView and clicking them.
 * started checks each click by popping the next started intent. Other tests cover recycled rows,
 * an empty category answer and an answer that arrives after the host is destroyed.
 */
package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sjkj.view.SimpleCycleViewPager;
import com.velreria.mall.Fenlei_Activity;
import com.velreria.mall.Goods_details;
import com.velreria.mall.Seconds_kill_webview;
import com.velreria.mall.To_snap_up_webview;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Pops the next started intent, so two calls in a row check two separate starts, and fails if
	 * its class differs from type.
	 */
	static Intent started(Activity a, String type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type, intent.getComponent().getClassName());
		return intent;
	}

	static void clickRow(AdapterView<?> list, int position) {
		// The row view is built fresh from the adapter, and its position is passed as the id as
		// well, so a listener reading either one sees the same number, e.g. row 1 with id 1.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void theMallHomeShowsBannersRecommendsAndCategoriesAndOpensThem() throws Exception {
		// the mall tab, hosted by a plain support FragmentActivity until Home_Activity hosts it
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Activity_fragment mall = new Activity_fragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commit();
		// commit only schedules the transaction; without this flush the fragment's views are not
		// attached yet and the lookups below return null.
		host.getSupportFragmentManager().executePendingTransactions();
		GridView grid = (GridView) host.findViewById(R.id.mall_gridview);
		ListView classes = (ListView) host.findViewById(R.id.mall_goodsdi_list);
		// Both adapters are set only once their answers arrive, so the reads below wait on both.
		TestEnv.until(() -> grid.getAdapter() != null && classes.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("原味咖啡豆 进口原料 500g", text(grid.getAdapter().getView(2, null, grid), R.id.mallgrade_item_goodsname));
		assertEquals("￥ 888.00", text(grid.getAdapter().getView(1, null, grid), R.id.mallgrade_item_goodsjiage));
		View food = classes.getAdapter().getView(2, null, classes);
		assertEquals("食品饮料", text(food, R.id.mall_listitem_title_cn));
		assertEquals("咖啡茶饮", text(food, R.id.mall_listitem_name_1));

		SimpleCycleViewPager banners = (SimpleCycleViewPager) host.findViewById(R.id.viewPager);
		assertEquals(2, banners.getAdapter().getCount());
		((ViewGroup) banners).getChildAt(0).performClick();
		assertEquals("4", started(host, Goods_details.class.getName()).getStringExtra("id"));
		clickRow(grid, 1);
		assertEquals("2", started(host, Goods_details.class.getName()).getStringExtra("id"));
		// Category rows open the category screen with an id extra: here 3 for the image in the row
		// at position 2.
		food.findViewById(R.id.mall_jujiasehnghuo_image).performClick();
		assertEquals("3", started(host, ShoppingMall_fragment.class.getName()).getStringExtra("id"));
		classes.getAdapter().getView(1, null, classes).findViewById(1000).performClick(); // 服饰鞋包's first tile
		assertEquals("2", started(host, ShoppingMall_fragment.class.getName()).getStringExtra("id"));
		host.findViewById(R.id.mall_fenlei_button).performClick();
		started(host, ShoppingMall_fragment.class.getName());
		host.findViewById(R.id.mall_miaosha).performClick();
		started(host, Seconds_kill_webview.class.getName());
		host.findViewById(R.id.mall_qianggou).performClick();
		started(host, To_snap_up_webview.class.getName());

		// pull to refresh (the layout's refresh listener): the cover is asked again and the spinner stops
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.findViewById(R.id.mall_refresh_root);
		swipe.setRefreshing(true);
		// The current adapter is kept by reference: the refresh sets a new adapter rather than
		// updating this one, so the wait ends on a different instance.
		Object old = grid.getAdapter();
		mall.onRefresh();
		TestEnv.until(() -> grid.getAdapter() != old);
		assertEquals(4, grid.getAdapter().getCount());
		// Advances the main looper's clock by one second so callbacks posted with a delay run
		// before the spinner is checked.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(false, swipe.isRefreshing());
	}

	/** Waits half a second, for an answer to be handed to the main looper. */
	static void settle() throws Exception {
		// The deadline is fixed once, outside the lambda, so every check compares the clock
		// against the same moment.
		final long end = System.currentTimeMillis() + 500;
		TestEnv.until(() -> System.currentTimeMillis() > end);
	}

	/** Whether the view and the slot that holds it are shown. */
	static boolean shown(View row, int id) {
		View v = row.findViewById(id);
		// The parent is checked too, because a label can stay VISIBLE inside a hidden slot, and
		// then it still does not show.
		return v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aRecycledCategoryRowShowsOnlyItsOwnSubCategories() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Activity_fragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView classes = (ListView) host.findViewById(R.id.mall_goodsdi_list);
		TestEnv.until(() -> classes.getAdapter() != null);
		// The row at 0 has two sub-categories, so its second slot is shown.
		View row = classes.getAdapter().getView(0, null, classes); // 数码电器: 电脑, 手机
		assertTrue(shown(row, R.id.mall_listitem_name_2));
		// Passing the previous row as convertView reuses it; the row at 1 has one sub-category, so
		// the second slot left over from row 0 must be hidden.
		row = classes.getAdapter().getView(1, row, classes); // 服饰鞋包: 男装 only
		assertEquals("男装", text(row, R.id.mall_listitem_name_1));
		assertFalse(shown(row, R.id.mall_listitem_name_2));
		row = classes.getAdapter().getView(0, row, classes);
		assertTrue(shown(row, R.id.mall_listitem_name_2));
		assertEquals("手机", text(row, R.id.mall_listitem_name_2));
	}

	@Test
	public void leavingTheMallTabBeforeItsAnswerArrivesDoesNotCrash() throws Exception {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Activity_fragment()).commit();
		controller.get().getSupportFragmentManager().executePendingTransactions();
		// The host is destroyed while the cover request is still out.
		controller.pause().stop().destroy();
		// Waiting until the server has counted the cover call and then settling lets its answer
		// reach the destroyed fragment; the test passes if nothing throws.
		TestEnv.until(() -> server.calls.get("/mall/cover/find.php") != null);
		settle();
	}

	@Test
	public void noCategoriesFromTheServerLeaveTheCategoryScreenEmpty() throws Exception {
		// This route answers the category request with an empty JSON array.
		server.route("/mall/dl/find.php", call -> StubServer.ok(new JSONArray()));
		ShoppingMall_fragment screen = Robolectric.buildActivity(ShoppingMall_fragment.class).setup().get();
		TestEnv.until(() -> server.calls.get("/mall/dl/find.php") != null);
		settle();
		assertEquals(0, ((RadioGroup) screen.findViewById(R.id.leimu_danxuan)).getChildCount());
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.leimuxinxi)).getChildCount());
	}

	@Test
	public void theCategoriesSwitchTheirSubCategoriesAndALabelOpensItsGoods() throws Exception {
		// The id extra 1 selects the category whose two sub-categories then fill the right panel.
		ShoppingMall_fragment screen = Robolectric.buildActivity(ShoppingMall_fragment.class,
				new Intent().putExtra("id", "1")).setup().get();
		LinearLayout right = (LinearLayout) screen.findViewById(R.id.leimuxinxi);
		TestEnv.until(() -> right.getChildCount() == 2);
		RadioGroup left = (RadioGroup) screen.findViewById(R.id.leimu_danxuan);
		assertEquals(3, left.getChildCount());
		assertEquals("电脑", text(right.getChildAt(0), R.id.erji_leibiaoti));
		assertEquals("手机", text(right.getChildAt(1), R.id.erji_leibiaoti));

		// Clicking the third category replaces the right panel's children with that category's
		// single sub-category.
		left.getChildAt(2).performClick();
		TestEnv.until(() -> right.getChildCount() == 1 && text(right.getChildAt(0), R.id.erji_leibiaoti).equals("咖啡茶饮"));
		GridView labels = (GridView) right.getChildAt(0).findViewById(100);
		assertEquals("茶叶", text(labels.getAdapter().getView(1, null, labels), R.id.type_sanji_title));
		// Clicking the label at position 1 opens the goods list with its gc_id and labelId extras.
		clickRow(labels, 1);
		Intent goods = started(screen, Fenlei_Activity.class.getName());
		assertEquals("312", goods.getStringExtra("gc_id"));
		assertEquals("31", goods.getStringExtra("labelId"));
	}
}
