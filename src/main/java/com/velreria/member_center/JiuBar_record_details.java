/*
 * Lists the items of one booking. It reads the id passed as "dingdan_id", posts it to the server
 * when the screen is created, and shows each returned entry with its image, name, price and
 * quantity. init starts volley_zhuce with type 1. The response goes to huidiao, which fills
 * record_list through getjson and attaches the adapter. The adapter then unpacks each row's nested
 * "canyinBoVo" object with getmap. Requests share one lazily built queue whose client keeps
 * cookies in PreferencesCookieStore.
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
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.http.MySrcAsynaTask;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiuBar_record_details extends Activity {

	ListView listView;
	Dialog dialog;
	RequestQueue requestQueue;
	static Context context;
	private static Toast mToast = null;
	TextView zongjia, zongjianshu;
	private ArrayList<HashMap<String, Object>> record_list;
	private Food_order_detailsListViewAdapter adapter;
	String id_dingdan;
	Map<String, String> map_cai;
	ArrayList<HashMap<String, Object>> list_mapshu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiubar_record_details);
		MyApplication.getInstance().addActivity(this);
		// The static context is what the static showToast uses, so it is set before the first
		// request goes out.
		context = this;
		// The id is read once here, and getParams reads this field each time the request body is
		// built, so it must be set before init runs.
		id_dingdan = getIntent().getStringExtra("dingdan_id");
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.jiubar_record_details_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.jiubar_record_details_list);
		// Type 1 routes the response to the branch of huidiao that parses the item list.
		volley_zhuce(1,"http://app-server.example/tableDoom/findCanYinBookingInfo.php");
	}

	/**
	 * Reads the activity's record_list directly, so its row count and contents always follow the
	 * current list.
	 */
	public class Food_order_detailsListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public Food_order_detailsListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return record_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated only once, and its child views are cached in a ViewHolder
			// stored as the tag so that recycled rows reuse them.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.food_order_details_listitem, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.food_order_details_item_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.food_order_details_item_name);
				holder.jiage = (TextView) convertView
						.findViewById(R.id.food_order_details_item_jiage);
				holder.jianhao = (TextView) convertView
						.findViewById(R.id.food_order_details_item_fenshu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.image.setScaleType(ScaleType.FIT_XY);
			// getjson stores canyinBoVo as its raw JSON value. toString serializes it again, and
			// getmap parses it back into a map of string fields.
			HashMap<String, Object> mapas = getmap(record_list.get(position)
					.get("canyinBoVo").toString());
			// Each bind starts a new MySrcAsynaTask for the image. Its URL is the server root plus
			// the relative cyImg path from the row.
			MySrcAsynaTask mTask = new MySrcAsynaTask(
					"http://app-server.example/"
							+ mapas.get("cyImg").toString(), holder.image);
			mTask.execute();
			holder.title.setText(mapas.get("cyName").toString());
			// The price text comes from the summary field with "￥" in front of it, and the
			// quantity comes from canyinNum with "×" in front of it.
			holder.jiage.setText("￥" + mapas.get("summary").toString());
			holder.jianhao.setText("×"
					+ record_list.get(position).get("canyinNum").toString());

			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView title, jianshu, jiage, fenshu, shengyu, jianhao;
		}
	}

	/**
	 * Builds the queue only when the requestQueue field is still null, so every request reuses the
	 * same client and its persisted cookie store.
	 */
	private RequestQueue queue() {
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

	public void volley_zhuce(final int type,String urls) {
		// The dialog field lets either callback dismiss the loading dialog and clear it, so it is
		// dismissed only once.
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		queue();
		StringRequest stringRequest = new StringRequest(Method.POST,urls,
				new Listener<String>() {

					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						huidiao(type, response);
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						// On failure the error is logged and a network toast is shown, while the
						// list stays empty.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Log.e("", error.getMessage(), error);
						showToast("亲网络不稳定哦！");
					}
				}) {
			// The body is built when the request is sent, and it always contains the booking id
			// under "id".
			protected Map<String, String> getParams() {
				// 在这里设置需要post的参数
				 Map<String, String> map = new HashMap<String, String>();
				 map.put("id", id_dingdan);
				return map;
			}

			// Every request carries a "device" header with the value "android".
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}

	public void huidiao(int type, String json_data) {
		if (type == 1) {
			try {
				JSONObject object = new JSONObject(json_data);
				// A resCode of "00000" takes the success path. data is read with getString and
				// parsed again, so it works whether it arrives as a nested object or as a string.
				// An empty list leaves the ListView without an adapter.
				if (object.getString("resCode").equals("00000")) {
					JSONObject jsons = new JSONObject(object.getString("data"));
					String list = jsons.getString("list");
					record_list = getjson(list);
					if (record_list.size() > 0) {
						adapter = new Food_order_detailsListViewAdapter(
								JiuBar_record_details.this);
						listView.setAdapter(adapter);
					}
				} else {
					showToast(object.getString("resMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// For type 2 the server's resMsg is shown as a toast, whatever the resCode is.
		if (type == 2) {
			try {
				JSONObject object = new JSONObject(json_data.toString());
				if (object.getString("resCode").equals("00000")) {
					showToast(object.getString("resMsg"));
				} else {
					showToast(object.getString("resMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A single Toast is reused, so a new message replaces the one on screen instead of queuing
	 * behind it.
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
	 * Turns one JSON object into a map of string values via optString, and returns an empty map if
	 * the text is not a JSON object.
	 */
	public HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		try {
			JSONObject orders = new JSONObject(orde);
			Iterator<String> it;
			for (it = orders.keys(); it.hasNext();) {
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
	 * Turns a JSON array of objects into a list of maps. opt keeps the original value types, which
	 * is why canyinBoVo can later be serialized again for getmap. A parse error returns the rows
	 * collected so far.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();

		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator iterator = object.keys();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					Object value = object.opt(key);
					hashMap.put(key, value);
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
