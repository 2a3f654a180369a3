/*
 * Form for adding a receiving address and posting it to the mall server. onCreate calls the
 * overridable init to bind the layout. The save button calls save, which checks the six text
 * fields, fills the shared map and calls volley_getdata. That request reads the map as its
 * parameters and, on resCode 00000, returns resultCode and closes. Edit_address reuses this flow
 * with its own layout, endpoints and result code.
 */
package com.velreria.mall;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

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
 * 新建收货地址，保存成功后setResult(5)让地址列表刷新（Edit_address沿用其提交）
 */
public class New_address extends Activity {
	RequestQueue requestQueue;
	Dialog dialog;
	/**
	 * Holds the parameters of the next request. getParams reads this field when Volley builds the
	 * body, so it must be assigned before volley_getdata is called.
	 */
	Map<String, String> map;
	EditText username, shoujihao, province, city, district, xiangxidiz;
	CheckBox moren;
	/**
	 * Result code set on success. A subclass changes it in init, before any request is sent.
	 */
	int resultCode = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before a content view is set, which init does
		// next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Edit_address overrides this to bind its own layout and buttons. It runs after
		// super.onCreate so setContentView can be called.
		init();
	}

	void init() {
		setContentView(R.layout.new_address);
		findViewById(R.id.xinjian_addres_backbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		username = (EditText) findViewById(R.id.xinjian_addres_username);
		shoujihao = (EditText) findViewById(R.id.xinjian_addres_shoujihao);
		province = (EditText) findViewById(R.id.id_province);
		city = (EditText) findViewById(R.id.id_city);
		district = (EditText) findViewById(R.id.id_district);
		xiangxidiz = (EditText) findViewById(R.id.xinjian_addres_xiangxidiz);
		moren = (CheckBox) findViewById(R.id.xinjian_addres_moren);
		findViewById(R.id.xinjian_addres_baocun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(new HashMap<String, String>(), "http://web.mall.example/mall/Receiptaddress/add.php");
			}
		});
	}

	/** 收货信息填写完整时，连同data中已有的参数一起提交到url */
	void save(Map<String, String> data, String url) {
		// Only emptiness is checked, so spaces count as filled. The default checkbox needs no
		// value.
		if (username.getText().length() == 0 || shoujihao.getText().length() == 0 || province.getText().length() == 0
				|| city.getText().length() == 0 || district.getText().length() == 0 || xiangxidiz.getText().length() == 0) {
			Json_data.showToast(this, "请填写完整的收货信息");
		} else {
			// The caller's map is used as is, so keys it already holds, such as an id, are sent
			// with the fields. A field key it already has is overwritten.
			map = data;
			map.put("consignee", username.getText().toString());
			map.put("consigneePhone", shoujihao.getText().toString());
			map.put("province", province.getText().toString());
			map.put("city", city.getText().toString());
			map.put("area", district.getText().toString());
			map.put("streetAddress", xiangxidiz.getText().toString());
			map.put("isdefault", moren.isChecked() ? "0" : "1");// "0"为默认地址
			volley_getdata(url);
		}
	}

	public void volley_getdata(String url) {
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		// Created once per activity with the application context. The cookie store lets the saved
		// session cookies go with each request.
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.setCookieStore(new PreferencesCookieStore(this));
			requestQueue = Volley.newRequestQueue(getApplicationContext(), new HttpClientStack(httpclient));
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog field is cleared after dismissing so neither callback dismisses it
				// twice.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				try {
					JSONObject object = new JSONObject(response);
					// resMsg is shown whether or not the call succeeded. Only resCode 00000 sets
					// the result and finishes, so a refused save keeps the form open.
					Json_data.showToast(New_address.this, object.getString("resMsg"));
					if (object.getString("resCode").equals("00000")) {
						setResult(resultCode);
						finish();
					}
				} catch (JSONException e) {
					// An answer that is not JSON is only printed, and the form stays open.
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
				// A network error leaves the form and the map as they were, so tapping save again
				// sends the same data.
				Json_data.showToast(New_address.this, "亲网络不稳定哦！");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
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
}
