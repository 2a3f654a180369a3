/*
 * Shows the member's experience-gold entries in two tabs and loads each tab's list from the
 * server. onCreate registers the activity with MyApplication and calls init, which wires the back,
 * detail and tab views, measures the screen and posts status 0 for tab 1. Tab clicks swap the
 * parameter map and post again, and huidiao turns each response into record_list and installs a
 * new adapter. The adapter reads record_list, screenWidth and selected_tab from the activity, and
 * each row's image path comes from a JSON object nested in the entry's tyj field.
 */
package com.velreria.member_center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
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
import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.io.InputStream;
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
 * 体验金
 * 
 */
public class Experience_gold extends Activity implements View.OnClickListener{
	ListView listView;
	/**
	 * Set in onCreate for the static showToast, which needs it before any toast can be built.
	 */
	static Context context;
	
	 private Experience_goldListViewAdapter adapter;
		private ArrayList<HashMap<String, Object>> record_list;
		Map<String, String> map;
		RequestQueue requestQueue;
		Dialog dialog;
		private static Toast mToast = null;
		private View layout_tiyanjin_zaishiyong,layout_tiyanjin_yiguoqi;
		private TextView text_tiyanjin_zaishiyong,text_tiyanjin_yiguoqi;
		int screenWidth;
		/**
		 * Either 1 or 2, matching status 0 or 1 in the request; the adapter draws the badge
		 * drawable only when it is 2.
		 */
		int selected_tab=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_gold);
		context = this;
		 MyApplication.getInstance().addActivity(this);
		 init();	
		 
		 

		
	}
	
	
	 public void init() {
		    TextView back = (TextView) findViewById(R.id.tiyanjin_backbutton);
		  	back.setOnClickListener(new View.OnClickListener(){

		  			@Override
		  			public void onClick(View arg0) {
		  				finish();
		  			}});
		   // Opens Experience_gold_detail with no extras.
		   TextView mingxi = (TextView) findViewById(R.id.experience_gold_mingxibutton);
		   mingxi.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View arg0) {
		    	Intent intent_shij = new Intent(Experience_gold.this,Experience_gold_detail.class);// 得到一个页面跳转的样本
		        Experience_gold.this.startActivity(intent_shij);
		    }
		   });
		   layout_tiyanjin_zaishiyong = findViewById(R.id.layout_tiyanjin_zaiyong);
		   layout_tiyanjin_yiguoqi = findViewById(R.id.layout_tiyanjin_guoqi);
		   text_tiyanjin_zaishiyong = (TextView) findViewById(R.id.tiyanjin_text_zaiyong);
		   text_tiyanjin_yiguoqi = (TextView) findViewById(R.id.tiyanjin_text_guoqi);
		   layout_tiyanjin_zaishiyong.setOnClickListener(this);
		   layout_tiyanjin_yiguoqi.setOnClickListener(this);
		  
		   getIntent().getStringExtra("tiyanjin");
		   // The screen width in pixels is measured once here and later sizes each row.
		   WindowManager windowManager = getWindowManager();
		   Display display = windowManager.getDefaultDisplay();
		   screenWidth = display.getWidth();
		   listView=(ListView) findViewById(R.id.experience_gold_list);
		   // An empty list is set before the first request; huidiao replaces it with a new list on
		   // each successful response.
		   record_list = new ArrayList<HashMap<String, Object>>();
			 // The first request uses status 0, which matches the default selected_tab of 1.
			 map=new HashMap<String, String>();
			 map.put("status", "0");
			 volley_zhuce();	
		 }
	
	
	/**
	 * Creates the queue lazily, once, on an Apache client whose cookies go through
	 * PreferencesCookieStore; later calls reuse it.
	 */
	private RequestQueue getRequestQueue() {//volley请求必须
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
	 * Posts map to the experience-gold endpoint while a loading dialog is shown. Both callbacks
	 * dismiss the dialog once and clear it. Success hands the body to huidiao, and failure logs
	 * the error and shows a toast.
	 */
	public void volley_zhuce(){
		dialog =MyDialog.createLoadingDialog(this,"正在加载中");//显示dialog
		getRequestQueue();//volley请求必须
	StringRequest stringRequest=new StringRequest(Method.POST,
			"http://app.example/sys/tyj/findTyj.php",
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
  // Reads map when Volley builds the body, so the request sends whichever map the field holds at
  // that moment.
  @Override
          protected Map<String, String> getParams() {

              return map; // 传参数到网络请求方法里面去

          }
   // Every request carries the header device: android.
   public Map<String, String> getHeaders() throws AuthFailureError {
	                  HashMap<String, String> headers = new HashMap<String, String>();
	                  headers.put("device", "android");
	                  return headers;
	              }
	
};
				requestQueue.add(stringRequest);
	}




	/**
	 * Accepts only resCode "00000" and otherwise shows resMsg. The data field and its list are
	 * read with getString and parsed again. Unlike the coupon screen there is no empty-state text,
	 * so an empty list simply gives an empty ListView. A JSONException is printed and leaves the
	 * current adapter in place.
	 */
	public void huidiao(String json_data){
		JSONObject object;
		try {
			object = new JSONObject(json_data);
			String resCode=object.getString("resCode");
			if(resCode.equals("00000")){
				JSONObject object2=new JSONObject(object.getString("data"));
				String list=object2.getString("list");
				record_list=getjson(list);
				adapter = new Experience_goldListViewAdapter(this);
				listView.setAdapter(adapter);
			}else{
					showToast(object.getString("resMsg"));
				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Takes a timestamp in seconds and multiplies it by 1000 for Date, so 60 becomes 60000
	 * milliseconds; a zero timestamp yields an empty string instead of a formatted epoch.
	 */
	public static String formatData(String dataFormat, long timeStamp) {//时间戳转换成日期
		if (timeStamp == 0) {
			return "";
		}
		
		SimpleDateFormat format = new SimpleDateFormat(dataFormat);
		return format.format(new Date(timeStamp * 1000));
	}
	
	
	/**
	 * Flattens one JSON object into string values via optString, so nested objects and numbers
	 * become text. getView uses it to read image out of an entry's tyj object. Invalid JSON yields
	 * an empty map.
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
		 * Builds one map per array element with values from opt, so a nested object such as tyj is
		 * stored as a JSONObject whose toString gives JSON text again. A parse failure returns the
		 * maps built so far.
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
		 * Reads record_list, screenWidth and selected_tab from the activity when rows are drawn,
		 * so it must be created after huidiao has set record_list.
		 */
		public class Experience_goldListViewAdapter extends BaseAdapter {
			 
			private Context context;
			private LayoutInflater inflater;// 动态布局映射
			

			/** * 构造函数 */
			public Experience_goldListViewAdapter(Context context) {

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
			
			
			 class ViewHolder { 
				 
					TextView jine,mingci;
					ImageView image,image_guoqi;
		
			 }

		
			 @SuppressLint("ResourceAsColor")
			public View getView(int position, View convertView, ViewGroup arg2) {
			  ViewHolder holder;

			  if (convertView == null) {
			   convertView = inflater.inflate(R.layout.experience_gold_listitem, null);
			  
								holder = new ViewHolder();
								holder.image = (ImageView) convertView.findViewById(R.id.tiyanjin_image);
								holder.jine=(TextView) convertView.findViewById(R.id.tiyanjin_jine);
								holder.image_guoqi=(ImageView) convertView.findViewById(R.id.tiyanjin_item_yiyong);
								// The badge is sized once, at inflation: a 1080-pixel screen gives
								// 270 by 270.
								LinearLayout.LayoutParams imagebtn_params1 = new LinearLayout.LayoutParams(
										screenWidth/4, screenWidth/4);
								holder.image_guoqi.setLayoutParams(imagebtn_params1);
								convertView.setTag(holder);


			  } else {
			   holder = (ViewHolder) convertView.getTag();
			  }
			  
			  	// The entry's tyj value is parsed again by getmap, and its image path is appended
			  	// to the server host for Glide.
			  	Glide.with(context)
				.load("http://app.example/"+getmap(record_list.get(position).get("tyj").toString()).get("image").toString())
				.into(holder.image);
			  	 holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			  	// The main image is resized on every bind, recycled or not: its width is
			  	// screenWidth and its height a third of that, so 1080 gives 1080 by 360.
			  	LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(screenWidth,screenWidth/3);
				holder.image.setLayoutParams(layoutParamspm); 
			// Only tab 2 sets the badge drawable; tab 1 sets none.
			if(selected_tab==2){
				holder.image_guoqi.setImageResource(R.drawable.yiguoqi);}
				
			// The balance is shown as text after leading spaces and the ￥ sign, followed by 元.
			holder.jine.setText("           ￥"+(record_list.get(position).get("balance").toString())+"元");
					
			  return convertView;
			 }

				}
		/**
		 * Decodes a raw resource with RGB_565, which uses two bytes per pixel instead of four.
		 */
		public static Bitmap readBitMap(Context context, int resId) {
	 		BitmapFactory.Options opt = new BitmapFactory.Options();
	  		opt.inPreferredConfig = Bitmap.Config.RGB_565;
	  		opt.inPurgeable = true;
	  		opt.inInputShareable = true;
	  		// 获取资源图片
	  		InputStream is = context.getResources().openRawResource(resId);
	  		return BitmapFactory.decodeStream(is, null, opt);
	 		}
		/**
		 * One static Toast is reused, so a new message replaces the text of the current toast
		 * instead of queueing.
		 */
		public static void showToast(String text){
			if(mToast == null) {
				mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			}
			else {
				mToast.setText(text);
				mToast.setDuration(Toast.LENGTH_SHORT);
			}
			mToast.show();
		   }


		@Override
		public void onClick(View arg0) {
			// A tap on the active tab sends nothing. Otherwise the tab index, the label colors and
			// a new map with status 0 or 1 are set before the request is posted.
			switch (arg0.getId()) {
			
			
			case R.id.layout_tiyanjin_zaiyong:
				
				if(selected_tab!=1){
					   selected_tab=1;
					   clearSelection();
					   text_tiyanjin_zaishiyong.setTextColor(Color.RED);
					   map=new HashMap<String, String>();
					   map.put("status", "0");
					   volley_zhuce();
				   }
				
			break;
			case R.id.layout_tiyanjin_guoqi:
				
				if(selected_tab!=2){
					   selected_tab=2;
					   clearSelection();
					   text_tiyanjin_yiguoqi.setTextColor(Color.RED);
					   map=new HashMap<String, String>();
					   map.put("status", "1");
					   volley_zhuce();
				   }
			break;
			default:
				break;
			}
			
		}
		 /**
		  * Resets both labels to black before the chosen one is colored red.
		  */
		 private void clearSelection() {
			  text_tiyanjin_zaishiyong.setTextColor(Color.parseColor("#000000"));
			  text_tiyanjin_yiguoqi.setTextColor(Color.parseColor("#000000"));


			 }

		

	}
