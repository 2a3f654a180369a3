/*
 * Shows one product's detail screen: the product id arrives as an Intent extra, one POST request
 * fetches its record, and Update_UI fills the name, price, maker and colour texts, a swipeable
 * image pager with a page counter, and a list of detail images. The request queue is built lazily
 * over an HTTP client with a cookie store, so the request carries the stored cookies. The pager's
 * pages are the ImageViews kept in imageViews, which MyAdapter serves and MyListener counts. The
 * buy button opens Confirm_Order with the same id, and the service button opens a dialog that can
 * start a phone call.
 */
package com.velreria.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.adapter.waiter_application;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 */
public class Goods_details extends Activity{
	TextView backbutton;//返回按钮
	TextView name_type;//商品名称
	TextView jiage_text;//商品价格
	TextView changjia_text;//商品厂家
	TextView yanse_text;//商品颜色
	TextView goods_jiyeshuid;//几页
	RequestQueue requestQueue;
	Dialog dialog;
	ListView listview_image;
	String id; //商品的id
	private List<ImageView> list;
	private ArrayList<View> arrayList;
	private int num=300;
	private ViewPager viewPager;
	private ArrayList<ImageView> imageViews;
	//商品图片
	private int[] imagesid;
	private String[] goods_images={"http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg","http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg"
									,"http://pic18.nipic.com/20111215/577405_080531548148_2.jpg","http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg"
									,"http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"};
	int counts = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details);
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);
		// A missing extra leaves id null; whatever it holds is both sent as the request's id
		// parameter and forwarded to Confirm_Order.
		id = getIntent().getStringExtra("id");
		// init binds the views and creates imageViews before the request is sent, because the
		// response handler writes into both.
		init();
		volley_getdata();
	}
	
	public void init(){
		backbutton = (TextView) findViewById(R.id.mallgoodsxq_backbutton);//返回按钮
		backbutton.setOnClickListener(new View.OnClickListener() {//返回方法
			@Override
			public void onClick(View arg0) {
				Goods_details.this.finish();
			}
		});
		
		
		View lijigoumai = findViewById(R.id.layout3_laijimai_layout);//立即购买
		lijigoumai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Forwards the same id received from the Intent, but under the key goods_id
				// instead of id.
				Intent intent = new Intent(Goods_details.this,Confirm_Order.class);
				intent.putExtra("goods_id", id);//goods_id表示商品id
				startActivity(intent);
			}
		});
		
		View goodsxx_kehu_layout = findViewById(R.id.goodsxx_kehu_layout);//商品客服
		goodsxx_kehu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialoga();
			}
		});
		
		name_type = (TextView) findViewById(R.id.goodsdefrag_goodsname);//商品名称
		jiage_text = (TextView) findViewById(R.id.goodsdefrag_goodsjiage);//商品价格
		changjia_text = (TextView) findViewById(R.id.goodsxx_changjia);//商品厂家
		yanse_text = (TextView) findViewById(R.id.goodsxx_yanse);//商品颜色
		listview_image = (ListView) findViewById(R.id.goodsxx_image_list);//详情图片
		goods_jiyeshuid = (TextView) findViewById(R.id.goods_jiyeshuid);//显示第几页，一共多少页
		viewPager =(ViewPager) findViewById(R.id.goodspageview);
		// Created here, before any response can arrive, since setupdata_page appends to it and
		// both the pager adapter and the page listener read its size.
		imageViews = new ArrayList<ImageView>();
		
	}
	
	/**
	 * Builds the queue on the first call and returns the same one afterwards; the Volley stack
	 * runs over an Apache HttpClient whose cookie store is a PreferencesCookieStore bound to this
	 * activity, so cookies the server sets are kept and sent back.
	 */
	private RequestQueue getRequestQueue() {//跟服务器交互机制
		/** PreferencesCookieStore 是为了服务器session一致 */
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
	
	//获取数据
	public void volley_getdata(){
		// The loading dialog stays up until one of the two listeners below dismisses it; each
		// clears the field so it is dismissed only once.
		dialog =  MyDialog.createLoadingDialog(this, "正在加载中");
		requestQueue = getRequestQueue();
		
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"http://mall-api.example/mall/Commodity/findCommodityInfo.php",
				new Response.Listener<String>() {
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
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> stringMap = new HashMap<String, String>();
				stringMap.put("id", id);
				return stringMap;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every request is marked with a device header set to android.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device","android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	//更新UI
	/**
	 * @param json_data
	 */
	public void Update_UI(String json_data){
		JSONObject jsonObject = null;
		try {
			// The reply is read step by step; any missing key throws JSONException, caught below,
			// so views set after the failing step keep their layout text while earlier steps have
			// already taken effect. For example, a reply without colour still fills the pager,
			// name, price and maker.
			jsonObject = new JSONObject(json_data);
			// Only a resCode equal to the expected success string is read further; any other shows
			// resMsg in a toast.
			if (jsonObject.getString("resCode").equals("00000")) {
				// data holds a JSON object that is read back as a string and parsed a second time.
				JSONObject data_get = new JSONObject(jsonObject.getString("data"));
				
				//处理list_map 数据
				ArrayList<HashMap<String,Object>> listmap_image = Json_data.json_Array(data_get.getString("list"));
				// An empty list leaves the pager without an adapter and the page counter at its
				// layout text.
				if (listmap_image.size() > 0) {
					setupdata_page(listmap_image);
				}
				
				name_type.setText(data_get.getString("name").toString());
				jiage_text.setText("￥" + data_get.getString("price").toString());
				changjia_text.setText("厂家: " + data_get.getString("manufacturer").toString());
				yanse_text.setText("颜色: " + data_get.getString("colour").toString());
				
				
				//处理详情 listview图片
				ArrayList<HashMap<String,Object>> listmap_list_image = Json_data.json_Array(data_get.getString("infoImgs"));
				// Likewise, an empty infoImgs leaves the detail ListView without an adapter.
				if (listmap_list_image.size() > 0) {
					Xiangqing_ViewAdapter adapter_image = new Xiangqing_ViewAdapter(this, listmap_list_image);
					listview_image.setAdapter(adapter_image);
				}
				
			}else{
				Json_data.showToast(this, jsonObject.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * viewpage
	 * @param url_listmap
	 */
	
	public void setupdata_page(ArrayList<HashMap<String,Object>> url_listmap){
		
		// One ImageView per entry, filled asynchronously by Glide from the server root plus the
		// entry's imgAdress path; FIT_XY stretches each picture to the whole page.
		for (int i = 0; i < url_listmap.size(); i++) {//添加数据
			ImageView imageView =new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(this)//加载网络图片
			.load("http://mall-api.example/" + url_listmap.get(i).get("imgAdress").toString())
			.into(imageView);
			imageViews.add(imageView);
		}
		
		//动态设置viewpage高度
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The pager's height is set to the screen width, making it square: on a 1080-pixel-wide
		// screen it is 1080 by 1080 whatever the pictures' shapes.
		RelativeLayout.LayoutParams pagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,width);
		viewPager.setLayoutParams(pagerLayoutParams);
		
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyListener());
		
		// Starts at page 1; MyListener rewrites it on each swipe.
		goods_jiyeshuid.setText("1/" + imageViews.size());
	}
	
	/**
	 * Serves the prebuilt ImageViews directly, so each page's key object is the view itself and
	 * isViewFromObject is an identity test.
	 */
	class MyAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		/**
		 * Removes a page's view when the pager drops it; instantiateItem adds the same view back
		 * when that page returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(imageViews.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager)container).addView(imageViews.get(position));
			} catch (Exception e) {
			}
			return imageViews.get(position);
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}
		
		/**
		 * Returning null means the pager keeps no adapter state across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
		
		@Override
		public void startUpdate(View container) {}
		
		@Override
		public void finishUpdate(View container) {}
	}
		
	class MyListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The position is zero-based, so selecting position 2 of five images shows 3/5.
			goods_jiyeshuid.setText((arg0 + 1) + "/" + imageViews.size());
			 System.out.println("当前是第"+arg0+"页");
		}
		
	}
	
	/**
	 * Builds a dialog offering a call to the service number shown in its title.
	 */
	protected void dialoga() {
		AlertDialog.Builder banben = new AlertDialog.Builder(this);
		banben.setTitle("咨询客服:13800000000");
		//取消按钮的功能
		banben.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		//确定按钮的功能
		banben.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:13800000000"));
				startActivity(intent);
			}
		});
		// Not cancelable, so back presses and outside taps do not close it; only the two buttons
		// do.
		banben.setCancelable(false);
		banben.show();
	}
	
	//商品详情适配器
	public class Xiangqing_ViewAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> goodsLists;
		private Context context;
		private LayoutInflater inflater;
		int screenWidth,screenHeight, imageHeight;// 屏幕尺寸
		
		public Xiangqing_ViewAdapter(Context context,
				ArrayList<HashMap<String, Object>> goodsLists) {
			this.goodsLists = goodsLists;
			this.context = context;
			inflater = LayoutInflater.from(context);
			// The context must be an Activity, since it is cast to read the display size;
			// screenWidth then sets every row's height.
			WindowManager windowManager = ((Activity) context).getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		@Override
		public int getCount() {

			return goodsLists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return goodsLists.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row keeps its ImageView lookup in the view's tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.goods_details_listitem, null);
				holder = new ViewHolder();
				holder.image_Goods = (ImageView) convertView.findViewById(R.id.goodsxx_listitem_image);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image_Goods.setScaleType(ImageView.ScaleType.FIT_XY);
			// Records which position the row now shows, so an image that arrives late for an
			// earlier position can be told apart.
			holder.position = position;
			
			final ViewHolder holder1 = holder;
			// The image is first loaded as a Bitmap only to learn its size; the row is then
			// resized and the same image loaded again into the view.
			Glide.with(context)//加载网络图片
			.load("http://mall-api.example/" + goodsLists.get(position).get("imgAdress").toString())
			.asBitmap() 
			.into(new SimpleTarget<Bitmap>() {
				@Override  
			    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {  
			        if (holder1.position != position) {
			            return;// the row now shows another position
			        }
			        int w = resource.getWidth();  
			        int  h = resource.getHeight();
			        
			       // Keeps the aspect ratio at full screen width, with integer truncation: an 800
			       // by 1200 image on a 1080-wide screen gives 1200 * 1080 / 800 = 1620.
			       imageHeight = h * screenWidth / w;//等比数转换
			       
			       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,imageHeight);
			       holder1.image_Goods.setLayoutParams(layoutParams);
					
			       Glide.with(context)
			 		.load("http://mall-api.example/" + goodsLists.get(position).get("imgAdress").toString())
			 		.into(holder1.image_Goods);
			    }  
			});
			
			System.out.println(imageHeight);
			return convertView;
		}
		
		/**
		 * Per-row cache holding the found ImageView and the position last bound to it.
		 */
		class ViewHolder {
			ImageView image_Goods;
			int position;
		}
	}
}
