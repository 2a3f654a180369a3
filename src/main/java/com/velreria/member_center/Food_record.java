/*
 * Shows the member's dining bookings in a swipeable list, where a tap opens the booking details
 * and swiping a row deletes that booking on the server. init wires the listeners and issues the
 * list request. volley_zhuce posts the current parameter map through a cookie-keeping Volley
 * queue. huidiao parses the reply into record_list, which the inner adapter reads directly. A
 * delete records the row position in posit, sends the row's id, and on success removes that row
 * and refreshes the adapter.
 */
package com.velreria.member_center;

import android.annotation.SuppressLint;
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

@SuppressLint("SimpleDateFormat")
public class Food_record extends Activity{
	/**
	 * Position of the row being deleted; set on swipe and recomputed from the row snapshot when
	 * the delete reply arrives.
	 */
	int posit;
	/**
	 * Static so the static showToast can reach it; it holds the most recently created instance.
	 */
	static Context context;
	SwipeMenuListView listView;
	private Food_recordListViewAdapter adapter;
	RequestQueue requestQueue;
	Dialog dialog;
	/**
	 * Rows parsed from the server list, one map per booking; null until the first list reply is
	 * parsed.
	 */
	private ArrayList<HashMap<String, Object>> record_list;
	TextView food_zanwu;
	/**
	 * POST parameters for the next request; each call to volley_zhuce captures the map it finds
	 * here.
	 */
	Map<String, String> map;
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_record);
		MyApplication.getInstance().addActivity(this);
		context=this;
		init();
	}
	
	/**
	 * Sets up the back button, the swipe menu and row taps, then starts the list fetch (type 1);
	 * record_list stays null until that reply comes back.
	 */
	public void init(){
		food_zanwu=(TextView) findViewById(R.id.food_zanwu);
		TextView back=(TextView) findViewById(R.id.food_record_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Food_record.this.finish();
			}
		});
		listView=(SwipeMenuListView) findViewById(R.id.food_record_list);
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
						//设置文字
						deleteItem.setTitle("删除");
						//设置文字大小
						deleteItem.setTitleSize(18);
						//文字颜色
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
						// The menu creator adds a single delete item, so index 0 is the only case.
						switch (index) {
						case 0:
							// delete the record on the server
							posit=position;
							// A fresh map is built so that the parameters already captured by an
							// earlier, still-pending request are left unchanged.
							map=new HashMap<String, String>();
							map.put("id", record_list.get(position).get("id").toString());
							volley_zhuce(2,"http://tweb.app-backend.example/tableDoom/removeCanYin.php");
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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A tap passes the row's id to the details screen under the extra "dingdan_id".
				Intent intent=new Intent(Food_record.this,Food_order_details.class);
				intent.putExtra("dingdan_id", record_list.get(arg2).get("id").toString());
				startActivity(intent);
			}
			
		});
	// The list request sends an empty parameter map.
	map=new HashMap<String, String>();
	volley_zhuce(1,"http://tweb.app-backend.example/tableDoom/findCanYinBooking.php");
	}
	/**
	 * Converts dp to pixels for the current density; for example, 90 dp at density 2.0 gives 180
	 * px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * Builds the queue once per activity on an Apache HttpClient with a PreferencesCookieStore, so
	 * cookies from earlier responses are sent with later requests.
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
	 * Type 1 fetches the list and type 2 deletes the row at posit; both show a loading dialog
	 * until the reply or the error arrives.
	 */
	public void volley_zhuce(final int type ,String url) {
		// 得到Request消息队列 使用Volley
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		// each request keeps its own parameters and the row it deletes
		final Map<String, String> params = map;
		// For a delete, the row object is captured now; this needs record_list to be loaded and
		// posit to be set.
		final Object row = type == 2 ? record_list.get(posit) : null;
		getRequestQueue();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// Rows may have shifted while the request was pending, so posit is looked
						// up again; indexOf compares map contents and finds the first equal row.
						if (row != null) {
							posit = record_list.indexOf(row);
						}
						huidiao(type,response);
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

			// Returns the map captured when the request was made, not the current field.
			protected Map<String, String> getParams() {
				return params;
			}

			public Map<String, String> getHeaders() throws AuthFailureError {
				final Map<String, String> headers = new HashMap<String, String>();

				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Only the branch where resCode equals "00000" changes the list; any other code shows resMsg,
	 * and JSON that fails to parse is only printed.
	 */
	public void huidiao(int shu,String json_data){
		JSONObject object;
		String list;
		if(shu==1){
		try {
			object = new JSONObject(json_data);
		if (object.getString("resCode").equals("00000")) {
				// The data field is itself a JSON object string whose list field holds the array
				// of rows.
				list=new JSONObject(object.getString("data")).getString("list");
				record_list=getjson(list);
				// With no rows, the placeholder text is shown and no adapter is set.
				if(record_list.size()>0){
					adapter = new Food_recordListViewAdapter(this);listView.setAdapter(adapter);
				}
				else{
					food_zanwu.setVisibility(View.VISIBLE);
				}
			}else{
				showToast(object.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}}
		if(shu==2){
			try {
				object = new JSONObject(json_data);
			if (object.getString("resCode").equals("00000")) {
				// Removes the row found again in onResponse and redraws the list from record_list.
				record_list.remove(posit);
				adapter.notifyDataSetChanged();
				showToast(object.getString("resMsg"));
				}else{
					showToast(object.getString("resMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}}
	}
	private static Toast mToast = null;

	/**
	 * One shared Toast is reused, so a new message replaces the one on screen instead of queueing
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
	/**
	 * Turns a JSON array string of objects into maps with the raw values; if parsing fails
	 * partway, the rows read so far are returned.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json){
		ArrayList<HashMap<String, Object>> jsondata=new ArrayList<HashMap<String,Object>>();
		try {
			JSONArray jsonArray=new JSONArray(json);
			JSONObject object;
			Iterator<String> it ;
			String key;
			HashMap<String, Object> hashMap;
			for(int i=0;i<jsonArray.length();i++){
				// Each element must be an object; any other element throws ClassCastException,
				// which the catch does not handle.
				object=(JSONObject) jsonArray.get(i);
				 hashMap= new HashMap<String, Object>();
				it= object.keys();
				while(it.hasNext()){
					key=it.next();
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
	/**
	 * Formats epoch milliseconds in the device time zone; for example, "0" gives "1970-01-01
	 * 00:00" under UTC, and non-numeric text throws NumberFormatException.
	 */
	public static String getDateToString(String time) {
		Long shijian = Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return (sf.format(d));
	}
	private static SimpleDateFormat sf = null;
	/**
	 * Reads the outer record_list on every call, so changes to that list show up after
	 * notifyDataSetChanged.
	 */
	public class Food_recordListViewAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public Food_recordListViewAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.food_record_listitem, null);
				viewHolder = new ViewHolder();
				viewHolder.quyu=(TextView) convertView.findViewById(R.id.food_record_quyu);
				viewHolder.time=(TextView) convertView.findViewById(R.id.food_record_time);
				viewHolder.renshu=(TextView) convertView.findViewById(R.id.food_record_zuoshu);
				viewHolder.daochang=(TextView) convertView.findViewById(R.id.food_record_daochang);
				convertView.setTag(viewHolder);
			}

			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.quyu.setText( record_list.get(position).get("name").toString());
			viewHolder.time.setText("预定入场时间:"+getDateToString((record_list.get(position).get("bookingEinlass").toString())));
			viewHolder.renshu.setText("菜品份数:"+record_list.get(position).get("num").toString());
			// A status of "1" shows the arrived label, and any other value shows the booked label.
			if(record_list.get(position).get("status").toString().equals("1")){
				viewHolder.daochang.setText("到场");
			}
			else{
				viewHolder.daochang.setText("预订");
			}
			return convertView;
		}

		class ViewHolder {
			public TextView quyu,time,renshu,daochang;
	}
	}
}
