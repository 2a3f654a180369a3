/*
 * Shows a ranking screen with a back button that closes it. init reads the display width and fills
 * ranking_list with three hard-coded entries. Each entry is a map with the keys imag_url (empty
 * here), user_name, jinbi and mingci. mingci runs 1 to 3 as jinbi falls from 1000 to 800.
 */
package com.velreria.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Ranking_Activity extends Activity {
	private ArrayList<HashMap<String, Object>> ranking_list;
	int screenWidth;
	ListView listView;
	static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_activity);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.ranking_backbutton);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Ranking_Activity.this.finish();
			}
		});
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		listView = (ListView) findViewById(R.id.userranking_list);
		ranking_list = new ArrayList<HashMap<String, Object>>();
		// Values are stored as strings even though the map allows any object, so code reading
		// jinbi or mingci gets text, not numbers.
		HashMap<String, Object> gouwu = new HashMap<String, Object>();
		gouwu.put("imag_url", "");
		gouwu.put("user_name", "小明");
		gouwu.put("jinbi", "1000");
		gouwu.put("mingci", "1");
		ranking_list.add(gouwu);

		HashMap<String, Object> gouwu1 = new HashMap<String, Object>();
		gouwu1.put("imag_url", "");
		gouwu1.put("user_name", "小红");
		gouwu1.put("jinbi", "900");
		gouwu1.put("mingci", "2");
		ranking_list.add(gouwu1);
		
		HashMap<String, Object> gouwu2 = new HashMap<String, Object>();
		gouwu2.put("imag_url", "");
		gouwu2.put("user_name", "小张");
		gouwu2.put("jinbi", "800");
		gouwu2.put("mingci", "3");
		ranking_list.add(gouwu2);
		

		

	}

}
