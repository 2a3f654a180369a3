/*
 * Builds the mall home screen: it sizes a banner pager to the screen, wires fixed buttons to other
 * activities, and POSTs one request whose JSON reply fills three sections: a recommendation grid,
 * the banner carousel and a category list. Requests go through a single Volley queue whose
 * HttpClient keeps cookies in a PreferencesCookieStore, so every load and refresh shares one
 * cookie store. Pull-to-refresh sends the same request again and stops the spinner one second
 * later through a Handler, whether or not the reply has arrived. Two inner adapters bind the
 * parsed maps. The category adapter packs row and slot into each sub-category image's view id so
 * that its click handlers can find the entry again.
 */
package com.example.android_timespace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.bumptech.glide.Glide;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.velreria.mall.Goods_details;
import com.velreria.mall.Seconds_kill_webview;
import com.velreria.mall.To_snap_up_webview;
import com.sjkj.view.MyDialog;
import com.sjkj.view.RefreshableView;
import com.sjkj.view.SimpleCycleViewPager;

import imageloader.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Root view inflated in onCreateView; init1 finds every widget inside it, so init1 can only
	 * run after the inflate.
	 */
	View view;
	GridView gridView;
	ScrollView scroll;
	/**
	 * Pixel size read once in init1; the banner height and set_image's scaled height are derived
	 * from screenWidth.
	 */
	int screenWidth;
	int screenHeight;
	MallList_ViewAdapter adapter_list;
	ListView mall_goodsdi_list;
	Mall_gradeview_Adapter  adapter;
	private RefreshableView mRefreshableView;
	SwipeRefreshLayout mSwipeLayout;
	 /**
	  * Created on first use by getRequestQueue and reused for every later request, including
	  * refreshes.
	  */
	 RequestQueue requestQueue;
	 SimpleCycleViewPager viewpage;
	 /**
	  * Loading dialog of the latest request; both listeners dismiss it and null the field, so a
	  * later dismiss is skipped.
	  */
	 Dialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout_* attributes on the XML root are not resolved against the
		// container.
		view=inflater.inflate(R.layout.activity_fragment, null);
		init1();
		return view;
	}

	/*
	 * 初始化控件
	 */
	public void init1(){
		//获取屏幕宽度
		 WindowManager wm = this.getActivity().getWindowManager();  
		Display display  = wm.getDefaultDisplay();  
		  screenWidth=display.getWidth();
		  screenHeight=display.getHeight();
		 
		 
		 mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.mall_refresh_root);
		 mSwipeLayout.setOnRefreshListener(this);
		 mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,   
				 android.R.color.holo_green_light,   
				 android.R.color.holo_orange_light,   
				 android.R.color.holo_red_light);  

		 scroll=(ScrollView) view.findViewById(R.id.mall_scroll_id);
		 viewpage=(SimpleCycleViewPager) view.findViewById(R.id.viewPager);
		 
		  // Banner keeps a 750:300 ratio to the screen width, in integer pixels: a 1080 px wide
		  // screen gives 1080*300/750 = 432 px.
		  RelativeLayout.LayoutParams pagerLayoutParams = new RelativeLayout.LayoutParams(
	        		ViewGroup.LayoutParams.FILL_PARENT, screenWidth*300/750);
	        		viewpage.setLayoutParams(pagerLayoutParams);
	        		
	          
		 gridView=(GridView) view.findViewById(R.id.mall_gridview);
		 ImageView mall_miaosha=(ImageView) view.findViewById(R.id.mall_miaosha);
		 mall_miaosha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),Seconds_kill_webview.class);
				startActivity(intent);
			}
		});
		 
		 ImageView mall_qianggou=(ImageView) view.findViewById(R.id.mall_qianggou);
		 mall_qianggou.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),To_snap_up_webview.class);
					startActivity(intent);
					
				}
			});
		 
		 mall_goodsdi_list=(ListView) view.findViewById(R.id.mall_goodsdi_list);
		 TextView mall_fenlei_button=(TextView) view.findViewById(R.id.mall_fenlei_button);
		 mall_fenlei_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens ShoppingMall_fragment with no extras, unlike the category clicks further
				// down, which pass "id" and "labelId".
				Intent intent = new Intent(getActivity(),ShoppingMall_fragment.class);
				startActivity(intent);
			}
		});
		
	 // Each creation of the view triggers a fresh load of all three sections.
	 volley_zhuce("http://web.mall.example/mall/cover/find.php");
	}
	
	
	 /**
	  * Builds the queue only once, on a DefaultHttpClient whose cookie store is created from the
	  * activity, so cookies the server sets are sent on later requests from this fragment.
	  */
	 private RequestQueue getRequestQueue() { //一次请求   返回同一个对象  
			 if(requestQueue==null){
				    HttpClient httpclient = new DefaultHttpClient(); 
					CookieStore cookieStore = new PreferencesCookieStore(getActivity());   
				    ((DefaultHttpClient) httpclient).setCookieStore(cookieStore);  
				    HttpStack httpStack = new HttpClientStack(httpclient);  
				    requestQueue= Volley.newRequestQueue(getActivity(),httpStack);		
				    
					}
			
			
	                return requestQueue;

	        }	

	public void volley_zhuce(String url){
		// A new loading dialog is created on every call; whichever listener fires first dismisses
		// it.
		dialog=MyDialog.createLoadingDialog(getActivity(), "正在加载中");
		// This call is made for its side effect: it fills requestQueue, which add below uses
		// directly.
		getRequestQueue();
		// POST with no body; the only data sent besides cookies is the header added in getHeaders.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The reply can arrive after the fragment has left its activity;
						// getActivity is then null, and since Update_UI and the adapters need a
						// context, the reply is dropped.
						if(getActivity()==null){
							return;
						}
						if(dialog!=null){
							dialog.dismiss();
							dialog=null;
						}
						Update_UI(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(dialog!=null){
							dialog.dismiss();
							dialog=null;
						}

						Log.e("", error.getMessage(), error);
						// Any network or server error shows a toast.
						Json_data.showToast(getActivity(), "亲网络不稳定哦！");
					}
				}) {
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
	  * Its only task is to stop the swipe spinner; onRefresh posts the message with a one-second
	  * delay, so the spinner stops on that timer, not when the reply arrives.
	  */
	 Handler shuaxinhandler=new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mSwipeLayout.setRefreshing(false);
			
		}
					
	 };
	 
	
	/**
	 * A resCode of "00000" means success. The "data" object then yields three arrays,
	 * "recommends", "banners" and "commodityClass", each parsed by Json_data.json_Array. A section
	 * is rebuilt only when its array is non-empty, so an empty array leaves the previous content
	 * on screen. Any other code shows resMsg in a toast. A JSONException from a missing key or bad
	 * JSON is printed, and sections rebuilt before the failure stay updated.
	 */
	public void Update_UI(String arg0){
		String resCode;
		JSONObject data_get;
		try {
			JSONObject object=new JSONObject(arg0);
			resCode=object.getString("resCode");
			if(resCode.equals("00000")){
				// Reading "data" with getString and parsing it again accepts both a nested object
				// and a string holding JSON, because org.json turns either one into JSON text.
				data_get=new JSONObject(object.getString("data"));
				ArrayList<HashMap<String,Object>> listmap_list_recommends=Json_data.json_Array(data_get.getString("recommends"));  //获取推荐列表
				if(listmap_list_recommends.size()>0){
					ArrayList<HashMap<String,Object>> list_tuijian=new ArrayList<HashMap<String,Object>>();
					for(int i=0;i<listmap_list_recommends.size();i++){
						HashMap<String,Object> map_tui=new HashMap<String, Object>();
					    // Each recommendation's "commodityInfo" is parsed into its own map, so the
					    // grid's id, picture, name and price all come from that inner object.
					    map_tui=Json_data.json_Object(listmap_list_recommends.get(i).get("commodityInfo").toString());
					    list_tuijian.add(map_tui);
					    
					   }
					
					    adapter=new Mall_gradeview_Adapter(getActivity(),list_tuijian);
						gridView.setAdapter(adapter);
						// The listener reads list_tuijian, the same list the adapter shows, so the
						// clicked position opens Goods_details with that item's id.
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								Intent intent=new Intent(getActivity(),Goods_details.class);
								intent.putExtra("id", list_tuijian.get(position).get("id").toString());
								startActivity(intent);
							}
						});
					  
				} //推荐商品显示完毕
				
				//开始显示轮播图
				ArrayList<HashMap<String,Object>> listmap_list_image=Json_data.json_Array(data_get.getString("banners"));
				if(listmap_list_image.size()>0){
					ArrayList<HashMap<String,Object>> list_lunbo=new ArrayList<HashMap<String,Object>>();
					ArrayList<String> listurl=new ArrayList<String>();
					ArrayList<String> listid=new ArrayList<String>();
					for(int i=0;i<listmap_list_image.size();i++){
						HashMap<String,Object> map_lunbo=new HashMap<String, Object>();
					     // The id comes from the entry's commodityInfo and the image URL from its
					     // "coverImg". Both are appended in the same pass, so listurl and listid
					     // stay aligned by index.
					     map_lunbo=Json_data.json_Object(listmap_list_image.get(i).get("commodityInfo").toString());
					     listid.add(map_lunbo.get("id").toString());
					     list_lunbo.add(map_lunbo);
					     listurl.add( listmap_list_image.get(i).get("coverImg").toString());
					   }
					
					viewpage.setDatasource(listurl, listid);
					viewpage.setInterval(5000);
					viewpage.resumeScroll();
					  
				}
				//全部商品
				ArrayList<HashMap<String,Object>> listmap_list_goods=Json_data.json_Array(data_get.getString("commodityClass"));                                                 //获取所以二级商品列表
				if(listmap_list_goods.size()>0){
					int ss=listmap_list_goods.size(); 
					// Each category map still holds its sub-category array as text; the adapter's
					// constructor parses it.
					adapter_list=new MallList_ViewAdapter(getActivity(),listmap_list_goods);
					mall_goodsdi_list.setAdapter(adapter_list);
					
					  
				}	
				
				
				
			}else{
				Json_data.showToast(getActivity(), object.getString("resMsg"));
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
/**
 * Binds the recommendation maps to grid cells. Each cell shows an image loaded from the site's
 * host, the product name and a price prefixed with the yuan sign.
 */
public class  Mall_gradeview_Adapter extends BaseAdapter{
		
		
		private LayoutInflater inflater;
		private ImageLoader mImageLoader;
		ArrayList<HashMap<String,Object>> listmap;
		/**
		 * Screen width in pixels. The cell image height is width/2-12, so a 1080 px screen gives
		 * 528 px.
		 */
		int width;
		public Mall_gradeview_Adapter(Context context,ArrayList<HashMap<String,Object>>  data_list){
			this.inflater=LayoutInflater.from(context);
			mImageLoader=new ImageLoader(context);
			//获取屏幕尺寸
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
	        width = wm.getDefaultDisplay().getWidth();
	        listmap=new ArrayList<HashMap<String,Object>>();
	        listmap=data_list;
		}
		

		@Override
		public int getCount() {
			
			// A null list yields an empty grid instead of an exception.
			return listmap!=null ? listmap.size():0;
		}

		@Override
		public Object getItem(int position) {
			
			return listmap.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder  viewHolder=null;
			// Lookups and the fixed image height are applied only when a cell is inflated;
			// recycled cells get the same holder back from their tag, so they keep that size.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.mall_gradeview_item, null);
				viewHolder= new ViewHolder();
				viewHolder.image=(ImageView) convertView.findViewById(R.id.mallgrade_item_image);
				LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
		        		ViewGroup.LayoutParams.FILL_PARENT, width/2-12);
				viewHolder.image.setLayoutParams(imagebtn_params);
				viewHolder.title=(TextView) convertView.findViewById(R.id.mallgrade_item_goodsname);
				viewHolder.jiage=(TextView) convertView.findViewById(R.id.mallgrade_item_goodsjiage);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			// "picture" is a path relative to the host. Glide replaces any earlier load into the
			// same recycled ImageView, so a scrolled cell never ends up with the image of its
			// previous item.
			Glide.with(getActivity()).load("http://web.mall.example/"+listmap.get(position).get("picture").toString()).into(viewHolder.image);
			viewHolder.title.setText(listmap.get(position).get("name").toString());
			viewHolder.jiage.setText("￥ "+listmap.get(position).get("price").toString());
			return convertView;
		}
		
		
		class ViewHolder{
			public ImageView image;
			public TextView title;
			public TextView jiage;
		}

	}
	
	
