/*
 * Drives a sign-up screen: it reads the form fields, checks them locally, and posts them through
 * one Volley queue whose HTTP client keeps cookies in a PreferencesCookieStore. Every network call
 * goes through volley_zhuce with a type code, and zhixing acts on the reply according to that
 * code. Type 1 starts a 60-second resend countdown on the send button. Type 2 chains straight into
 * a login post with the same phone and password, and type 3 opens Home_Activity and closes this
 * screen. showToast reuses one static Toast so that quick messages replace each other instead of
 * queuing.
 */
package com.example.android_timespace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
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

public class Registered_Activity extends Activity implements View.OnClickListener{
	EditText nicheng;
	EditText shoujihao;
	EditText yanzhengma;
	EditText yaoqingma;
	EditText mima;
	EditText queren_mima;
	CheckBox nvsheng;
	CheckBox nansheng;
	CheckBox shifou_du;
	TextView zhuce_xieyi_text;
	TextView fasyzm_button;
	TextView tijiao_zhuce;
	RequestQueue requestQueue;
	Map<String, String> map;
	/**
	 * Static so that every showToast call reuses one instance; it is built from the application
	 * context stored in onCreate.
	 */
	private static Toast mToast = null;
	/**
	 * Set in onCreate before any click can reach showToast, which needs it to be non-null.
	 */
	private static Context context;
	Dialog dialog;
	int fangf_bianli;
	/**
	 * Created lazily on the first successful type-1 reply and then reused; calling start again
	 * restarts the full 60-second count.
	 */
	private MyCount jitime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_registered);
		MyApplication.getInstance().addActivity(this);
		context=getApplicationContext();
		init();
	}

	public void init(){
		TextView back=(TextView)findViewById(R.id.shouji_zhuce_back);
		back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		nicheng=(EditText)findViewById(R.id.edit_zhuce_nicheng);
		shoujihao=(EditText)findViewById(R.id.edit_zhuce_shoujih);
		yanzhengma=(EditText)findViewById(R.id.edit_zhuce_yanzhengma);
		yaoqingma=(EditText)findViewById(R.id.edit_zhuce_yaoqingma);
		mima=(EditText)findViewById(R.id.edit_zhuce_mima);
		queren_mima=(EditText)findViewById(R.id.edit_zhuce_querenmima);
		nvsheng=(CheckBox)findViewById(R.id.zhuce_nvsheng_xuan);
		nansheng=(CheckBox)findViewById(R.id.zhuce_nansheng_xuan);
		shifou_du=(CheckBox)findViewById(R.id.zhuce_shifou_check);
		zhuce_xieyi_text=(TextView)findViewById(R.id.zhuce_xieyi_text);
		fasyzm_button=(TextView)findViewById(R.id.zhuce_fasongyzm_button);
		tijiao_zhuce=(TextView)findViewById(R.id.zhuce_queren_tijiao);
		zhuce_xieyi_text.setOnClickListener(this);
		shifou_du.setOnClickListener(this);
		fasyzm_button.setOnClickListener(this);
		tijiao_zhuce.setOnClickListener(this);
		nvsheng.setOnClickListener(this);
		nansheng.setOnClickListener(this);
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure with a single toast.
	 * map_list is posted as type 2 only when every check passes and shifou_du is ticked. For
	 * example, "abc", "13812345678", any non-empty code, "abc123" typed twice and a ticked box
	 * lead to the post.
	 */
	public void panduan(Map<String, String> map_list){
		if(!isnichengNO(nicheng.getText().toString())){
			showToast("请输入1-6位昵称");
		}else{
			if(!isMobileNO(shoujihao.getText().toString())){
				showToast("请输入正确的手机号");
			}else{
				// Only emptiness is checked here; the code's content is left to the server.
				if(yanzhengma.getText().toString()!=null&&!yanzhengma.getText().toString().equals("")){
					if(!ismimaNO(mima.getText().toString())){
						showToast("请输入6-10位的字母与数字");
					}else{
						if(!mima.getText().toString().equals(queren_mima.getText().toString())){
							showToast("两次密码不相同");
						}else{
							if(shifou_du.isChecked()){
								volley_zhuce(2, "http://app.example/sys/userManage/register.php", map_list);
							}else{
								showToast("请阅读同意后注册");
							}
						}
					}
				}else{
					showToast("请输入验证码");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Makes the two boxes behave as a pair where one is always selected. A click that checks
		// one box unchecks the other. A click that would uncheck the selected box puts it back.
		switch (v.getId()) {
		case R.id.zhuce_nvsheng_xuan:
			Boolean nvs=nvsheng.isChecked();
			if(nvs==true){
				nansheng.setChecked(false);
			}else{
				nvsheng.setChecked(true);
			}
			break;
		case R.id.zhuce_nansheng_xuan:
			Boolean nans=nansheng.isChecked();
			if(nans==true){
				nvsheng.setChecked(false);
			}else{
				nansheng.setChecked(true);
			}
			break;
		case R.id.zhuce_fasongyzm_button:
			String shoujihao_str=shoujihao.getText().toString();
			if(!isMobileNO(shoujihao_str)){
				showToast("请输入正确格式的手机");
			}else{
				Map<String, String>mapdat=new HashMap<String, String>();
				mapdat.put("phoneNumber", shoujihao_str);
				// The phone number was validated just above, and the reply is handled as type 1.
				volley_zhuce(1, "http://app.example/captcha/send.php", mapdat);
			}
			break;
		case R.id.zhuce_shifou_check:
			Boolean shif=shifou_du.isChecked();
			break;
		case R.id.zhuce_xieyi_text:
			Intent intentfg=new Intent(this,Agreement_webview.class);
			startActivity(intentfg);
			break;
		case R.id.zhuce_queren_tijiao:
			String nicheng_string=nicheng.getText().toString();
			String shoujihao_string=shoujihao.getText().toString();
			String yanzhengma_string=yanzhengma.getText().toString();
			String yaoqingma_string=yaoqingma.getText().toString();
			String mima_string=mima.getText().toString();
			String querenmima_string=queren_mima.getText().toString();
			Boolean shif_nv=nvsheng.isChecked();
		
			Map<String, String>mapda=new HashMap<String, String>();
			// type and sourceDevice are fixed values; sex is "0" when nvsheng is checked and "1"
			// otherwise.
			mapda.put("type", "0");
			mapda.put("sourceDevice", "android");
			mapda.put("username", nicheng_string);
			if(shif_nv==true){
				mapda.put("sex", "0");
			}else{
				mapda.put("sex", "1");
			}
			mapda.put("invitationcode", yaoqingma_string);
			mapda.put("phoneNumber", shoujihao_string);
			mapda.put("captcha", yanzhengma_string);
			mapda.put("password", mima_string);
			// The map is filled before validation, so it holds the field values as they stood at
			// the click.
			panduan(mapda);
			
			break;
		}
	}
	
	/**
	 * Shows a loading dialog and posts datamap as form fields with a device header. Both the
	 * success and the error path dismiss the dialog and null it before handing off. This lets
	 * zhixing start the next request, which shows its own dialog.
	 */
	public void volley_zhuce(final int type,String url,final Map<String, String>datamap){
		//显示对话框
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		map=datamap;
		fangf_bianli=type;
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
				}
				zhixing(type, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//隐藏对话框
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
				}
				Log.e("", error.getMessage(), error);
				huhu(error);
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
				// Volley encodes this map as the POST body, so the caller's map is sent exactly as
				// given.
				return datamap;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	public void huhu(VolleyError error){
		Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
	}
	/**
	 * Builds the queue only once. Cookies set by responses go into PreferencesCookieStore through
	 * the HttpClientStack and are sent on later requests from this queue, such as the login that
	 * follows registration.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				CookieStore cookieStore = new PreferencesCookieStore(this);
				httpclient.setCookieStore(cookieStore);
				HttpStack httpStack = new HttpClientStack(httpclient);
				requestQueue = Volley.newRequestQueue(getApplicationContext(), httpStack);
	        }
	        return requestQueue;
	}
	/**
	 * Reuses the Toast when one exists, so a new message replaces the one on screen instead of
	 * waiting behind it.
	 */
	public static void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text,
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	
	/**
	 * Each branch parses the response as JSON and treats a resCode of "00000" as success, showing
	 * resMsg in both cases. A malformed body or a missing key throws JSONException, which is only
	 * printed, so the user sees no message.
	 */
	public void zhixing(int type,String json_data){
		switch (type) {
		case 1:
			try {
				JSONObject jsonobject=new JSONObject(json_data);
				if(jsonobject.getString("resCode").equals("00000")){
					if(jitime==null){
						// 60000 ms in total with a tick every 1000 ms, so the button label counts
						// down once per second.
						jitime = new MyCount(60000, 1000);
					}
					jitime.start();
					Toast.makeText(this, jsonobject.getString("resMsg"), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, jsonobject.getString("resMsg"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JSONObject jsonobject=new JSONObject(json_data);
				if(jsonobject.getString("resCode").equals("00000")){
					Map<String, String>map=new HashMap<String, String>();
					map.put("phoneNumber", shoujihao.getText().toString());
					map.put("password",mima.getText().toString());
					// After a successful registration, the same phone number and password are
					// posted to login as type 3, so the user does not have to type them again.
					volley_zhuce(3, "http://app.example/login.php", map);
					Toast.makeText(this, jsonobject.getString("resMsg"), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, jsonobject.getString("resMsg"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
				try {
				JSONObject jsonobject=new JSONObject(json_data);
				if(jsonobject.getString("resCode").equals("00000")){
					Toast.makeText(this, jsonobject.getString("resMsg"), Toast.LENGTH_LONG).show();
					Intent intent=new Intent(this,Home_Activity.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(this, jsonobject.getString("resMsg"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	@SuppressLint("ResourceAsColor")
	class MyCount extends CountDownTimer {      
		  public MyCount(long millisInFuture, long countDownInterval) {      
		   super(millisInFuture, countDownInterval);      
		  }      
		     
		  @Override     
		  public void onFinish() {   
			 fasyzm_button.setEnabled(true);
		   	 fasyzm_button.setTextColor(getResources().getColor(R.color.red));
		     fasyzm_button.setText("重新获取");  
		  }      

		@Override
		public void onTick(long millisUntilFinished) {
			 fasyzm_button.setEnabled(false); 
		     fasyzm_button.setTextColor(getResources().getColor(R.color.baise)); 
		     // Integer division drops the fraction: with 42500 ms left, the label shows 42.
		     fasyzm_button.setText("等待" + millisUntilFinished /1000 + "秒");  
		}      
		}

	public static boolean isMobileNO(String mobiles) {
	 // Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
	 // "13812345678" passes and "12812345678" fails.
	 Pattern p=Pattern.compile("^[1][34578][0-9]{9}$"); 
	 Matcher m = p.matcher(mobiles); 

	System.out.println(m.matches()+"---"); 
	return m.matches(); 
	 }
	
	public static boolean ismimaNO(String password) {
		 // matches() must cover the whole input, so the value needs 6 to 10 letters, digits,
		 // underscores or hyphens. "abc12" (5 characters) and "abc12345678" (11 characters) both
		 // fail.
		 Pattern p=Pattern.compile("^[A-Za-z0-9_-]{6,10}"); 
		 Matcher m = p.matcher(password); 

		System.out.println(m.matches()+"---"); 
		return m.matches(); 
		 }
	
	public static boolean isnichengNO(String nickname) {
		 // Accepts 1 to 6 characters drawn from the 一-龥 range, ASCII letters, digits or
		 // underscore, and nothing else.
		 Pattern p=Pattern.compile("^[一-龥_a-zA-Z0-9_]{1,6}$"); 
		 Matcher m = p.matcher(nickname); 

		System.out.println(m.matches()+"---"); 
		return m.matches(); 
		 }

}
