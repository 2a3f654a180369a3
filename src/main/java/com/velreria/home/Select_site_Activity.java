/*
 * Lists booking records fetched from the server and routes the user onward according to the flag
 * intent extra. onCreate stores flag and the static toast context, then init wires the buttons and
 * list and calls volley_zhuce, which posts flag and passes the reply to huidiao. huidiao fills
 * record_list and attaches Select_site_ListViewAdapter only when rows exist; otherwise it reveals
 * a notice layout. The item click handler and the adapter both index record_list by position, so
 * each depends on huidiao having filled it.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.velreria.adapter.waiter_application;
import com.velreria.http.PreferencesCookieStore;
import com.velreria.member_center.Restaurant_reservation;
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

public class Select_site_Activity extends Activity {
	ListView listView;
	private Select_site_ListViewAdapter adapter;
	/**
	 * Rows from the last successful reply; it stays null until huidiao parses one, and both the
	 * adapter and item clicks read it by position.
	 */
	private ArrayList<HashMap<String, Object>>record_list;
	/**
	 * Notice layout made visible when the reply has no rows.
	 */
	View changdiyuding_panduan_layout;
	TextView cangdi_yudinghou_xuan,changdi_kanquanbu_waiter;
	/**
	 * onCreate overwrites this default with the flag intent extra, and getParams posts whatever
	 * value it holds.
	 */
	String flag="1";
	Dialog dialog;
	RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_site_activity);
		waiter_application.getInstance().addActivity(this);
		// Sets the static context that showToast uses when it first builds its toast; this happens
		// before init sends the request.
		context=this;
		flag=getIntent().getStringExtra("flag");
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so requests still waiting are not processed
		// after the activity is destroyed.
		requestQueue.stop();
	}

	public void init(){
		TextView back=(TextView)findViewById(R.id.select_site_activity_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		changdiyuding_panduan_layout=findViewById(R.id.changdiyuding_panduan_layout);
		cangdi_yudinghou_xuan=(TextView)findViewById(R.id.cangdi_yudinghou_xuan);
		TextView jinruyudingcd_button=(TextView)findViewById(R.id.jinruyudingcd_button);
		jinruyudingcd_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  intent=new Intent(Select_site_Activity.this,Venue_booking_Activity.class);
				startActivity(intent);
				
			}
		});
		changdi_kanquanbu_waiter=(TextView)findViewById(R.id.changdi_kanquanbu_waiter);
		// Only "0" selects the first label; any other value gets the second.
		if(flag.equals("0")){
			changdi_kanquanbu_waiter.setText("暂不预订，查看服务员>");
		}else {
			changdi_kanquanbu_waiter.setText("暂不预订，查看菜品 >");
		}
		changdi_kanquanbu_waiter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two checks are independent. "0" opens Choose_waiter_Activity with "0" in
				// einlass, bookingLeavingTime and tregionId. "1" opens Restaurant_reservation with
				// an empty dingdan_id. Any other flag does nothing.
				if(flag.equals("0")){
					Intent intent=new Intent(Select_site_Activity.this,Choose_waiter_Activity.class);
					intent.putExtra("einlass", "0");
					intent.putExtra("bookingLeavingTime", "0");
					intent.putExtra("tregionId", "0");
					startActivity(intent);
				}
				if (flag.equals("1")) {
					Intent intent=new Intent(Select_site_Activity.this,Restaurant_reservation.class);
					intent.putExtra("dingdan_id","");
					startActivity(intent);
				}


				
			}
		});
		listView=(ListView)findViewById(R.id.select_site_activity_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println("");
				// arg2 is the list position and indexes record_list directly. In mode "0" the
				// row's einlass, id, bookingLeavingTime and tregionId are passed via toString, so
				// each key must be present. Other modes pass only id, as dingdan_id.
				if (flag.equals("0")) {
					Intent intent=new Intent(Select_site_Activity.this,Choose_waiter_Activity.class);
					intent.putExtra("einlass", (record_list.get(arg2)).get("einlass").toString());
					intent.putExtra("dingdan_id", (record_list.get(arg2)).get("id").toString());
					intent.putExtra("bookingLeavingTime", (record_list.get(arg2)).get("bookingLeavingTime").toString());
					intent.putExtra("tregionId", (record_list.get(arg2)).get("tregionId").toString());
					startActivity(intent);

				}else {
					Intent intent=new Intent(Select_site_Activity.this,Restaurant_reservation.class);
					intent.putExtra("dingdan_id", (record_list.get(arg2)).get("id").toString());
					startActivity(intent);


				}

			}
		});
		// The request is sent last, after listView and its click handler exist, so huidiao can
		// attach the adapter to listView.
		volley_zhuce();
	}
	/**
	 * Lazily builds one queue on the application context, with an HttpClient stack whose cookies
	 * go to a PreferencesCookieStore built on this activity; later calls return the same queue.
	 */
	private RequestQueue getRequestQueue() {
		if( requestQueue == null){
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);

			HttpStack httpStack=new HttpClientStack(httpclient);

			requestQueue = Volley.newRequestQueue(getApplicationContext(),httpStack);

		}
		return requestQueue;
	}
	public void volley_zhuce(){
		// Shows a loading dialog that either callback dismisses and clears.
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		// Called for its side effect of filling requestQueue, which the final add reads as a
		// field.
		getRequestQueue();
		StringRequest sr=new StringRequest(Request.Method.POST,"http://web.example/tableDoom/findTableBookingBillByMemberIdFroWaiter.php", new Response.Listener<String>() {  
			@Override  
			public void onResponse(String response) {  
				if(dialog!=null)
				{
					dialog.dismiss();
					dialog=null;
				}

				huidiao(response);
			}  
		}, new Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError error) {  
				if(dialog!=null)
				{
					dialog.dismiss();
					dialog=null;
				}
				Log.e("",error.getMessage(),error);
				showToast("亲网络不稳定哦！");
			}  
		}){  
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map=new HashMap<String, String>();
				map.put("flag", flag);
				return map;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};  
		requestQueue.add(sr);
	}
	/**
	 * On resCode "00000", data is parsed again as an object, and its list array becomes
	 * record_list. A non-empty result creates the adapter; an empty one leaves any existing
	 * adapter, shows the notice layout and, for flag "1", also replaces the notice text. Any other
	 * resCode shows resMsg, and a JSONException is printed and ignored.
	 */
	public void huidiao(String json_data){
		try {
			JSONObject object=new JSONObject(json_data);
			if(object.getString("resCode").equals("00000")){
				JSONObject jsonObject_jieguo=new JSONObject(object.getString("data"));
				String list = jsonObject_jieguo.getString("list"); 
				record_list=getjson(list);
				if (record_list.size()>0) {
					adapter=new Select_site_ListViewAdapter(this);
					listView.setAdapter(adapter);
				}else {
					changdiyuding_panduan_layout.setVisibility(View.VISIBLE);
					if(flag.equals("1")){
						cangdi_yudinghou_xuan.setText("预订场地之后才能预订餐饮");
					}
				}
				
				
			}else {
				showToast(object.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the outer record_list on every call rather than a copy; it is created only once
	 * record_list has rows, so getCount never sees null.
	 */
	public class Select_site_ListViewAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		public Select_site_ListViewAdapter(Context context) {
			this.context=context;
			inflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return record_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return fixed values; the click handler reads record_list
			// itself instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Binds the region name, the entry time formatted from einlass milliseconds, and the
		 * people and table counts. daochang is hidden and image_jinru shown on every bind, so a
		 * recycled row never keeps another state.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			
			ViewHolder holder;
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.venue_booking_record_listitem, null);
				holder=new ViewHolder();
				holder.quyu=(TextView)convertView.findViewById(R.id.changdi_liulan_quyu);
				holder.time=(TextView)convertView.findViewById(R.id.changdi_liulan_time);
				holder.renshu=(TextView)convertView.findViewById(R.id.changdi_liulan_renshu_zuoshu);
				holder.daochang=(TextView)convertView.findViewById(R.id.changdi_liulan_daochang);
				holder.image_jinru=(ImageView)convertView.findViewById(R.id.changdi_liulanimage);

				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			holder.quyu.setText((record_list.get(position)).get("tregionName").toString());
			holder.time.setText("预定入场时间:"+getDateToString((record_list.get(position)).get("einlass").toString()));
			holder.renshu.setText("预定人数:"+(record_list.get(position)).get("peopleNum").toString()+"  预定桌数:"+(record_list.get(position)).get("tableNum").toString());
			holder.daochang.setVisibility(View.GONE);
			holder.image_jinru.setVisibility(View.VISIBLE);

			return convertView;
		}
		class ViewHolder{
			TextView quyu,time,renshu,daochang;
			ImageView image_jinru;
		}
	}
	static Context context;
	private static Toast mToast=null;
	/**
	 * The toast is built from the static context set in onCreate on the first call. Later calls
	 * only reset its text and duration, so a new message replaces the one on screen.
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
	 * Copies a JSON object's keys into a map, with every value turned into a string by optString;
	 * text that is not a JSON object gives an empty map.
	 */
	public HashMap<String, Object> getmap(String orde){
		HashMap<String, Object> order_m = new HashMap<String, Object>();

		try {
			JSONObject orders=new JSONObject(orde);
			Iterator<String> keys=orders.keys();
			String key;
			while (keys.hasNext()) {
				key=keys.next();
				order_m.put(key, orders.optString(key));
			}
			return order_m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}
	/**
	 * Parses the list text as an array and copies each object's keys into its own map with raw
	 * values, which is why callers call toString on them. Malformed text gives an empty list.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json){
		ArrayList<HashMap<String, Object>>data=new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jsonArray=new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject=(JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap=new HashMap<String, Object>();
				String key;
				Iterator<String> keys=jsonObject.keys();
				while (keys.hasNext()) {
					key=keys.next();
					hashMap.put(key, jsonObject.opt(key));

				}

				data.add(hashMap);

			}
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;

	}
	/**
	 * Shared static formatter, replaced by a new instance on every call to getDateToString.
	 */
	static private SimpleDateFormat sf=null;
	/**
	 * Treats time as epoch milliseconds and formats it as yyyy-MM-dd HH:mm in the device's default
	 * time zone, dropping seconds. For example, "90000" is 90 seconds past the epoch and shows
	 * minute 00:01 in UTC. A non-numeric string throws NumberFormatException.
	 */
	public static String getDateToString(String time) {
		Long shijian=Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return sf.format(d);
	}
}
