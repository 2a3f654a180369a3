/*
 * Tests two home screens. The ranking web page always loads one fixed URL, and it gets the
 * member's session cookie when someone is logged in. The step-gold carousel holds four pages with
 * one dot each, and the dot of the current page is drawn dark. The cookie check reads the session
 * id straight from the stub server's session map.
 */
package com.velreria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.sjkj.view.ViewPagerCompat;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RankingStepGoldTest {

	@Test
	public void rankingPageOpensWithTheSessionCookie() throws Exception {
		StubServer server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
		Ranking_WebActivity screen = Robolectric.buildActivity(Ranking_WebActivity.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.webview_ranking_web);
		assertEquals("http://www.app.example/index.html#/phb", shadowOf(web).getLastLoadedUrl());
		// Only one session exists after loggedIn, so the first key is the one that the cookie must
		// carry.
		String session = server.sessions.keySet().iterator().next();
		// the page gets the stored session cookie
		assertEquals("JSESSIONID=" + session, CookieManager.getInstance().getCookie("http://www.app.example/index.html#/phb"));
		screen.findViewById(R.id.ranking_web_backbutton).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * No loggedIn call is made, so there is no session, yet the page still loads the same URL.
	 */
	@Test
	public void rankingPageOpensWithNoMemberLoggedIn() throws Exception {
		TestEnv.server();
		Ranking_WebActivity screen = Robolectric.buildActivity(Ranking_WebActivity.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.webview_ranking_web);
		assertEquals("http://www.app.example/index.html#/phb", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * A full stop and restart must not build the pages or dots a second time or lose them: both
	 * counts stay at 4, not 8 or 0.
	 */
	@Test
	public void stepGoldPagesAreStillThereWhenTheUserComesBack() throws Exception {
		Stepsetp_gold_Activity screen = Robolectric.buildActivity(Stepsetp_gold_Activity.class).setup().pause().stop()
				.restart().start().resume().get();
		ViewPagerCompat pager = (ViewPagerCompat) screen.findViewById(R.id.id_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((ViewGroup) screen.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void stepGoldCarouselPagesWithItsDots() throws Exception {
		Stepsetp_gold_Activity screen = Robolectric.buildActivity(Stepsetp_gold_Activity.class).setup().get();
		ViewPagerCompat pager = (ViewPagerCompat) screen.findViewById(R.id.id_viewpager);
		ViewGroup dots = (ViewGroup) screen.findViewById(R.id.viewGroup);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		// Moving to page 2 must make dot 2 dark and leave the other three white. The loop checks
		// each dot's background resource.
		pager.setCurrentItem(2);
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 2 ? R.drawable.dark_dot : R.drawable.white_dot,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		screen.findViewById(R.id.setp_gold_backbutton).performClick();
		assertTrue(screen.isFinishing());
	}
}
