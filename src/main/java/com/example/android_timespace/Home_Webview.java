/*
 * Shows a web page in a WebView with a back button and a title, taking the page and title from the
 * Intent extras url and name. Before loading, init clears the WebView's cookies. If the
 * PreferencesCookieStore holds any cookies, init copies the first one's value into a JSESSIONID
 * cookie for the target URL, so the page loads with that session. The back button walks the
 * WebView history first and finishes the activity only when there is no history left.
 */
package com.example.android_timespace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.velreria.adapter.MyApplication;
import com.velreria.adapter.waiter_application;
import com.velreria.http.PreferencesCookieStore;

import org.apache.http.client.CookieStore;

public class Home_Webview extends Activity {
	private WebView web;
	String data_url = "http://app.example/";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle arg0) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.home_webview);
		waiter_application.getInstance().addActivity(Home_Webview.this);
		MyApplication.getInstance().addActivity(Home_Webview.this);
		// Always replaces the field's initial value; getStringExtra returns null when the extra is
		// absent.
		data_url = getIntent().getStringExtra("url"); 
		name = getIntent().getStringExtra("name"); 
		init();
	}
	RequestQueue requestQueue;
	CookieManager cookieManager;
	CookieStore cookieStore;
	String web_url;
	String name;

	public void init() {
		TextView back=(TextView) findViewById(R.id.homehuodong_web_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		          if (web.canGoBack()) {
		        	  web.goBack();
		          } else {
		            finish();
		          }				
			}
		});
		TextView title=(TextView) findViewById(R.id.yingxiong_web_title);
		title.setText(name);
		web = (WebView) findViewById(R.id.webview_home_web);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setJavaScriptEnabled(true);// 支持js 
		// Replaces the default user agent with the literal text given here.
		web.getSettings().setUserAgentString("String");
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setAllowFileAccess(true); 
		web.getSettings().setAppCacheEnabled(true);   
		web.getSettings().setDomStorageEnabled(true); 
		web.getSettings().setDatabaseEnabled(true);
		// createInstance must come before the CookieSyncManager.getInstance call below, which
		// throws if no instance exists.
		CookieSyncManager.createInstance(this);
		cookieManager=CookieManager.getInstance();
		cookieManager.setAcceptCookie(true); 
		cookieStore = new PreferencesCookieStore(Home_Webview.this); 
		// Existing WebView cookies are cleared first, so the cookie built below is the one meant
		// to be present when the page loads.
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		// 把本地保存的会话cookie同步给WebView
		if (!cookieStore.getCookies().isEmpty()) {
			// Only the first stored cookie is used, and it is always named JSESSIONID whatever its
			// own name. For example, value abc, domain app.example and path / give
			// JSESSIONID=abc;domain=app.example;path=/.
			String cookieValue = String.format("%s=%s", 
					"JSESSIONID",cookieStore.getCookies().get(0).getValue())
					+String.format(";domain=%s",cookieStore.getCookies().get(0).getDomain())
					+String.format(";path=%s",cookieStore.getCookies().get(0).getPath());
			cookieManager.setCookie(data_url, cookieValue);
		}
		// Pushes the cookie change out before loadUrl, so the first request can carry it.
		CookieSyncManager.getInstance().sync();  
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println(""+url);
				// Returning the default keeps link navigation inside this WebView; both overrides
				// only log the URLs.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				System.out.println(url);
				super.onPageStarted(view, url, favicon);
			}
			
			
		});
		web.loadUrl(data_url);
	}
	

}
