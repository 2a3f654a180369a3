/*
 * Opens the three web page screens with a logged-in member. Each must load its fixed URL and, when
 * a session is stored, give it to CookieManager as a cookie. Each page entry holds the activity
 * class, its WebView id and the URL, cast back out of an Object array. The last test follows a
 * favourite and the cart to the screens they start.
 */
package com.velreria.mall;

import static com.velreria.mall.MallTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.velreria.home.Mall_webview;
import com.velreria.http.PreferencesCookieStore;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MallPagesTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
	}

	@Test
	public void theWebPagesOpenWithTheMembersSession() throws Exception {
		// Reads the first stored cookie's value; each page must hand it to CookieManager as
		// JSESSIONID for its own URL.
		String session = new PreferencesCookieStore(org.robolectric.RuntimeEnvironment.getApplication()).getCookies().get(0).getValue();
		Object[][] pages = { { Seconds_kill_webview.class, R.id.mall_miaosha_web, "http://web.mall.example/index.html#/xsms" },
				{ To_snap_up_webview.class, R.id.mall_qianggou_web, "http://web.mall.example/index.html#/zdqg" },
				{ Mall_webview.class, R.id.webview_mall_web, "http://www.app.example/index.html#/shopFL/shopView1" } };
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) page[0]).setup().get();
			String url = (String) page[2];
			assertEquals(url, shadowOf((WebView) screen.findViewById((Integer) page[1])).getLastLoadedUrl());
			assertEquals("JSESSIONID=" + session, CookieManager.getInstance().getCookie(url));
		}
	}

	@Test
	public void theWebPagesOpenWithNoSessionStored() throws Exception {
		// With the store emptied there is no session to copy, and each screen must still load its
		// URL.
		new PreferencesCookieStore(org.robolectric.RuntimeEnvironment.getApplication()).clear();
		Object[][] pages = { { Seconds_kill_webview.class, R.id.mall_miaosha_web, "http://web.mall.example/index.html#/xsms" },
				{ To_snap_up_webview.class, R.id.mall_qianggou_web, "http://web.mall.example/index.html#/zdqg" },
				{ Mall_webview.class, R.id.webview_mall_web, "http://www.app.example/index.html#/shopFL/shopView1" } };
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) page[0]).setup().get();
			assertEquals(page[2], shadowOf((WebView) screen.findViewById((Integer) page[1])).getLastLoadedUrl());
		}
	}

	@Test
	public void aFavouriteOpensItsGoodsAndTheCartLeadsToConfirmingAnOrder() throws Exception {
		Collection_Activity favourites = Robolectric.buildActivity(Collection_Activity.class).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.goodscollection_list);
		// Row 1 of the three favourites is the goods whose name the wait below expects.
		assertEquals(3, list.getAdapter().getCount());
		clickRow(list, 1);
		Goods_details details = next(favourites, Goods_details.class);
		// The details are filled after setup, so the name is waited for.
		TestEnv.until(() -> text(details, R.id.goodsdefrag_goodsname).equals("夏季长袖凉爽超薄针织衫"));

		Cart_Activity cart = Robolectric.buildActivity(Cart_Activity.class).setup().get();
		cart.findViewById(R.id.cart_pay_layout).performClick();
		next(cart, Confirm_Order.class);
		// The screen's latest dialog closing marks its preview as loaded.
		TestEnv.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the preview is in
	}
}
