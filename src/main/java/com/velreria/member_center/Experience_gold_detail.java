/*
 * Fetches a list of account records with one GET request when the activity is created and shows
 * them in a ListView. A Volley queue is built lazily on an Apache HTTP client whose cookies come
 * from PreferencesCookieStore, and a loading dialog stays up until the reply or the error arrives.
 * huidiao reads data.list from the reply and getjson turns it into one map per record. It stores
 * the maps in record_list before it attaches the inner adapter, because the adapter reads that
 * field directly. Each row shows the record's description, its time and an amount signed by
 * useType, and failures are reported through one shared static Toast.
 */
package com.velreria.member_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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

//体验金明细页
public class Experience_gold_detail extends Activity {
	/**
	 * This is static so that the static showToast can make a Toast, and onCreate sets it to the
	 * most recently created instance of this activity.
	 */
	static Context context;
	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queuing another toast behind it.
	 */
	private static Toast mToast = null;
	ListView listView;
	/**
	 * Each entry holds one JSON object's keys and raw values. It stays null until a reply with
	 * resCode "00000" is parsed.
	 */
	private ArrayList<HashMap<String,Object>> record_list;
	RequestQueue requestQueue;
	Dialog dialog;//加载动画
	private Experience_gold_detailListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise Android throws, so the
		// order of these lines matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_gold_detail);
		MyApplication.getInstance().addActivity( this );
		// context must be set before init, because init starts the request and its callbacks may
		// call showToast.
		context = this;
		init();

	}
	public void init() {
		TextView back = (TextView) findViewById(R.id.experience_gold_detail_backbutton);
		back.setOnClickListener(new View.OnClickListener() {//返回

					@Override
					public void onClick(View arg0) {

						finish();
					}
				});
		listView = (ListView)findViewById(R.id.xperience_gold_detail_list);
		// The request runs only once per onCreate and nothing here reloads it.
		volley_zhuce();
	}



	/**
	 * The queue is created on the first call and cached. HttpClientStack makes Volley send through
	 * this client, so requests carry the cookies kept by PreferencesCookieStore.
	 */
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

	public void volley_zhuce() {
		// Both callbacks dismiss this dialog and clear the field, and the null check keeps the
		// dismiss from running twice.
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		// This call is made only to fill requestQueue, which the add at the end uses.
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Method.GET,
				"http://service.example/sys/tyj/findTyjInfo.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// Volley delivers the reply on the main thread, so huidiao can touch the
						// views.
						huidiao(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Log.e("", error.getMessage(), error);
						showToast("亲网络不稳定哦！");
					}

				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("device", "android");
				return map;
			}

		};
		requestQueue.add(stringRequest);

	}

	/**
	 * The reply is expected to look like {"resCode", "resMsg", "data":{"list":[...]}}. getString
	 * on the nested data object returns its JSON text, and that text is parsed again. A
	 * JSONException, for example from a missing key, is only printed, so the list stays as it was
	 * and no toast appears.
	 */
	public void huidiao(String json_data) {
		try {
			JSONObject object =new JSONObject(json_data);
			if (object.getString("resCode").equals("00000")) {
				String json_object = object.getString("data");
				JSONObject json_ob = new JSONObject(json_object);
				String json_lis = json_ob.getString("list");
				record_list = getjson(json_lis);
				// A new adapter is attached for every good reply, and an empty list just shows no
				// rows.
				adapter = new Experience_gold_detailListViewAdapter(this);
				listView.setAdapter(adapter);
			}else{
				showToast(object.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * timeStamp is in seconds and is multiplied by 1000 to get the milliseconds Date expects. For
	 * example, 86400 becomes 86,400,000 ms, one day after the epoch in the device time zone. A
	 * value of 0 returns an empty string.
	 */
	public static String formatData(String dataFormat , long timeStamp) {
		String result = "";
		if (timeStamp == 0) {
			result = "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat(dataFormat);
			result = format.format(new Date(timeStamp*1000L));
		}
		return result;
	}

	public static void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * This is an inner class so it can read the activity's record_list, and getCount returns that
	 * list's size, so record_list must be set before the adapter is attached.
	 */
	public class Experience_gold_detailListViewAdapter extends BaseAdapter {
		class ViewHolder {
			TextView kafei,time,geshu;
		}
		private LayoutInflater inflater;
		private Context context;

		public Experience_gold_detailListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		
		@Override
		public int getCount() {
			return record_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			ViewHolder viewholder;
			// A row view is inflated and its TextViews looked up only once. Recycled views get the
			// holder back from their tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.exchange_record_listitem, null);
				viewholder = new ViewHolder();
				viewholder.kafei = (TextView)convertView.findViewById(R.id.duihuan_jilu_itemname);
				viewholder.time = (TextView)convertView.findViewById(R.id.duihuan_jilu_itemtime);
				viewholder.geshu = (TextView) convertView.findViewById(R.id.duihuan_jilu_itegeshu);
				convertView.setTag(viewholder);

			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Each record must carry remarkDescription, actionsTime, useType and amount, because
			// get returns null for a missing key before toString is called.
			viewholder.kafei.setText(record_list.get(position).get("remarkDescription").toString());
			viewholder.time.setText(getDateToString(record_list.get(position).get("actionsTime").toString()));
			// useType "0" 为收入，其余为支出
			if (record_list.get(position).get("useType").toString().equals("0")) {
				// For example, an amount of 50 shows as "+50" when useType is "0" and as "-50" for
				// any other useType.
				viewholder.geshu.setText(("+" + record_list.get(position).get("amount").toString()));
			}else {
				viewholder.geshu.setText(("-" + record_list.get(position).get("amount").toString()));
			}

			return convertView;
		}
	}

	private static SimpleDateFormat sf = null;

	/**
	 * Unlike formatData, time is taken as milliseconds and is not multiplied. The string must
	 * parse as a long, otherwise Long.valueOf throws NumberFormatException.
	 */
	public static String getDateToString(String time) {
		Long shijian =  Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return sf.format(d);
	}

	/**
	 * Every value is turned into a string through optString. If orde is not a JSON object, the
	 * constructor throws and an empty map is returned.
	 */
	public HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		try {
			JSONObject orders = new JSONObject(orde);

			Iterator<String> it = orders.keys();
			while (it.hasNext()) {
				String key = it.next();
				order_m.put(key, orders.optString(key));

			}
			return order_m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}

	/**
	 * Each array element is cast to JSONObject, so the array must contain objects. Values keep
	 * their raw JSON types through opt, and text that is not a JSON array gives an empty list.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator<String> it = object.keys();
				while (it.hasNext()) {
					String key = it.next();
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


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue ends its dispatcher threads, so requests still waiting are not
		// dispatched after the activity is destroyed.
		requestQueue.stop();
	}
}
