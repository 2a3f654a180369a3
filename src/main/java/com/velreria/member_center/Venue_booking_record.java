/*
 * Shows the member's table bookings in a swipe list and lets each row be deleted by swiping it.
 * onCreate calls init, which wires the back button and the swipe delete menu, then sends request
 * type 1 to load the list. volley_zhuce sends both the load (type 1) and the delete (type 2) POST
 * through one Volley queue that keeps cookies, and huidiao handles the reply according to that
 * type. record_list is shared by the reply handler, the delete listener and the inner adapter that
 * draws each row. The fields map and posit carry parameters and the swiped position into
 * volley_zhuce, so they must be set before it is called.
 */
package com.velreria.member_center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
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
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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

public class Venue_booking_record extends Activity{
	
	SwipeMenuListView listView;
	booking_recordListViewAdapter adapter;
	/**
	 * One HashMap per booking, built by getjson from the reply's "list" array. It stays null until
	 * a load succeeds, and the list has no adapter and no rows to swipe before then.
	 */
	private ArrayList<HashMap<String,Object>> record_list;
	RequestQueue requestQueue;	
	/**
	 * Parameters for the next volley_zhuce call. volley_zhuce captures the current map when it
	 * builds a request, so replacing the field later does not change a request already queued.
	 */
	Map<String, String> map;
	Dialog dialog;	
	
	private static SimpleDateFormat sf = null;
	private static Toast mToast = null;
	/**
	 * Static so that the static showToast can build its Toast. It is set in onCreate before any
	 * request can reply.
	 */
	static Context context;
	
