/*
 * Robolectric check of the terms screen. Agreement_webview must load the bundled regXy.html asset
 * into its web view, the asset must not be empty, and the back button must finish the activity.
 */
package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

	@Test
	public void showsTheBundledTermsAndGoesBack() throws Exception {
		Agreement_webview screen = Robolectric.buildActivity(Agreement_webview.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.webview_xieyi);
		assertEquals("file:///android_asset/regXy.html", shadowOf(web).getLastLoadedUrl());
		// available() above zero shows the asset is bundled and has content, not just that the URL
		// was set.
		assertTrue(screen.getAssets().open("regXy.html").available() > 0);
		screen.findViewById(R.id.yonghuxieyi_backbutton).performClick();
		assertTrue(screen.isFinishing());
	}
}
