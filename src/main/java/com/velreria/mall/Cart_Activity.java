/*
 * Shows the cart screen, whose pay area opens Confirm_Order, and holds a Volley POST path for
 * loading data. volley_getdata shows a loading dialog, makes sure the request queue exists through
 * getRequestQueue, and posts a form with a device header. Both callbacks dismiss the dialog, and a
 * successful body goes to Update_UI for JSON parsing.
 */
package com.velreria.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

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
import com.sjkj.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Cart_Activity extends Activity {
	RequestQueue requestQueue;
	Dialog dialog;
	View pay_view;//结算的按键 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting the no-title feature has to happen before setContentView, because Android
		// throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_activity);
		init();
	}

	public void init() {
		// The whole pay layout acts as the checkout button, and a tap starts Confirm_Order with no
		// extras.
		pay_view=findViewById(R.id.cart_pay_layout);
		pay_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Cart_Activity.this,Confirm_Order.class);
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * Builds the queue once and returns the same one on later calls. An Apache DefaultHttpClient
	 * gets a PreferencesCookieStore, and HttpClientStack sends Volley's requests through that
	 * client, so its cookie store handles the cookies for each request.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(Cart_Activity.this);
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(
					getApplicationContext(), httpStack);
		}
		return requestQueue;
	}
	
	public void volley_getdata() {
		// The dialog is kept in a field so that whichever callback runs can dismiss it. Each
		// callback clears the field after dismissing, so the null check stops a second dismiss.
		dialog = MyDialog.createLoadingDialog(Cart_Activity.this, "正在加载中");
		// Called for its side effect: it fills requestQueue, which the add at the end uses
		// directly, so dropping this call leaves the field null on the first request.
		getRequestQueue();
		String url = "http://192.168.0.120:8080/SpaceTime/login.php";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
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
						Log.e("", error.getMessage(), error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
//				收货人(即收货人姓名)	String		shouhuoname	
//				联系电话	String		phoneNumber	
//				地址	String		address	
//				是否默认	String		moren			
				Map<String, String> map = new HashMap<String, String>();
				map.put("shouhuoname", "");
				map.put("phoneNumber", "");
				map.put("address", "");
				map.put("moren", "");
				return map;
			}

			// Every request from this screen carries a device header set to android.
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
			// Malformed JSON is caught below and only printed, so a bad body leaves the screen as
			// it was.
			JSONObject jsonObject = new JSONObject(json_data);
			if (jsonObject.has("sde")) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
