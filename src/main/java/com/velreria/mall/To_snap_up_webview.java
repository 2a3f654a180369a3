/*
 * Shows the mall's snap-up page in a full-screen WebView and passes the stored login session on to
 * it. onCreate registers the activity with two application singletons and calls init. init sets
 * the back button to step back through WebView history before finishing, and configures
 * JavaScript, DOM storage and caching. It then replaces every WebView cookie with one JSESSIONID
 * cookie built from the first stored cookie and syncs. Only after that does it load data_url.
 */
package com.velreria.mall;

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
import com.velreria.adapter.waiter_application;
import com.velreria.http.PreferencesCookieStore;

import org.apache.http.client.CookieStore;

public class To_snap_up_webview extends Activity{
    
    private WebView web;
    String data_url = "http://web.mall.example/index.html#/zdqg";
    CookieManager cookieManager;
    CookieStore cookieStore;
    
    
    
    @Override @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView; asking for a window feature after the content is
        // set fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_snap_up_webview);
        waiter_application.getInstance().addActivity(this);
        MyApplication.getInstance().addActivity(this);
        init();
    }
    
    public void init(){
        
        TextView back = (TextView) findViewById(R.id.qianggou_web_backbutton);
        back.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // web is read when the button is clicked, so it is already assigned by the later
                // findViewById in init.
                if(web.canGoBack()){
                    web.goBack();
                }else{
                finish();
                }
            }
        });
        
        web = (WebView) findViewById(R.id.mall_qianggou_web);
        
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUserAgentString("String");
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setDatabaseEnabled(true);

        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieStore = new PreferencesCookieStore(this);
        // The jar is cleared before the session cookie is set; clearing afterwards would remove
        // the injected cookie as well.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        // Hand the stored session cookie over to the WebView
        if (!cookieStore.getCookies().isEmpty()) {
            // The first stored cookie's value is always sent as JSESSIONID, whatever its own name;
            // value xyz, domain web.mall.example and path / give
            // "JSESSIONID=xyz;domain=web.mall.example;path=/".
            String cookieString = String.format("JSESSIONID=%s",
                    cookieStore.getCookies().get(0).getValue())
                    + String.format(";domain=%s", cookieStore.getCookies().get(0)
                            .getDomain())
                    + String.format(";path=%s", cookieStore.getCookies().get(0)
                            .getPath());

            // Keyed on data_url, so the cookie goes with requests to the page's host.
            cookieManager.setCookie(data_url,
                    cookieString);
        }

        // Syncing here, before loadUrl, lets the first request carry the cookie.
        CookieSyncManager.getInstance().sync();

        // A WebViewClient keeps navigation inside this WebView; the overrides only print each URL
        // and defer to the default handling.
        web.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println(url);
                super.onPageStarted(view, url, favicon);
            }
        });
        web.loadUrl(data_url);
        
    }
    

}
