/*
 * Collects a booking request (date, party size, notes) for the order type chosen on the previous
 * screen and posts it to the server. The date row opens a DatePickerDialog whose listener writes
 * into dateAndTime and then into txtDate. The confirm button checks the party size with isrenshuNO
 * and only then calls volley_zhuce. That method shows a loading dialog and queues a form POST
 * through a lazily built queue that carries the stored cookies. It hands the reply to huidiao,
 * which shows the server's message through dialogcg.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Private_custom_content extends Activity {
	/**
	 * Default type id; onCreate replaces it with the "id" extra, which is null if the caller sets
	 * none.
	 */
	String id="1";
	EditText renshu;
	EditText neirong;
	DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat fmtTime = new SimpleDateFormat("HH:mm:ss");
	private static final String TAG = "TimeDate";
	TextView queding;
	TextView txtDate = null;
	RequestQueue requestQueue;
	Dialog dialog;
	/**
	 * Static so that the static showToast can build its Toast; it holds the most recently created
	 * instance.
	 */
	static Context context;
	TextView txtTime = null;
	TextView typexianshi;

	/**
	 * Starts at the current moment, so the picker first opens on today even though txtDate
	 * initially shows a date a week ahead.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_custom_content);
		MyApplication.getInstance().addActivity(this);
		context = this;
		id = getIntent().getStringExtra("id");
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.private_custom_content_backbutton);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Private_custom_content.this.finish();
			}
		});
		String name_type = getIntent().getStringExtra("name");
		typexianshi=(TextView) findViewById(R.id.private_custom_content_text);
		typexianshi.setText(name_type);
	        txtDate = (TextView) findViewById(R.id.private_custom_contenttxtDate);
	        View layout_riqixuanzcd=findViewById(R.id.private_custom_contentlayout_riqixuanzcd);
	        layout_riqixuanzcd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.d(TAG, "txtDate click start");
					DatePickerDialog dateDlg = new DatePickerDialog(
							Private_custom_content.this, d,
							dateAndTime.get(Calendar.YEAR),
							dateAndTime.get(Calendar.MONTH),
							dateAndTime.get(Calendar.DAY_OF_MONTH));
					dateDlg.show();
					// show does not block, so this writes the calendar's current date into txtDate
					// right away; the chosen date arrives later through listener d.
					upDateDate();
					Log.d(TAG, "Date show");
				}
			});
		renshu=(EditText) findViewById(R.id.private_custom_content_renshu_shuru);
		// 20 is the smallest count isrenshuNO accepts, so the preset passes the check.
		renshu.setText("20");
		renshu.setInputType(InputType.TYPE_CLASS_PHONE);
		neirong=(EditText) findViewById(R.id.private_custom_content_neirong);
		queding=(TextView) findViewById(R.id.private_custom_content_queding_button);
		queding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isrenshuNO(renshu.getText().toString())){
				volley_zhuce();
				}
				else
				{showToast("预定人数为20-500人");}
				
			}
		});
		
		txtDate.setText(get_text_day());
	}
	public String get_text_day() {
		// The pattern ends with a space, so the initial text carries a trailing space that dates
		// written by upDateDate lack; whichever text is shown is sent as bookingTime.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
		Calendar calendar = Calendar.getInstance();
		// Adding 7 to DAY_OF_YEAR rolls into the next month or year as needed.
		calendar.add(Calendar.DAY_OF_YEAR, 7);
		return df.format(calendar.getTime());
	}
	private void upDateDate() {
		txtDate.setText(fmtDate.format(dateAndTime.getTime()));
	}
	private RequestQueue getRequestQueue() {
		// Built once and reused. The Apache client is given the PreferencesCookieStore, so cookies
		// held there go out with each request, and cookies set by responses are handed to that
		// same store.
		if (requestQueue == null) {
			DefaultHttpClient  httpclient = new DefaultHttpClient ();
            CookieStore cookieStore = new PreferencesCookieStore(this);
            httpclient.setCookieStore(cookieStore);
            HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(this.getApplicationContext(), httpStack);
		}
		return requestQueue;
	}

	public void volley_zhuce() {
		System.out.println("");
		String xueqistring = txtDate.getText().toString();
		// The loading dialog is kept in a field so that whichever callback runs can dismiss it and
		// clear it.
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		RequestQueue queue = getRequestQueue();
		String url="http://www.app.example/customize/bill/placeAnOrder.php";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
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
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bookingTime", txtDate.getText().toString());
				map.put("remarkDescription", neirong.getText().toString());
				map.put("typeId", id);
				map.put("peopleCount", renshu.getText().toString());
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Every request carries the header device: android.
				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}

	public void huidiao(String json_data) {

		try {
			JSONObject object = new JSONObject(json_data);
			// resCode "00000" counts as success: the message gets a "预订" prefix and dialogcg is
			// told to close the screen. Any other code shows the server's message and keeps the
			// form open. A reply that is not JSON or lacks these keys throws JSONException, which
			// is only printed, so no dialog appears.
			if (object.getString("resCode").equals("00000")) {
				dialogcg(1, "预订"+object.getString("resMsg").toString());
			} else {

				dialogcg(0, object.getString("resMsg").toString());

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	protected void dialogcg(final int success, final String message) {
		AlertDialog.Builder chenggong = new AlertDialog.Builder(this);
		chenggong.setMessage(message);
		chenggong.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialoginterface, int which) {
				dialoginterface.dismiss();
				if (success == 1) {
					Private_custom_content.this.finish();

				}
			}
		});
		// Not cancelable, so the dialog closes only through its button, which is where the screen
		// is finished after a success.
		chenggong.setCancelable(false);
		chenggong.show();
	}

	private static Toast mToast = null;

	public static void showToast(String text) {
		// One Toast is reused, so a new message replaces the one showing instead of queuing behind
		// it.
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}

		mToast.show();
	}

	DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			upDateDate();
		}
	};

	TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateAndTime.set(Calendar.MINUTE, minute);

		}

	};
	public static boolean isrenshuNO(String count) {
		// 20 to 500 people
		Pattern p = Pattern.compile("[2-9][0-9]|[1-4][0-9][0-9]|500");
		Matcher m = p.matcher(count);
		System.out.println(m.matches() + "---");

		return m.matches();
	}

}
