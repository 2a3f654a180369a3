/*
 * Member centre order page: the Member_webview setup with this screen's layout, back button, web
 * view and qbdd page on its own host.
 */
package com.velreria.member_center;

import com.example.android_timespace.R;
import com.velreria.home.Member_webview;

/**
 * 全部订单页面
 */
public class All_orders_webview extends Member_webview {

	public All_orders_webview() {
		super(R.layout.all_orders_webview, R.id.all_orders_backbutton, R.id.all_orders_web,
				"http://member-portal.example/index.html#/qbdd");
	}
}
