/*
 * Shows the member's waiter booking records in a swipe-to-delete list and opens rating screens
 * from it. init wires the views and fires a type-1 POST. volley_zhuce sends every request through
 * one cookie-keeping Volley queue and hands the body to huidiao. huidiao either fills record_list
 * and attaches the adapter (type 1) or drops the deleted row (type 2). The adapter reads
 * record_list directly, so every change to that list must be followed by notifyDataSetChanged.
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
import com.velreria.adapter.waiter_application;
import com.velreria.home.Waiter_evaluation_details;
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

/***
 * 陪酒请帖预定记录
 * 
 * 
 * **/
public class Waiter_record extends Activity{
	/**
	 * Parameters for the next request. A fresh map is built before each call to volley_zhuce,
	 * which captures the instance current at that moment.
	 */
	Map<String,String> map;
	RequestQueue requestQueue;
	/**
	 * One map per booking, keyed by the JSON field names. Null until the first load succeeds.
	 */
	private ArrayList<HashMap<String, Object>> record_list;
	private booking_recordListViewAdapter adapter;
	/**
	 * One shared toast, so a new message replaces the text on screen instead of queuing behind it.
	 */
	private static Toast mToast = null;
	private static SimpleDateFormat sf=null;
	/**
	 * Set in onCreate to the newest instance. showToast builds its toast from it, so it must be
	 * set before any toast is shown.
	 */
	static Context context;
	Dialog dialog;
	SwipeMenuListView listView;
	TextView waiter_zanwu;
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiter_record);
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);
		context=this;
		init();
	}
	public void init() {
		waiter_zanwu=(TextView) findViewById(R.id.waiter_zanwu);
		TextView back = (TextView) findViewById(R.id.waiter_record_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		listView = (SwipeMenuListView) findViewById(R.id.waiter_record_list);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// posit must be set before volley_zhuce, which reads it to pick the row being
					// deleted.
					posit=position;
					map=new HashMap<String, String>();
					// Only the booking id is sent. A new map keeps this request's parameters apart
					// from any earlier request.
					map.put("id", record_list.get(position).get("id").toString());
					volley_zhuce(2, "http://api.example/tableDoom/removeWaiterBookingBill.php");
	
					break;
				}
			}
		});
		
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
		
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// bookingStatus keeps whatever JSON type the server sent, so it is turned into
				// text and parsed. Only 2 and 6 open a screen; taps on other statuses do nothing.
				switch (Integer.parseInt(record_list.get(arg2).get("bookingStatus").toString())) {
				case 2://顾客可以对陪酒师进行评价
					Intent intent = new Intent(Waiter_record.this,Waiter_evaluation.class);
					intent.putExtra("order_id",record_list.get(arg2).get("id").toString());
					intent.putExtra("waiter_id", record_list.get(arg2).get("waiterId").toString());
					startActivity(intent);
					break;
				case 6://顾客可以查看评价
					Intent intentkan = new Intent(Waiter_record.this,
							Waiter_evaluation_details.class);
					intentkan.putExtra("order_id",record_list.get(arg2).get("id").toString());
					startActivity(intentkan);
					break;
				}

			}
		});
		
		
		// The list request sends an empty parameter map.
		map=new HashMap<String, String>();
		volley_zhuce(1,"http://api.example/tableDoom/findWaiterBookingBillByMemberId.php");
		
	}
	
	/**
	 * Example: 90 dp at density 2.0 gives 180 px, and the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * Built once and reused. Its HttpClient keeps cookies in PreferencesCookieStore, so every
	 * request carries the same stored cookies.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(getApplicationContext(), httpStack);
		}
		return requestQueue;
	}

	/**
	 * Type 1 loads the list and type 2 deletes the row at posit. The type is passed unchanged to
	 * huidiao.
	 */
	public void volley_zhuce(final int type,String url) {
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		// each request keeps its own parameters and the row it deletes
		final Map<String, String> params = map;
		// Keeping the row object rather than its index lets the response find the row again if the
		// list has changed while the request was in flight.
		final Object row = type == 2 ? record_list.get(posit) : null;
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						if (row != null) {
							// posit may have been overwritten by a later swipe, so it is resolved
							// again from the captured row before huidiao uses it.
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
						// Failures only log and toast. record_list is left as it was, so a failed
						// delete keeps its row.
						Log.e("", error.getMessage(), error);
						showToast("亲网络不稳定哦！");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Every request carries device=android.
				headers.put("device", "android");
				return headers;
			}

		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Index of the row being deleted. Set by the swipe menu and resolved again in the response.
	 */
	int posit;
	public void huidiao(int shu,String json_data) {
		JSONObject object;
		
		if (shu==1) {
			try {
				object = new JSONObject(json_data);
				// A resCode of 00000 means success; any other code shows resMsg. data is itself a
				// JSON string holding an object whose list field is a further JSON string, which
				// is why the parsing is nested.
				if(object.getString("resCode").equals("00000")){
					JSONObject jsonstr=new JSONObject(object.getString("data"));
					String list=	jsonstr.getString("list");
					record_list=getjson(list);
					// An empty list leaves the adapter unset and shows the empty-state text
					// instead.
					if (record_list.size()>0) {
						 adapter=new booking_recordListViewAdapter(this);
							listView.setAdapter(adapter);
							
					}else {
						waiter_zanwu.setVisibility(View.VISIBLE);
					}
					
					
					}else {
						showToast(object.getString("resMsg"));
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		if (shu==2) {
			try {
				object = new JSONObject(json_data);
				if(object.getString("resCode").equals("00000")){
					// The row is removed locally only after the server confirms the delete.
					record_list.remove(posit);
					adapter.notifyDataSetChanged();
					showToast(object.getString("resMsg"));
				}else {
					showToast(object.getString("resMsg"));
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
		}
	}
	
	
	/**
	 * Reuses mToast built from the static context, so only its text changes between calls.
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
	 * Flattens one JSON object into a map of string values using optString, so nested objects
	 * become their JSON text. Malformed input gives an empty map.
	 */
	public HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		try {
			JSONObject orders = new JSONObject(orde);
			Iterator<String> it = orders.keys(); // 获取所有的key
			while (it.hasNext()) {
				String key = it.next();
				order_m.put(key, orders.optString(key)); // 把key作为key保存
			}
			return order_m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}

	/**
	 * Turns a JSON array of objects into one map per element. Values keep their JSON types, which
	 * is why callers use toString on them. If parsing fails partway, the elements read so far are
	 * returned.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();

		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator<String> it = object.keys(); // 获取所有的key
				while (it.hasNext()) {
					String key = it.next();
					hashMap.put(key, object.opt(key)); // 把key作为key保存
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
	 * time is epoch milliseconds as decimal text, formatted in the device's default time zone. For
	 * example, "0" becomes 1970-01-01 00:00 when that zone is UTC. Non-numeric text throws
	 * NumberFormatException.
	 */
	public static String getDateToString(String time) {
		Long shijian=Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return sf.format(d);
	}

	public class booking_recordListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
	
		public booking_recordListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		/**
		 * Reads record_list live, so a removed row disappears on the next notifyDataSetChanged.
		 */
		public int getCount() {
			return record_list.size();
		}
	
		/**
		 * The click handlers index record_list by position directly, so getItem and getItemId are
		 * not consulted.
		 */
		public Object getItem(int arg0) {
			return null;
		}
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder holder = null;
			// A recycled row already carries its holder in the tag, so views are looked up only
			// when a row is first inflated.
			if (view == null) {
				view = inflater.inflate(R.layout.waiter_record_listitem, null);
				holder = new ViewHolder();
				holder.time = (TextView) view.findViewById(R.id.waiter_jiluitem_time);
				holder.name = (TextView) view.findViewById(R.id.waiter_jiluitem_name);
				holder.daochang = (TextView) view.findViewById(R.id.waiter_jiluitem_daochang);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.time.setText("预定入场时间:"+getDateToString(record_list.get(position).get("bookingTime").toString()));
			holder.name.setText(record_list.get(position).get("name").toString());
			
			// Statuses 1 and 5 share the arrived label. Statuses 2 and 6 label the rating actions
			// that onItemClick opens. Any other value leaves the label unchanged.
			switch (Integer.parseInt(record_list.get(position).get("bookingStatus").toString())) {
			case 0:
				holder.daochang.setText("已预定");
				break;
			case 1:
				holder.daochang.setText("已到场");
				break;
			case 2:
				holder.daochang.setText("评价");
				break;
			case 3:
				holder.daochang.setText("已取消");
				break;
			case 4:
				holder.daochang.setText("订单失效");
				break;
			case 5:
				holder.daochang.setText("已到场");
				break;
			case 6:
				holder.daochang.setText("查看评价");
				break;
		
			default:
				break;
			}
			
			
			
			return view;
		}
		
		/**
		 * Caches one row's text views for reuse across recycled rows.
		 */
		class ViewHolder {
			TextView time;
			TextView name;// 昵称
			TextView daochang;// 是否到场

		}
	
}
}
