/*
 * Shows the booking details for the order id passed in the dingdan_id intent extra. onCreate calls
 * init, which wires the back button and calls volley_zhuce to POST that id while a loading dialog
 * shows. The response goes to huidiao, which turns data.list into record_list through getjson and
 * only then attaches the inner adapter. The adapter reads record_list directly and re-parses each
 * row's canyinBoVo object with getmap. The request queue is built once with a cookie-backed HTTP
 * stack and is stopped in onDestroy.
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
import android.widget.ImageView;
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

public class Activities_List extends Activity {
	ListView listView;
	private ArrayList<HashMap<String, Object>> record_list;
	TextView zongjia, zongjianshu;
	private Food_order_detailsListViewAdapter adapter;
	Map<String, String> map_cai;
	String id_dingdan;
	RequestQueue requestQueue;
	/**
	 * Set in onCreate so the static showToast has a Context to build its toast with.
	 */
	static Context context;
	/**
	 * One toast is reused, so a new message replaces the text on screen instead of queuing behind
	 * it.
	 */
	private static Toast mToast = null;
	ArrayList<HashMap<String, Object>> list_mapshu;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView, since window features cannot be requested once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_list);

		MyApplication.getInstance().addActivity(this);
		context = this;
		id_dingdan = getIntent().getStringExtra("dingdan_id");
		init();
	}

	public void init() {

		TextView back = (TextView) findViewById(R.id.food_order_details_backbutton);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Activities_List.this.finish();
			}
		});

		listView = (ListView) findViewById(R.id.food_order_details_list);
		
		volley_zhuce();
	}

	/**
	 * Created only after huidiao fills record_list, because getCount reads the outer field with no
	 * null check.
	 */
	public class Food_order_detailsListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;

		class ViewHolder {
			ImageView image;
			TextView title;
			TextView jiage;
			TextView jianhao;
			TextView shengyu;
			TextView fenshu;
			TextView jianshu;

		}

		public Food_order_detailsListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return Activities_List.this.record_list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activities_list_item,
						null);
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

			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

			// canyinBoVo holds a JSONObject from getjson, so toString yields its JSON text and
			// getmap parses it again into string values.
			HashMap<String, Object> mapas = getmap(record_list.get(position)
					.get("canyinBoVo").toString());
			// A new task starts on every bind, including each time a recycled row is rebound while
			// scrolling.
			MySrcAsynaTask mTask = new MySrcAsynaTask("http://app.example/"
					+ mapas.get("cyImg").toString(), holder.image);
			mTask.execute();

			holder.title.setText(mapas.get("cyName").toString());
			holder.jiage.setText("￥" + mapas.get("summary").toString());
			holder.jianhao.setText("×"
					+ record_list.get(position).get("canyinNum").toString());

			return convertView;

		}

	}

	/**
	 * Builds the queue on first use only, so every request from this activity shares one
	 * HttpClient and its PreferencesCookieStore.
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
		// Both listeners dismiss and null this dialog, so it is closed once whichever way the
		// request ends.
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		RequestQueue mRequestQueue = getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://app.example/"
						+ "tableDoom/findCanYinBookingInfo.php",

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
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
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id_dingdan);
				return map;

			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};

		mRequestQueue.add(stringRequest);

	}

	public void huidiao(String json_data) {

		try {
			JSONObject object = new JSONObject(json_data);
			// Rows are shown only when resCode equals this exact string; any other code shows the
			// server's resMsg as a toast.
			if (object.getString("resCode").equals("00000")) {
				String data = object.getString("data");
				// data arrives as a nested object, and its list field is taken as text so that
				// getjson can parse it as an array.
				JSONObject object2 = new JSONObject(data);
				String list = object2.getString("list");
				record_list = getjson(list);

				// An empty list leaves the ListView with no adapter, so nothing is drawn.
				if (record_list.size() > 0) {
					adapter = new Food_order_detailsListViewAdapter(this);
					listView.setAdapter(adapter);
				}

			} else {
				showToast(object.getString("resMsg"));

			}

		} catch (JSONException e1) {

			// Malformed JSON is only printed; the loading dialog has already been dismissed by the
			// listener.
			e1.printStackTrace();
		}
	}

	public static void showToast(String text) {
		// The first call creates the toast, and later calls only swap its text and duration.
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Flattens one JSON object into string values with optString, so numbers and nested objects
	 * become their text. For example, {"cyName":"A","summary":12} gives summary "12". Text that
	 * cannot be parsed gives an empty map.
	 */
	public HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		try {
			JSONObject orders = new JSONObject(orde);

			Iterator it = orders.keys();
			while (it.hasNext()) {
				String key = (String) it.next();// 获得key

				order_m.put(key, orders.optString(key));

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}

	/**
	 * Each array element becomes a map of its top-level keys, with values kept as the raw objects
	 * returned by opt. If parsing fails partway through, the rows collected so far are returned.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);

				HashMap<String, Object> hashMap = new HashMap<String, Object>();

				Iterator it = object.keys();
				while (it.hasNext()) {
					String key = (String) it.next();// 获得key

					hashMap.put(key, object.opt(key));

				}
				jsondata.add(hashMap);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsondata;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared queue so its dispatchers end with the activity.
		requestQueue.stop();
	}
}
