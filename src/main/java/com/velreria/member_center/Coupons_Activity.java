/*
 * Shows the member's coupons in three tabs and loads each tab's list from the server. onCreate
 * builds the views, selects tab 1 and posts flag 0. Tapping another tab recolors the tab labels,
 * swaps the parameter map and posts again. Every response goes through huidiao, which turns the
 * returned list into record_list and installs a fresh CouponsListViewAdapter; that adapter reads
 * record_list and selected_tab from the activity when it draws rows. The loading dialog, the
 * request queue and a single static Toast are shared by all requests, and the queue is stopped
 * when the activity is destroyed.
 */
package com.velreria.member_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.example.android_timespace.R;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import imageloader.ImageLoader;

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

/**
 * 优惠劵Activity
 * @分类名称 member_center
 */
public class Coupons_Activity extends Activity implements View.OnClickListener{
 private View layout_weiyong,layout_yiyong,layout_guoqi;
 private TextView text_weiyong,text_yiyong,text_guoqi;
 Dialog dialog;
 ListView listView;
 Map<String, String> map_can;
 private CouponsListViewAdapter adapter;
 private ArrayList<HashMap<String, Object>> record_list;
 RequestQueue requestQueue;
 /**
  * Index of the highlighted tab: 1, 2 or 3, paired with the flag value 0, 1 or 2 sent to the
  * server; the adapter also reads it to choose the badge drawn on each row.
  */
 int selected_tab=1;
 TextView youhuijuan_zanwu;
 /**
  * Set in onCreate and used by the static showToast, so showToast must not run before onCreate.
  */
 static Context context;
 private static SimpleDateFormat sf = null;
 private static Toast mToast = null;
 @Override
 protected void onCreate(Bundle savedInstanceState) {

  // Must be called before setContentView, because window features cannot be requested once content
  // has been added.
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  super.onCreate(savedInstanceState);
  setContentView(R.layout.coupons_activity);
  context = this;
  init();
  // The first load uses flag 0, which matches the default selected_tab of 1, so no tab click is
  // needed for the initial list.
  map_can=new HashMap<String, String>();
  map_can.put("flag", "0");
  volley_zhuce();
 }

 public void init() {
	 youhuijuan_zanwu=(TextView) findViewById(R.id.youhuijuan_zanwu);
	  TextView back = (TextView) findViewById(R.id.youhuijuan_backbutton);
	  back.setOnClickListener(new View.OnClickListener(){

	   @Override
	   public void onClick(View arg0) {
	    finish();
	   }});
	  listView=(ListView) findViewById(R.id.youhuijuan_list);
	  layout_weiyong = findViewById(R.id.layout_youhuijuan_weiyong);
	  layout_yiyong = findViewById(R.id.layout_youhuijuan_yiyong);
	  layout_guoqi = findViewById(R.id.layout_youhuijuan_guoqi);

	  text_weiyong = (TextView) findViewById(R.id.youhuijuan_text_weiyong);
	  text_yiyong = (TextView) findViewById(R.id.youhuijuan_text_yiyong);
	  text_guoqi = (TextView) findViewById(R.id.youhuijuan_text_guoqi);

	  layout_weiyong.setOnClickListener(this);
	  layout_yiyong.setOnClickListener(this);
	  layout_guoqi.setOnClickListener(this);
	 }

 @Override
 public void onClick(View v) {
  // A tap on the tab that is already selected does nothing, so repeated taps send no duplicate
  // request. Otherwise the tab index is updated, all labels are reset to black and the chosen one
  // is turned red. A new map then replaces map_can, rather than the old one being changed in
  // place, before the request is posted.
  switch (v.getId()) {
  case R.id.layout_youhuijuan_weiyong:
   if(selected_tab!=1){
	   selected_tab=1;
	   clearSelection();
	   text_weiyong.setTextColor(Color.RED);
	   map_can=new HashMap<String, String>();
	   map_can.put("flag", "0");
		  volley_zhuce();
   }

   break;
  case R.id.layout_youhuijuan_yiyong:
   if(selected_tab!=2){
	   selected_tab=2;
	   clearSelection();
	   text_yiyong.setTextColor(Color.RED);
	   map_can=new HashMap<String, String>();
	   map_can.put("flag", "1");
		  volley_zhuce();
   }
   break;
  case R.id.layout_youhuijuan_guoqi:
   if(selected_tab!=3){
	   selected_tab=3;
	   clearSelection();
	   text_guoqi.setTextColor(Color.RED);
	   map_can=new HashMap<String, String>();
	   map_can.put("flag", "2");
		  volley_zhuce();
   }
   break;
  }
 }

