/*
 * A reusable web screen: subclasses pass a layout, back button id, WebView id and start url to the
 * constructor, and onCreate inflates that layout and calls init. init makes the back button step
 * back through the page history before finishing, configures the WebView, clears every WebView
 * cookie, then copies the first stored HTTP session cookie onto the start url before loading it.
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

import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 会员网页：返回按钮与打开会员页面的WebView，带上登录会话的cookie（Venue_live等页面共用）
 */
public class Member_webview extends Activity{
	private WebView web;
	private final int layout;
	private final int backbutton;
	private final int webview;
	String data_url;
	CookieStore cookieStore ;

	/**
	 * Activities are created through a no-argument constructor, so each subclass needs one that
	 * calls this with its own ids.
	 */
	protected Member_webview(int layout, int backbutton, int webview, String data_url) {
		this.layout = layout;
		this.backbutton = backbutton;
		this.webview = webview;
		this.data_url = data_url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(layout);
		MyApplication.getInstance().addActivity(this);
		init();
	}
	CookieManager cookieManager;
	/**
	 * Must run after setContentView, since every findViewById here looks in that layout.
	 */
	public void init() {
		/*------------------------------返回按钮--------------------------*/
		TextView back = (TextView)findViewById(backbutton);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back walks the page history first and leaves the screen only when none remains.
				if (web.canGoBack()) {
					web.goBack();
				} else {
					finish();
				}
			}
		});

		web = (WebView) findViewById(webview);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setUserAgentString("String");
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setDatabaseEnabled(true);
		// createInstance has to come before the CookieSyncManager.getInstance call below, which
		// throws otherwise.
		CookieSyncManager.createInstance(this);
		cookieManager=CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieStore = new PreferencesCookieStore(this);
		// Clearing first leaves the copied session cookie as the only one the WebView holds.
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		// 将登录会话的 cookie 同步到 WebView
		if (!cookieStore.getCookies().isEmpty()) {
			// Only the first stored cookie is used, and its value always goes out under the name
			// JSESSIONID; for example value abc, domain d and path / become
			// JSESSIONID=abc;domain=d;path=/.
			Cookie cookie = cookieStore.getCookies().get(0);
			String cookieValue = String.format("JSESSIONID=%s", cookie.getValue())
					+ String.format(";domain=%s", cookie.getDomain()) + String.format(";path=%s", cookie.getPath());
			cookieManager.setCookie(data_url, cookieValue);
		}
		CookieSyncManager.getInstance().sync();
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("" + url);
				// Returning the default keeps every link loading inside this WebView rather than
				// in another app.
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
