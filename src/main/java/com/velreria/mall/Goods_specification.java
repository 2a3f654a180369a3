/*
 * A fragment that shows a product's specifications as a list of name and value rows. onCreateView
 * only inflates the layout and finds the ListView; volley_zhuce sends a POST through a lazily
 * built queue with a cookie store and, on a reply whose code is 200, turns an array from the reply
 * into rows bound by a SimpleAdapter. The loading dialog opened before the request is dismissed by
 * whichever listener runs.
 */
package com.velreria.mall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.android_timespace.R;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规格界面
 * 
 */
public class Goods_specification extends Fragment {
	Dialog dialog;
	ListView listview_cs;
	RequestQueue requestQueue;
	SimpleAdapter sAdapter;
	ArrayList<HashMap<String ,Object>> listmap = null;
	/**
	 * Pairs by index with to: attr_name goes to the first text view of each row and attr_value to
	 * the second.
	 */
	private String[] from={"attr_name","attr_value"};
	private int[] to ={R.id.goodslistitem_text1,R.id.goodslistitem_text2};
	String goods_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.goods_specification, null);
		listview_cs = (ListView) view.findViewById(R.id.goodscanshu_listview);
		return view;
	}
	
	/**
	 * Builds the queue once per fragment, with a PreferencesCookieStore on the host activity; it
	 * must run while the fragment is attached, since it calls getActivity().
	 */
	private RequestQueue getRequestQueue() {//跟服务器交互机制
		/** PreferencesCookieStore 是为了服务器session一致 */
			if (requestQueue == null) {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				CookieStore cookieStore = new PreferencesCookieStore(getActivity());
				httpclient.setCookieStore(cookieStore);

				HttpStack httpStack = new HttpClientStack(httpclient);
				requestQueue = Volley.newRequestQueue(
						getActivity().getApplicationContext(), httpStack);
			}
			return requestQueue;
	}
	
	public void volley_zhuce(){//volley方法
		// Also needs an attached fragment, because the loading dialog is created on getActivity().
		dialog =  MyDialog.createLoadingDialog(getActivity(), "正在加载中");
		listmap = new ArrayList<HashMap<String,Object>>();
		requestQueue = getRequestQueue();
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"http://192.168.0.120:8080/SpaceTime/login.php",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The reply can arrive after the fragment has left its activity; returning here
				// keeps a null getActivity() from reaching the adapter.
				if (getActivity() == null) {
					return;
				}
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				try {
					JSONObject jsonObject =  new JSONObject(response);
					// Rows are built only when code is present and equals 200; anything else, or a
					// parse error, leaves the ListView as it was.
					if (jsonObject.has("code")) {
						String code = jsonObject.optString("code");
						if (code.equals("200")) {
							listmap  =  Json_data.json_Array(jsonObject.getString(""));
							sAdapter = new SimpleAdapter(getActivity(), listmap, 
									R.layout.goodscanshu_listitem, from, to);
							listview_cs.setAdapter(sAdapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				Log.e("", error.getMessage(), error);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> stringMap = new HashMap<String, String>();
				stringMap.put("password", "");
				return stringMap;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every request is marked with a device header set to android.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device","android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}

}
