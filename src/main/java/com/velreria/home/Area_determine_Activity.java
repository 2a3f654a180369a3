/*
 * Lets the user check and book tables in one area, whose code and display name arrive in the
 * launching intent. Every server call goes through volley_zhuce, which posts whatever map_data
 * holds when Volley builds the request body, so each caller first rebuilds map_data and then calls
 * it with a mode: 1 asks how many tables are free, 2 submits a booking. The response comes back to
 * UIupdate with that same mode. Picking a date (listener d, then upDateDate) or a time slot
 * (dialog()) re-runs the availability query. A successful booking opens a dialog whose button
 * calls waiter_application's exit() and finishes this screen.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.velreria.adapter.waiter_application;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Area_determine_Activity extends Activity{
	
	private  final static String TAG = "TimeDate";
	/**
	 * Produces the yyyy-MM-dd text that upDateDate puts in txtDate, which is then sent as the
	 * "year" field.
	 */
	DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat fmtTime = new SimpleDateFormat("HH:mm:ss");
	TextView     txtDate = null;
	TextView     txtTime = null;
	
	TextView quyuxianshi;
	TextView keyuding_zuoshu;
	EditText zhuoshu;
	EditText renshu;
	Map<String, String> map_data;
	RequestQueue requestQueue;
	/**
	 * Both come from the intent extras. code is sent with every request, and name is shown in the
	 * header and decides whether the minimum charge is appended.
	 */
	String code;
	String name;
	Dialog dialog;
	/**
	 * Static so that the static showToast can reach it; it is only set in onCreate, so showToast
	 * works only after an instance has been created.
	 */
	private static Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_determine_activity);
		// Registering with both application lists lets list-wide calls reach this screen, such as
		// waiter_application.getInstance().exit() in dialogcg.
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);
		// Set before init() because init() starts a request whose error path calls showToast,
		// which needs context.
		context = this;  
		init();
	}

	public void  init(){
		 TextView back=(TextView) findViewById(R.id.quyuding_backbutton);
		 back.setOnClickListener(new OnClickListener() {			
			 @Override
			 public void onClick(View v) {
				finish();
			 }
         });
		 code=this.getIntent().getStringExtra("code");
		 name=this.getIntent().getStringExtra("name");
		 quyuxianshi=(TextView) this.findViewById(R.id.quyuxianshi_text);
		 quyuxianshi.setText(name);
		 keyuding_zuoshu=(TextView) this.findViewById(R.id.keyuding_zuoshu);
		 View layout_riqixuanzcd=this.findViewById(R.id.layout_riqixuanzcd);
		 layout_riqixuanzcd.setOnClickListener(new OnClickListener() {			
			  @Override
			  public void onClick(View v) {
					 Log.d(TAG, "txtDate click start");
					 // The picker opens at dateAndTime's fields, which start as now and later hold
					 // the last picked date, while txtDate first shows tomorrow from get_text_day.
					 DatePickerDialog dateDlg = new DatePickerDialog(Area_determine_Activity. this, 
							 // 绑定监听器
							 d, 
							 dateAndTime.get(Calendar.YEAR), 
							 dateAndTime.get(Calendar.MONTH), 
							 dateAndTime.get(Calendar.DAY_OF_MONTH));
		             dateDlg.show();
					 Log.d(TAG, "Date show");
			  }
         });
		
		
		 Log.d(TAG, "onCreate");
		 txtDate = (TextView)this.findViewById(R.id.txtDate);
		 txtTime = (TextView)this.findViewById(R.id.shijanduan_cdyd_text);
		 View yudingcd_layout_time=this.findViewById(R.id.yudingcd_layout_time);
		 yudingcd_layout_time.setOnClickListener(new OnClickListener() {			
			 @Override
			 public void onClick(View v) {
				   dialog();
			  }
         });
		 
		 // 对象初始化
		  zhuoshu=(EditText) findViewById(R.id.changdiyuding_zuoshu_shuru);
		  // Defaults are 1 table and 4 people. The phone keypad only shapes input; the text is
		  // sent exactly as typed, with no parsing.
		  zhuoshu.setText("1");
		  zhuoshu.setInputType(InputType.TYPE_CLASS_PHONE);
		  renshu=(EditText) findViewById(R.id.changdiyuding_renshu_shuru);
		  renshu.setText("4");
		  renshu.setInputType(InputType.TYPE_CLASS_PHONE);
		  TextView queding=(TextView) findViewById(R.id.quyuyuding_queding_button);
		  queding.setOnClickListener(new OnClickListener() {	
			  @Override
			  public void onClick(View v) {
			    	String zhuoshu_neir = zhuoshu.getText().toString();
			    	String renshu_neir = renshu.getText().toString();
			    	String year_neir = txtDate.getText().toString();
			    	String day_neir = txtTime.getText().toString();
			    	String code_neir = code;
			    	
			    	// 传递数据
			    	map_data = new HashMap<String, String>();	 
			    	// Fields are read from the views at tap time, and mode 2 makes UIupdate show
			    	// the booking result dialog before it refreshes the free-table count.
			    	map_data.put("tableNum", zhuoshu.getText().toString());
			    	map_data.put("peopleNum", renshu.getText().toString());
			    	map_data.put("year",txtDate.getText().toString());
			    	map_data.put("time", txtTime.getText().toString());
			    	map_data.put("code", code);	
			    	volley_zhuce(2,"http://api.example/tableDoom/saveTablesBooking.php");
			  }
        });
		  // The first availability query uses flag "0" with literal "0" for year and time, so it
		  // carries no date or slot. Setting txtDate afterwards does not change what this request
		  // sends.
		  map_data = new HashMap<String, String>();
		  map_data.put("flag","0");
		  map_data.put("code",code);
		  map_data.put("year","0");
		  map_data.put("time", "0");
		  volley_zhuce(1,"http://api.example/tableDoom/findTableNum.php");
		 //获取一天以后的日期
		 txtDate.setText(get_text_day());
		  
    }
	
	/**
	 * Builds the time-slot chooser each time it is opened. It is sized from the screen width: 90%
	 * wide and half the width tall, so a 1080-pixel width gives 972 by 540.
	 */
	public void  dialog(){
		  WindowManager windowManager = getWindowManager();
	      Display display = windowManager.getDefaultDisplay();
	      int w = display.getWidth();
	      int h = display.getHeight();
		  final Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);
		  View conve = LayoutInflater.from(this).inflate(R.layout.chengdi_shijianduan_dailog, null);
		  final RadioButton time1=(RadioButton) conve.findViewById(R.id.shijianduan_one);
		  time1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		  final RadioButton time2=(RadioButton) conve.findViewById(R.id.shijianduan_two);
		  time2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	      
		  final RadioButton time3=(RadioButton) conve.findViewById(R.id.shijianduan_throh);
		  time3.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
			}
		});
		  TextView quxiao=(TextView) conve.findViewById(R.id.quxiao_shijianduan);
		  quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();
			}
		});
		  
		  TextView queding=(TextView) conve.findViewById(R.id.queding_shijianduan);
		  queding.setOnClickListener(new OnClickListener() {	
			  @Override
			  public void onClick(View v) {
				// The checks run in order, so if more than one button reads as checked the last
				// one wins. If none is checked, txtTime keeps its old text and the query below
				// still goes out with it.
				if(time1.isChecked())
				{
					txtTime.setText("11:00~14:00");
				}
				if(time2.isChecked())
				{
					txtTime.setText("17:00~19:00");
				}
				if(time3.isChecked())
				{
					 txtTime.setText("19:00~20:40");
				}
				
				// Flag "1" re-queries availability for the chosen slot together with the date
				// currently shown in txtDate.
				map_data = new HashMap<String, String>();	 
			    map_data.put("flag","1");
		    	map_data.put("code", code);	
		    	map_data.put("time", txtTime.getText().toString());
		    	map_data.put("year",txtDate.getText().toString());
		    	volley_zhuce(1,"http://api.example/tableDoom/findTableNum.php");	
				  loadingDialog.dismiss();
			}
		 });
  
        // The back key closes the chooser, but touches outside it do not.
        loadingDialog.setCancelable(true);// 可以用“返回键”取消    
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(conve, new LinearLayout.LayoutParams(
				w * 9 / 10, w / 2));// 设置布局,按比例设置
		loadingDialog.show();	
	}
	
	

	/**
	 * Shows the picked date and then re-queries availability, pairing the new date with whatever
	 * slot text txtTime holds at that moment.
	 */
	private void upDateDate() {
		txtDate.setText(fmtDate.format(dateAndTime.getTime()));
		 map_data = new HashMap<String, String>();	 
	    map_data.put("flag","1");
    	map_data.put("code", code);	
    	map_data.put("year",txtDate.getText().toString());
    	map_data.put("time", txtTime.getText().toString());
    	volley_zhuce(1,"http://api.example/tableDoom/findTableNum.php");	
	}
	private void upDateTime() {
		txtTime.setText(fmtTime.format(dateAndTime.getTime()));
	}

	/**
	 * Shared state between the date listener d and the time listener t; each one overwrites only
	 * its own fields.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			Area_determine_Activity.this.dateAndTime.set(Calendar.YEAR, year);
			Area_determine_Activity.this.dateAndTime.set(Calendar.MONTH, monthOfYear);
			// monthOfYear from DatePicker is zero-based like Calendar.MONTH, so it is stored
			// without any adjustment.
			Area_determine_Activity.this.dateAndTime.set(Calendar.DAY_OF_MONTH,dayOfMonth);
			upDateDate();
		}
	};
	TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Area_determine_Activity.this.dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			Area_determine_Activity.this.dateAndTime.set(Calendar.MINUTE, minute);
			upDateTime();
		}
	};
	
	// UI更新
	public void UIupdate(int get_text,String json_data)
	{
		// Mode 1 goes straight to the shared parse below. Mode 2 first shows the booking result
		// and then also parses. Any other mode returns without touching the UI.
		switch (get_text) {
		case 1:
		  	break;
		case 2:
		 // volley_zhuce 2 是判断是否预定成功的接口。
			try {
		  		JSONObject json=new JSONObject(json_data);
		  		
		  		// A resCode of "00000" counts as success. The message gets a prefix, and mode 1 of
		  		// dialogcg then exits and finishes when its button is pressed.
		  		if(json.getString("resCode").equals("00000"))
		  		{   		
		  			  dialogcg(1,"预订"+json.getString("resMsg").toString());				
		  		}
		  		else {
		  			  dialogcg(0,json.getString("resMsg").toString());	  			  
					}
			   } 
		    catch (JSONException e) {
			  e.printStackTrace();
			}	 
		  	break;
		default:
			return;
		}
		// 两种请求的结果之后都会解析可预订桌数
	  	try {
	  		JSONObject json=new JSONObject(json_data);
	  		
	  		// For a booking that fails, this branch also runs, so the user sees both the dialog
	  		// and a toast with the same resMsg.
	  		if(json.getString("resCode").equals("00000"))
	  		{   		
	  			 // data is fetched as a string and parsed again. Android's getString turns a
	  			 // nested object into its JSON text, so this works whether data is sent as an
	  			 // object or as quoted JSON. For example, num 3 is shown as "3桌".
	  			 JSONObject json_date=new JSONObject(json.getString("data"));
	  			 keyuding_zuoshu.setText(json_date.getString("num")+"桌");
	  			 // The minimum charge is appended only for these three exact area names, compared
	  			 // against the name from the intent.
	  			 if( name.equals("遇见想见友人") || name.equals("遇见想见爱人") || name.equals("遇见想见贵人"))
	  			  {
	  				 quyuxianshi.setText(name+"(最低消费"+json_date.getString("minimumCharge")+")");
	  			  } 				
	  		}
	  		else {
	  			  Toast.makeText(this, json.getString("resMsg"), Toast.LENGTH_LONG).show();		  			  
				}
		   } 
	    catch (JSONException e) {
		  e.printStackTrace();
		}	 
	}

	/**
	 * The dialog cannot be cancelled, so the user has to press its button. Only success == 1 leads
	 * to exit() and finish(); any other value just closes the dialog.
	 */
	protected void dialogcg(int success, String message) {
		AlertDialog.Builder chenggong=new AlertDialog.Builder(this);
		chenggong.setMessage(message);  			 	
		 chenggong.setNegativeButton("确定",new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
			  		dialog.dismiss();		
			  		if(success==1)
			  		{
			  			waiter_application.getInstance().exit();
			  			finish();
			  		}
		  		}
		 });
		  chenggong.setCancelable(false);	 
		  chenggong.show();	
    } 
	
	//声明请求队列
	 private RequestQueue getRequestQueue() {
			// Built lazily once per activity and reused by every later call. It goes through
			// HttpClientStack with a DefaultHttpClient whose cookies are held in a
			// PreferencesCookieStore built on this activity, so the cookies a response sets go out
			// again with later requests.
			if(requestQueue==null)
			{
				// DefaultHttpClient
				DefaultHttpClient httpclient = new DefaultHttpClient();
			    CookieStore cookieStore = new PreferencesCookieStore(this);
			    httpclient.setCookieStore(cookieStore);
				HttpStack httpStack = new HttpClientStack(httpclient);
				// Instantiate the RequestQueue with the cache and network.
				requestQueue=Volley.newRequestQueue(getApplicationContext(),httpStack);
			}
		    return requestQueue;
		    
     }
	 
	 // 数据请求  volley_zhuce 1 是查找可预订桌数的接口 。
    public void volley_zhuce(final int shu,String url)
    {
            // Shows a loading dialog, queues a POST to url, and hands the raw response and shu to
            // UIupdate on success. On a network error it shows a toast instead, and either way the
            // loading dialog is dismissed first.
            System.out.println("");
        	String zhuoshu_neir = zhuoshu.getText().toString();
        	String renshu_neir = renshu.getText().toString();
        	String year_neir = txtDate.getText().toString();
        	String day_neir = txtTime.getText().toString();
        	String code_neir = code;
        	// 对话框
        	dialog = MyDialog.createLoadingDialog(Area_determine_Activity.this, "正在加载中");
        	// 队列
    	    requestQueue = getRequestQueue();
    	    StringRequest stringRequest = new StringRequest(Request.Method.POST,
			        url, new Response.Listener<String>() {
                       
			            @Override
			            public void onResponse(String response) {
			              // 更新UI
			                if (dialog != null) {
							dialog.dismiss();
							dialog = null;
			                }
			            	UIupdate(shu,response);
			            }
			        }, new Response.ErrorListener() {
			            @Override
			            public void onErrorResponse(VolleyError error) {
			                // 错误返回 
			            	if (dialog != null) {
							dialog.dismiss();
							dialog = null;
			                }
			            	Log.e("", error.getMessage(), error);
			                showToast("亲网络不稳定哦！");
			            }
			        }) {
			    // Returns the field itself rather than a copy taken at call time, so the values
			    // sent are whatever map_data holds when Volley builds the body.
			    @Override
			    protected Map<String, String> getParams() {
                    // POST参数
			    	return map_data;
			    }
			    
			    @Override
			    public Map<String, String> getHeaders() throws AuthFailureError {
					// Every request carries a device header set to android.
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("device", "android");
					return headers;
				}
			    
			    
			            
			    
			};
	  //请求加入
	  requestQueue.add(stringRequest);

     }
    
    /**
     * One shared Toast is reused, so a new message replaces the one on screen instead of queuing
     * behind it.
     */
    private static Toast mToast = null;
    public static void showToast(String text) {
     if (mToast == null) {
         mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
  } else {
      mToast.setText(text);
      mToast.setDuration(Toast.LENGTH_SHORT);
  }
  mToast.show();
}
    
    // 获取一天以后的日期
    public String get_text_day(){
        // The pattern ends with a space, so the first date shown and sent has a trailing space
        // until the user picks a date through fmtDate. Calendar handles rollover past the end of a
        // month or year.
        SimpleDateFormat df =  new SimpleDateFormat("yyyy-MM-dd "); //设置日期格式  
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return df.format(calendar.getTime());
			}
}
