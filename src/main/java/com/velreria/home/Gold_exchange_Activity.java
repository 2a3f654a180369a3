/*
 * Shows the user's gold balance and a grid of items that can be bought with gold, and runs the
 * purchase. init wires the views and posts a type 1 request through volley_zhuce. huidiao handles
 * the reply: it parses the balance and the item rows into the shared list field, which the inner
 * adapter reads directly. Tapping a cell opens a confirmation that puts the item id into the
 * shared map field, which every request returns as its POST body, and posts a type 2 request. A
 * success dialog then reloads the grid with an empty map, and the single loading-dialog field is
 * shared by all requests.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWebPage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.UMWXHandler;

import imageloader.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换
 * 
 * @ClassName: Gold_exchange_Activity
 * 
 */
public class Gold_exchange_Activity extends Activity { // 积分=金币
	/**
	 * One entry per JSON item, key to raw value. It is replaced as a whole on each type 1 reply
	 * and set to null on back, so readers must allow for null.
	 */
	ArrayList<HashMap<String, Object>> list; // 数据list
	/**
	 * Set in init before set_image runs, because set_image scales the header image by screenWidth.
	 */
	int screenWidth, screenHeight; // 屏幕的长宽
	RequestQueue requestQueue; //volley
	GridView gridView; // 列表
	Dialog dialog; // 对话框
	/**
	 * map is the POST body for the next request: getParams returns this field when the request is
	 * sent, so callers reassign it before calling volley_zhuce. mToast is reused so a new message
	 * replaces the one showing instead of queueing behind it.
	 */
	Map<String, String> map;private Toast mToast = null;
	TextView duihuan_geshujiaohuan;
	Gold_exchange_Adapter adapter;
	ImageView gold_duihuan_image;Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_exchange);
		// context is the field the adapter's getView hands to Glide, so it must be set before any
		// rows are drawn.
		MyApplication.getInstance().addActivity(this);context=this;
		init();
	}

	/**
	 * The order matters: screen size must be read before set_image, and gridView and map must
	 * exist before the first request, whose reply and getParams use them.
	 */
	public void init() { // 初始化函数		
		duihuan_geshujiaohuan = (TextView) findViewById(R.id.duihuan_geshujiaohuan);
		
		TextView back = (TextView) findViewById(R.id.goldduihuan_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// finish() only schedules destruction, so the lines below still run. Clearing list
				// makes the adapter report zero rows, and the response callback checks isFinishing
				// so it never touches these cleared fields.
				finish();
				gridView = null; // 列表 
				dialog = null; // 加载动画
				adapter = null;
				gold_duihuan_image = null; // 金币图片
				if (gold_duihuan_image != null
						&& gold_duihuan_image.getDrawable() != null) {
					Bitmap oldBitmap = ((BitmapDrawable) gold_duihuan_image
							.getDrawable()).getBitmap();
					gold_duihuan_image.setImageDrawable(null);
					if (oldBitmap != null) {
						oldBitmap.recycle();
					}
				}
				list = null; // 数据list
				setContentView(R.layout.view_null);
			}
		});
		
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		gold_duihuan_image = (ImageView) this
				.findViewById(R.id.jinbiduihuan_image);
		set_image(gold_duihuan_image, R.drawable.jinbiduihaun_02);
		
		View jinbi_duihuan = findViewById(R.id.jinbi_duihuan_layoutg);
		jinbi_duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Gold_exchange_Activity.this, Exchange_record_Activity.class);
				startActivity(intent);
			}
		});

		gridView = (GridView) findViewById(R.id.gold_exchange_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View v, int position, long id) {
				// position indexes the same list the adapter draws, so the tapped cell and its row
				// match; the item id is sent as a string.
				dialoga(list.get(position).get("id").toString());
			}
		});

		map = new HashMap<String, String>();
		// type 1 loads the balance and items and type 2 buys an item; huidiao branches on this
		// number.
		volley_zhuce(1, "http://tweb.shop.example/mall/Coupon/find.php"); // 第一次进来
	}
	
	/**
	 * Builds the queue once, over an HttpClient whose cookies live in PreferencesCookieStore, so
	 * the session cookies are kept across requests and app runs. Volley.newRequestQueue returns an
	 * already started queue, and later calls reuse it.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);

			HttpStack httpStack = new HttpClientStack(httpclient);
			// 创建一个requestQueue，它已经开始工作了
			requestQueue = Volley.newRequestQueue(getApplicationContext(),
					httpStack);
		}
		return requestQueue;
	}
	public void volley_zhuce(final int type, String jiekou) {
		// Every request opens a new loading dialog and overwrites the field, so whichever callback
		// fires first dismisses the newest one.
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		
		getRequestQueue();
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				jiekou, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// After back is pressed, list and gridView are null, so huidiao must not
						// run.
						if (isFinishing()) { // 已返回，列表已清空
							return;
						}
						huidiao(type, response);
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
			// Runs when the request is sent and returns the field itself, so it carries whatever
			// map held at that moment.
			protected Map<String, String> getParams() {
				return map;
			};

			// Every request carries the header device=android.
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * shu is the type given to volley_zhuce. For example, resCode "00000" with gold 120 shows
	 * "120金币". data is read as a string and parsed again, so it works whether the server nests an
	 * object or sends a JSON string.
	 */
	public void huidiao(int shu, String json_data) {
		if (shu == 1) {
			try {
				JSONObject object = new JSONObject(json_data);
				if (object.getString("resCode").equals("00000")) {
					JSONObject datas = new JSONObject(object.getString("data"));
					duihuan_geshujiaohuan.setText(datas.getString("gold")+"金币");
					String listm = datas.getString("list");
					list = getjson(listm);
					// The adapter is created and attached only when rows exist; it reads list on
					// every call rather than keeping its own copy.
					if (list.size() > 0) {
						adapter = new Gold_exchange_Adapter(
								Gold_exchange_Activity.this);
						gridView.setAdapter(adapter);
					}
				} else {
					showToast(object.getString("resMsg"));
				}
			} catch (JSONException e) {
				// Bad JSON or a missing key is only logged, and the screen keeps its previous
				// contents.
				e.printStackTrace();
			}
		}
		if (shu == 2) {
			try {
				JSONObject object = new JSONObject(json_data);
				if (object.getString("resCode").equals("00000")) {
					// Passing 1 makes the dialog's button reload the balance and list after the
					// purchase.
					dialogcg(1, "购买成功");
				} else {
					dialogcg(0, "购买失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 图片适配
	 * */
	public class Gold_exchange_Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ImageLoader mImageLoader;
		/**
		 * The display width sets every item image's height to a quarter of it.
		 */
		int width;
		public Gold_exchange_Adapter(Context context) {
			inflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
		}

		@Override
		public int getCount() {
			// Guards against the null list left after back is pressed.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows inflate the layout and look up their views once; recycled rows take the
			// ViewHolder from the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gold_exchange_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.gold_exchange_item_image);
				viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, width / 4);
				viewHolder.image.setLayoutParams(imagebtn_params);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.xianjinxf_duihuan);
				viewHolder.jinbi = (TextView) convertView
						.findViewById(R.id.xianjinxf_jibige);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// imgurl is a path appended to the server host. context here is the activity field,
			// not the constructor parameter.
			Glide.with(context).load("http://tweb.shop.example/"+list.get(position).get("imgurl").toString()).into(viewHolder.image);
			viewHolder.title.setText(list.get(position).get("name").toString());
			// exchange is the item's gold price, shown with the gold unit.
			viewHolder.jinbi.setText(list.get(position).get("exchange")
					.toString()
					+ "金币");

			return convertView;
		}

		class ViewHolder {
			public ImageView image;
			public TextView jinbi;
			public TextView title;
		}
	}

	/**
	 * 提示框
	 * */
	public void showToast(String text) { // 提示函数
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Flattens one JSON object into string values using optString. On a parse error it returns
	 * whatever was collected, usually an empty map.
	 */
	public HashMap<String, Object> getmap(String orde) { // 转为map
		HashMap<String, Object> order_m = new HashMap<String, Object>();
		JSONObject orders;
		try {
			orders = new JSONObject(orde);
			Iterator<String> it = orders.keys();
			while (it.hasNext()) {// 遍历JSONObject
				String key = it.next();
				order_m.put(key, orders.optString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_m;
	}

	/**
	 * Each array element must be a JSON object, because the cast below is not checked. Values stay
	 * as raw objects, so numbers keep their type until the adapter calls toString. If parsing
	 * fails partway, the rows read so far are returned.
	 */
	public ArrayList<HashMap<String, Object>> getjson(String json) { // json
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator<String> it = jsonObject.keys();
				while (it.hasNext()) {// 遍历JSONObject
					String key = it.next();
					hashMap.put(key, jsonObject.opt(key));
				}
				jsondata.add(hashMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsondata;
	}

	/**
	 * Keeps the image's aspect ratio at full screen width. For example, a 750×300 bitmap on a 1080
	 * px screen gets a height of 300*1080/750 = 432. Multiplying before dividing avoids losing the
	 * fraction, and the bitmap must decode to non-null.
	 */
	public void set_image(ImageView home_paim_imag, int image_id) {// 给一个imga加载图片
		Bitmap text_bitmap = readBitMap(this, image_id);
		home_paim_imag.setImageBitmap(text_bitmap);
		LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, text_bitmap.getHeight()
						* screenWidth / text_bitmap.getWidth());
		home_paim_imag.setLayoutParams(layoutParamspm);
	}

	/**
	 * RGB_565 uses two bytes per pixel with no alpha. The purgeable flags let older Android
	 * reclaim the pixel memory. The stream is closed in finally even if decoding throws.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets a generic text and web page first, then content for each platform: WeChat, WeChat
	 * Moments, QZone and Sina. openShare comes last so all the media are in place before the panel
	 * opens.
	 */
	public void sharedata(final Activity context, String newsTitle,
			String imglink) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		String contentUrl = "http://www.shop.example/";
		// 设置分享内容
		mController.setShareContent(newsTitle + "(分享自@示例小店)");

		// 设置分享网页
		mController.setShareMedia(new UMWebPage(contentUrl));

		// 去除不需要分享到的平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS,
				SHARE_MEDIA.TENCENT);

		// 微信
		String appID = "YOUR_WEIXIN_APP_ID"; // 微信APPID
		// 添加微信平台
		UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(
				context, appID, contentUrl);
		// imglink is the share image for WeChat, Moments and Sina; QZone uses the bundled logo
		// instead.
		UMImage mUMImgBitmap = new UMImage(context, imglink);
		WeiXinShareContent weixinContent = new WeiXinShareContent(mUMImgBitmap);
		wxHandler.setWXTitle("没货店也能开店");
		weixinContent.setShareContent(newsTitle + "(分享自@示例小店)");
		weixinContent.setTargetUrl(contentUrl);
		mController.setShareMedia(weixinContent);

		// 添加微信朋友圈
		UMWXHandler circleHandler = mController.getConfig()
				.supportWXCirclePlatform(context, appID, contentUrl);
		CircleShareContent circleMedia = new CircleShareContent(new UMImage(
				context, imglink));
		circleHandler.setCircleTitle(newsTitle + "(分享自@示例小店)");
		circleMedia.setShareContent(newsTitle + "(分享自@示例小店)");
		circleMedia.setTargetUrl(contentUrl);
		mController.setShareMedia(circleMedia);

		// 设置分享到QQ空间的内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareImage(new UMImage(context, R.drawable.logo_03));
		qzone.setTargetUrl(contentUrl);
		qzone.setShareContent(newsTitle + "(分享自@示例空间)");
		mController.setShareMedia(qzone);

		// 设置新浪微博
		SinaShareContent sina = new SinaShareContent();
		sina.setShareImage(new UMImage(context, imglink));
		sina.setShareContent(newsTitle + "(分享自@示例小店) 小伙伴们快点进来吧:"
				+ contentUrl);
		mController.setShareMedia(sina);

		mController.registerListener(new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(Gold_exchange_Activity.this, "开始分享", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// 200 means the share succeeded, and -101 is reported as no authorization; any
				// other code is shown as a bare number.
				if (eCode == 200) {
					Toast.makeText(Gold_exchange_Activity.this, "分享成功.", Toast.LENGTH_SHORT)
							.show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(Gold_exchange_Activity.this,
							"分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		/**
		 * 参数1为当前Activity， 参数2为是否显示分享面板
		 */
		mController.openShare(context, false);
	}

	/**
	 * The id is copied into a final local so the listener can use it. The dialog can't be
	 * cancelled, so it closes only through a button.
	 */
	protected void dialoga(String id) { // 购买确认
		final String i = id;
		android.app.AlertDialog.Builder banben = new AlertDialog.Builder(this);
		banben.setMessage("是否确定购买吗？");
		banben.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		banben.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int which) {
				dialoginterface.dismiss();
				// A fresh map makes the save request carry only this id and none of the earlier
				// parameters.
				map = new HashMap<String, String>();
				map.put("id", i);
				volley_zhuce(2, "http://tweb.shop.example/mall/Coupon/save.php");
			}
		});
		banben.setCancelable(false);
		banben.show();
	}
	
	/**
	 * success 1 reloads the data after the dialog is dismissed; any other value only closes the
	 * dialog.
	 */
	protected void dialogcg(final int success, String message) {
		android.app.AlertDialog.Builder chenggong = new AlertDialog.Builder(this);
		chenggong.setMessage(message);
		chenggong.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface,
							int which) {
						if (success == 1) {
							dialoginterface.dismiss();
							// An empty map makes the reload send the same empty body as the first
							// load.
							map = new HashMap<String, String>();
							volley_zhuce(1, "http://tweb.shop.example/mall/Coupon/find.php");
						} else {
							dialoginterface.dismiss();
						}
					}
				});
		chenggong.setCancelable(false);
		chenggong.show();
	}
	
	/**
	 * Does the same cleanup as the on-screen back button. Returning true stops the framework from
	 * handling the key again.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			gridView = null; // 列表 
			dialog = null; // 加载动画
			adapter = null;
			gold_duihuan_image = null; // 金币图片
			if (gold_duihuan_image != null
					&& gold_duihuan_image.getDrawable() != null) {
				Bitmap oldBitmap = ((BitmapDrawable) gold_duihuan_image
						.getDrawable()).getBitmap();
				gold_duihuan_image.setImageDrawable(null);
				if (oldBitmap != null) {
					oldBitmap.recycle();
				}
			}
			list = null; // 数据list
			setContentView(R.layout.view_null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops dispatching any queued requests. The queue always exists here, because init calls
		// getRequestQueue through volley_zhuce.
		requestQueue.stop();
	}
}
