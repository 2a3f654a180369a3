/*
 * Shows a rating screen for the item whose "id" extra was passed in the launching Intent. init
 * looks up a back button that finishes the activity, plus a RatingBar, a text field and a confirm
 * button. The views and the id are kept in fields for the rest of the activity's life.
 */
package com.velreria.member_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;

//服务评价
public class Food_evaluation extends Activity {
	static Context context;
	Dialog dialog;//加载动画
	RequestQueue requestQueue;
	TextView queding;
	String id;
	RatingBar xingji;
	EditText neirong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiter_evaluation);
		MyApplication.getInstance().addActivity( this );
		// context is static, so every new instance overwrites it.
		context=this;
		// The id is null when the launching Intent has no "id" extra.
		id = getIntent().getStringExtra("id");
		init();

	}
		public void init() {
		TextView back = (TextView) findViewById(R.id.waiter_pingjia_backbutton);
		back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						finish();
					}
				});
			xingji = (RatingBar)findViewById(R.id.waiter_pingjia_ratingbar);
			neirong = (EditText)findViewById(R.id.waiter_pingjia_shuru);
			queding = (TextView) findViewById(R.id.waiter_pingjia_queding_button);
			queding.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

						}
					});

	}

}
