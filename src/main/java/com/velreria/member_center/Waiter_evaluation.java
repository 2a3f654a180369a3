/*
 * Lets the user rate a waiter for one booking and submit the rating with a written comment.
 * onCreate reads waiter_id and order_id from the launching Intent, and init wires the back and
 * submit buttons. Submit checks that the text is not empty, then volley_zhuce POSTs the star
 * level, the text and both ids through a Volley queue that keeps cookies. huidiao reads resCode
 * and shows resMsg in a dialog that cannot be cancelled, and confirming a success calls exit on
 * waiter_application and closes this screen.
 */
package com.velreria.member_center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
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
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.adapter.waiter_application;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Waiter_evaluation extends Activity {
	RatingBar xingji;
	EditText neirong;
	TextView queding;
	/**
	 * Static so that the static showToast can reach it. It is set in onCreate.
	 */
	static Context context;
	RequestQueue requestQueue;
	Dialog dialog;
	private static Toast mToast = null;

	/**
	 * Both ids come from the Intent extras and are sent unchanged as bookingBillId and waiterId.
	 */
	String waiter_id,order_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiter_evaluation);
		// The activity is registered with both application singletons before init runs.
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);
		context=this;
		waiter_id=getIntent().getStringExtra("waiter_id");
		order_id=getIntent().getStringExtra("order_id");
		init();

	}
	
	public void init(){
		TextView back = (TextView) findViewById(R.id.waiter_pingjia_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Waiter_evaluation.this.finish();
			}
		});
		
		xingji = (RatingBar) findViewById(R.id.waiter_pingjia_ratingbar);	
		neirong = (EditText) findViewById(R.id.waiter_pingjia_shuru);
		queding = (TextView) findViewById(R.id.waiter_pingjia_queding_button);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a completely empty field is rejected, so text of spaces alone is still
				// submitted.
				if(!neirong.getText().toString().equals("") && neirong.getText().toString()!=null){
					volley_zhuce();
				}else {
					showToast("内容不能为空");
				}
			}
		});
	}
	
	/**
	 * The queue is created once and reused. Its HttpClient keeps cookies in
	 * PreferencesCookieStore.
	 */
	private RequestQueue  getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(
					getApplicationContext(), httpStack);
		}
		return requestQueue;
	}
	
	public void volley_zhuce( ) {
		System.out.println("");
		String dengjishu=(int)xingji.getRating()+"";
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://api.venue.example/tableDoom/saveWaiterEvaluate.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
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
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the request body, so the values come from
				// the widgets at that moment.
				Map<String, String> map = new HashMap<String, String>();
				
				// getRating returns a float and the cast drops the fraction. For example, 3.5
				// stars sends "3".
				int level=(int)xingji.getRating();
				map.put("level", level+"");//评价等级
				map.put("information", neirong.getText().toString());//评价内容
				map.put("bookingBillId", order_id);//预订单编号
				map.put("waiterId",waiter_id);//服务员编号
				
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
	 * A resCode of "00000" calls dialogcg with 1, and any other code calls it with 0. Both show
	 * resMsg, and bad JSON is only printed, with the loading dialog already dismissed.
	 */
	public void huidiao(String json_data){
		try {
			JSONObject json = new JSONObject(json_data);
			String res = json.getString("resCode");
			if (res.equals("00000")) {
				String msg = json.getString("resMsg");
				dialogcg(1,msg);
			}else {
				String msg = json.getString("resMsg");
				dialogcg(0,msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("ShowToast")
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
	 * The dialog's only button dismisses it. Only when success is 1 does it call
	 * waiter_application's exit and finish, so after a failure the user stays here and can submit
	 * again.
	 */
	protected void dialogcg(final int success, String message) {
        AlertDialog.Builder chenggong = new AlertDialog.Builder(this);
        chenggong.setMessage(message);
        chenggong.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialoginterface, int which) {

                        dialoginterface.dismiss();
                        if (success == 1) {
                        	waiter_application.getInstance().exit();
                            finish();
                        }
                    }
                });
        // With cancelling disabled, Back cannot close the dialog, so the button's success handling
        // always runs.
        chenggong.setCancelable(false);
        chenggong.show();
    }
}
