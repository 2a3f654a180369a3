/*
 * Live view screen: the same Member_webview setup as the survey page, with its own layout, ids and
 * sjzb page.
 */
package com.velreria.home;

import com.example.android_timespace.R;

/**
 * 实景直播页面
 */
public class Venue_live extends Member_webview {

	public Venue_live() {
		super(R.layout.venue_live, R.id.home_shijing_backbutton, R.id.home_shijing_web,
				"http://www.app.example/index.html#/sjzb");
	}
}
