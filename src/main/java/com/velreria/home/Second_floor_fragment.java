/*
 * Shows a grid of six fixed entries built in memory and opens Waiter_information when any cell is
 * tapped. onCreateView inflates the layout and calls init. init fills list and attaches
 * Griditem_waiter2_Adapter, which reads list directly for its count and cells and sizes each image
 * from the screen width. Separately, volley_zhuce posts to the booking endpoint through a lazily
 * built RequestQueue and hands the reply to huidiao, which stores the parsed rows in record_list.
 * The JSON helpers, the shared toast and readBitMap are utilities used along those paths.
 */
package com.velreria.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.CircleImageView;
import com.sjkj.view.MyDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*二楼*/
public class Second_floor_fragment extends Fragment{
	/**
	 * Rows parsed from a successful server reply by huidiao; each row keeps the JSON values under
	 * their original keys.
	 */
	private ArrayList<HashMap<String, Object>>record_list;
	View view;
	/**
	 * Backing data for the grid adapter; init fills it before the adapter is set, so getCount sees
	 * six rows.
	 */
	ArrayList<HashMap<String, Object>> list;
    /**
     * Loading dialog shown while a request is in flight; both callbacks dismiss it and set it to
     * null, so it is dismissed at most once.
     */
    Dialog dialog;
    RequestQueue requestQueue;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be assigned before init runs, because init looks up the grid inside it.
		view = inflater.inflate(R.layout.second_floor_fragment, null);
		init();

