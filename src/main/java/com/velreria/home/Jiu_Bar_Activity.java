/*
 * Shows a single picture screen whose back button just finishes it; the picture comes from
 * home_fragment.jiubaBitMap applied to a drawable rather than from the layout.
 */
package com.velreria.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.example.android_timespace.home_fragment;
import com.velreria.adapter.MyApplication;

/**
 * 酒吧介绍
 */
public class Jiu_Bar_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiu_bar_activity);
		// Registered so that MyApplication.exit also closes this screen.
		MyApplication.getInstance().addActivity(this);
		TextView back = (TextView) findViewById(R.id.jiuba_backbutton);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ImageView jieshao = (ImageView) findViewById(R.id.jiuba_jieshao_image);
		jieshao.setImageBitmap(home_fragment.jiubaBitMap(this, R.drawable.jiubajieshao));
	}
}
