/*
 * Loads and shows one waiter evaluation for the order id passed in the launching intent. onCreate
 * stores the id and calls init, which binds the views and back button and then posts a request
 * through volley_zhuce with type 2. The response reaches huidiao, which dispatches on that type.
 * Type 2 fills the four detail text views; type 1 parses a list into record_list and attaches the
 * inner adapter that reads it. The lazily built RequestQueue and the static context used by
 * showToast connect the network callbacks back to this activity.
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
import android.widget.RatingBar;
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
import com.sjkj.view.CircleImageView;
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

public class Waiter_evaluation_details extends Activity {
	TextView pingjia_waiter_namezhi;
	TextView pingjia_waiter_timezhi;
	TextView pingjia_waiter_dengjishu;
	TextView pingjia_waiter_neirongzhi;
	ListView listView;
	Dialog dialog;
	private ArrayList<HashMap<String, Object>> record_list;
	ArrayList<HashMap<String, Object>> list_mapshu;
	RequestQueue requestQueue;
	Map<String, String> map_cai;
	
	String id_dingdan;
	TextView zongjia;
	TextView zongjianshu;
	  private Food_order_detailsListViewAdapter adapter;
	 static Context context;
	 private static Toast mToast = null;
	    private static SimpleDateFormat sf = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // requestWindowFeature must run before setContentView or the framework throws.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiter_evaluation_details);
		MyApplication.getInstance().addActivity(this);
		// showToast is static and builds its toast from this field, so it must be set before any
		// request can report an error or resMsg.
		context=this;
		// Null if the intent has no order_id; getParams sends whatever this holds as "id".
		id_dingdan=this.getIntent().getStringExtra("order_id");
		init();
	}
	public void init(){
		pingjia_waiter_namezhi=(TextView)findViewById(R.id.pingjia_waiter_namezhi);
		pingjia_waiter_timezhi=(TextView)findViewById(R.id.pingjia_waiter_timezhi);
		pingjia_waiter_dengjishu=(TextView)findViewById(R.id.pingjia_waiter_dengjishu);
		pingjia_waiter_neirongzhi=(TextView)findViewById(R.id.pingjia_waiter_neirongzhi);
		TextView back_button=(TextView)findViewById(R.id.waiter_evaluation_details_backbutton);
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		listView=(ListView)findViewById(R.id.waiter_evaluation_details_list);
volley_zhuce(2, "http://tweb.venue-app.example/tableDoom/findWaiterEvaluate.php");
		
	}
	/**
	 * Builds the queue once and reuses it. Its HttpClient keeps cookies in a
	 * PreferencesCookieStore built on this activity, so cookies from earlier responses go out with
	 * later requests.
	 */
	private RequestQueue getRequestQueue() {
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
	 * Shows a loading dialog, then queues a POST whose form body is only id=id_dingdan and whose
	 * headers carry device=android. Each callback dismisses and nulls dialog first, so a later
	 * callback skips the dismiss. Success passes the raw body and the caller's type to huidiao;
	 * failure only logs and shows a toast.
	 */
	public void volley_zhuce(final int type,String urls){
		dialog= MyDialog.createLoadingDialog(Waiter_evaluation_details.this, "正在加载中");
		// Called for its side effect of filling requestQueue, which the add at the end uses
		// directly.
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,urls,new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				if (dialog != null) {
					dialog.dismiss();
					dialog=null;
				}
				huidiao(type,arg0);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (dialog != null) {
					dialog.dismiss();
					dialog=null;
				}
				Log.e("", arg0.getMessage(), arg0);
				showToast("亲网络不稳定哦！");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id",id_dingdan);
				return map;
		
				
			}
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
	 * Both branches expect an object with resCode, resMsg and data, where data is re-parsed from
	 * its string form into an object. Only resCode "00000" counts as success; any other code shows
	 * resMsg. A JSONException, including one from a missing key, is only printed and leaves the
	 * views unchanged.
	 */
	public void huidiao(int type,String json_data){
				if(type==1){
					 
			try {
				JSONObject object=new JSONObject(json_data);
				if(object.getString("resCode").equals("00000")){
					 JSONObject json=new JSONObject(object.getString("data"));
					 String list=json.getString("list");
					 record_list=getjson(list);
					 // An empty list leaves the ListView without an adapter, so nothing is shown.
					 if (record_list.size() > 0) {
                         adapter = new Food_order_detailsListViewAdapter(
                                 Waiter_evaluation_details.this
                                 );
                         listView.setAdapter(adapter);
        				}
				}
				else{
					showToast(object.getString("resMsg"));
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
		if(type==2){
			try {
				JSONObject object=new JSONObject(json_data);
				String resCode=object.getString("resCode");
				if(resCode.equals("00000")){
						JSONObject data=new JSONObject(object.getString("data"));
						// getString converts non-string values, so a numeric level of 4 appears as
						// "4". createTime must be epoch milliseconds as text for getDateToString.
						pingjia_waiter_namezhi.setText("姓名: "+data.getString("name").toString());
						pingjia_waiter_timezhi.setText("评价时间: "+getDateToString(data.getString("createTime").toString()));
						pingjia_waiter_dengjishu.setText("星级: "+data.getString("level").toString());
						pingjia_waiter_neirongzhi.setText(data.getString("information").toString());
				}
				else{
					showToast(object.getString("resMsg"));
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
		

	}
	/**
	 * Reads the activity's record_list directly, so it must only be attached after record_list is
	 * filled. getItem and getItemId return fixed placeholders: null and 0.
	 */
	public class Food_order_detailsListViewAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public Food_order_detailsListViewAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return record_list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its child views cached in a ViewHolder tag once; recycled
			// rows just fetch that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.waiter_pingjia_item,
						null);
				holder = new ViewHolder();
				holder.pingjia_image = (CircleImageView) convertView
						.findViewById(R.id.waiter_user_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.waiter_username);
				holder.time = (TextView) convertView
						.findViewById(R.id.waiter_time);
				holder.xingji = (RatingBar) convertView
						.findViewById(R.id.waiter_user_ratingbar);
				holder.neirongzhi = (TextView) convertView
						.findViewById(R.id.waiter_pingjia_neirong);

				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each bind starts a fresh MySrcAsynaTask with this row's memberinfoImg value and the
			// holder's avatar view.
			MySrcAsynaTask mTask = new MySrcAsynaTask(record_list.get(position)
					.get("memberinfoImg").toString(), holder.pingjia_image);
			mTask.execute();
			holder.name.setText(record_list.get(position)
					.get("userName").toString());
			holder.time.setText(getDateToString(record_list.get(position).get("createTime").toString()));
			
			// level comes from opt as any JSON value, and its string form is parsed as a float. A
			// value of 4 or "4.5" gives ratings of 4.0 and 4.5; non-numeric text throws
			// NumberFormatException.
			Float level=Float.valueOf(record_list.get(position).get("level").toString());
			holder.xingji.setRating(level);
			holder.neirongzhi.setText(record_list.get(position).get("information").toString());
			

			return convertView;
		}

		class ViewHolder {
			CircleImageView pingjia_image;
			TextView name;
			TextView time;
			RatingBar xingji;
			TextView neirongzhi;
			
		}
	}
		/**
		 * Keeps one static Toast: the first call creates it from the static context, and later
		 * calls swap its text and show it again, so quick messages replace each other rather than
		 * queue.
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
       * Flattens one JSON object into a map of strings via optString, so nested objects become
       * their JSON text. If the input fails to parse, the map comes back empty.
       */
      public HashMap<String, Object> getmap(String orde){
    	  HashMap<String, Object> order_m = new HashMap<String, Object>();
    	  try {
  			JSONObject orders = new JSONObject(orde);
  			Iterator<String> it = orders.keys();
  			while (it.hasNext()) {
  				String key = it.next();
  				order_m.put(key, orders.optString(key));
  			}
  		} catch (JSONException e) {
  			e.printStackTrace();
  		}

    	  return order_m;
      }
      /**
       * Turns a JSON array of objects into one map per element, keeping values as opt returns them
       * (String, Integer, JSONObject and so on), so callers convert with toString. On a
       * JSONException partway through, the maps built so far are returned. A non-object element
       * makes the cast throw ClassCastException, which is not caught here.
       */
      public ArrayList<HashMap<String, Object>> getjson(String json){
    	  ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
    	  try {
				JSONArray jsonArray=new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object=(JSONObject) jsonArray.get(i);
					HashMap<String, Object> hashMap=new HashMap<String, Object>();
					Iterator<String> it = object.keys();
					while (it.hasNext()) {
						String key = it.next();
						hashMap.put(key, object.opt(key));	
					}
					jsondata.add(hashMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

    	  
    	  return jsondata;
      }
      /**
       * Treats the text as epoch milliseconds and formats it as yyyy-MM-dd HH:mm in the device's
       * default time zone. Non-numeric or null text throws NumberFormatException. Each call
       * replaces the static sf with a new formatter.
       */
      public static String getDateToString(String time) {
  		Long shijian=Long.valueOf(time);
  		Date d = new Date(shijian);
  		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
  		sf.format(d);
  		return sf.format(d);
  	}
}
