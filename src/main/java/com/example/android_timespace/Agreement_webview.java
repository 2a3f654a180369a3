/*
 * Shows the registration terms in a title-less activity. The activity registers itself with
 * MyApplication's activity list, makes its back button finish it, and loads a bundled HTML asset
 * into a zoomable, single-column WebView.
 */
package com.example.android_timespace;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velreria.adapter.MyApplication;

/**
  * 类名 Agreement_webview(注册条款界面)
**/

public class Agreement_webview extends Activity{

	final static String mimeType="text/html"; 
	final static String encoding="utf-8";
	private WebView web;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_webview);
		MyApplication.getInstance().addActivity(this); //添加活动
		init();
		
	}
	public void init(){
		TextView back=(TextView) findViewById(R.id.yonghuxieyi_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		web=(WebView) findViewById(R.id.webview_xieyi);
        web.getSettings().setSupportZoom(true);//设置是支持缩放
        web.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler      
        WebSettings settings = web.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
        web.loadUrl("file:///android_asset/regXy.html");
		
	}
}
