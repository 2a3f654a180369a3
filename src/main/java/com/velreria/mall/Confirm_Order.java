/*
 * Shows the order confirmation screen for one goods item, whose id arrives in the "goods_id"
 * extra. On creation it posts the goods id with quantity 1 to the confirm endpoint, and the
 * response fills the goods, the unit price and the first saved address. The quantity buttons
 * recompute the total with BigDecimal, and the address row swaps the address through
 * Shipping_address. The pay button posts the order and opens XuanZe_pay. Every request reads its
 * parameters from the shared map field when Volley sends it, and Update_UI picks its parsing
 * branch from the number passed to volley_getdata.
 */
package com.velreria.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.adapter.waiter_application;
import com.velreria.home.XuanZe_pay;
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

/***
 * 商城确认订单
 * 
 */
public class Confirm_Order extends Activity {

	/**
	 * Built once by getRequestQueue and reused, so both requests go through the same HTTP client
	 * and cookie store.
	 */
	RequestQueue requestQueue;
	/**
	 * Parameters of the request being sent; getParams returns this field itself, so each caller
	 * replaces it just before calling volley_getdata.
	 */
	Map<String, String> map;

	TextView queren_order_username// 收货人用户名
			, queren_order_dianhua// 收货人电话
			, queren_order_goodsname// 商品名称
			, queren_order_jiage// 商品价格
			, queren_order_goodszongjia// 商品总价
			;
	ImageView xinquerenorder_image;// 商品图片

	Dialog dialog;// 弹出窗

	TextView order_adress_name, order_adress_dianhua, order_adress_xiangxi;

	View queren_order_pay_layout// 支付按钮
	;

	/**
	 * Stays empty until the confirm response or Shipping_address supplies an address id; the pay
	 * button refuses to order while it equals "".
	 */
	String address_id = "";// 收货地址ID

	TextView shuliang;

	/**
	 * "00" marks the unit price as not yet loaded, and the plus button checks this exact string.
	 * After loading it holds the server's unitPrice text, which chengfa multiplies.
	 */
	String goods_jiage="00";

	/**
	 * Sent in both requests: as the commodityId and as the first half of billInfos.
	 */
	String goods_id;

