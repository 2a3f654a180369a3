/*
 * Shows the shop web page inside a WebView after handing it the app's stored session. init wires
 * the back button, clears every WebView cookie, copies the first cookie from
 * PreferencesCookieStore in as a JSESSIONID cookie for the page URL, flushes the cookie sync and
 * only then loads the page, so the session is in place before loadUrl runs.
 */
package com.velreria.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class Mall_webview extends Activity {
	WebView web;
	int screenWidth;
	int screenHeight;
	LinearLayout layout_venue_live;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_webview);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.mall_backbutton);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back steps through the page's own history first and closes the activity only
				// when there is nothing left to go back to.
				if (web.canGoBack()) {
					web.goBack();
				} else {
					finish();
				}
			}
		});
		web = (WebView) findViewById(R.id.webview_mall_web);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Both removals run before the copy below, so the WebView never mixes an older session
		// with the one taken from the store.
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		
		CookieStore cookieStore = new PreferencesCookieStore(this);
		if (!cookieStore.getCookies().isEmpty()) {
			String cookievar=cookieStore.getCookies().get(0).getName()+"="+cookieStore.getCookies().get(0).getValue();
			//为url设置cookie
			String cookieString = String.format("JSESSIONID=%s", cookieStore.getCookies().get(0).getValue()) 
					+ String.format(";domain=%s", cookieStore.getCookies().get(0).getDomain())
					+ String.format(";path=%s", cookieStore.getCookies().get(0).getPath());
			// The value is always set under the name JSESSIONID, whatever the stored cookie was
			// called, with its domain and path as attributes; an empty store leaves the WebView
			// with no cookies at all.
			cookieManager.setCookie("http://www.app.example/index.html#/shopFL/shopView1", cookieString);
		}
		
		CookieSyncManager.getInstance().sync();
		web.getSettings().setJavaScriptEnabled(true);
		String data_url = "http://www.app.example/index.html#/shopFL/shopView1";
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("");
				// Links are loaded into this same WebView rather than handed to another app.
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("");
			};
			@Override
			public void onLoadResource(WebView arg0, String arg1) {
				super.onLoadResource(arg0, arg1);
			}
		});
		web.loadUrl(data_url);
	}
}
