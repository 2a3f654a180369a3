/*
 * Shows the member's snack-and-wine booking records in a swipeable list, deletes a record when its
 * swipe button is pressed, and opens a detail screen when a row is tapped. onCreate calls init,
 * which wires the list listeners and posts the load request through volley_zhuce. Each response
 * comes back to huidiao, which either fills record_list and attaches the adapter (type 1) or
 * removes the deleted row (type 2). record_list, map and posit are shared by the listeners, the
 * request builder and the callback, and the adapter reads record_list directly instead of keeping
 * its own copy.
 */
package com.velreria.member_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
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
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.adapter.waiter_application;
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

public class JiuBar_record extends Activity {

	TextView jiubar_zanwu;
	SwipeMenuListView listView;

	private ArrayList<HashMap<String, Object>> record_list;
	private JiuBar_recordListViewAdapter adapter;

	Map<String, String> map;
	Dialog dialog;
	RequestQueue requestQueue;
	static Context context;
	private static Toast mToast = null;
	private static SimpleDateFormat sf = null;
	int posit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, so this call comes before
		// super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiubar_record);
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);
		// The static context is what the static showToast uses to build its Toast, so it must be
		// set before any request can fail or respond.
		context = this;
		init();
	}

	public void init() {
		jiubar_zanwu = (TextView) findViewById(R.id.jiubar_record_zanwu);
		TextView back = (TextView) findViewById(R.id.jiubar_record_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (SwipeMenuListView) findViewById(R.id.jiubar_record_list);
		// Every row gets one swipe button, a red "删除" item 90dp wide, so its menu index is always
		// 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};

		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// posit and a fresh map holding only this row's id are set before volley_zhuce
					// runs, because volley_zhuce snapshots both when it builds the delete request.
					posit = position;
					map = new HashMap<String, String>();
					map.put("id", record_list.get(position).get("id").toString());
					volley_zhuce(2,"http://app-server.example/tableDoom/removeSnackAndWineInfo.php");
					break;
				}
			}
		});

		listView.setOnSwipeListener(new OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's id is passed as "dingdan_id", the extra JiuBar_record_details reads in
				// its onCreate to fetch that booking's items.
				Intent intentkan = new Intent(JiuBar_record.this,
						JiuBar_record_details.class);
				intentkan.putExtra("dingdan_id", record_list.get(position)
						.get("id").toString());
				startActivity(intentkan);
			}
		});
		
		// The list load posts an empty parameter map, and type 1 sends the response to the
		// list-parsing branch of huidiao.
		map = new HashMap<String, String>();
		volley_zhuce(1,"http://app-server.example/tableDoom/findSnackAndWineInfo.php");
	}

	/**
	 * Scales dp by the display density and truncates to int, so 90dp at density 2.0 gives 180
	 * pixels.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * getCount and getView read the outer record_list when they are called, so removing an entry
	 * from record_list and then calling notifyDataSetChanged is enough to update the rows.
	 */
	public class JiuBar_recordListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public JiuBar_recordListViewAdapter(Context context) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated only once, and its TextViews are cached in a ViewHolder kept
			// as the view's tag so that recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jiubar_record_listitem, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView
						.findViewById(R.id.jiubar_recorditem_time);
				holder.name = (TextView) convertView
						.findViewById(R.id.jiubar_recorditem_name);
				holder.daochang = (TextView) convertView
						.findViewById(R.id.jiubar_recorditem_daochang);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// bookingEinlass holds epoch milliseconds as text, which getDateToString turns into a
			// readable date and time.
			holder.time.setText("预定入场时间:"
					+ getDateToString(record_list.get(position)
							.get("bookingEinlass").toString()));
			holder.name.setText("酒水预定数量"
					+ record_list.get(position).get("num").toString());
			// status is parsed from its string form: 0 shows the booked label and 1 shows the
			// arrived label.
			Integer shu = Integer.parseInt(record_list.get(position)
					.get("status").toString());
			switch (shu) {
			case 0:
				holder.daochang.setText("已预定");
				break;
			case 1:
				holder.daochang.setText("已到场");
				break;
			}

			return convertView;
		}

		class ViewHolder {
			TextView name, time, daochang;
		}
	}

	public void volley_zhuce(final int type,String urls) {
		// The loading dialog is kept in a field so that whichever callback runs first can dismiss
		// it.
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		// each request keeps its own parameters and the row it deletes
		final Map<String, String> params = map;
		// For a delete, the row object itself is captured rather than its index, because posit may
		// be overwritten by another swipe before this response arrives.
		final Object row = type == 2 ? record_list.get(posit) : null;
		queue();
		StringRequest stringRequest = new StringRequest(Method.POST, urls,
				new Listener<String>() {

					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// Finds the captured row's current index in record_list again, so the
						// removal in huidiao targets the row this request deleted even if the list
						// shifted in the meantime.
						if (row != null) {
							posit = record_list.indexOf(row);
						}
						huidiao(type, response);
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						// On failure the dialog is closed the same way as on success, the error is
						// logged and the user sees a network toast, while record_list stays
						// unchanged.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						 Log.e("", error.getMessage(), error);
						showToast("亲网络不稳定哦！");
					}
				}) {
			// Returns the map captured when the request was built, not the current map field, so a
			// later call to volley_zhuce cannot change this request's body.
			protected Map<String, String> getParams() {
				// 在这里设置需要post的参数
				return params;
			}

			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Builds the queue once and reuses it for every later request. Its Apache HTTP client stores
	 * cookies in PreferencesCookieStore, so session cookies are shared across requests. Callers
	 * depend on the side effect of setting requestQueue.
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

	// shu: 1 加载列表, 2 删除记录
	public void huidiao(int shu, String json_data) {
		JSONObject object;
		// A resCode of "00000" takes the success path. data is read with getString and parsed
		// again, so it works whether the server sends it as a nested object or as an encoded
		// string. An empty list shows the jiubar_zanwu placeholder and attaches no adapter.
		if (shu == 1) {
			try {
				object = new JSONObject(json_data.toString());
				if (object.getString("resCode").equals("00000")) {
					JSONObject jsons = new JSONObject(object.getString("data"));
					String list = jsons.getString("list");
					record_list = getjson(list);
					if (record_list.size() > 0) {
						adapter = new JiuBar_recordListViewAdapter(
								JiuBar_record.this);
						listView.setAdapter(adapter);
					} else {
						jiubar_zanwu.setVisibility(View.VISIBLE);
					}
				} else {
					showToast(object.getString("resMsg"));
				}
			} catch (JSONException e) {
				// A malformed response is only printed, so the screen keeps whatever it showed
				// before.
				e.printStackTrace();
			}
		}
		if (shu == 2) {
			try {
				object = new JSONObject(json_data.toString());
				if (object.getString("resCode").equals("00000")) {
					// Removes the entry at the posit index that onResponse recomputed, then
					// refreshes the list and shows the server's message.
					record_list.remove(posit);
					adapter.notifyDataSetChanged();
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
	 * A single Toast is reused, so a new message replaces the text on screen instead of queuing
	 * behind the earlier one.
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
	 * Flattens one JSON object into a map whose values are all strings via optString. Text that
	 * cannot be parsed gives an empty map.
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
	 * Turns a JSON array of objects into a list of maps, one per element. opt keeps each value's
	 * JSON type (numbers, nested objects, strings). A parse error returns the rows collected
	 * before the failure, which is an empty list if the text was not an array.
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

	/**
	 * Parses the text as epoch milliseconds and formats it as "yyyy-MM-dd HH:mm" in the device's
	 * default time zone. Text that is not numeric throws NumberFormatException. sf is replaced on
	 * every call.
	 */
	public static String getDateToString(String time) {
		Long shijian = Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return sf.format(d);
	}
}