 /**
  * Resets all three labels to black, so only the label colored right after this call stays red.
  */
 private void clearSelection() {
  text_weiyong.setTextColor(Color.parseColor("#000000"));
  text_yiyong.setTextColor(Color.parseColor("#000000"));
  text_guoqi.setTextColor(Color.parseColor("#000000"));

 }
 
	/**
	 * Builds the Volley queue once, on first use, on an Apache HTTP client whose cookies are kept
	 * in PreferencesCookieStore. Every request of this activity therefore sends and stores cookies
	 * through that store, and later calls return the same queue.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {  
			DefaultHttpClient httpclient = new DefaultHttpClient();  
		    CookieStore cookieStore = new PreferencesCookieStore(this);  
		    httpclient.setCookieStore(cookieStore);  
		    HttpStack httpStack = new HttpClientStack(httpclient);  

		    requestQueue = Volley.newRequestQueue(getApplicationContext(), httpStack);//volley请求必须
		}
		return requestQueue;
	}
	/**
	 * Posts the current map_can to the coupon endpoint while a loading dialog is shown. Both the
	 * success and the error callback dismiss the dialog and then null it, so it is dismissed only
	 * once. Success hands the body to huidiao; a failure is logged and shown as a short toast.
	 */
	public void volley_zhuce(){
		dialog =MyDialog.createLoadingDialog(this,"正在加载中");//显示dialog
		getRequestQueue();//volley请求必须
	StringRequest stringRequest=new StringRequest(Method.POST,
			"http://app.example/mall/Coupon/findCouponMemberinfo.php",
			new Response.Listener<String>(){

				@Override
				public void onResponse(String response) {
					if(dialog!=null){
						dialog.dismiss();//取消dialog
						dialog=null;
					}
					huidiao(response);//回调


				}
		
			},
			new Response.ErrorListener(){//网络连接失败的回调

				@Override
				public void onErrorResponse(VolleyError error) {
					if(dialog!=null){
						dialog.dismiss();//取消dialog
						dialog=null;
					}
					Log.e("", error.getMessage(), error);
					showToast("亲网络不稳定哦！");
				}
	}){
  // getParams reads map_can when Volley builds the body, not when the request is created, so it
  // sends whichever map the field holds at that moment.
  @Override
          protected Map<String, String> getParams() {

              return map_can; // 传参数到网络请求方法里面去

          }
   // Every request carries the header device: android.
   public Map<String, String> getHeaders() throws AuthFailureError {
	                  HashMap<String, String> headers = new HashMap<String, String>();
	                  headers.put("device", "android");
	                  return headers;
	              }
	
};

				// requestQueue is non-null here because getRequestQueue ran earlier in this
				// method.
				requestQueue.add(stringRequest);
	}
	//请求之后回调函数	
	public void huidiao(String json_data){
		// Only resCode "00000" counts as success; any other code shows the server's resMsg. The
		// data field and its list field are each read with getString and parsed again. A
		// JSONException only prints a stack trace, so the list and the empty-state text keep their
		// previous state.
		JSONObject object;
		
		try {
			object = new JSONObject(json_data);
			String resCode=object.getString("resCode");

			if(resCode.equals("00000")){
			
				JSONObject object2=new JSONObject(object.getString("data"));
				String list=object2.getString("list");				
				record_list=getjson(list);
				// A new adapter is installed even when the list is empty, so the rows of the
				// previous tab disappear. The empty-state text youhuijuan_zanwu is shown only for
				// an empty list and hidden otherwise.
				if(record_list.size()>0){
				adapter = new CouponsListViewAdapter(Coupons_Activity.this);
				listView.setAdapter(adapter);
				if(youhuijuan_zanwu.getVisibility()==View.VISIBLE){
					youhuijuan_zanwu.setVisibility(View.GONE);
				}
				}else{
					adapter = new CouponsListViewAdapter(Coupons_Activity.this);
					listView.setAdapter(adapter);
					youhuijuan_zanwu.setVisibility(View.VISIBLE);
				}
			}else{
					//请求失败，提示服务器返回的信息
					showToast(object.getString("resMsg"));
				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reuses one static Toast built from the context seen first, so a new message replaces the
	 * text of the toast on screen instead of queueing behind it.
	 */
	public static void showToast(String text) {

		if (mToast == null) {
			mToast = Toast.makeText(context, text,Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	/**
	 * Flattens one JSON object into a map of string values using optString; if the text is not a
	 * JSON object, the map comes back empty.
	 */
	public  HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		JSONObject orders;
		try {
			orders = new JSONObject(orde);
			Iterator<String> orders_key = orders.keys();
			while (orders_key.hasNext()) {
				String exp_key = orders_key.next();
				order_m.put(exp_key, orders.optString(exp_key));
			}
			return order_m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;

}
	/**
	 * Turns a JSON array of objects into one map per element, keeping each value as opt returns
	 * it, so nested objects stay JSONObject and numbers stay numbers. If parsing fails midway, the
	 * maps built so far are returned. An unparsable array gives an empty list, which huidiao
	 * treats as no coupons.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		JSONArray jsonArray;
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json3 = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> data = new HashMap<String, Object>();
				Iterator<String> json_key = json3.keys();
				while (json_key.hasNext()) {
					String exp_key = json_key.next();

					data.put(exp_key, json3.opt(exp_key));

				}
				

				jsondata.add(data);
			}

			return jsondata;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsondata;

	}

	
	/**
	 * Reads time as milliseconds since the epoch and formats it as yyyy-MM-dd HH:mm in the default
	 * time zone; a non-numeric string throws NumberFormatException.
	 */
	public static String getDateToString(String time) {
		Long shijian = Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return sf.format(d);
	}	
	/**
	 * Draws the enclosing activity's record_list, so it must be created only after huidiao has set
	 * that list; getItem and getItemId carry no data.
	 */
	public class CouponsListViewAdapter extends BaseAdapter {
		 
		private Context context;
	 
		private ImageLoader mImageLoader;
		int width;
		/** * 构造函数 */
		public CouponsListViewAdapter(Context context) { 
			this.context = context;
			inflater = LayoutInflater.from(context);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
			 // The screen width in pixels sets the row sizes: with a 1080-pixel width the coupon
			 // image is 1080 by 270 and the badge 270 by 270.
			 width = wm.getDefaultDisplay().getWidth(); 
			mImageLoader = new ImageLoader(context);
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
		private LayoutInflater inflater;// 动态布局映射 
		class ViewHolder { 
			 
			ImageView image;
			ImageView  image_yiyong;
}
		@Override
	 public View getView(int position, View convertView, ViewGroup arg2) {
	  ViewHolder holder;

	  // Views are inflated and sized only when no recycled view is passed in; a recycled row
	  // reuses the holder stored in its tag.
	  if (convertView == null) {
	   convertView = inflater.inflate(R.layout.coupons_list_item, null);
	  
						holder = new ViewHolder();
						holder.image = (ImageView) convertView.findViewById(R.id.youhuijuan_item_image);
						holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
						LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
								width, width/4);
						
						holder.image.setLayoutParams(imagebtn_params);
						holder.image_yiyong=(ImageView) convertView.findViewById(R.id.youhuijuan_item_yiyong);
						LinearLayout.LayoutParams imagebtn_params1 = new LinearLayout.LayoutParams(
								width/4, width/4);
						holder.image_yiyong.setLayoutParams(imagebtn_params1);
						convertView.setTag(holder);
	  } else {
	   holder = (ViewHolder) convertView.getTag();
	  }
	  
	// The row's img value is appended to the server host to form the image URL, and Glide loads it
	// into the full-width image.
	Glide.with(context)
	  .load("http://app.example/"+(record_list.get(position).get("img").toString()))
	  .into(holder.image);
	// The badge depends on the tab that is selected when the row is drawn: tabs 2 and 3 each set
	// their own drawable, and tab 1 sets none.
	if(selected_tab==2){
		holder.image_yiyong.setImageResource(R.drawable.yishiyong);
	}
if(selected_tab==3){
	holder.image_yiyong.setImageResource(R.drawable.yiguoqi);
	
}
	  return convertView;

	 }

		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue always exists here because onCreate already posted a request; stopping it
		// halts its cache and network dispatchers.
		requestQueue.stop();
	}

}
