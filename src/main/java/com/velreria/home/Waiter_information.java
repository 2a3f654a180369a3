/*
 * Shows a waiter's profile for a booking and lets the user book that waiter. onCreate reads the
 * booking ids and times from the launching Intent. init wires the views and posts a lookup
 * request. volley_zhuce sends every POST with the shared map_list field as form parameters and
 * passes the reply to zhixing, which branches on a type code: 1 fills the name, height, resume,
 * photo pager and reviews, and 2 shows the booking result. map_list is replaced before each
 * request, so it must be filled just before volley_zhuce is called.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.Glide;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.adapter.waiter_application;
import com.velreria.http.MySrcAsynaTask;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.CircleImageView;
import com.sjkj.view.MyDialog;

import imageloader.ImageLoader;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Waiter_information extends Activity {
	/**
	 * Created lazily by getRequestQueue and reused for both request types.
	 */
	RequestQueue requestQueue;
	/**
	 * Static so that showToast can reach it; onCreate sets it to the newest instance.
	 */
	private static Context context;
	/**
	 * Form parameters for the next request; getParams returns this field when the request is sent,
	 * not a snapshot taken when the request was built.
	 */
	Map<String, String> map_list;
	String waiter, tregionId, bookingEinlassTime, bookingLeavingTime,
			dingdan_id;
	TextView waiter_yuding;
	LinearLayout add_pingjia_layout;
	Dialog dialog;
	TextView waiter_jiyeshuid, name_waiter, waiter_shengao, waiter_jieshao;
	private ViewPager viewPager;
	private ArrayList<ImageView> imageViews;
	private List<ImageView> list_image;
	/**
	 * Photo rows parsed from the lookup reply's "list" field; each row must hold "picturesUrl".
	 */
	ArrayList<HashMap<String, Object>> list_url;
	/**
	 * Top-level fields of the lookup reply's "data" object, all stored as strings by getmap.
	 */
	HashMap<String, Object> map_waiter;
	private ArrayList<View> arrayList;
	private int[] imagesid;
	private int num = 300;
	private String goods_images[] = {
			"http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
			"http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
			"http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg" };
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiter_information);
		// Registered with both application-level activity lists; waiter_application's exit is
		// called after a successful booking.
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);

		context = this;// 用来展示的消息Toast
		// 管家获取图片网络请求
		mImageLoader = new ImageLoader(context);
		// Any of these extras is null if the Intent lacks it, and it goes into the request maps
		// unchanged.
		dingdan_id = getIntent().getStringExtra("dingdan_id");// 订单id
		waiter = getIntent().getStringExtra("waiter");// 酒店管家id
		tregionId = getIntent().getStringExtra("tregionId");// 酒店id
		bookingEinlassTime = getIntent().getStringExtra("bookingEinlassTime");// 开始时间
		bookingLeavingTime = getIntent().getStringExtra("bookingLeavingTime");// 结束时间
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.waiterxinxi_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		waiter_jiyeshuid = (TextView) findViewById(R.id.waiter_jiyeshuid);// 图片页码
		name_waiter = (TextView) findViewById(R.id.waiter_name_text);// 管家名字
		waiter_shengao = (TextView) findViewById(R.id.waiter_shengao_text);// 管家身高
		waiter_jieshao = (TextView) findViewById(R.id.waiter_jieshao_title);// 管家介绍
		waiter_yuding = (TextView) findViewById(R.id.waiter_yuding_button);// 预定
		// Booking is wired only when a leaving time exists and is not the string "0"; otherwise
		// tapping the button does nothing.
		if (bookingLeavingTime != null && !bookingLeavingTime.equals("0")) {
			waiter_yuding.setOnClickListener(new View.OnClickListener() {
				// 预定管家
				@Override
				public void onClick(View arg0) {
					// A fresh map replaces the lookup parameters, so the booking request sends
					// only these four keys, and type 2 routes its reply to the booking branch of
					// zhixing.
					map_list = new HashMap<String, String>();
					map_list.put("bookinginfoId", dingdan_id);
					map_list.put("waiterId", waiter);
					map_list.put("einlass", bookingEinlassTime);
					map_list.put("bookingLeavingTime", bookingLeavingTime);
					volley_zhuce(2, "http://tweb.service.example/tableDoom/saveWaiterBookingBill.php");
				}
			});
		}

		add_pingjia_layout = (LinearLayout) findViewById(R.id.waiter_layout_pingjia);// 管家评价列表

		viewPager = (ViewPager) findViewById(R.id.waiter_pageview);// 图片展示
		// Must exist before the lookup reply arrives, because Pager_data appends to it.
		imageViews = new ArrayList<ImageView>();

		// Lookup parameters; case 1 of zhixing handles the reply.
		map_list = new HashMap<String, String>();
		map_list.put("waiter", waiter);
		map_list.put("bookingEinlassTime", bookingEinlassTime);
		map_list.put("bookingLeavingTime", bookingLeavingTime);
		volley_zhuce(1, "http://tweb.service.example/tableDoom/findWaiterInfo.php");// 查询管家信息
	}

	/**
	 * Builds one ImageView per photo row, with Glide loading picturesUrl appended to the server
	 * root, then attaches the adapter and shows the counter at page 1. It is called only when
	 * list_url is non-empty, so the label never reads "1/0". A second call would append another
	 * set of views to imageViews.
	 */
	public void Pager_data() {// 轮滑展示图片
		for (int i = 0; i < list_url.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(this).load("http://tweb.service.example/" + list_url.get(i).get("picturesUrl").toString())
			.into(imageView);
			imageViews.add(imageView);
		}
		// 重新设置图片大小
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The pager's height is set to the screen width, which makes it square; for example, a
		// 1080-pixel-wide screen gives a 1080 by 1080 pager.
		RelativeLayout.LayoutParams pagerLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, width);
		viewPager.setLayoutParams(pagerLayoutParams);

		viewPager.setAdapter(new MyAdapter());

		viewPager.setOnPageChangeListener(new MyListener());
		waiter_jiyeshuid.setText("1" + "/" + imageViews.size());
	}

	/**
	 * Decodes a raw resource as RGB_565, which uses two bytes per pixel instead of the four of
	 * ARGB_8888 and so halves the memory for opaque images.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	// 管家评价列表
	public void add_pingjia(ArrayList<HashMap<String, Object>> listmap) {
		for (int i = 0; i < listmap.size(); i++) {
			View item_view = LayoutInflater.from(context).inflate(
					R.layout.waiter_pingjia_item, null);

			CircleImageView pingjia_image = (CircleImageView) item_view
					.findViewById(R.id.waiter_user_image);
			 // The avatar loads asynchronously into the row's image view, so a row can appear
			 // before its picture.
			 new MySrcAsynaTask(listmap.get(i).get("memberinfoImg")
			.toString(), pingjia_image).execute(new String[0]);

			TextView name = (TextView) item_view
					.findViewById(R.id.waiter_username);
			name.setText(listmap.get(i).get("userName").toString());// 贴名字

			TextView time = (TextView) item_view
					.findViewById(R.id.waiter_time);
			time.setText(getDateToString(listmap.get(i).get("createTime")
					.toString()));// 贴时间

			RatingBar xingji = (RatingBar) item_view
					.findViewById(R.id.waiter_user_ratingbar);
			// Without a level key, the rating bar keeps its layout default.
			if (listmap.get(i).containsKey("level")) {// 判断用户是否对评价有星级
				// Parses the value's text, such as 4 or "4.5"; text that cannot be parsed throws a
				// NumberFormatException.
				Float level = Float.valueOf(listmap.get(i).get("level")
						.toString());
				xingji.setRating(level);
			}

			TextView neirongzhi = (TextView) item_view
					.findViewById(R.id.waiter_pingjia_neirong);
			neirongzhi.setText(listmap.get(i).get("information").toString());

			add_pingjia_layout.addView(item_view);
		}
	}

	/**
	 * type selects the zhixing branch for the reply: 1 for the lookup and 2 for a booking. A
	 * loading dialog opens here, and whichever Volley callback runs closes it on the main thread,
	 * so views can be updated directly.
	 */
	public void volley_zhuce(final int type, String denrurl) {// 调用volley网络请求
		dialog = MyDialog.createLoadingDialog(Waiter_information.this, "正在加载中");
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				denrurl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Set to null after dismissal, so a later check finds no open dialog.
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
						huhu(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley reads this when it builds the request body, so the body carries whatever
				// map_list holds at that moment.
				return map_list;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Sent with both requests to mark the client as Android.
				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue = getRequestQueue();
		requestQueue.add(stringRequest);
	}

	/**
	 * Shows the Volley error message in a long toast.
	 */
	public void huhu(VolleyError error) {// 接口请求失败所执行的方法
		Toast.makeText(Waiter_information.this, error.getMessage(),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds the queue only once, over an Apache HttpClient stack whose cookie store is a
	 * PreferencesCookieStore, so cookies set by one reply go out with later requests.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);

			HttpStack httpStack = new HttpClientStack(httpclient);

			// The application context keeps the queue from holding a reference to this activity.
			requestQueue = Volley.newRequestQueue(getApplicationContext(),
					httpStack);
		}
		return requestQueue;
	}

	/**
	 * A single shared toast: showToast reuses it and replaces its text, so rapid calls update one
	 * toast instead of stacking several.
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

	/**
	 * get_text is the type passed to volley_zhuce, and any other value does nothing. A reply that
	 * is not JSON or lacks resCode only prints a stack trace and leaves the screen unchanged.
	 */
	public void zhixing(int get_text, String json_data) {
		switch (get_text) {
		case 1:
			JSONObject object;
			try {
				object = new JSONObject(json_data);
				// "00000" marks success; any other code shows resMsg instead.
				if (object.getString("resCode").equals("00000")) {// 返回正确数据
																	// 执行下面
					map_waiter = getmap(object.getString("data"));
					name_waiter.setText(map_waiter.get("name").toString());// 贴名字
					// For example, a height of 180 displays as "身高   180cm".
					waiter_shengao.setText("身高" + "   "
							+ map_waiter.get("height").toString() + "cm");// 贴身高
					waiter_jieshao.setText(map_waiter.get("resume").toString());// 贴介绍
					// An empty or unparsable list yields an empty ArrayList, and the pager is then
					// skipped.
					list_url = getjson(map_waiter.get("list").toString());// 图片
					if (list_url.size() > 0) {
						Pager_data();
					}
					add_pingjia(getjson(map_waiter.get("waiterEvaluateInfoList")
							.toString()));// 管家评价
				} else {
					Toast.makeText(Waiter_information.this,
							object.getString("resMsg"), Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			JSONObject object2;
			try {
				object2 = new JSONObject(json_data);
				if (object2.getString("resCode").equals("00000")) {// 返回正确数据
																	// 执行下面
					dialogcg(1, "预订" + object2.getString("resMsg").toString());
				} else {
					dialogcg(0, object2.getString("resMsg").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * A success value of 1 makes the only button also call waiter_application's exit and finish
	 * this screen; any other value just closes the dialog. The dialog cannot be cancelled, so
	 * neither Back nor a tap outside can skip that step.
	 */
	protected void dialogcg(final int success, final String message) {// 预订结果提示
		AlertDialog.Builder chenggong = new AlertDialog.Builder(this);
		chenggong.setMessage(message);
		chenggong.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface,
							int which) {
						dialoginterface.dismiss();
						if (success == 1) {
							waiter_application.getInstance().exit();
							finish();
						}
					}
				});
		chenggong.setCancelable(false);
		chenggong.show();
	}

	/**
	 * Serves the prebuilt imageViews by position, and each page's key object is the view itself,
	 * which isViewFromObject relies on.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes, by position, the same view that instantiateItem added.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position));
		}

		/**
		 * Any exception from addView is ignored, and the view is returned as the page key either
		 * way.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			try {

				((ViewPager) container).addView(imageViews.get(position));
			} catch (Exception e) {

			}

			return imageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {

		}

	}

	/**
	 * Keeps the page-counter label in step with the page on screen.
	 */
	class MyListener implements ViewPager.OnPageChangeListener {
		/**
		 * 当页面滚动了的回调 position 当前的页面 positionOffset 滑动页面所占的比例 positionOffsetPixels
		 * 滑动过程中像素的值
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * 当页面被选中的回调
		 */
		@Override
		public void onPageSelected(int position) {// 切换页面，显示页码
			// position starts at zero, so with three photos the first page reads "1/3".
			waiter_jiyeshuid.setText((position + 1) + "/" + imageViews.size());
			System.out.println("当前是第" + position + "页");
		}

		/**
		 * 当页面滑动状态改变的回调
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * Copies each top-level key of a JSON object into a map with optString, so nested objects and
	 * arrays become their JSON text. Text that is not a JSON object gives an empty map.
	 */
	public HashMap<String, Object> getmap(String orde) {

		HashMap<String, Object> order_m = new HashMap<String, Object>();
		try {
			JSONObject orders;
			orders = new JSONObject(orde);
			Iterator<String> it = orders.keys();
			while (it.hasNext()) {// 遍历JSONObject
				String key = it.next().toString();
				order_m.put(key, orders.optString(key));
			}

			return order_m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}

	/**
	 * Turns a JSON array of objects into one map per object and keeps values as opt returns them,
	 * so numbers stay numbers and nested data keeps its JSON types. Every element must be a
	 * JSONObject, or the cast throws. Text that is not a JSON array gives an empty list.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) {

		JSONArray jsonArray;
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator<String> it = object.keys();
				while (it.hasNext()) {// 遍历JSONObject
					String key = it.next().toString();
					hashMap.put(key, object.opt(key));
				}
				jsondata.add(hashMap);
			}
			return jsondata;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsondata;
	}

	/**
	 * getDateToString replaces this with a new formatter on every call.
	 */
	private static SimpleDateFormat sf = null;

	/* 毫秒转化为日期时间用来显示 */
	public static String getDateToString(String time) {
		Long shijian = Long.valueOf(time);
		Date d = new Date(shijian);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sf.format(d);
		return sf.format(d);
	}
}
