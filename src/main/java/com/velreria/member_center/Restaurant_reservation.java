/*
 * Activity that loads catering offerings from the server and lays them out as one vertical header
 * group followed by horizontal strips. onCreate reads the "dingdan_id" extra and calls init, which
 * sizes the banner from the screen width and starts a Volley POST. The response goes to huidiao,
 * which flattens the JSON into lists of maps with getjson and fills list_type with the group
 * labels. It then builds the first group as full-width rows with setuimian and the next two groups
 * as horizontal strips with setui. Tapping a reserve button or a strip item opens
 * Food_list_Activity with the same order id.
 */
package com.velreria.member_center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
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
import com.velreria.home.Food_list_Activity;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import imageloader.ImageLoader;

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

@SuppressLint("NewApi") 
public class Restaurant_reservation extends Activity {
	/**
	 * Loading dialog created in volley_zhuce; both callbacks dismiss it and null it, so a second
	 * dismissal is skipped.
	 */
	Dialog dialog ;
	private RestaurantListViewAdapter adapter;
	RequestQueue  requestQueue;
	/**
	 * Static so that the static showToast can build its Toast; it is set in onCreate and refers to
	 * the most recently created instance.
	 */
	static Context context;
	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queueing behind it.
	 */
	private static Toast mToast = null;
	private ImageLoader mImageLoader;
	/**
	 * Order id read from the launching intent and forwarded unchanged to Food_list_Activity by
	 * every click handler.
	 */
	String id_dingdan;
	/**
	 * Display width in pixels, set in init; every image-sizing method derives its sizes from it,
	 * so they must run after init.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Group labels in response order: index 0 labels the header group in setuimian, and indexes 1
	 * and 2 label the strips in setui.
	 */
	ArrayList<String> list_type = new ArrayList< String>();
	/**
	 * Top-level groups parsed in huidiao; the adapter's getCount also reads this list.
	 */
	private ArrayList<HashMap<String, Object>> record_list;
	ListView listView;
	@Override  
    protected void onCreate(Bundle savedInstanceState) { 
		 // The no-title feature has to be requested before any content view is set, so this call
		 // comes before setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.restaurant_reservation);  
        // Registers with two application-level activity lists.
        waiter_application.getInstance().addActivity(this);//服务员
        MyApplication.getInstance().addActivity(this);

        context = this;
        mImageLoader = new ImageLoader(context);
        // getStringExtra returns null when the extra is absent, and that null is then forwarded as
        // is.
        id_dingdan=getIntent().getStringExtra("dingdan_id");
        init();
	 } 
	 public void init(){
	    	//返回
			TextView   back = (TextView)findViewById(R.id.restaurant_reservation_backbutton);
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// finish does not end this method, so the remaining lines still run: they drop
					// both lists and swap in an empty layout.
					Restaurant_reservation.this.finish();
					list_type=null;
					record_list=null;
			    	        setContentView(R.layout.view_null);
				}
			});
			//设置顶部
	        WindowManager windowManager = getWindowManager();
	        Display display = windowManager.getDefaultDisplay();
	        
	        // Width and height are read once here; later layout sizes do not follow rotation
	        // unless init runs again.
	        screenWidth = display.getWidth();
	        screenHeight = display.getHeight();
			ImageView canyin_yuding_imagezhuan = (ImageView)findViewById(R.id.canyin_yuding_imagezhuan);//图片
			// Stretches the banner to full width while keeping its aspect ratio; see set_image.
			set_image(canyin_yuding_imagezhuan,R.drawable.canyinyuding_02);
			 ArrayList<HashMap<String, Object>> decord_list = new ArrayList<HashMap<String, Object>>();
	
			 ArrayList<HashMap<String, Object>> decord_lwe = new ArrayList<HashMap<String, Object>>();
			 HashMap<String, Object> record_has = new HashMap<String, Object>();
			 ArrayList<ArrayList<HashMap<String, Object>>> decord_lwelist = new ArrayList<ArrayList<HashMap<String, Object>>>();
			 decord_lwelist.add(decord_list);
			 decord_lwelist.add(decord_lwe);
	    
	      listView=(ListView)findViewById(R.id.restaurant_reservation_listview);
			// 初始化数据
	    	record_list = new ArrayList<HashMap<String, Object>>();
	    	
	    	// The rows are built only when the response arrives, not here.
	    	volley_zhuce();
	 }
	 /**
	  * Appends one full-width row to the header layout for each item, so calling it twice
	  * duplicates the rows. Each map needs the keys cyImg, cyName, btnText1 and summary, and
	  * list_type must already hold index 0.
	  */
	 public void setuimian(  ArrayList<HashMap<String, Object>> rec_list){
		 LinearLayout layout_tiyanjintou = (LinearLayout)findViewById(R.id.restaurant_reservation_layouttou);
		 TextView canyin_yuding_typetexta = (TextView)findViewById(R.id.canyin_yuding_typetexta);
		 canyin_yuding_typetexta.setText(list_type.get(0).toString());
	 for (int i = 0; i < rec_list.size(); i++) {
        	  View conve = LayoutInflater.from(this).inflate(R.layout.restaurant_reservation_listitem, null);
              TextView titlekongbai = (TextView) conve.findViewById(R.id.canyinyuding_listitemkongbai);
               // Hides the spacer view, which is only wanted in this header layout.
               titlekongbai.setVisibility(View.GONE);
               ImageView image=(ImageView) conve.findViewById(R.id.canyinyuding_item_imagetu);
               String	images = "http://app.example/"+ rec_list.get(i).get("cyImg").toString();
         // Glide loads the image asynchronously. The next call fixes the view at the screen width
         // by 2/5 of it, e.g. 1080 wide gives 1080x432.
         Glide.with(this).load("http://app.example/"+ rec_list.get(i).get("cyImg").toString()).into(image);

               set_image_test1(image);
               TextView title = (TextView) conve.findViewById(R.id.canyinyuding_item_title);
               title.setTextSize(16);
               title.setText(rec_list.get(i).get("cyName").toString());
              try {
              	// btnText1 holds a JSON array string, and its first two entries fill the two
              	// labels. If it has a single entry, the first label is set and getString(1) throws
              	// into the catch, so the second label keeps its layout text.
              	JSONArray jsonArray = new JSONArray(rec_list.get(i).get("btnText1").toString());
				String btnText1=jsonArray.getString(0);
				   TextView name1 = (TextView) conve.findViewById(R.id.canyinyuding_item_1);
				   name1.setTextSize(13);
	               name1.setText(jsonArray.getString(0));
	               TextView name2 = (TextView) conve.findViewById(R.id.canyinyuding_item_2);
	               name2.setTextSize(13);
	               name2.setText(jsonArray.getString(1));
			
              } catch (JSONException e1) {
				e1.printStackTrace();
			  }
              
              TextView jiage = (TextView) conve.findViewById(R.id.canyinyuding_item_jiage);
              jiage.setTextSize(13);
              // Appends the per-portion suffix to the price text.
              jiage.setText(rec_list.get(i).get("summary").toString()+"/份");
              TextView yuding = (TextView) conve.findViewById(R.id.canyinyuding_item_yuding);
              yuding.setHeight(30);
              yuding.setWidth(70);
              // The reserve button, not the whole row, opens the food list in the header group.
              yuding.setOnClickListener(new OnClickListener() {								
  				@Override
  				public void onClick(View arg0) {
  					Intent restaurant_reservertion_list = new Intent(Restaurant_reservation.this,Food_list_Activity.class);
  					restaurant_reservertion_list.putExtra("dingdan_id",id_dingdan);
					startActivity(restaurant_reservertion_list);
  				}
  			    });
        	 layout_tiyanjintou.addView(conve);
	    }
		 
	 }
	 /**
	  * Builds one horizontal strip for each inner list, and strip k takes label
	  * list_type.get(k+1). Two inner lists therefore need at least three labels. Here the whole
	  * item is clickable and the reserve button is hidden.
	  */
	 public void setui( ArrayList<ArrayList<HashMap<String, Object>>> decord_lwelist){
    	LinearLayout layout_tiyanjin = (LinearLayout)findViewById(R.id.restaurant_reservation_layout1);
    	for (int k = 0; k < decord_lwelist.size(); k++) {
             View convert = LayoutInflater.from(this).inflate(
     				R.layout.horizontalscrollview, null);
     		TextView  canyin_yuding_leixing_text = (TextView)convert.findViewById(R.id.canyin_yuding_leixing_text);
     		canyin_yuding_leixing_text.setText(list_type.get(k+1).toString());
      
     		LinearLayout layout_tiya = (LinearLayout) convert.findViewById(R.id.canyin_yuding_heng);
        for (int j = 0; j < decord_lwelist.get(k).size(); j++) {
        	  View conve = LayoutInflater.from(this).inflate(R.layout.restaurant_reservation_listitem, null);
        	  conve.setOnClickListener(new OnClickListener() {								
					@Override
					public void onClick(View arg0) {
						Intent restaurant_reservertion_list = new Intent(Restaurant_reservation.this,Food_list_Activity.class);
						restaurant_reservertion_list.putExtra("dingdan_id",id_dingdan);
						startActivity(restaurant_reservertion_list);
					}
				    });
               ImageView image=(ImageView) conve.findViewById(R.id.canyinyuding_item_imagetu);
               Glide.with(this).load("http://app.example/"+ decord_lwelist.get(k).get(j).get("cyImg").toString()).into(image);
               // Strip images use 2/3 by 1/3 of the screen width, e.g. 1080 gives 720x360.
               set_image_test(image);
               TextView title = (TextView) conve.findViewById(R.id.canyinyuding_item_title);
               title.setText(decord_lwelist.get(k).get(j).get("cyName").toString());
              try {
              	JSONArray jsonArray = new JSONArray(decord_lwelist.get(k).get(j).get("btnText1").toString());
				String btnText1=jsonArray.getString(0);
				   TextView name1 = (TextView) conve.findViewById(R.id.canyinyuding_item_1);
	               name1.setText(jsonArray.getString(0));
	               TextView name2 = (TextView) conve.findViewById(R.id.canyinyuding_item_2);
	               name2.setText(jsonArray.getString(1));
			
              } catch (JSONException e1) {
				e1.printStackTrace();
			  }
              
              TextView jiage = (TextView) conve.findViewById(R.id.canyinyuding_item_jiage);
              jiage.setText(decord_lwelist.get(k).get(j).get("summary").toString()+"/份");
              TextView  yuding = (TextView) conve.findViewById(R.id.canyinyuding_item_yuding);
              yuding.setVisibility(View.GONE);
        	  layout_tiya.addView(conve);
        }
              layout_tiyanjin.addView(convert);
    	}
	 } 
	
	  /**
	   * Binds record_list entries with keys images_id, title, time1, time2 and jiage, and uses the
	   * ViewHolder pattern to reuse row views.
	   */
	  public class RestaurantListViewAdapter extends BaseAdapter {

		private Context context;
	    private LayoutInflater inflater;
	    public RestaurantListViewAdapter(Context context){
	        this.context = context;
	        inflater = LayoutInflater.from(context);

	    }
	    @Override
	    public int getCount() {
	        return record_list.size();
	    }
	    @Override
	    public Object getItem(int arg0) {
	        return null;
	    }
	    @Override
	    public long getItemId(int arg0) {
	        return 0;
	    }
	    @Override
	    public View getView(final int position, View convertView, ViewGroup arg2) {
	    	ViewHolder holder ;
	        // Inflates the view and looks up its children once per new view; recycled views get
	        // the cached holder back from the tag.
	        if (convertView == null) {
	        	convertView = inflater.inflate(R.layout.restaurant_reservation_listitem, null);
	        	holder = new ViewHolder();
	        	holder.image = (ImageView) convertView.findViewById(R.id.canyinyuding_item_imagetu);
                holder.title = (TextView) convertView.findViewById(R.id.canyinyuding_item_title);
                holder.time1 = (TextView) convertView.findViewById(R.id.canyinyuding_item_1);
                holder.time2 = (TextView) convertView.findViewById(R.id.canyinyuding_item_2);
                holder.jiage = (TextView) convertView.findViewById(R.id.canyinyuding_item_jiage);
                holder.yuding = (TextView) convertView.findViewById(R.id.canyinyuding_item_yuding);
                convertView.setTag(holder);
	        }else {
	        	holder = (ViewHolder) convertView.getTag();
	        }
	        // images_id must be an integer drawable resource id, which is decoded locally; a
	        // non-numeric value makes parseInt throw NumberFormatException.
	        int imageId=Integer.parseInt( record_list.get(position).get("images_id").toString());
		        // The image fills the row width and is half the screen width tall, e.g. 540 px on
		        // a 1080 px screen.
		        LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
		        		 LinearLayout.LayoutParams.FILL_PARENT,
		        				 screenWidth/2);
		         holder.image.setLayoutParams(imagebtn_params);
		        
		         holder.image.setScaleType(ScaleType.FIT_XY);
		        holder.image.setImageBitmap(readBitMap( Restaurant_reservation.this,  imageId));
	        holder.title.setText(record_list.get(position).get("title").toString());
	        holder.time1.setText(record_list.get(position).get("time1").toString());
	        holder.time2.setText(record_list.get(position).get("time2").toString());
	        holder.jiage.setText(record_list.get(position).get("jiage").toString());
	        holder.yuding.setOnClickListener(new OnClickListener() {								
				@Override
				public void onClick(View arg0) {
					
				}
			    });

		     
	        return convertView;
	    }

	    class ViewHolder {
	    	ImageView image;
			TextView title;
			TextView time1;
	        TextView time2;
	        TextView jiage;
	        TextView yuding;

	    }
	    }

	/**
	 * Creates the Toast on first use and reuses it after that, resetting its text and short
	 * duration each time.
	 */
	public static void showToast(String text){
		if(mToast == null){
			mToast = Toast.makeText(context, text,Toast.LENGTH_SHORT);
		}else{
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		
		mToast.show();
	}
	/**
	 * Height is bitmapHeight*screenWidth/bitmapWidth in integer math, with the multiplication
	 * first so little precision is lost. For example, a 750x300 drawable on a 1080 px screen gives
	 * 300*1080/750 = 432.
	 */
	public void set_image(ImageView home_paim_imag,int image_id ){
		//图片
		home_paim_imag.setScaleType(ScaleType.FIT_XY);
		Bitmap text_bitmap= readBitMap(Restaurant_reservation.this ,image_id);
		home_paim_imag.setImageBitmap(text_bitmap);
		LayoutParams layoutParamspm = new LayoutParams(
				LayoutParams.FILL_PARENT,  text_bitmap.getHeight()* screenWidth/text_bitmap.getWidth());
		home_paim_imag.setLayoutParams(layoutParamspm);
	}
	public void set_image_test(ImageView home_paim_imag){
		//图片
		home_paim_imag.setScaleType(ScaleType.FIT_XY);
		LayoutParams layoutParamspm = new LayoutParams(
				screenWidth*2/3,  screenWidth/3);
		home_paim_imag.setLayoutParams(layoutParamspm);
	}
	/**
	 * Header rows use the full width by 2/5 of it, e.g. 1080x432.
	 */
	public void set_image_test1(ImageView home_paim_imag){
		//图片
		home_paim_imag.setScaleType(ScaleType.FIT_XY);
		LayoutParams layoutParamspm = new LayoutParams(
				screenWidth,  screenWidth*2/5);
		home_paim_imag.setLayoutParams(layoutParamspm);
	}
	/**
	 * Decodes a raw resource with RGB_565, which takes 2 bytes per pixel instead of 4, and with
	 * the purgeable flags so the system may reclaim the pixel memory.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		 return BitmapFactory.decodeStream(is,null,opt);
	}
	/**
	 * 使用Volley
	 */
	private RequestQueue getRequestQueue() {
		// Created lazily, once per activity instance. Requests go through an HttpClient whose
		// cookie store is a PreferencesCookieStore, so cookies it holds are sent and updated by
		// every request in this queue.
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// 保存cookie信息
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(this, httpStack);
		}
		return requestQueue;
	}

	/**
	 * 餐饮列表
	 */
	public void volley_zhuce() {
		// Shown before the request is queued and closed by whichever callback fires.
		dialog = MyDialog.createLoadingDialog(this, "正在加载中");
		// Called for its side effect of initialising requestQueue, which is used directly further
		// down.
		getRequestQueue();
		 StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://app.example/tableDoom/findCanYin.php",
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

					 showToast("亲网络不稳定噢！");
	             }
	       }){
	    	     @Override
				public Map<String, String> getHeaders() throws AuthFailureError {
	                   Map<String,String> headers = new HashMap<String,String>();
	                   headers.put("device","android");
	                   return headers;
						}
	       };

	       requestQueue.add(stringRequest);
	}
	/**
	 * Expects resCode "00000" together with data.list, an array of at least three groups that each
	 * have "type" and "list"; any other code shows resMsg. The catch handles only JSONException,
	 * so a shorter list throws past it.
	 */
	public void   huidiao(String json_data){
		try {

			JSONObject jsonObject = new JSONObject(
					json_data);
	
			if (jsonObject.getString("resCode").equals("00000")) {
				// getString stringifies a nested object, so data is accepted both as an object and
				// as a string holding one.
				JSONObject diyi=new JSONObject(jsonObject.getString("data"));
				String list=diyi.getString("list");
				record_list=getjson(list);
				String type=record_list.get(0).get("type").toString();
				 // Group values from getjson are raw JSONArray objects, so toString serialises
				 // them again for a second getjson pass.
				 ArrayList<HashMap<String, Object>> diyi_li=getjson(record_list.get(0).get("list").toString());
				String type1=record_list.get(1).get("type").toString();
				 ArrayList<HashMap<String, Object>> diyias=getjson(record_list.get(1).get("list").toString());
				String type2=record_list.get(2).get("type").toString();
				 ArrayList<HashMap<String, Object>> diyiaas=getjson(record_list.get(2).get("list").toString());
				 // Labels must be added before setuimian and setui run, because both index into
				 // list_type.
				 list_type.add(type);
				 list_type.add(type1);
				 list_type.add(type2);
				 setuimian(diyi_li);
				 // Only groups 1 and 2 become strips; any group beyond the third is ignored.
				 ArrayList<ArrayList<HashMap<String, Object>>> decord_lwe = new ArrayList<ArrayList<HashMap<String, Object>>>();
				 decord_lwe.add(diyias);
				 decord_lwe.add(diyiaas);
				 setui(decord_lwe);
				
			}else{
				showToast(jsonObject.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Flattens one JSON object into a map of string values using optString; a parse failure
	 * returns whatever keys were copied before it, possibly none.
	 */
	public HashMap<String, Object>  getmap(String  orde){
		HashMap<String, Object> order_m= new HashMap<String, Object>();
			try {
				JSONObject orders=new JSONObject(orde);
				Iterator<String> it= orders.keys();
	             while(it.hasNext()){
	                 String key=it.next();
	                 String temvalue=orders.optString(key);
	                 order_m.put(key, temvalue);
	             }
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return order_m;
	}
	/**
	 * Each array element is cast to JSONObject and its values are kept as raw objects, so nested
	 * arrays stay JSONArray. For example, [{"type":"A","list":[]}] gives one map with type "A" and
	 * list as a JSONArray. On a parse error it returns the maps built so far.
	 */
	public  ArrayList<HashMap<String, Object>> getjson(String json){
		ArrayList<HashMap<String, Object>> jsondata = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
		
              for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject  onman=(JSONObject) jsonArray.get(i);
              HashMap<String, Object> jsdiyi= new HashMap<String, Object>(); 
              Iterator<String> it= onman.keys();
              while(it.hasNext()){
                  String key=it.next();
                  Object temvalue=onman.opt(key);
                  jsdiyi.put(key, temvalue);
              }
              jsondata.add(jsdiyi);
             }
			return jsondata;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsondata;
	 }
}
