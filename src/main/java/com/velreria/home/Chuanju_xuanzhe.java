/*
 * Lets the user choose how many of up to four ticket types of one program to buy, keeps a running
 * count and an exact total price, and hands the selection to GouPiao_Order. onCreate calls init,
 * which wires the minus and plus buttons, reads the program id from the launching intent and posts
 * it with volley_getdata. The response reaches Update_UI, which fills the four slots from the
 * server's tickets array in reverse order (slot 1 is index 3, slot 4 is index 0) and stores each
 * slot's price string. Prices stay strings and are combined with BigDecimal through jiafa, jianfa
 * and chengfa, so decimal totals do not pick up floating-point error. The map field is shared
 * state: init fills it with the request parameters that getParams returns when Volley sends the
 * request.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.example.android_timespace.R;
import com.velreria.adapter.waiter_application;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Chuanju_xuanzhe extends Activity {
	/**
	 * Request parameters returned by getParams; it must be filled before volley_getdata is called.
	 */
	Map<String, String> map;
	RequestQueue requestQueue;
	Dialog dialog;
	/**
	 * listmap_list_data holds the ticket entries from the server and is read again on the order
	 * tap; listmap_chuan is rebuilt on every order tap and sent as the "arrayList" extra.
	 */
	ArrayList<HashMap<String, Object>> listmap_list_data,listmap_chuan;
	String jumu_id;
	TextView jumu_xuanze_time, jumu_zongjia, jumu_zongjianshu,
			jumujiage_zanshi_1, jumujiage_zanshi_1_num, jumujiage_zanshi_2,
			jumujiage_zanshi_2_num, jumujiage_zanshi_3, jumujiage_zanshi_3_num,
			jumujiage_zanshi_4, jumujiage_zanshi_4_num;

	/**
	 * Price strings of slots 1 to 4; each stays null until Update_UI finds a ticket for that slot.
	 */
	String jiage1, jiage2, jiage3, jiage4;
	/**
	 * Per-slot counts, kept at zero or above by the minus guards; zongjianshu is their sum,
	 * refreshed by zongshu after every change.
	 */
	int jiage_1_num = 0, jiage_2_num = 0, jiage_3_num = 0, jiage_4_num = 0,
			zongjianshu = 0;
	/**
	 * Running total as a decimal string: starting from "0.00", two taps on a slot priced "80.00"
	 * give "80.00" and then "160.00", and a minus tap subtracts the same price back.
	 */
	String zongjia = "0.00";
	/**
	 * billInfos string of "id_count" pairs built on the order tap and cleared at the end of that
	 * tap.
	 */
	String zifu="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuanju_xuanze);
		waiter_application.getInstance().addActivity(this);
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.xuanpiaoorder_backbutton);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View goupiao_xuanhao_layout = findViewById(R.id.goupiao_xuanhao_layout);
		goupiao_xuanhao_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//实例化ArrayList 
				listmap_chuan=new ArrayList<HashMap<String, Object>>();
				map = new HashMap<String, String>();
				// Slots are visited in order 1 to 4, reading tickets index 3 down to 0, and only
				// slots with a nonzero count add an entry and an "id_count" pair.
				if(jiage_1_num!=0){
					HashMap<String, Object> map1=new HashMap<String,Object>();
					map1.put("image_url", "http://tweb.theater-app.example/"+listmap_list_data.get(3).get("ticketsImg").toString());
					map1.put("name",listmap_list_data.get(3).get("ticketName").toString());
					map1.put("jiage",jiage1);
					map1.put("num",jiage_1_num+"");
					// Line total is count times price, for example chengfa("3", "45.50") gives
					// "136.50".
					map1.put("dan_zongjia",chengfa( jiage_1_num+"",jiage1));
					listmap_chuan.add(map1);
					zifu=zifu+listmap_list_data.get(3).get("id").toString()+"_"+jiage_1_num;
				}
				if(jiage_2_num!=0){
					HashMap<String, Object> map1=new HashMap<String,Object>();
					map1.put("image_url", "http://tweb.theater-app.example/"+listmap_list_data.get(2).get("ticketsImg").toString());
					map1.put("name",listmap_list_data.get(2).get("ticketName").toString());
					map1.put("jiage",jiage2);
					map1.put("num",jiage_2_num+"");
					map1.put("dan_zongjia",chengfa( jiage_2_num+"",jiage2));
					listmap_chuan.add(map1);	
					// A comma is written only when an earlier slot already wrote a pair, so counts
					// 2,0,1,0 give "<id at index 3>_2,<id at index 1>_1" with no leading or
					// doubled comma.
					if(jiage_1_num!=0)
						zifu=zifu+","+listmap_list_data.get(2).get("id").toString()+"_"+jiage_2_num;
					else zifu=zifu+listmap_list_data.get(2).get("id").toString()+"_"+jiage_2_num;
				}
				if(jiage_3_num!=0){
					HashMap<String, Object> map1=new HashMap<String,Object>();
					map1.put("image_url", "http://tweb.theater-app.example/"+listmap_list_data.get(1).get("ticketsImg").toString());
					map1.put("name",listmap_list_data.get(1).get("ticketName").toString());
					map1.put("jiage",jiage3);
					map1.put("num",jiage_3_num+"");
					map1.put("dan_zongjia",chengfa( jiage_3_num+"",jiage3));
					listmap_chuan.add(map1);
					// Same separator rule: slot 3 leads the string only when slots 1 and 2 are
					// both zero.
					if(jiage_1_num==0&&jiage_2_num==0)
						zifu=zifu+listmap_list_data.get(1).get("id").toString()+"_"+jiage_3_num;
					else zifu=zifu+","+listmap_list_data.get(1).get("id").toString()+"_"+jiage_3_num;
				}
				if(jiage_4_num!=0){
					HashMap<String, Object> map1=new HashMap<String,Object>();
					map1.put("image_url", "http://tweb.theater-app.example/"+listmap_list_data.get(0).get("ticketsImg").toString());
					map1.put("name",listmap_list_data.get(0).get("ticketName").toString());
					map1.put("jiage",jiage4);
					map1.put("num",jiage_4_num+"");
					map1.put("dan_zongjia",chengfa( jiage_4_num+"",jiage4));
					listmap_chuan.add(map1);
					// Slot 4 leads the string only when every earlier slot is zero.
					if(jiage_1_num==0&&jiage_2_num==0&&jiage_3_num==0)
						zifu=zifu+listmap_list_data.get(0).get("id").toString()+"_"+jiage_4_num;
					else zifu=zifu+","+listmap_list_data.get(0).get("id").toString()+"_"+jiage_4_num;
				}
				// A positive total count means at least one entry was built; with no tickets
				// chosen the user gets a toast asking them to pick tickets instead.
				if(zongjianshu>0){								
        			Intent intent_chuan = new Intent(Chuanju_xuanzhe.this,
    						GouPiao_Order.class);
           			intent_chuan.putExtra("arrayList", listmap_chuan);
           			intent_chuan.putExtra("billInfos", zifu);
            		intent_chuan.putExtra("zongjia", zongjia);
            		// Alongside the entries, the order screen receives the id string and the
            		// current total as a string.
            		intent_chuan.putExtra("type", "1");
            		startActivity(intent_chuan);            	
            	}else Json_data.showToast(Chuanju_xuanzhe.this, "请选择对应票");
				// zifu is a field, so without this reset a later tap, for example after coming
				// back from the order screen, would append to the old string.
				zifu="";
			}
		});

		jumu_xuanze_time = (TextView) findViewById(R.id.jumu_xuanze_time);
		jumu_zongjia = (TextView) findViewById(R.id.jumu_zongjia);
		jumu_zongjianshu = (TextView) findViewById(R.id.jumu_zongjianshu);

		jumujiage_zanshi_1 = (TextView) findViewById(R.id.jumujiage_zanshi_1);
		TextView jumujiage_zanshi_1_jian = (TextView) findViewById(R.id.jumujiage_zanshi_1_jian);
		jumujiage_zanshi_1_jian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A count above zero also means the plus button for this slot ran, so jiage1 is
				// set and jianfa gets a number.
				if(jiage_1_num>0){
					jiage_1_num--;
					jumujiage_zanshi_1_num.setText(jiage_1_num+"");
	     			zongjia=jianfa(zongjia, jiage1);
	     			jumu_zongjia.setText(zongjia);
	     			// Refreshes the total count label after the price total.
	     			zongshu();
				}
			}
		});
		jumujiage_zanshi_1_num = (TextView) findViewById(R.id.jumujiage_zanshi_1_num);
		TextView jumujiage_zanshi_1_jia = (TextView) findViewById(R.id.jumujiage_zanshi_1_jia);
		jumujiage_zanshi_1_jia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// jiage1 is null until Update_UI has loaded the prices (and stays null when the
				// program has no ticket for this slot). The BigDecimal arithmetic relies on it
				// being set, so a tap before then does nothing.
				if (jiage1 == null) {
					return;
				}
				jiage_1_num++;
     			jumujiage_zanshi_1_num.setText(jiage_1_num+"");
     			zongjia=jiafa(zongjia, jiage1);
     			jumu_zongjia.setText(zongjia);
     			zongshu();
			}
		});

		jumujiage_zanshi_2 = (TextView) findViewById(R.id.jumujiage_zanshi_2);
		TextView jumujiage_zanshi_2_jian = (TextView) findViewById(R.id.jumujiage_zanshi_2_jian);
		jumujiage_zanshi_2_jian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(jiage_2_num>0){
					jiage_2_num--;
					jumujiage_zanshi_2_num.setText(jiage_2_num+"");
	     			zongjia=jianfa(zongjia, jiage2);
	     			jumu_zongjia.setText(zongjia);
	     			zongshu();
				}
			}
		});
		jumujiage_zanshi_2_num = (TextView) findViewById(R.id.jumujiage_zanshi_2_num);
		TextView jumujiage_zanshi_2_jia = (TextView) findViewById(R.id.jumujiage_zanshi_2_jia);
		jumujiage_zanshi_2_jia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (jiage2 == null) {
					return;
				}
				jiage_2_num++;
     			jumujiage_zanshi_2_num.setText(jiage_2_num+"");
     			zongjia=jiafa(zongjia, jiage2);
     			jumu_zongjia.setText(zongjia);
     			zongshu();
			}
		});

		jumujiage_zanshi_3 = (TextView) findViewById(R.id.jumujiage_zanshi_3);
		TextView jumujiage_zanshi_3_jian = (TextView) findViewById(R.id.jumujiage_zanshi_3_jian);
		jumujiage_zanshi_3_jian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(jiage_3_num>0){
				jiage_3_num--;
					jumujiage_zanshi_3_num.setText(jiage_3_num+"");
	     			zongjia=jianfa(zongjia, jiage3);
	     			jumu_zongjia.setText(zongjia);
	     			zongshu();
				}
			}
		});
		jumujiage_zanshi_3_num = (TextView) findViewById(R.id.jumujiage_zanshi_3_num);
		TextView jumujiage_zanshi_3_jia = (TextView) findViewById(R.id.jumujiage_zanshi_3_jia);
		jumujiage_zanshi_3_jia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (jiage3 == null) {
					return;
				}
				jiage_3_num++;
     			jumujiage_zanshi_3_num.setText(jiage_3_num+"");
     			zongjia=jiafa(zongjia, jiage3);
     			jumu_zongjia.setText(zongjia);
     			zongshu();
			}
		});

		jumujiage_zanshi_4 = (TextView) findViewById(R.id.jumujiage_zanshi_4);
		TextView jumujiage_zanshi_4_jian = (TextView) findViewById(R.id.jumujiage_zanshi_4_jian);
		jumujiage_zanshi_4_jian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(jiage_4_num>0){
				jiage_4_num--;
					jumujiage_zanshi_4_num.setText(jiage_4_num+"");
	     			zongjia=jianfa(zongjia, jiage4);
	     			jumu_zongjia.setText(zongjia);
	     			zongshu();
				}
			}
		});
		jumujiage_zanshi_4_num = (TextView) findViewById(R.id.jumujiage_zanshi_4_num);
		TextView jumujiage_zanshi_4_jia = (TextView) findViewById(R.id.jumujiage_zanshi_4_jia);
		jumujiage_zanshi_4_jia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (jiage4 == null) {
					return;
				}
				jiage_4_num++;
     			jumujiage_zanshi_4_num.setText(jiage_4_num+"");
     			zongjia=jiafa(zongjia, jiage4);
     			jumu_zongjia.setText(zongjia);
     			zongshu();
			}
		});

		// The program id comes from the "id" extra of the launching intent.
		jumu_id = getIntent().getStringExtra("id");

		map = new HashMap<String, String>();
		map.put("programId", jumu_id);
		// Request code 1 routes the response to the ticket-loading branch of Update_UI.
		volley_getdata("http://tweb.theater-app.example/theater/ticketRules/findByProgramId.php", 1);
	}

	public void zongshu() {
		// For example counts 2,0,1,0 show "(3张)".
		zongjianshu = jiage_1_num + jiage_2_num + jiage_3_num + jiage_4_num;
		jumu_zongjianshu.setText("("+zongjianshu + "张"+")");
	}

	/**
	 * The product's scale is the sum of the inputs' scales, so "3" times "45.50" keeps two
	 * decimals as "136.50"; a non-numeric string makes the BigDecimal constructor throw
	 * NumberFormatException.
	 */
	public String chengfa(String aa, String bb) {
		BigDecimal aaa = new BigDecimal(aa);
		BigDecimal bbb = new BigDecimal(bb);
		return aaa.multiply(bbb).toString();
	}

	/**
	 * The sum takes the larger scale of the two inputs, so "0.00" plus "80" gives "80.00".
	 */
	public String jiafa(String aa, String bb) {
		BigDecimal aaa = new BigDecimal(aa);
		BigDecimal bbb = new BigDecimal(bb);
		return aaa.add(bbb).toString();
	}

	/**
	 * Subtraction also keeps the larger scale, so "160.00" minus "80.00" gives "80.00" and the
	 * total returns to "0.00" when every count is back at zero.
	 */
	public String jianfa(String aa, String bb) {
		BigDecimal aaa = new BigDecimal(aa);
		BigDecimal bbb = new BigDecimal(bb);
		return aaa.subtract(bbb).toString();
	}

	/**
	 * Creates the queue once per activity instance; later calls reuse it. Requests go through an
	 * Apache HttpClient whose cookie store is a PreferencesCookieStore built on this activity.
	 */
	private RequestQueue getRequestQueue() {
		// this指定cookiestore的对象
		if (requestQueue == null)// 注意单例的使用
		{
			DefaultHttpClient httpclient = new DefaultHttpClient();

			CookieStore cookieStore = new PreferencesCookieStore(this);

			httpclient.setCookieStore(cookieStore);

			HttpStack httpStack = new HttpClientStack(httpclient);

			requestQueue = Volley.newRequestQueue(getApplicationContext(),
					httpStack);

		}

		return requestQueue;
	}

	public void volley_getdata(final String url_lian, final int shu) {
		// A new loading dialog is made on every call; both listeners dismiss it and null the field
		// so a second dismiss is skipped.
		dialog = MyDialog.createLoadingDialog(Chuanju_xuanzhe.this, "正在加载中");
		// Called for its side effect of creating requestQueue before the add at the end of this
		// method.
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url_lian, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// shu is passed through unchanged so Update_UI can tell which request
						// answered.
						Update_UI(response, shu);// 产看数据

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// On a network or server error nothing on screen changes apart from the
						// toast, and the slots keep their null prices.
						Log.e("", error.getMessage(), error);
						Json_data.showToast(Chuanju_xuanzhe.this, "亲网络不稳定哦！");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley reads the map field when it sends the request, so callers must fill map
				// before calling volley_getdata and leave it until then.
				return map;// 提交数据的地方，在此之前定义个hashmap
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every request sends the header device=android.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};
		// requestQueue is non-null here because getRequestQueue ran earlier in this method.
		requestQueue.add(stringRequest);
	}

	public void Update_UI(String json_data, int intshu) {
		if (intshu == 1) {
			try {
				JSONObject json = new JSONObject(json_data);
				// "00000" in resCode is the only value that fills the screen; any other code shows
				// the server's resMsg.
				if (json.getString("resCode").equals("00000")) {
					ArrayList<HashMap<String, Object>> listmap_list = Json_data.json_Array(json.getString("data"));
					// Only the first element of data is used: its tickets array becomes the slot
					// list and its rulesName is shown.
					listmap_list_data = Json_data.json_Array(listmap_list.get(0).get("tickets").toString());
					jumu_xuanze_time.setText(listmap_list.get(0).get("rulesName").toString());

					// A slot whose entry is missing from tickets (fewer than four) stays empty, and its
					// price stays null.
					if (listmap_list_data.size() > 3) {
						jumujiage_zanshi_1.setText(listmap_list_data.get(3).get("ticketName").toString()+" "+listmap_list_data.get(3).get("ticketPrice").toString());
						jiage1 = listmap_list_data.get(3).get("ticketPrice").toString();
					}
					if (listmap_list_data.size() > 2) {
						jumujiage_zanshi_2.setText(listmap_list_data.get(2).get("ticketName").toString()+" "+listmap_list_data.get(2).get("ticketPrice").toString());
						jiage2 = listmap_list_data.get(2).get("ticketPrice").toString();
					}
					if (listmap_list_data.size() > 1) {
						jumujiage_zanshi_3.setText(listmap_list_data.get(1).get("ticketName").toString()+" "+listmap_list_data.get(1).get("ticketPrice").toString());
						jiage3 = listmap_list_data.get(1).get("ticketPrice").toString();
					}
					if (listmap_list_data.size() > 0) {
						jumujiage_zanshi_4.setText(listmap_list_data.get(0).get("ticketName").toString()+" "+listmap_list_data.get(0).get("ticketPrice").toString());
						jiage4 = listmap_list_data.get(0).get("ticketPrice").toString();
					}
				} else
					Json_data.showToast(Chuanju_xuanzhe.this,json.getString("resMsg"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// For code 2 the response only shows resMsg when resCode is not "00000"; a successful
		// reply changes nothing on screen.
		if(intshu==2){
			try {
				JSONObject json = new JSONObject(json_data);
				if (!json.getString("resCode").equals("00000")) {
					Json_data.showToast(Chuanju_xuanzhe.this,json.getString("resMsg"));
				}
			}catch (JSONException e1) {
				e1.printStackTrace();	
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is created by the request init sends during onCreate, so it exists by the time
		// the activity is destroyed.
		requestQueue.stop();
	}
}
