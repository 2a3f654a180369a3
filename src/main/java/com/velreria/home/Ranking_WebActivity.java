/*
 * Opens the ranking web page in a WebView that carries the app's stored session. init configures
 * the WebView and creates the cookie sync manager before using it. It clears all WebView cookies,
 * copies the first cookie from PreferencesCookieStore in as JSESSIONID for data_url, syncs, and
 * only then loads the page. The back button closes the screen directly without walking the page
 * history.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

@SuppressLint("NewApi")
public class Ranking_WebActivity extends Activity {
	CookieManager cookieManager;
	CookieStore cookieStore;
	RequestQueue requestQueue;
	private WebView web;
	String data_url = "http://www.app.example/index.html#/phb";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_webactivity);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.ranking_web_backbutton);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Ranking_WebActivity.this.finish();
			}
		});
		web = (WebView) findViewById(R.id.webview_ranking_web);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setJavaScriptEnabled(true);
		// The default user agent is replaced by the literal text "String", so the server sees that
		// instead of the WebView's own identifier.
		web.getSettings().setUserAgentString("String");
		// LOAD_NO_CACHE sends every load to the network, so the ranking is never served from the
		// HTTP cache.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setAppCacheEnabled(true);
		
		// 开启 DOM storage API 功能
		web.getSettings().setDomStorageEnabled(true);
		// 开启database storage API功能
		web.getSettings().setDatabaseEnabled(true);
		// createInstance must come before the CookieSyncManager.getInstance call below, which
		// needs an existing instance.
		CookieSyncManager.createInstance(Ranking_WebActivity.this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieStore = new PreferencesCookieStore(this);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        // An empty store skips the copy, leaving the WebView without any cookies after the
        // removals above.
        if (!cookieStore.getCookies().isEmpty()) {
            String cookieString = String.format("JSESSIONID=%s", cookieStore.getCookies().get(0).getValue()) 
                    + String.format(";domain=%s", cookieStore.getCookies().get(0).getDomain())
                    + String.format(";path=%s", cookieStore.getCookies().get(0).getPath());
            cookieManager.setCookie(data_url, cookieString);
        }
		CookieSyncManager.getInstance().sync();
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println(""+url);
				// Returning the default result lets the WebView keep following links itself; the
				// URL is only printed.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println(url);
				super.onPageStarted(view, url, favicon);
			};
		});
		web.loadUrl(data_url);
		
	}
	
}