	// 商品数量
	int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xin_confirm_order);

		// The activity is registered in both application lists; dialoga's confirm button calls
		// waiter_application's exit.
		waiter_application.getInstance().addActivity(this);

		MyApplication.getInstance().addActivity(this);

		goods_id = getIntent().getStringExtra("goods_id");

		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.mallquerenorder_backbutton);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// /////////商品数量///////////////////////////////////////////
		shuliang = (TextView) findViewById(R.id.queren_order_shuliang);
		TextView shu_jian = (TextView) findViewById(R.id.queren_order_shuliang_jian);
		shu_jian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// The quantity never drops below 1; e.g. num 2 at price "9.90" becomes 1 and
					// the total shows chengfa("1","9.90") = "9.90".
					if (num > 1) {
						num--;
						shuliang.setText(num + "");
						queren_order_goodszongjia.setText(chengfa(num + "",goods_jiage));
					}
				
			}
		});

		TextView shu_jia = (TextView) findViewById(R.id.queren_order_shuliang_jia);
		shu_jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// The quantity can rise only once the price has loaded; e.g. num 2 at "12.5"
					// becomes 3 and the total shows "37.5".
					if (!goods_jiage.equals("00")) {
						num++;
						shuliang.setText(num + "");
						queren_order_goodszongjia.setText(chengfa(num + "",goods_jiage));
					}				
			}
		});

		// ///////////商品数量///////////////////////////////////////////

		order_adress_name = (TextView) findViewById(R.id.order_adress_name);
		order_adress_dianhua = (TextView) findViewById(R.id.order_adress_dianhua);
		order_adress_xiangxi = (TextView) findViewById(R.id.order_adress_xiangxi);

		View order_goods_adress_layout = findViewById(R.id.order_goods_adress_layout);
		order_goods_adress_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the address list with type "2" under request code 1; onActivityResult
				// reads the chosen address.
				Intent intent_addres = new Intent(Confirm_Order.this, Shipping_address.class);
				intent_addres.putExtra("type", "2");
				startActivityForResult(intent_addres, 1);
			}
		});

		queren_order_username = (TextView) findViewById(R.id.queren_order_username);
		queren_order_dianhua = (TextView) findViewById(R.id.queren_order_dianhua);

		xinquerenorder_image = (ImageView) findViewById(R.id.xinquerenorder_image);

		queren_order_goodsname = (TextView) findViewById(R.id.queren_order_goodsname);

		queren_order_jiage = (TextView) findViewById(R.id.queren_order_jiage);

		queren_order_goodszongjia = (TextView) findViewById(R.id.queren_order_goodszongjia);

		queren_order_pay_layout = findViewById(R.id.queren_order_pay_layout);

		queren_order_pay_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An order needs an address id, so without one only a toast is shown.
				if (address_id.equals("")) {
					Json_data.showToast(Confirm_Order.this, "请添加收货地址！");
				} else {
					// A new map replaces the confirm parameters; sum carries the current quantity.
					map = new HashMap<String, String>();
					map.put("commodityId", goods_id);
					map.put("sum", num + "");
					map.put("receiptaddressId", address_id);
					volley_getdata(
							"http://tweb.mall.example/mall/bill/appAddNew.php",
							2);
				}
			}
		});

		// The first load asks for confirmation data with billInfos "<goods_id>_1"; Update_UI
		// branch 1 handles the reply.
		map = new HashMap<String, String>();
		map.put("billInfos", goods_id + "_" + "1");
		volley_getdata(
				"http://tweb.mall.example/mall/bill/billConfirm.php", 1);
	}
	   //商品数量乘法
		public String chengfa(String aa,String bb){
			// Exact decimal multiply with a scale equal to the sum of both scales: "3" × "12.50"
			// gives "37.50". It throws NumberFormatException if either string is not a decimal
			// number.
			BigDecimal a = new BigDecimal(aa);  
            BigDecimal b = new BigDecimal(bb);  
            BigDecimal c = a.multiply(b);
			return c.toString();
			
		}
	/**
	 * The queue is built on first use over an HttpClient whose cookie store is a
	 * PreferencesCookieStore, so every request shares those cookies.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			HttpStack httpStack;
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);
			httpStack = new HttpClientStack(httpclient);
			// 将httpclient得到的httpstack传入的Volley即可
			requestQueue = Volley.newRequestQueue(getApplicationContext(),
					httpStack);
		}
		return requestQueue;
	}

	/**
	 * shu selects the Update_UI branch: 1 for the confirm data, 2 for order creation. Each call
	 * overwrites the dialog field, and both listeners dismiss it and clear it.
	 */
	public void volley_getdata(final String url_lian, final int shu) {
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");

		RequestQueue mQueue = getRequestQueue();

		StringRequest stringRequest = new StringRequest(Method.POST, url_lian,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}

						Update_UI(shu, response);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}

						Log.e("", error.getMessage(), error);
						Json_data.showToast(Confirm_Order.this, "亲网络不稳定哦！");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls this at send time, so the map current at that moment becomes the
				// POST body.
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
		mQueue.add(stringRequest);
	}

	/**
	 * 更新UI
	 */
	public void Update_UI(int pan, String json_data) {
		// Branch 1 parses the confirm data. It uses only the first element of billInfos and
		// addressList, and an empty list leaves those views unchanged.
		if (pan == 1) {
			try {

				JSONObject object = new JSONObject(json_data);
				String resCode = object.getString("resCode");
				if (resCode.equals("00000")) {
					JSONObject data_get = new JSONObject(object.getString("data"));

					ArrayList<HashMap<String, Object>> listmap_list_image = Json_data
							.json_Array(data_get.getString("billInfos"));

					if (listmap_list_image.size() > 0) {
						queren_order_username.setText(data_get
								.getString("username"));
						queren_order_dianhua.setText(data_get
								.getString("phoneNumber"));

						// The image URL is the site root followed by the showImg path.
						Glide.with(this)
								.load("http://tweb.mall.example/"
										+ listmap_list_image.get(0).get("showImg").toString())
								.into(xinquerenorder_image);

						queren_order_goodsname.setText(listmap_list_image.get(0)
								.get("name").toString());
						queren_order_jiage.setText("￥"
								+ listmap_list_image.get(0).get("unitPrice")
										.toString());
						// Storing the price enables the plus button. num is still 1 here because
						// the plus button stays inert until this assignment, so the total equals
						// the unit price.
						goods_jiage=listmap_list_image.get(0).get("unitPrice").toString();
						queren_order_goodszongjia.setText("￥"
								+ listmap_list_image.get(0).get("unitPrice")
										.toString());

					}
					
					ArrayList<HashMap<String, Object>> listmap_list_adress = Json_data
							.json_Array(data_get.getString("addressList"));

					//收货人地址
					if (listmap_list_adress.size() > 0) {
						// The first address becomes the default order address; without a consignee
						// key the name shows "匿名".
						address_id = listmap_list_adress.get(0).get("id")
								.toString();
						order_adress_dianhua.setText(listmap_list_adress.get(0)
								.get("consigneePhone").toString());
						if (listmap_list_adress.get(0).containsKey("consignee")) {
							order_adress_name.setText(listmap_list_adress
									.get(0).get("consignee").toString());
						}else{
							order_adress_name.setText("匿名");
						}
						// The full address is province, city, area and street joined with no
						// separators.
						order_adress_xiangxi.setText(listmap_list_adress.get(0)
								.get("province").toString()
								+ listmap_list_adress.get(0).get("city")
										.toString()
								+ listmap_list_adress.get(0).get("area")
										.toString()
								+ listmap_list_adress.get(0)
										.get("streetAddress").toString());

					}

				} else {
					// Any resCode other than "00000" shows the server's resMsg.
					Json_data.showToast(this, object.getString("resMsg"));
				}

			} catch (JSONException e) {
				// Malformed JSON or a missing key only prints a stack trace; the screen stays as
				// it was.
				e.printStackTrace();
			}
		}
		// Branch 2 handles the order-creation reply.
		if (pan == 2) {
			try {
				JSONObject object = new JSONObject(json_data);
				String resCode = object.getString("resCode");
				// An order the server refused shows its message and goes no further.
				if (!resCode.equals("00000")) {
					Json_data.showToast(this, object.getString("resMsg"));
					return;
				}
				JSONObject data = new JSONObject(object.getString("data"));
				Intent intent = new Intent(this, XuanZe_pay.class);
				// The total is recomputed from num and goods_jiage rather than read from the view,
				// e.g. 2 × "19.90" gives "39.80". It is passed along with the server's order id
				// and number.
				intent.putExtra("zongjia", chengfa(num + "",goods_jiage));
				intent.putExtra("id", data.getString("id"));
				intent.putExtra("order_hao", data.getString("number"));
				startActivity(intent);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only request code 1 with result code 5 from the address screen replaces the address id and
	 * its three views; other results keep the current address.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == 5) {

				String name_zhi = data.getStringExtra("name");
				String dianhua_zhi = data.getStringExtra("dianhua");
				String dizhi_zhi = data.getStringExtra("address");
				address_id = data.getStringExtra("id");

				order_adress_name.setText(name_zhi);
				order_adress_dianhua.setText(dianhua_zhi);
				order_adress_xiangxi.setText(dizhi_zhi);
			}
			break;
		}
	}

	// 提示Dialog
	protected void dialoga(String title, String message) {
		// The "取消" button only dismisses the dialog, while "确定" dismisses it and calls
		// waiter_application's exit. The dialog cannot be cancelled by back or an outside touch.
		AlertDialog.Builder banben = new AlertDialog.Builder(this);
		banben.setTitle(title);
		if (message != null) {
			banben.setMessage(message);
		}
		banben.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		}); // 正面按钮
		banben.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int which) {
				dialoginterface.dismiss();
				waiter_application.getInstance().exit();

			}
		}); // 反面按钮
		banben.setCancelable(false);
		banben.show(); // 显示
	}
}
