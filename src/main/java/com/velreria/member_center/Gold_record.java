/*
 * Lists the member's gold income and spending as rows added directly to a LinearLayout. init
 * requests one page of records through a cookie-keeping Volley queue. huidiao parses the reply
 * into maps, and set_data_ui inflates one view per map, giving the amount a plus or minus sign
 * from its type.
 */
package com.velreria.member_center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class Gold_record extends Activity {
	// Static so the static showToast can use it; it is set in onCreate.
	static Context context;
	RequestQueue requestQueue;
	Dialog dialog;
	LinearLayout layout;
	ListView listView;
	TextView gold_chakangengduo;
	// Sent as pageNo; nothing shown here changes it, so every request asks for page 1.
	int page = 1;
	private ArrayList<HashMap<String, Object>> record_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_record);
		MyApplication.getInstance().addActivity(this);
		context = this;
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.gold_record_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Gold_record.this.finish();
			}
		});
		// The "more" button only shows a toast; it sends no request.
		gold_chakangengduo = (TextView) findViewById(R.id.gold_chakangengduo);
		gold_chakangengduo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
					showToast("暂无更多数据");
			}
		});
		layout=(LinearLayout) findViewById(R.id.gold_record_zonglayout);
		listView=(ListView) findViewById(R.id.gold_record_list);
		// Starts empty so record_list is never null before the reply replaces it.
		record_list = new ArrayList<HashMap<String, Object>>();
		volley_zhuce();
	}

	// Appends one inflated row per map to layout; calling it twice would append the same rows
	// again.
	public void set_data_ui(ArrayList<HashMap<String, Object>> list_map) {
for (int i = 0; i < list_map.size(); i++) {
			
			View convertView = LayoutInflater.from(context).inflate(
					R.layout.exchange_record_listitem, null);
			TextView kafei=(TextView) convertView.findViewById(R.id.duihuan_jilu_itemname);
			TextView time=(TextView) convertView.findViewById(R.id.duihuan_jilu_itemtime);
			TextView geshu=(TextView) convertView.findViewById(R.id.duihuan_jilu_itegeshu);
			
			kafei.setText(list_map.get(i).get("document").toString());
			String timezhi=getDateToString(list_map.get(i).get("times").toString());
			time.setText(timezhi);
			// An infotype of "0" prefixes "+" and any other value prefixes "-"; for example, gold
			// "5" with infotype "0" shows "+5".
			if(list_map.get(i).get("infotype").toString().equals("0")){
				geshu.setText("+"+list_map.get(i).get("gold").toString());
					}
			else{geshu.setText("-"+list_map.get(i).get("gold").toString());}
			
				layout.addView(convertView);
			}
	}
	// Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device zone; text that is not
	// numeric throws NumberFormatException.
	public static String getDateToString(String time) {
		Long shijian = Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return (sf.format(d));
	}
	private static SimpleDateFormat sf = null;
	// Created once per activity with a PreferencesCookieStore so later requests send the stored
	// cookies.
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();

			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);

			HttpStack httpStack = new HttpClientStack(httpclient);

			requestQueue = Volley.newRequestQueue(getApplicationContext(),
					httpStack);
		}
		return requestQueue;
	}

	// A GET with a pageSize of 100000 asks for all records in one page; the dialog is dismissed on
	// either outcome.
	public void volley_zhuce() {
		// 得到Request消息队列 使用Volley
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		getRequestQueue();

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://tweb.app-backend.example/mall/Goldinfo/find.php?pageNo="+page+"&pageSize=100000",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						huidiao(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Log.e("", arg0.getMessage(), arg0);

						showToast("亲网络不稳定哦！");
					}
				}) {
			

			public Map<String, String> getHeaders() throws AuthFailureError {
				final Map<String, String> headers = new HashMap<String, String>();

				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}

	// Only rows from a reply whose resCode equals "00000" are shown; an empty list adds nothing,
	// and no placeholder is shown.
	public void huidiao(String json_data) {
		JSONObject object;
		try {
			object = new JSONObject(json_data);
			if (object.getString("resCode").equals("00000")) {
				String list=new JSONObject(object.getString("data")).getString("list");
				record_list=getjson(list);
				if(record_list.size()>0){
					set_data_ui(record_list);
				}
			} else {
				showToast(object.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static Toast mToast = null;

	// Reuses one Toast so that a new message replaces the one currently shown.
	public static void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		try {
			JSONObject orders = new JSONObject(orde);
			Iterator<String> it = orders.keys();
			String key;
			while (it.hasNext()) {
				key = it.next();
				order_m.put(key, orders.optString(key));
			}
			return order_m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}

	// Each array element must be a JSON object; values are stored raw, so a JSON null turns into
	// the text "null" when the row is displayed.
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject object;
			Iterator<String> it;
			String key;
			HashMap<String, Object> hashMap;
			for (int i = 0; i < jsonArray.length(); i++) {
				object = (JSONObject) jsonArray.get(i);
				hashMap = new HashMap<String, Object>();
				it = object.keys();
				while (it.hasNext()) {
					key = it.next();
					hashMap.put(key, object.opt(key));
				}
				jsondata.add(hashMap);
			}
			return jsondata;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsondata;
	}
}
