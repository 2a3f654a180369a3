/*
 * Starts the stub server but logs no member in, then checks the screens that react to the missing
 * session. The home screen must send the user to login, while pages opened from a banner or the
 * member centre still load their URLs.
 */
package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class NoSessionTest {

	@Test
	public void withoutASessionTheHomeScreenGoesToLogin() throws Exception {
		TestEnv.server();
		Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
		TestEnv.toast("请先登录");
		// The home screen can finish after the toast, so the test waits for it before reading the
		// login intent.
		TestEnv.until(home::isFinishing);
		assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBannersPageAndAMemberPageOpenWithoutASession() throws Exception {
		TestEnv.server();
		Intent banner = new Intent().putExtra("url", "http://www.app.example/index.html").putExtra("name", "活动");
		// The page takes its URL and title from the url and name extras.
		Home_Webview page = Robolectric.buildActivity(Home_Webview.class, banner).setup().get();
		assertEquals("活动", HomeTest.text(page, R.id.yingxiong_web_title));
		assertEquals("http://www.app.example/index.html",
				shadowOf((WebView) page.findViewById(R.id.webview_home_web)).getLastLoadedUrl());
		// and a page of the member centre
		com.velreria.home.Venue_live live = Robolectric.buildActivity(com.velreria.home.Venue_live.class).setup().get();
		assertEquals("http://www.app.example/index.html#/sjzb",
				shadowOf((WebView) live.findViewById(R.id.home_shijing_web)).getLastLoadedUrl());
	}
}
