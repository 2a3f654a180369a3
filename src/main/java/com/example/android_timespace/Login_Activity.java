/*
 * Collects a phone number and password, rejects empty fields, and posts them as form parameters
 * through a Volley queue. The queue is built once on first use over an Apache HttpClient whose
 * cookies go into a PreferencesCookieStore, the same store type Member_webview later reads its
 * session cookie from. A loading dialog covers the request and is dismissed in either callback; on
 * a response the server's resMsg is always toasted, and the home screen opens only when resCode
 * equals the success code.
 */
package com.example.android_timespace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号和密码，成功进入首页；链接到注册和忘记密码
 */
public class Login_Activity extends Activity implements View.OnClickListener {
	EditText zhanghu;
	EditText mima;
	RequestQueue requestQueue;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		MyApplication.getInstance().addActivity(this);
		zhanghu = (EditText) findViewById(R.id.edit_login_zhanghu);
		mima = (EditText) findViewById(R.id.edit_login_mima);
		findViewById(R.id.login_denglu_button).setOnClickListener(this);
		findViewById(R.id.login_zhuce_text).setOnClickListener(this);
		findViewById(R.id.login_wangji_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_denglu_button:
			String phone = zhanghu.getText().toString();
			String password = mima.getText().toString();
			// Only the empty string is rejected; whitespace-only input passes and is sent as is.
			if (phone.equals("")) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (password.equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phoneNumber", phone);
				map.put("password", password);
				volley_login(map);
			}
			break;
		case R.id.login_zhuce_text:
			startActivity(new Intent(this, Registered_Activity.class));
			break;
		case R.id.login_wangji_text:
			startActivity(new Intent(this, Forgot_Password_Activity.class));
			break;
		}
	}

	/**
	 * Must run on the main thread, since it creates and shows a dialog before the request is
	 * queued.
	 */
	public void volley_login(final Map<String, String> map) {
		dialog = MyDialog.createLoadingDialog(this, "正在登录");
		// The return value is ignored; the call is made so that the requestQueue field is set
		// before add is called below.
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example/login.php",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The field is cleared after dismissing, so a later callback finds null and does
				// not dismiss the same dialog twice.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				try {
					JSONObject jsonobject = new JSONObject(response);
					Toast.makeText(Login_Activity.this, jsonobject.getString("resMsg"), Toast.LENGTH_LONG).show();
					// A missing resMsg or resCode key throws JSONException, which is only printed,
					// leaving the user on this screen.
					if (jsonobject.getString("resCode").equals("00000")) {
						startActivity(new Intent(Login_Activity.this, Home_Activity.class));
						// finish takes the login screen off the back stack, so Back from the home
						// screen does not return here.
						finish();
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
				Toast.makeText(Login_Activity.this, "亲网络不稳定哦！", Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				// Volley sends this map as the form-encoded body of the POST.
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			// The application context keeps the long-lived queue from holding this activity.
			requestQueue = Volley.newRequestQueue(getApplicationContext(), httpStack);
		}
		return requestQueue;
	}
}