/***
 * 绑定商品列表中每个大类数据  小类数据的适配器
 */
	 public class MallList_ViewAdapter extends BaseAdapter{
			private LayoutInflater inflater;
			private ArrayList<HashMap<String,Object>> goodsLists;
			/**
			 * One parsed sub-category list per top-level category, filled in the same order as
			 * goodsLists, so a category's position indexes both lists.
			 */
			ArrayList<ArrayList<HashMap<String,Object>>> zhonglist;
			private Context context;
			int as;
			int screenWidth;
		     int screenHeight;

		
			/**
			 * Casts the context to Activity to reach its window manager, so it needs an Activity
			 * context. Every category's "commodityClassificationSmallBoVos" text is parsed once
			 * here, so getView never parses JSON.
			 */
			public MallList_ViewAdapter (Context context,ArrayList<HashMap<String,Object>> goodsLists){
				this.goodsLists=goodsLists;
				this.context=context;
				this.inflater=LayoutInflater.from(context);
				 WindowManager wm = ((Activity) context).getWindowManager();  
				 Display display  = wm.getDefaultDisplay();  
			       screenWidth=display.getWidth();
				 screenHeight=display.getHeight();
				 zhonglist= new ArrayList<ArrayList<HashMap<String,Object>>>();
				 for(int i=0;i<goodsLists.size();i++){
					 zhonglist.add(Json_data.json_Array(goodsLists.get(i).get("commodityClassificationSmallBoVos").toString()));
					 }
				
			}
			@Override
			public int getCount() {
				
				// One row per top-level category.
				return goodsLists.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return goodsLists.size();
			}

			@Override
			public View getView(final int position,View convertView, ViewGroup arg2) {
				ViewHolder  viewHolder=null;
				if(convertView==null){
					convertView=inflater.inflate(R.layout.mall_home_listitem, null);
					viewHolder=new ViewHolder();
					viewHolder.title_hanzi=(TextView) convertView.findViewById(R.id.mall_listitem_title_cn);
					viewHolder.title_pinying=(TextView) convertView.findViewById(R.id.mall_listitem_title_yw);
					viewHolder.image_lei_Goods=(ImageView) convertView.findViewById(R.id.mall_jujiasehnghuo_image);
					viewHolder.image_lei_Goods.setScaleType(ImageView.ScaleType.FIT_XY);
					LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
			        		ViewGroup.LayoutParams.FILL_PARENT, screenWidth*300/750);
					viewHolder.image_lei_Goods.setLayoutParams(imagebtn_params);

					viewHolder.image_Goods1=(ImageView) convertView.findViewById(R.id.mall_shuma_image1);
					viewHolder.title_name1=(TextView) convertView.findViewById(R.id.mall_listitem_name_1);
					viewHolder.image_Goods2=(ImageView) convertView.findViewById(R.id.mall_shuma_image2);
					viewHolder.title_name2=(TextView) convertView.findViewById(R.id.mall_listitem_name_2);
					viewHolder.image_Goods3=(ImageView) convertView.findViewById(R.id.mall_shuma_image3);
					viewHolder.title_name3=(TextView) convertView.findViewById(R.id.mall_listitem_name_3);
					viewHolder.image_Goods4=(ImageView) convertView.findViewById(R.id.mall_shuma_image4);
					viewHolder.title_name4=(TextView) convertView.findViewById(R.id.mall_listitem_name_4);
					
					convertView.setTag(viewHolder);
				}else{
					viewHolder=(ViewHolder) convertView.getTag();
				}
				
				// The listener is set again on every bind, using the final position, so a recycled
				// row always opens the category it currently shows.
				viewHolder.image_lei_Goods.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent();
						intent.setClass(getActivity(), ShoppingMall_fragment.class);
						 //传值  位置加类别
						intent.putExtra("id", goodsLists.get(position).get("id").toString());
						startActivity(intent);
						
					}
					
				});
				// "dlimg" is a host-relative image path; "dlname" and "dlnumber" fill the two
				// title lines.
				Glide.with(context).load("http://web.mall.example/"+goodsLists.get(position).get("dlimg").toString()).into(viewHolder.image_lei_Goods);
				viewHolder.title_hanzi.setText(goodsLists.get(position).get("dlname").toString());
				viewHolder.title_pinying.setText(goodsLists.get(position).get("dlnumber").toString());
				// Slot visibility below uses INVISIBLE rather than GONE, so empty slots keep their
				// space and rows with fewer sub-categories keep the same layout.
				ArrayList<HashMap<String,Object>> listmap_list_goods=zhonglist.get(position);
				zhonglist.add(listmap_list_goods);
				// At most four sub-categories are shown, one per fixed slot; further entries are
				// not displayed, and a slot with no sub-category is hidden.
				((View) viewHolder.image_Goods1.getParent()).setVisibility(listmap_list_goods.size()>0 ? View.VISIBLE : View.INVISIBLE);
				if(listmap_list_goods.size()>0){
					// id 编码: 大类位置*1000+小类位置
					viewHolder.image_Goods1.setId(position*1000+ 0);
					Glide.with(context).load("http://web.mall.example/"+listmap_list_goods.get(0).get("imgurl").toString()).into(viewHolder.image_Goods1);
					viewHolder.title_name1.setText(listmap_list_goods.get(0).get("xlname").toString());
					viewHolder.image_Goods1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							System.out.println("");
							// The ids are read when the click happens, so each handler resolves
							// the row and slot of the latest bind. For example, row 2, slot 1
							// gives id 2001, which decodes to 2001/1000 = 2 and 2001%1000 = 1. The
							// encoding holds only while a row has fewer than 1000 slots.
							int dalei=arg0.getId()/1000;// 获取大类
							int xiaolei=arg0.getId()%1000;//获取小类
							String fl_id=zhonglist.get(dalei).get(xiaolei).get("id").toString();// 获取当前类别id
							String dl_id=goodsLists.get(dalei).get("id").toString();
							String labID=zhonglist.get(dalei).get(xiaolei).get("dlid").toString();
							//传值  位置加类别
							Intent intent=new Intent();
							intent.setClass(getActivity(), ShoppingMall_fragment.class);
							// "id" is the top category's id and "labelId" the id of the clicked
							// sub-category; the other three slots send the same pair.
							intent.putExtra("id", goodsLists.get(dalei).get("id").toString());
							intent.putExtra("labelId", zhonglist.get(dalei).get(xiaolei).get("id").toString());
							startActivity(intent);
						}
					});
				}
				((View) viewHolder.image_Goods2.getParent()).setVisibility(listmap_list_goods.size()>1 ? View.VISIBLE : View.INVISIBLE);
				if(listmap_list_goods.size()>1){
					// Slots two to four repeat slot one with sub-category indexes 1 to 3.
					viewHolder.image_Goods2.setId(position*1000+ 1);
					Glide.with(context).load("http://web.mall.example/"+listmap_list_goods.get(1).get("imgurl").toString()).into(viewHolder.image_Goods2);
					viewHolder.title_name2.setText(listmap_list_goods.get(1).get("xlname").toString());
					viewHolder.image_Goods2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							System.out.println("");
							int dalei=arg0.getId()/1000;// 获取大类
							int xiaolei=arg0.getId()%1000;//获取小类
							String string=zhonglist.get(dalei).get(xiaolei).toString();
							
							//传值  位置加类别
							Intent intent=new Intent();
							intent.setClass(getActivity(), ShoppingMall_fragment.class);
							intent.putExtra("id", goodsLists.get(dalei).get("id").toString());
							intent.putExtra("labelId", zhonglist.get(dalei).get(xiaolei).get("id").toString());
							startActivity(intent);
						}
					});
				}
				((View) viewHolder.image_Goods3.getParent()).setVisibility(listmap_list_goods.size()>2 ? View.VISIBLE : View.INVISIBLE);
				if(listmap_list_goods.size()>2){
					viewHolder.image_Goods3.setId(position*1000+ 2);
					Glide.with(context).load("http://web.mall.example/"+listmap_list_goods.get(2).get("imgurl").toString()).into(viewHolder.image_Goods3);
					viewHolder.title_name3.setText(listmap_list_goods.get(2).get("xlname").toString());
					viewHolder.image_Goods3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							System.out.println("");
							int dalei=arg0.getId()/1000;// 获取大类
							int xiaolei=arg0.getId()%1000;//获取小类
							String string=zhonglist.get(dalei).get(xiaolei).toString();
							
							//传值  位置加类别
							Intent intent=new Intent();
							intent.setClass(getActivity(), ShoppingMall_fragment.class);
							intent.putExtra("id", goodsLists.get(dalei).get("id").toString());
							intent.putExtra("labelId", zhonglist.get(dalei).get(xiaolei).get("id").toString());
							startActivity(intent);
						}
					});
				}
				((View) viewHolder.image_Goods4.getParent()).setVisibility(listmap_list_goods.size()>3 ? View.VISIBLE : View.INVISIBLE);
				if(listmap_list_goods.size()>3){
					viewHolder.image_Goods4.setId(position*1000+ 3);
					Glide.with(context).load("http://web.mall.example/"+listmap_list_goods.get(3).get("imgurl").toString()).into(viewHolder.image_Goods4);
					viewHolder.title_name4.setText(listmap_list_goods.get(3).get("xlname").toString());
					viewHolder.image_Goods4.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							System.out.println("");
							int dalei=arg0.getId()/1000;// 获取大类
							int xiaolei=arg0.getId()%1000;//获取小类
							String string=zhonglist.get(dalei).get(xiaolei).toString();
							
							//传值  位置加类别
							Intent intent=new Intent();
							intent.setClass(getActivity(), ShoppingMall_fragment.class);
							intent.putExtra("id", goodsLists.get(dalei).get("id").toString());
							intent.putExtra("labelId", zhonglist.get(dalei).get(xiaolei).get("id").toString());
							startActivity(intent);
						}
					});
				}
				
				return convertView;
			}
			
			
			class ViewHolder{
				public ImageView image_lei_Goods;
				public TextView title_hanzi;
				public TextView title_pinying;
				public ImageView image_Goods1;
				public TextView title_name1;
				public ImageView image_Goods2;
				public TextView title_name2;
				public ImageView image_Goods3;
				public TextView title_name3;
				public ImageView image_Goods4;
				public TextView title_name4;
			}
			
		}
	
	
	// 设置图片
		public void set_image(ImageView home_paim_imag,int image_id){
			// Needs screenWidth, which init1 sets. The height is scaled so the bitmap fills the
			// width at its own aspect ratio: a 750x300 bitmap on a 1080 px screen gets
			// 300*1080/750 = 432 px.
			Bitmap text_bitmap=readBitMap(getActivity(), image_id);
			home_paim_imag.setImageBitmap(text_bitmap);
			LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,text_bitmap.getHeight()*screenWidth/text_bitmap.getWidth()
					);
			home_paim_imag.setLayoutParams(layoutParamspm);
		}
		
		  /**
		   * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha channel.
		   * BitmapFactory returns null if the raw resource cannot be decoded.
		   */
		  public static Bitmap readBitMap(Context context, int resId){  
	            BitmapFactory.Options opt = new BitmapFactory.Options();  
	            opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	            opt.inPurgeable = true;  
	            opt.inInputShareable = true;  
	            //获取资源图片  
	            InputStream is = context.getResources().openRawResource(resId);  
	            return BitmapFactory.decodeStream(is,null,opt);  
	        } 
		  
		  
		  /**
		   * Starts the one-second spinner timer and the new request together; the reply refills
		   * the sections when it comes.
		   */
		  @Override
			public void onRefresh() {
				//1秒后取消刷新动画，同时重新请求数据
				 shuaxinhandler.sendEmptyMessageDelayed(1, 1000); 
				  volley_zhuce("http://web.mall.example/mall/cover/find.php");
			}
	
}