	TextView changdi_zanwu;
	/**
	 * Index of the row the pending delete targets. The swipe listener sets it, and onResponse
	 * looks it up again before huidiao removes that row.
	 */
	int posit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This has to run before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_booking_record);
		MyApplication.getInstance().addActivity(this);
		context=this;
		
		init();
    }
	
	public void init(){
		changdi_zanwu = (TextView) findViewById(R.id.cahngdi_zanwu);
		TextView back = (TextView) findViewById(R.id.venue_booking_record_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Venue_booking_record.this.finish();
			}
		});
		
		listView = (SwipeMenuListView) findViewById(R.id.venue_booking_record_list);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		
		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the creator adds, the delete button.
				switch (index) {
				case 0:
					// delete
					posit=position;
					// A fresh map holds only the booking id, so the delete request carries no
					// parameters left over from the load.
					map = new HashMap<String, String>();
					map.put("id", record_list.get(position).get("id").toString());
					volley_zhuce(2,"http://api.venue.example/tableDoom/removeTablesBooking.php");
					break;
				}
			}
		});
		
		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		// The load request sends no form parameters, only the device header and the cookies kept
		// by the queue.
		map = new HashMap<String, String>();
		volley_zhuce(1,"http://api.venue.example/tableDoom/findTableBookingBillByMemberId.php");
	}
	
	/**
	 * TypedValue.applyDimension multiplies by the display density, and the cast drops the
	 * fraction. For example, 90 dp at density 1.5 gives 135.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * The queue is built once and reused. Its HttpClient stores cookies through
	 * PreferencesCookieStore, so every request from this screen shares them.
	 */
	private RequestQueue  getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(
					getApplicationContext(), httpStack);
		}
		return requestQueue;
	}
	
	/**
	 * type 1 loads the list and type 2 deletes the row at posit. A loading dialog shows until the
	 * reply or the error arrives, and the same type is passed on to huidiao.
	 */
	public void volley_zhuce(final int type,String url) {
		dialog = MyDialog.createLoadingDialog(Venue_booking_record.this, "正在加载中");
		// each request keeps its own parameters and the row it deletes
		final Map<String, String> params = map;
		// The row object is kept rather than its index because other deletes may finish first and
		// shift indexes. For example, if rows 1 and 3 are deleted quickly and row 1's reply comes
		// first, the second row moves to index 2, and indexOf finds it there.
		final Object row = type == 2 ? record_list.get(posit) : null;
		// This creates requestQueue if needed, because the add call below uses the field directly.
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							// The field is cleared so the dialog is not dismissed a second time.
							dialog = null;
						}
						if (row != null) {
							posit = record_list.indexOf(row);
						}
						huidiao(type,response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// Only the network error is logged. The list and record_list stay as they
						// were.
						Log.e("", error.getMessage(), error);
						showToast("亲网络不稳定哦！");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The server receives the map captured when this request was built, not the
				// field's current value.
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every request from this screen sends the header device=android.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * For shu 1, the list inside "data" becomes record_list, and the adapter is attached or the
	 * empty label is shown. For shu 2, a successful reply removes the row at posit. Any other
	 * resCode shows resMsg, and bad JSON is only printed.
	 */
	public void huidiao(int shu,String json_data){
		if(shu==1){
			try {
				JSONObject json = new JSONObject(json_data);
				String res = json.getString("resCode");
				if (res.equals("00000")) {
					// "data" is read as a string and parsed again. This works whether the server
					// sends an object or a JSON string holding one.
					JSONObject da=new JSONObject(json.getString("data"));
					String list = da.getString("list");
					record_list = getjson(list);
					// An empty list leaves the adapter unset and shows the empty placeholder text
					// instead.
					if (record_list.size()>0) {
						adapter = new booking_recordListViewAdapter(this);
						listView.setAdapter(adapter);
					} else{
						changdi_zanwu.setVisibility(View.VISIBLE);
					}
				}
				else {
					String msg = json.getString("resMsg");
					showToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}if(shu==2){
			try {
				JSONObject json = new JSONObject(json_data);
				String res = json.getString("resCode");
				if (res.equals("00000")) {
					String msg = json.getString("resMsg");
					showToast(msg);
					// posit was looked up again in onResponse, so this removes the row that was
					// swiped even if earlier deletes shifted it.
					record_list.remove(posit);
					adapter.notifyDataSetChanged();
				}
				else {
					String msg = json.getString("resMsg");
					showToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("ShowToast")
	public static void showToast(String text) {
		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	/**
	 * Copies each top-level key of a JSON object into a map, with every value turned into a string
	 * by optString. If parsing fails, the map returned is empty.
	 */
	public HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		JSONObject orders;
		try {
			orders = new JSONObject(orde);
			Iterator<?> it = orders.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = orders.optString(key);
				order_m.put(key, value);
			}
			return order_m;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return order_m;
	}

	/**
	 * Each array element becomes a HashMap of its raw values from opt, so nested objects and
	 * arrays stay as JSON types. If parsing fails partway, the rows added so far are returned.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		JSONObject j;
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				j = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> Hashmap = new HashMap<String, Object>();
				Iterator<?> it = j.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					Object value = j.opt(key);
					Hashmap.put(key, value);
				}
				arrayList.add(Hashmap);
			}
			return arrayList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayList;
	}
	
	// 根据传递的时间戳返回对应格式的时间
	public static String getDateToString(String time) {
		// The string is read as epoch milliseconds. For example, "60000" formats as 1970-01-01
		// 00:01 when the default time zone is UTC, since the pattern uses the default zone.
		Long shijian = Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return sf.format(d);
	}
	
	/**
	 * The adapter reads the outer record_list directly, so huidiao's removal followed by
	 * notifyDataSetChanged is enough to redraw the list.
	 */
	public class booking_recordListViewAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public booking_recordListViewAdapter(Context context) {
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
			ViewHolder holder;
			// A new row inflates the layout and keeps its four TextViews in a ViewHolder tag. A
			// recycled row reuses them without calling findViewById again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.venue_booking_record_listitem, null);
				holder = new ViewHolder();
				holder.quyu = (TextView) convertView.findViewById(R.id.changdi_liulan_quyu);
				holder.time = (TextView) convertView.findViewById(R.id.changdi_liulan_time);
				holder.renshu = (TextView) convertView.findViewById(R.id.changdi_liulan_renshu_zuoshu);
				holder.daochang = (TextView) convertView.findViewById(R.id.changdi_liulan_daochang);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row map must hold tregionName, einlass, peopleNum, tableNum and status, because
			// each value is converted with toString.
			holder.quyu.setText(record_list.get(position).get("tregionName").toString());
			holder.time.setText("预定入场时间:" + getDateToString(record_list.get(position).get("einlass").toString()));
			holder.renshu.setText("预定人数:" + record_list.get(position).get("peopleNum")
					.toString()+"  "+"预定桌数:" + record_list.get(position).get("tableNum").toString());
			// A status of "1" shows the arrived label, and any other value shows the booked label.
			if (record_list.get(position).get("status").toString().equals("1")) {
				holder.daochang.setText("到场");
			} else {
				holder.daochang.setText("预订");
			}
			return convertView;
		}

		class ViewHolder {
			TextView quyu;
			TextView time;
			TextView renshu;
			TextView daochang;
		}
	}
}
