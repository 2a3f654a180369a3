/*
 * Reuses Member_webview with its own layout, back button, WebView id and start page, passed in
 * through the constructor.
 */
package com.velreria.home;

import com.example.android_timespace.R;

/**
 * 活动中心页面
 */
public class Activity_center_webview extends Member_webview {

	public Activity_center_webview() {
		super(R.layout.activity_center_webview, R.id.Activity_center_webview_backbutton, R.id.activity_center_web,
				"http://www.app.example/index.html#/hdzx");
	}
}
