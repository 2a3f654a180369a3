/*
 * Shows one user's profile. The id from the "username" intent extra is put into a GET query, and
 * the first object of the reply's data array fills the avatar, name, number and level views. A
 * loading dialog covers the request, and whichever callback runs dismisses it. The request queue
 * is built once, on an HttpClient whose cookie store is a PreferencesCookieStore.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.android_timespace.R;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.CircleImageView;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class User_xingxi extends Activity{
	
	TextView nicheng;
	TextView huiyuanhao;
	TextView dengji;
	CircleImageView touxiang_image;
	Dialog dialog;	//加载框
	RequestQueue requestQueue;

	String user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		     
		// requestWindowFeature has to come before setContentView, so it runs first in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_xingxi);
		init();
	}
	
	public void init(){
		TextView back = (TextView) findViewById(R.id.userxiangxi_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		nicheng=(TextView) findViewById(R.id.hx_userxingxi_nicheng);
		huiyuanhao = (TextView) findViewById(R.id.hx_userxingxi_huiyuanhao);
		dengji = (TextView) findViewById(R.id.hx_userxingxi_dengji);
		touxiang_image = (CircleImageView) findViewById(R.id.hx_userxingxi_touxiang);
		
		// If the extra is absent, user_id is null, and string concatenation puts the text "null"
		// into the query.
		user_id = getIntent().getStringExtra("username");
		
		volley_getdata();
		
	}
	
	/**
	 * Created lazily on the first request and reused for the life of the activity.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();// 创建httpclient对象
			CookieStore cookieStore = new PreferencesCookieStore(this);// 创建一个本地cookie存储的实例
			httpclient.setCookieStore(cookieStore);// 设置httpClient的Cookie存储器
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(this, httpStack);
		}
		return requestQueue;
	}
	
	/*
	 * volley异步请求list
	 */
	public void volley_getdata() {
		// A dialog is created before each request, and the callbacks clear the field so it is
		// dismissed only once.
		dialog = MyDialog.createLoadingDialog(this, "加载中...");
		getRequestQueue();

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://api.example/sys/userManage/findByIds.php?ids="+user_id, new Response.Listener<String>() {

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
						Json_data.showToast(User_xingxi.this, "网络不稳定！");
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			};

		};
		requestQueue.add(stringRequest);
	}
	/**
	 * A non-"00000" resCode shows resMsg as a toast, and a JSON parse error is only printed.
	 */
	public void Update_UI(String json_data) {
		JSONObject obj;
		try {
			obj = new JSONObject(json_data);
			if (obj.getString("resCode").equals("00000")) {
				ArrayList<HashMap<String, Object>> data_list = Json_data.json_Array(obj.getString("data"));
				// An empty data array leaves every view as the layout defined it.
				if(data_list.size()>0){
					Glide.with(this).load(data_list.get(0).get("headimgurl").toString()).into(touxiang_image);
					nicheng.setText(data_list.get(0).get("username").toString());
					huiyuanhao.setText(data_list.get(0).get("phoneNumber_mix").toString());
					// The level strings "0" to "3" each set a fixed label; these independent
					// checks can match at most once, and any other value leaves dengji unchanged.
					if(data_list.get(0).get("level").toString().equals("0")){
						dengji.setText("荣誉会员");
					}
					if(data_list.get(0).get("level").toString().equals("1")){
						dengji.setText("极智会员");
					}
					if(data_list.get(0).get("level").toString().equals("2")){
						dengji.setText("精英会员");
					}
					if(data_list.get(0).get("level").toString().equals("3")){
						dengji.setText("领袖会员");
					}
				}
				
			}else{
				Json_data.showToast(this, obj.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
