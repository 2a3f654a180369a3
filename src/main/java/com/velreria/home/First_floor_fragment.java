/*
 * Shows a grid of waiters for a booking and opens a detail screen for the one the user taps.
 * onCreateView reads the booking values from the fragment arguments. init then picks one of two
 * endpoints, depending on whether bookingLeavingTime is set, and volley_zhuce posts einlass,
 * tregionId and bookingLeavingTime to it. huidiao unwraps data.list into record_list, which both
 * the grid adapter and the click handler index by position; an empty result shows xuan_layout
 * instead. showToast relies on the static context set in onCreateView.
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

public class First_floor_fragment extends Fragment {
	View view,xuan_layout;
	/**
	 * Static so that the static showToast can reach it. It is overwritten by every new view of
	 * this fragment.
	 */
	static Context context;
	GridView gridView;
	ArrayList<HashMap<String, Object>> list;
	Dialog dialog;
	RequestQueue requestQueue;
	String einlass,tregionId,bookingLeavingTime,dingdan_id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.first_floor_fragment, null);
		context = getActivity();
		Bundle data =getArguments();
		// Missing keys fall back to "0". dingdan_id has no default and may be null; it is passed
		// on to the next screen unchanged.
		einlass = data.getString("einlass", "0");
		tregionId = data.getString("tregionId", "0");
		bookingLeavingTime = data.getString("bookingLeavingTime", "0");
		dingdan_id = data.getString("dingdan_id");
		init();
		return view;
	}

	public void init() {
		list = new ArrayList<HashMap<String, Object>>();
		xuan_layout=view.findViewById(R.id.waiter_xuan_layoutxs);
		gridView = (GridView) view.findViewById(R.id.waiter_one_gridview);
		// The tapped position indexes record_list directly. This matches because the adapter
		// builds its cells from the same list in the same order.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),Waiter_information.class);
				intent.putExtra("dingdan_id",dingdan_id);
				intent.putExtra("tregionId",tregionId);
				// Each record must carry an "id" key, or toString throws here.
				intent.putExtra("waiter",record_list.get(position).get("id").toString());
				intent.putExtra("bookingEinlassTime",einlass);
				intent.putExtra("bookingLeavingTime",bookingLeavingTime);
				startActivity(intent);

			}
		});
		// A null or "0" leaving time selects the plain waiter query. Any other value selects the
		// query filtered by time and floor.
		if(bookingLeavingTime==null||bookingLeavingTime.equals("0")){
			volley_zhuce(2,"http://app-server.example/tableDoom/findWaiter.php");
		}else{
			volley_zhuce(1,"http://app-server.example/tableDoom/findWaiterByTimeAndFloor.php");
		}
	}
	/**
	 * Creates the queue once per fragment instance, using the activity for both the cookie store
	 * and the queue. It must be called while the fragment is attached, since getActivity is null
	 * otherwise.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();

			CookieStore cookieStore = new PreferencesCookieStore(getActivity());
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(getActivity(),
					httpStack);
		}
		return requestQueue;
	}
	public void volley_zhuce(int type,String url) {
		dialog = MyDialog.createLoadingDialog(getActivity(), "正在加载中");
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Once the fragment is detached, getActivity returns null. The response is
						// then dropped before huidiao touches any views.
						if (getActivity() == null) {
							return;
						}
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
				map.put("einlass", einlass);
				map.put("tregionId", tregionId);
				map.put("bookingLeavingTime", bookingLeavingTime);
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
	 * Assigned only by huidiao. It is null until the first response arrives, which is why getCount
	 * checks for null.
	 */
	private ArrayList<HashMap<String, Object>> record_list;
	public void huidiao(String json_data) {

		try {
			JSONObject object = new JSONObject(json_data);
			if (object.getString("resCode").equals("00000")) {
				String objstring = object.getString("data");
				JSONObject list_data = new JSONObject(objstring);
				String list = list_data.getString("list");
				record_list = getjson(list);
				// With no waiters, xuan_layout is made visible and the grid keeps no adapter.
				if (record_list.size() >0) {
					Griditem_waiter_Adapter adapter = new Griditem_waiter_Adapter(
							getActivity());
					gridView.setAdapter(adapter);
				}else{
					xuan_layout.setVisibility(View.VISIBLE);
				}
			} else {
				showToast(object.getString("resMsg"));
 			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static Toast mToast = null;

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

			Iterator<String> iterator = orders.keys();
			String key = null;
			String value = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = orders.optString(key);
				order_m.put(key, value);
			}
			return order_m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}

	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator<String> iterator = object.keys();
				String key = null;
				while (iterator.hasNext()) {
					key = iterator.next();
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
	 * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, at the cost of alpha. The
	 * purgeable and shareable flags let the platform reclaim the pixel memory and keep a reference
	 * to the input.
	 */
	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is,null,opt);
	}
	public class Griditem_waiter_Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		int width;
		private imageloader.ImageLoader mImageLoader;

		/**
		 * The screen width is read once, when the adapter is built. Each avatar is then sized to a
		 * square of a third of that width: a 1080 px wide display gives 360 by 360.
		 */
		public Griditem_waiter_Adapter(Context context) {
			inflater = LayoutInflater.from(context);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
			mImageLoader = new imageloader.ImageLoader(context);
		}
		@Override
		public int getCount() {
			return record_list!=null?record_list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return record_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			public TextView title;
			public TextView titleid;
			public com.sjkj.view.CircleImageView image;
			public RatingBar xingji;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView=inflater.inflate(R.layout.waiter_list_item, null);
				viewHolder.xingji= (RatingBar) convertView.findViewById(R.id.waiter_ratingbar);
				viewHolder.titleid = (TextView) convertView.findViewById(R.id.waiter_mingyan_text);
				viewHolder.image = (com.sjkj.view.CircleImageView) convertView
						.findViewById(R.id.waiter_touxiang_image);
				convertView.setTag(viewHolder);
			}	else	{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			System.out.println("");
			// The value goes through toString before Float.valueOf, so both a JSON number and a
			// numeric string work: 4.5 or "4.5" both give a rating of 4.5. Any other text throws
			// NumberFormatException.
			Float grade = Float.valueOf(record_list.get(position).get("grade").toString());
			viewHolder.xingji.setRating(grade);
			viewHolder.titleid.setText(record_list.get(position).get("about").toString());
			LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(width / 3, width / 3);
			viewHolder.image.setLayoutParams(imagebtn_params);
			Glide.with(getActivity()).load("http://app-server.example/"
					+ record_list.get(position).get("headPortrait").toString()).into(viewHolder.image);
			return convertView;
		}
	}

}
