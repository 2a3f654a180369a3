/*
 * Shows the items of one order, whose id arrives as the "dingdan_id" Intent extra. volley_zhuce
 * posts that id as the form field "id" through a cached Volley queue backed by a cookie-keeping
 * Apache client, with a loading dialog up until the reply or error. huidiao routes the reply by
 * the type the caller chose: type 1 parses data.list into record_list and attaches the adapter,
 * and type 2 only shows resMsg. Each row gets its image, name and price from the record's nested
 * canyinBoVo object, which getmap parses, and its count from the record itself.
 */
package com.velreria.member_center;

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
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//食品订单详情页
public class Food_order_details extends Activity {
	static Context context;
	private static Toast mToast = null;
	ListView listView;
	/**
	 * This is set only by a type 1 reply with resCode "00000". The adapter is made only when the
	 * list is non-empty, so getCount reads a filled list.
	 */
	private ArrayList<HashMap<String,Object>> record_list;
	RequestQueue requestQueue;
	Dialog dialog;//加载动画
	String id_dingdan;
	Map<String ,String> map_cai;
	ArrayList<HashMap<String,Object>> list_mapshu;
	private Food_order_detailsListViewAdapter adapter;
	TextView zongjianshu,zongjia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_order_details);
		MyApplication.getInstance().addActivity( this );
		context = this;
		// The id is read once here and sent later by getParams; it is null when the Intent lacks
		// the extra.
		id_dingdan = getIntent().getStringExtra("dingdan_id");
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue ends its dispatcher threads, so waiting requests are not sent after
		// the activity is gone.
		requestQueue.stop();
	}
		public void init() {
		TextView back = (TextView) findViewById(R.id.food_order_details_backbutton);
		back.setOnClickListener(new View.OnClickListener() {//返回

					@Override
					public void onClick(View arg0) {

						finish();
					}
				});
			listView = (ListView)findViewById(R.id.food_order_details_list);
			// Type 1 marks this as the load that fills the list.
			volley_zhuce(1, "http://service.example/tableDoom/findCanYinBookingInfo.php");
	}

	/**
	 * The queue is created once and cached, and HttpClientStack makes Volley send through the
	 * client that holds the PreferencesCookieStore cookies.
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
	 * type is final so the anonymous callbacks can capture it and pass it to huidiao, which picks
	 * the branch.
	 */
	public void volley_zhuce(final int type, String url) {
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Method.POST,
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						huidiao(type, response);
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
				map.put("id",id_dingdan);
				return map;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("device", "android");
				return map;
			}

		};
		requestQueue.add(stringRequest);

	}

	/**
	 * The two type checks are separate ifs, so any type other than 1 or 2 leaves the reply
	 * unhandled. A JSONException in either branch is only printed.
	 */
	public void huidiao(int type,String json_data) {
		if (type == 1) {
			try {
				JSONObject object =new JSONObject(json_data);
				if (object.getString("resCode").equals("00000")) {
					String json_object = object.getString("data");
					JSONObject json_ob = new JSONObject(json_object);
					String json_lis = json_ob.getString("list");
					record_list = getjson(json_lis);
					// An empty list leaves whatever adapter was there before, so a first load with
					// no items shows an empty ListView.
					if (record_list.size() > 0) {
						adapter = new Food_order_detailsListViewAdapter(Food_order_details.this);
						listView.setAdapter(adapter);
					}
				}else{
					showToast(object.getString("resMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (type == 2) {
			try {
				JSONObject object =new JSONObject(json_data);
				if (object.getString("resCode").equals("00000")) {
					// In type 2 the same resMsg toast appears whichever resCode comes back.
					showToast(object.getString("resMsg"));
				}else{
					showToast(object.getString("resMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * This uses the static context, which is the most recently created instance of this activity.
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
	 * This is an inner class so getCount and getView can read the activity's record_list directly.
	 */
	public class Food_order_detailsListViewAdapter extends BaseAdapter {
		class ViewHolder {
			ImageView image;
			TextView title,shengyu,fenshu,jianshu,jiage,jianhao;
		}
		private LayoutInflater inflater;
		private Context context;

		public Food_order_detailsListViewAdapter(Context context) {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2)
		{
			ViewHolder viewholder;
			// A row view is inflated once and its views are cached in a holder that recycled views
			// get back from their tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.food_order_details_listitem, null);
				viewholder = new ViewHolder();
				viewholder.image = (ImageView)convertView.findViewById(R.id.food_order_details_item_image);
				viewholder.title = (TextView)convertView.findViewById(R.id.food_order_details_item_name);
				viewholder.jiage = (TextView)convertView.findViewById(R.id.food_order_details_item_jiage);
				viewholder.jianhao = (TextView)convertView.findViewById(R.id.food_order_details_item_fenshu);
				convertView.setTag(viewholder);

			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

				// FIT_XY stretches the image to fill the view and ignores its aspect ratio. It is
				// set on every bind.
				viewholder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			// canyinBoVo is stored by getjson as a JSONObject, so toString yields its JSON text,
			// which getmap parses back into string values. This parse is repeated every time the
			// row is bound.
			HashMap<String, Object> mapas = getmap(record_list.get(position).get("canyinBoVo").toString());
				// cyImg is appended to a fixed host prefix and loaded by Glide, which drops an
				// earlier load on the same recycled ImageView.
				Glide.with(context).load("http://service.example/"+ mapas.get("cyImg").toString()).into(viewholder.image);
			viewholder.title.setText(mapas.get("cyName").toString());
			// For example, a summary of "28" shows as "￥28", and a canyinNum of 2 below shows as
			// "×2".
			viewholder.jiage.setText("￥" + mapas.get("summary").toString());
			viewholder.jianhao.setText("×" + record_list.get(position).get("canyinNum").toString());


			return convertView;
		}
	}




	/**
	 * Every value is turned into a string with optString. If orde is not a JSON object, the
	 * constructor throws and an empty map is returned.
	 */
	public HashMap<String, Object> getmap(String orde) {
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		try {
			JSONObject orders = new JSONObject(orde);

			Iterator<String> it = orders.keys();
			while (it.hasNext()) {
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
	 * Each array element is cast to JSONObject, and values keep their raw JSON types, so nested
	 * objects such as canyinBoVo stay JSONObjects. Text that is not a JSON array gives an empty
	 * list.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator<String> it = object.keys();
				while (it.hasNext()) {
					String key = it.next();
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


}
