/*
 * Shows a web page in a WebView that carries over the app's logged-in session. The activity
 * registers with MyApplication so the logout path can close it. Before loading, it clears every
 * WebView cookie and copies the first cookie from PreferencesCookieStore in as JSESSIONID. The
 * back button walks web history before closing the screen.
 */
package com.velreria.member_center;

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

import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;

import org.apache.http.client.CookieStore;

public class Tea_record_webview extends Activity{
	private WebView web;
	String data_url="http://member-portal.example/index.html#/csYdJl";
	CookieStore cookieStore ;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tea_record_webview);
		MyApplication.getInstance().addActivity(this);
		init();
	}
	CookieManager cookieManager;
	public void init() {
		/*------------------------------返回按钮--------------------------*/
		TextView back = (TextView)findViewById(R.id.tea_record_backbutton);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back steps through pages visited inside the WebView and finishes the activity
				// only when no history remains.
				if (web.canGoBack()) {
					web.goBack();
				} else {
					finish();
				}
			}
		});

		web = (WebView) findViewById(R.id.tea_record_web);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setJavaScriptEnabled(true);
		// The default user agent is replaced with the literal text "String".
		web.getSettings().setUserAgentString("String");
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setAppCacheEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setDatabaseEnabled(true);
		CookieSyncManager.createInstance(Tea_record_webview.this);
		cookieManager=CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieStore = new PreferencesCookieStore(this);
		// Existing WebView cookies are removed first, so only the cookie copied below is present
		// for the page.
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		// 将登录会话的 cookie 同步到 WebView
		if (!cookieStore.getCookies().isEmpty()) {
			// Uses only the first stored cookie, whatever its name: value "abc", domain "d", path
			// "/" gives "JSESSIONID=abc;domain=d;path=/".
			String cookieValue = String.format("JSESSIONID=%s",cookieStore.getCookies().get(0).getValue())
					+ String.format(";domain=%s",cookieStore.getCookies().get(0).getDomain()) + String.format(";path=%s", cookieStore.getCookies().get(0).getPath());
			cookieManager.setCookie(data_url, cookieValue);
		}
		// Sync writes the cookie change to storage before loadUrl runs.
		CookieSyncManager.getInstance().sync();
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("" + url);
				// Returning the default lets the WebView load links itself instead of handing them
				// to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println(url);
				super.onPageStarted(view, url, favicon);
			}
		});

		web.loadUrl(data_url);
	}
}
