/*
 * Survey screen: gives Member_webview this screen's layout, back button id, web view id and the
 * page address that ends in the wjdc fragment.
 */
package com.velreria.home;

import com.example.android_timespace.R;

/**
 * 问卷调查页面
 */
public class Questionnaire_WebActivity extends Member_webview {

	public Questionnaire_WebActivity() {
		super(R.layout.questionnaire_webactivity, R.id.questionnaire_web_backbutton, R.id.questionnaire_web,
				"http://www.app.example/index.html#/wjdc");
	}
}
