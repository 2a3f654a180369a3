/*
 * Resets a forgotten password by phone: the user requests an SMS captcha, then submits phone,
 * captcha and a new password entered twice. onClick validates the input locally and only on valid
 * input calls volley_zhuce. volley_zhuce posts the form fields through a lazily built Volley queue
 * and hands the reply to zhixing with a type code (1 for captcha, 2 for reset). An accepted
 * captcha reply starts the MyCount countdown that disables the request button, and an accepted
 * reset finishes the activity. All messages go through the static showToast, which depends on
 * context being set in onCreate.
 */
package com.example.android_timespace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Forgot_Password_Activity extends Activity implements
		View.OnClickListener {


	Map<String, String> map;
	RequestQueue requestQueue;
	private MyCount jitime;
	TextView tijiao;
	EditText shoujihao;
	EditText yanzhengma;
	EditText mima;
	EditText querenmima;
	TextView huoqu_yzm;
	/**
	 * Static so that the static showToast can reach it; onCreate sets it from the application
	 * context before any toast can be shown.
	 */
	private static Context context;
	private static Toast mToast = null;
	int fangf_bianli;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgot_password);
		MyApplication.getInstance().addActivity(this);
		context = getApplicationContext();
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.shouji_wangji_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		shoujihao = (EditText) findViewById(R.id.edit_forgot_shoujihao);
		yanzhengma = (EditText) findViewById(R.id.edit_forgot_yanzhengma);
		mima = (EditText) findViewById(R.id.edit_forgot_mima);
		querenmima = (EditText) findViewById(R.id.edit_forgot_querenmima);
		huoqu_yzm = (TextView) findViewById(R.id.button_forgot_yanzhengma);
		tijiao = (TextView) findViewById(R.id.button_forgot_tijiao);
		huoqu_yzm.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_forgot_yanzhengma:
			String shoujihao_str = shoujihao.getText().toString();
			if (isMobileNO(shoujihao_str)) {
				Map<String, String> mapdat = new HashMap<String, String>();
				mapdat.put("phoneNumber", shoujihao_str);
				volley_zhuce(1,
						"http://app.example/captcha/send.php",
						mapdat);
			} else {
				showToast("请输入正确格式的手机");
			}
			break;
		case R.id.button_forgot_tijiao:
			// Checks run in order: phone, password format, then password match, and only the first
			// failure is reported. The captcha field is sent without any local check.
			if (isMobileNO(shoujihao.getText().toString())) {
				if (ismimaNO(mima.getText().toString())) {
					if (mima.getText().toString()
							.equals(querenmima.getText().toString())) {
						Map<String, String> mapdata = new HashMap<String, String>();
						mapdata.put("phoneNumber", shoujihao.getText()
								.toString());
						mapdata.put("captcha", yanzhengma.getText().toString());
						mapdata.put("password", mima.getText().toString());
						volley_zhuce(
								2,
								"http://app.example/sys/userManage/forgetPassword.php",
								mapdata);
					} else {
						showToast("两次密码不相同");
					}
				} else {
					showToast("请输入6-10位的字母与数字");
				}
			} else {
				showToast("请输入正确格式的手机");
			}
			break;
		}

	}

	
	private RequestQueue getRequestQueue() {
		// Built once per activity and reused. Every request on this queue shares the HttpClient's
		// cookie store, so a cookie set by the captcha response is sent with the later reset
		// request.
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(
					this);
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(getApplicationContext(),
					httpStack);
		}
		return requestQueue;
	}


	public void volley_zhuce(final int type, String url,
			final Map<String, String> datamap) {
		// A new loading dialog is created for each request and dismissed by whichever listener
		// fires.
		dialog = MyDialog.createLoadingDialog(Forgot_Password_Activity.this,
				"正在加载中");
		map = datamap;  
		fangf_bianli=type;
		getRequestQueue();
		// Volley delivers both listeners on the main thread, so they can touch the dialog and
		// views directly.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					zhixing(type, response);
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
				return datamap;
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
	 * Both branches show the server's resMsg and differ only in what they do when resCode equals
	 * the expected string. A reply that is not JSON, or lacks resCode or resMsg, throws
	 * JSONException, which is printed, and no toast is shown.
	 */
	public void zhixing(int type, String json_data) {
		switch (type) {
		case 1:
			try {
				JSONObject jsonObject = new JSONObject(json_data);
				if (jsonObject.getString("resCode").equals("00000")) {
					// Created on the first accepted reply and reused after that: 60000 ms in
					// total, ticking every 1000 ms.
					if (jitime == null) {
						jitime = new MyCount(60000, 1000);
					}
					jitime.start();
					showToast(jsonObject.getString("resMsg"));
				} else {
					showToast(jsonObject.getString("resMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 2:
			try {
				JSONObject jsonObject = new  JSONObject(json_data);
				if (jsonObject.getString("resCode").equals("00000")) {
					showToast(jsonObject.getString("resMsg"));
					finish();
				} else {
					showToast(jsonObject.getString("resMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		/*
		 * 第一位必定为1，第二位为3、5、7、8中的一个，后面9位可以为0-9
		 */
		String telRegex = "^[1][3578][0-9]{9}$";
		// matches() needs the whole string to fit: a 1, then one of 3, 5, 7 or 8, then nine
		// digits, so 11 digits in all. For example, an 11-digit string starting with 12 fails on
		// the second digit.
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * 验证密码：6-10位的字母、数字、下划线或连字符
	 */
	public static boolean ismimaNO(String password) {
		// There is no trailing $, but matches() still requires the whole input to fit, so only 6
		// to 10 letters, digits, underscores or hyphens pass. For example, abc12 (5 chars) fails
		// and abc_1234 (8 chars) passes.
		String passwordRegex = "^[A-Za-z0-9_-]{6,10}";
		Pattern p = Pattern.compile(passwordRegex);
		Matcher m = p.matcher(password);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * 显示Toast提示
	 * 
	 * @param text
	 *            提示语
	 */
	public static void showToast(String text) {
		// Reuses the first Toast, so a new message replaces the one on screen instead of queueing.
		// The first call needs context, which is set in onCreate.
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	// 获取验证码的倒计时
	@SuppressLint("ResourceAsColor")
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button that onTick disabled; the red color and retry label show that it
			// can be pressed again.
			huoqu_yzm.setEnabled(true);
			huoqu_yzm.setTextColor(getResources().getColor(R.color.red));
			huoqu_yzm.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Keeps the button disabled for the whole countdown so no new captcha can be
			// requested. Seconds come from integer division, e.g. 42500 ms left shows 等待42秒.
			huoqu_yzm.setEnabled(false);
			huoqu_yzm.setTextColor(getResources().getColor(R.color.yanz_se));
			huoqu_yzm
					.setText("等待" + millisUntilFinished / 1000 + "秒");
		}
	}
}
