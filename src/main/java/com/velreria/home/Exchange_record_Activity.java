/*
 * Shows the list of exchange records fetched from the server. onCreate sets the static context and
 * calls init, which wires the back button and starts a single POST through volley_zhuce. The
 * response goes to huidiao, which unwraps data.list into record_list using getjson and only then
 * attaches the inner adapter; that adapter reads record_list directly for every row. A loading
 * dialog is created before the request and dismissed in whichever callback runs. showToast depends
 * on the static context, so onCreate must have run before any toast is shown.
 */
package com.velreria.home;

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

public class Exchange_record_Activity extends Activity{
	ListView listView;
	private ArrayList<HashMap<String, Object>> record_list;
	private Exchange_recordListViewAdapter adapter;
	RequestQueue requestQueue;
	/**
	 * Static so that the static showToast can build its Toast. It holds whichever instance of this
	 * activity ran onCreate last.
	 */
	static Context context;
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Assigned before init so that the error and resMsg paths, which call showToast, already
		// have a context to use.
		context = this;
		setContentView(R.layout.exchange_record);
		MyApplication.getInstance().addActivity(this);
		init();
	}
	public void init(){
		TextView back = (TextView) findViewById(R.id.duihuanjilu_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView =(ListView) findViewById(R.id.exchange_record_list);
		// Starts empty; it is replaced as a whole by huidiao, and the adapter is created only
		// after that replacement.
		record_list = new ArrayList<HashMap<String, Object>>();
		volley_zhuce();
	}
	/**
	 * Creates the queue once and returns the same one on later calls. The HttpClient is given a
	 * PreferencesCookieStore, so requests carry the cookies kept there.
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
	/**
	 * The request sends no body parameters, only a "device: android" header, so the server decides
	 * which records come back.
	 */
	public void volley_zhuce() {
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
				"http://app-server.example/mall/Coupon/findAllCouponMemberinfo.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The field is cleared after dismissal, so whichever callback runs finds
						// the dialog at most once.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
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
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}

		};
		requestQueue.add(stringRequest);
	}
	/**
	 * Parses the response in three layers: the outer object, then its "data" field read as a
	 * string and parsed again, then data's "list" field handed to getjson as array text. Only
	 * resCode "00000" reaches that path; any other code shows resMsg as a toast. A missing key or
	 * malformed text throws JSONException, which is only printed, so the screen stays as it was.
	 */
	public void huidiao(String json_data){
		try {
			JSONObject object = new JSONObject(json_data);
			if(object.getString("resCode").equals("00000")){
				String objstring=object.getString("data");
				JSONObject list_data =new JSONObject(objstring);
				String list = list_data.getString("list");
					record_list = getjson(list);
				// When the list is empty, no adapter is set and the ListView stays blank.
				if(record_list.size()>0){
					adapter=new Exchange_recordListViewAdapter(this);
					listView.setAdapter(adapter);
				}
				
			}else{
				showToast(object.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every value is converted to a string through optString, so nested objects become their JSON
	 * text. Malformed input returns the map as filled up to that point.
	 */
	public HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		try {
			JSONObject orders = new JSONObject(orde);

			Iterator<String> iterator = orders.keys();
			String key = null;
			String value = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = orders.optString(key);
				order_m.put(key, value);
			}
			return order_m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}
	/**
	 * Each array element must be an object, or the cast fails. Values keep their JSON types
	 * through opt, so for [{"a":1},{"b":"x"}] the result is two maps, {a=1} and {b=x}. A parse
	 * failure returns the maps built before it.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator<String> iterator = object.keys();
				String key = null;
				while (iterator.hasNext()) {
					key = iterator.next();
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
	private static Toast mToast = null;
	/**
	 * A single static Toast is reused, so a new message replaces the text on screen instead of
	 * queuing another toast.
	 */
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
	 * Non-static inner class, so it always reads the activity's current record_list rather than a
	 * copy of it.
	 */
	public class Exchange_recordListViewAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		public Exchange_recordListViewAdapter(Context context){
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.exchange_record_listitem, null);
				holder = new ViewHolder();
				holder.kafei = (TextView) convertView.findViewById(R.id.duihuan_jilu_itemname);
				holder.time = (TextView) convertView.findViewById(R.id.duihuan_jilu_itemtime);
				holder.geshu = (TextView) convertView.findViewById(R.id.duihuan_jilu_itegeshu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.kafei.setText(record_list.get(position).get("name").toString());
			String timezhi = record_list.get(position).get("collectiontime").toString();
			timezhi = getDateToString(timezhi);
			holder.time.setText("兑换时间:"+timezhi);
			holder.geshu.setText(record_list.get(position).get("exchange").toString()+"金币");
			return convertView;
		}
		class ViewHolder {

			TextView kafei;
			TextView time;
			TextView geshu;
		}
	}
	private static SimpleDateFormat sf = null;
	/* 将毫秒时间戳字符串转为日期字符串 */
	public static String getDateToString(String time) {
		// The text must be a whole number of milliseconds, or Long.valueOf throws
		// NumberFormatException. The result follows the device's default time zone.
		Long shijian =Long.valueOf(time);
		Date d = new Date(shijian);
		// A new formatter is created on every call and stored in the shared static field.
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return sf.format(d);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue from getRequestQueue, so callbacks still pending are not delivered after
		// the activity ends.
		requestQueue.stop();
	}
}
