/*
 * Loads the member's mall orders and lists them. onCreateView binds the list and the no-data view,
 * then starts volley_getdata. That method POSTs the state() value with a device header through a
 * queue whose HTTP client uses the saved cookie store, and hands the answer to Update_UI.
 * Subclasses change only state(), so all three order pages share this request and row layout.
 */
package com.velreria.mall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.android_timespace.R;
import com.sjkj.view.MyDialog;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;

/**
 * 全部订单：会员的商城订单列表（待付款、已收货两页按state筛选同一接口）
 */
public class All_orders_fragment extends Fragment {
	ListView listView;
	View textNoDatas;
	Dialog dialog;
	RequestQueue requestQueue;

	/** 订单状态：""全部，"0"待付款，"2"已收货 */
	String state() {
		return "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.all_orders_fragment, null);
		listView = (ListView) view.findViewById(R.id.all_orders_list);
		textNoDatas = view.findViewById(R.id.all_orders_none);
		volley_getdata();
		return view;
	}

	public void volley_getdata() {
		dialog = MyDialog.createLoadingDialog(getActivity(), "正在加载中");
		// The queue is built once per fragment and reused on later loads. Its client sends and
		// stores cookies through PreferencesCookieStore, so the saved login session goes with each
		// request.
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.setCookieStore(new PreferencesCookieStore(getActivity()));
			requestQueue = Volley.newRequestQueue(getActivity(), new HttpClientStack(httpclient));
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://web.mall.example/mall/bill/findByState.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Both callbacks dismiss the loading dialog and clear the field, so it is
						// closed once whichever way the request ends.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Update_UI(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// showToast ignores the null that getActivity() returns once the fragment
						// is detached.
						Json_data.showToast(getActivity(), "亲网络不稳定哦！");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// Volley calls getParams when it builds the body, so an overriding state() is what
				// gets sent. For example, Have_goods_fragment sends state=2.
				map.put("state", state());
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

	public void Update_UI(String json_data) {
		try {
			JSONObject object = new JSONObject(json_data);
			// Only resCode 00000 fills the list. Any other code shows resMsg and leaves the list
			// as it was.
			if (object.getString("resCode").equals("00000")) {
				// data must be a JSON array string. If the key is missing, the JSONException is
				// only printed.
				ArrayList<HashMap<String, Object>> orders = Json_data.json_Array(object.getString("data"));
				// SimpleAdapter writes each row's number, stateName, name and amount values as
				// text into the matching row views.
				listView.setAdapter(new SimpleAdapter(getActivity(), orders, R.layout.order_listitem,
						new String[] { "number", "stateName", "name", "amount" },
						new int[] { R.id.order_item_number, R.id.order_item_state, R.id.order_item_name, R.id.order_item_zongjia }));
				// An empty array shows the no-data view; any order hides it.
				textNoDatas.setVisibility(orders.size() > 0 ? View.GONE : View.VISIBLE);
			} else {
				Json_data.showToast(getActivity(), object.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