	    return view;
	}
	/**
	 * Each row carries name, title, images_id, xingji and sex, but the adapter reads only title
	 * and images_id. images_id is kept as a digit string that getView parses with
	 * Integer.parseInt.
	 */
	public void init(){
		list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", "陈静");
		map.put("title", "我是一个大美女，点我吧");
		map.put("images_id",  "2130838160");
		map.put("xingji", 4);
		map.put("sex", "18");
		list.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("name", "刘佳");
		map1.put("title", "我是一个大美女，点我吧");
		map1.put("images_id",  "2130838161");
		map1.put("xingji", 4);
		map1.put("sex", "18");
		list.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("name", "周婷");
		map2.put("title", "我是漂亮的美少女");
		map2.put("images_id",  "2130838162");
		map2.put("xingji", 4);
		map2.put("sex", "18");
		list.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("name", "吴雪");
		map3.put("title", "我是一个大美女，点我吧");
		map3.put("images_id",  "2130838163");
		map3.put("xingji", 4);
		map3.put("sex", "18");
		list.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("name", "孙瑶");
		map4.put("title", "我是一个大美女，点我吧");
		map4.put("images_id",  "2130838164");
		map4.put("xingji", 4);
		map4.put("sex", "18");
		list.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("name", "郑琳");
		map5.put("title", "我是一个大美女，点我吧");
		// Same images_id as the previous row, so the last two cells show the same picture.
		map5.put("images_id",  "2130838164");
		map5.put("xingji", 4);
		map5.put("sex", "18");
		list.add(map5);
		
		GridView gridView=(GridView)view.findViewById(R.id.waiter_two_gridview);
		Griditem_waiter2_Adapter adapter=new Griditem_waiter2_Adapter(getActivity());
		gridView.setAdapter(adapter);
		// Every cell starts the same activity with no extras, so neither position nor id is passed
		// on.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), Waiter_information.class);
				startActivity(intent);
			}
		});
		
		
	}
	
	/**
	 * Adapter over the outer list; it holds no copy, so later changes to list show after
	 * notifyDataSetChanged.
	 */
	public class Griditem_waiter2_Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		public Griditem_waiter2_Adapter(Context context) {
			inflater = LayoutInflater.from(context);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Display width in pixels is read once, at construction, and getView sizes images from
			// it.
			width = wm.getDefaultDisplay().getWidth() ;

		}
		public int getCount() {
			// Returns 0 while list is null, so the grid stays empty instead of failing.
			return list != null ? list.size() : 0;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		int width ;
		/**
		 * Recycles convertView through the ViewHolder tag, so findViewById runs only when a cell
		 * layout is first inflated. Title and image are rebound on every call because a recycled
		 * view still shows the previous row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.waiter_list_item, null);
			    holder = new ViewHolder();
				holder.xingji=(RatingBar)convertView.findViewById(R.id.waiter_ratingbar);
				holder.titleid=(TextView)convertView.findViewById(R.id.waiter_mingyan_text);
				holder.image=(CircleImageView)convertView.findViewById(R.id.waiter_touxiang_image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleid.setText(list.get(position).get("title").toString());
			int imageId=Integer.parseInt(list.get(position).get("images_id").toString());
			// Each image is a square a third of the display wide; for example, a 1080 px wide
			// screen gives 360 x 360 px images.
			android.widget.LinearLayout.LayoutParams imagebtn_params=new android.widget.LinearLayout.LayoutParams((width/3),(width/3));
			holder.image.setLayoutParams(imagebtn_params);
			// The bitmap is decoded again on every bind, including for recycled views, on the
			// calling thread.
			holder.image.setImageBitmap(readBitMap(getActivity(), imageId));
			return convertView;
		}
		class ViewHolder {
			public TextView title ;
			public TextView titleid ;
			public CircleImageView image ;
			public RatingBar  xingji;
		}


	}






	/**
	 * Creates the queue on first use and then reuses it. It uses an Apache HttpClient whose cookie
	 * store is a PreferencesCookieStore built on the activity, so getActivity must be non-null and
	 * the fragment attached.
	 */
	private RequestQueue getRequestQueue() {
		if( requestQueue == null){
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(getActivity());
			httpclient.setCookieStore(cookieStore);

			HttpStack httpStack=new HttpClientStack(httpclient);

			requestQueue = Volley.newRequestQueue(getActivity(),httpStack);

		}
		return requestQueue;
	}
	public void volley_zhuce(){
		dialog = MyDialog.createLoadingDialog(getActivity(), "正在加载中");
		// requestQueue starts null. This call must come before requestQueue.add.
		getRequestQueue();
		// Volley delivers both listeners on the main thread, so they can dismiss the dialog and
		// show toasts directly.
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
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every request carries the header device: android, and no form parameters are
				// sent because getParams is not overridden.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};  
		requestQueue.add(sr);  
	}
	/**
	 * Success requires resCode "00000". data is read as a string and parsed again as an object,
	 * and its list field is parsed as an array into record_list. Any other resCode shows resMsg.
	 * Any JSONException, such as a missing key, is printed and the reply is dropped, leaving
	 * record_list unchanged.
	 */
	public void huidiao(String json_data){
		try {
			JSONObject object=new JSONObject(json_data);
			if(object.getString("resCode").equals("00000")){
				JSONObject jsonObject_jieguo=new JSONObject(object.getString("data"));
				String list = jsonObject_jieguo.getString("list");
				record_list=getjson(list);
			}else {
				showToast(object.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	static Context context;
	/**
	 * One toast is shared by all calls: the first call creates it from the static context, and
	 * later calls reuse it with new text, so rapid messages replace each other instead of queueing
	 * up.
	 */
	private static Toast mToast=null;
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
	 * Flattens one JSON object into a map whose values are all strings via optString. Unparsable
	 * input yields an empty map, because the exception is thrown before any key is added.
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
	 * Turns a JSON array of objects into one map per element, keeping each value as the raw object
	 * that opt returns, such as a String, Integer or nested JSONObject. Malformed array text
	 * yields an empty list.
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
	 * Decodes a raw resource with RGB_565, which uses two bytes per pixel instead of four for
	 * ARGB_8888, so a 360 x 360 image takes 259,200 bytes rather than 518,400. The purgeable
	 * options let the decoder drop pixel data under memory pressure and decode it again later.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed after decoding; a close failure is only printed, and the
			// decoded bitmap is still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
}
