/*
 * Shows a two-level shop category browser: a column of top-level categories on one side, and for
 * the selected one, a banner image plus a titled grid of labels for each of its subcategories.
 * onCreate calls init, which posts request type 1 for the top-level list; huidiao parses it and
 * hands it to getradiobutton, which builds one radio button per category and posts request type 2
 * for the selected category. The type 2 reply goes through huidiao to data_set, which calls build
 * once per subcategory to add its grid to zonglayout. Tapping a grid item opens Fenlei_Activity
 * with the label id and its subcategory id. Every request reads its POST parameters from the
 * shared map_can field.
 */
package com.example.android_timespace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.velreria.adapter.Griditem_type_Adapter;
import com.velreria.adapter.MyApplication;
import com.velreria.http.PreferencesCookieStore;
import com.velreria.mall.Fenlei_Activity;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMall_fragment extends Activity{

	/**
	 * Holds one inflated block per subcategory; it is cleared before another category's blocks are
	 * added.
	 */
	LinearLayout zonglayout;
	ScrollView layout_type_scroll;
	ImageView da_image;
	RequestQueue requestQueue;
	/**
	 * POST body for the next request, returned by getParams; it is replaced with a fresh map
	 * holding the category id before each type 2 request.
	 */
	Map<String, String> map_can;
	ArrayList<HashMap<String, Object>> yiji_listmap;
	ArrayList<String> erji_list;
	ArrayList<HashMap<String, Object>> ersanji_listmap;
	/**
	 * Label lists indexed in step with erji_list, so entry i holds the grid labels of subcategory
	 * title i.
	 */
	ArrayList<ArrayList<HashMap<String, Object>>> zong_sanji_listmap;
	String yiji_id;
	View view;
	/**
	 * Index of the category whose content is on screen; a click on that same index skips the
	 * reload.
	 */
	int shown_index=0;
	/**
	 * Category id passed in the launching intent; when null, the first category is selected.
	 */
	String da_fenlei_id=null;
	/**
	 * Position of da_fenlei_id in yiji_listmap, left at 0 when no id matches.
	 */
	int dalei_moren=0;
	/**
	 * Loading dialog of the latest request; both callbacks dismiss it and null the field so it is
	 * dismissed once.
	 */
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the window throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingmall_fragment);
		MyApplication.getInstance().addActivity(this);
		context=this;
		da_fenlei_id=getIntent().getStringExtra("id");
		init();
	}
	 /**
	  * Static so the static showToast can build a Toast; it is set in onCreate, before any request
	  * can finish.
	  */
	 static Context context; 
	 private static Toast mToast = null;
	public void init(){
		TextView back=(TextView)findViewById(R.id.mallsc_backbutton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		da_image=(ImageView) findViewById(R.id.mall_type_imagetu);
		// Banner height keeps a 750:300 ratio on three quarters of the screen width; for a width
		// of 1080, (1080 - 270) * 300 / 750 = 324 pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.FILL_PARENT, 
                (width - width/4)*300/750);  
        layoutParams.leftMargin =13;
        layoutParams.rightMargin = 13;
        da_image.setLayoutParams(layoutParams);  
		da_image.setScaleType(ImageView.ScaleType.FIT_XY);
		zonglayout=(LinearLayout) findViewById(R.id.leimuxinxi);
		layout_type_scroll=(ScrollView)findViewById(R.id.layout_type_scroll);
		map_can=new HashMap<String, String>();
		// The reply arrives later on the main thread, where huidiao replaces yiji_listmap, so the
		// assignment below does not race it.
		volley_zhuce(1,"http://web.demo-mall.example/mall/dl/find.php");
		yiji_listmap=new ArrayList<HashMap<String,Object>>();
	}
	@SuppressLint("ResourceAsColor")
	public void getradiobutton()
	{
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		display.getHeight(); 
		// If several entries carry the same id, the last match wins.
		for(int q=0;q<yiji_listmap.size();q++)
		{
			if(yiji_listmap.get(q).get("id").toString().equals(da_fenlei_id))
			{
				dalei_moren=q;
			}
		}
		  RadioGroup group = (RadioGroup) ShoppingMall_fragment.this.findViewById(R.id.leimu_danxuan);
		  // Button ids are set to their list position j, which is how the click handlers map a
		  // button back to its yiji_listmap entry.
		  for(int j=0;j<yiji_listmap.size();j++)
		  {
			  // This branch differs from the next only in that the first button is checked by
			  // default when no category id was passed in.
			  if(j==0)
			  {
				  RadioButton tempButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.leimu_radiobutton, null);
					LinearLayout.LayoutParams imagebtn_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width/6);
			    	tempButton.setLayoutParams(imagebtn_params);
				  tempButton.setButtonDrawable(null);
				  tempButton.setBackgroundResource(R.drawable.leimu_item_selector);
				  tempButton.setText(yiji_listmap.get(j).get("dlname").toString());
				  tempButton.setId(j);
				  if(da_fenlei_id!=null)
				  {
					  if(dalei_moren==j)
					  {
						  tempButton.setChecked(true);
					  }
				  }else{
					  tempButton.setChecked(true);
				  }
				  group.addView(tempButton);
				  tempButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The button id equals its position, so it indexes yiji_listmap directly.
						int index=v.getId();
						int height=v.getHeight();
						// All buttons share the height width/6, so index * height scrolls the
						// tapped button to the top; with a height of 180, index 3 scrolls to 540.
						layout_type_scroll.smoothScrollTo(0, index*height);
						if(index!=shown_index)
						{
							zonglayout.removeAllViews();
							yiji_id=yiji_listmap.get(index).get("id").toString();
							Glide .with(ShoppingMall_fragment.this).load("http://web.demo-mall.example/"+yiji_listmap.get(index).get("dlimg").toString()).into(da_image);
							// A fresh map is made before the request, because getParams reads this
							// field when the request body is built.
							map_can=new HashMap<String, String>();
							map_can.put("id", yiji_id);
							volley_zhuce(2,"http://web.demo-mall.example/mall/Commodity/findCommodityController.php");
						}
						
						shown_index=index;
					}
				});
			  }else{
				  RadioButton tempButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.leimu_radiobutton, null);
					LinearLayout.LayoutParams imagebtn_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width/6);
			    	tempButton.setLayoutParams(imagebtn_params);
				  tempButton.setButtonDrawable(null);
				  tempButton.setBackgroundResource(R.drawable.leimu_item_selector);
				  tempButton.setText(yiji_listmap.get(j).get("dlname").toString());
				  tempButton.setId(j);
					if(da_fenlei_id!=null)
					{
						if(dalei_moren==j)
						{
							tempButton.setChecked(true);
						}
					}
				  group.addView(tempButton);
				  tempButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int index=v.getId();
						int height=v.getHeight();
						layout_type_scroll.smoothScrollTo(0, index*height);
						if(index!=shown_index)
						{
							zonglayout.removeAllViews();
							yiji_id=yiji_listmap.get(index).get("id").toString();
							Glide .with(ShoppingMall_fragment.this).load("http://web.demo-mall.example/"+yiji_listmap.get(index).get("dlimg").toString()).into(da_image);
							map_can=new HashMap<String, String>();
							map_can.put("id", yiji_id);
							volley_zhuce(2,"http://web.demo-mall.example/mall/Commodity/findCommodityController.php");
						}
						
						shown_index=index;
					}
				});
			  }
		  }
		  // With no categories there is nothing to select, so no type 2 request is sent.
		  if(yiji_listmap.isEmpty())
		  {
			  return;
		  }
		  if(da_fenlei_id!=null)
		  {
				yiji_id=yiji_listmap.get(dalei_moren).get("id").toString();
				// the preselected category is the one currently shown
				shown_index=dalei_moren;
				map_can=new HashMap<String, String>();
				map_can.put("id", yiji_id);
				Glide .with(this).load("http://web.demo-mall.example/"+yiji_listmap.get(dalei_moren).get("dlimg").toString()).into(da_image);
		  }else{
				// Without a passed-in id, the first category is loaded, which matches
				// shown_index's starting value of 0.
				yiji_id=yiji_listmap.get(0).get("id").toString();
				map_can=new HashMap<String, String>();
				map_can.put("id", yiji_id);
				Glide .with(this).load("http://web.demo-mall.example/"+yiji_listmap.get(0).get("dlimg").toString()).into(da_image);
		  }
		  
		  // Loads the subcategories for whichever category was chosen above; map_can already holds
		  // its id.
		  volley_zhuce(2,"http://web.demo-mall.example/mall/Commodity/findCommodityController.php");
	  }
	/**
	 * Builds the queue once on first use and reuses it afterwards. Its HttpClient uses a
	 * PreferencesCookieStore, so all requests go through that same cookie store.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			HttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			((DefaultHttpClient) httpclient).setCookieStore(cookieStore);

			HttpStack httpStack = null;

			httpStack = new HttpClientStack(httpclient);

			requestQueue = Volley.newRequestQueue(getApplicationContext(),
					httpStack);
		}

		return requestQueue;
	}
	/**
	 * Shows a loading dialog, then sends a POST to url. On success the body goes to huidiao with
	 * type, which picks the parser (1 for top-level categories, 2 for subcategories). On failure a
	 * network toast is shown instead.
	 */
	public void volley_zhuce(final int type,String url) {
		 dialog= MyDialog
				 .createLoadingDialog(this, "正在加载中");
        // Called for its side effect of creating requestQueue, which the add call at the end uses
        // directly.
        getRequestQueue();
        StringRequest stringRequest=new StringRequest(Method.POST,url ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       if(dialog!=null){ 
							dialog.dismiss();
							dialog = null;
						}
                       huidiao(type,response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	 if(dialog!=null){ 
 							dialog.dismiss();
 							dialog = null;
							}
                    	Log.e("", error.getMessage(), error);
                       showToast("亲网络不稳定哦！");
                    }
                }){
        	 // Returns the field, not a copy, so whatever map_can holds when Volley asks for the
        	 // body is what gets sent.
        	 @Override
             protected Map<String, String> getParams() {
                 return map_can;
             }
			 // Every request carries a device header set to android.
			 @Override
			 public Map<String, String> getHeaders() throws AuthFailureError {

		          HashMap<String, String> headers =  new HashMap<String, String>();

		          headers.put("device", "android");

		          return headers;

		}
        };
      requestQueue.add(stringRequest);
    }
	/**
	 * Dispatches on shu: 1 fills yiji_listmap and builds the buttons, 2 parses data.list into
	 * ersanji_listmap and lays out the grids. Malformed JSON is only printed, and the screen is
	 * left as it was.
	 */
	public void huidiao(int shu,String json_data)
	{
		if(shu==1)
		{
		    try {
				JSONObject object=new JSONObject(json_data);
				 String code=object.getString("resCode");
				 // Only this resCode counts as success; for type 1, any other code shows the
				 // server's resMsg, while type 2 ignores it.
				 if(code.equals("00000"))
				 {
					 yiji_listmap=getjson(object.getString("data"));
					 getradiobutton();
					
				 }else{
					 showToast(object.getString("resMsg"));
				 }
			    
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}
		if(shu==2)
		{
		    try {
				JSONObject object=new JSONObject(json_data);
				 String code=object.getString("resCode");
				 if(code.equals("00000"))
				 {
					 // data_set appends to erji_list, so it must be a new list here or titles from
					 // the previous category would remain.
					 erji_list=new ArrayList<String>();
					 ersanji_listmap=new ArrayList<HashMap<String,Object>>();
					 JSONObject data=new JSONObject(object.optString("data"));
					 ersanji_listmap=getjson(data.optString("list"));
					 data_set();
				 }
			    
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	 /**
	  * Reuses a single Toast, so a new message replaces the text of the current one rather than
	  * stacking up toasts.
	  */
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
	  * Flattens one JSON object into a map of string values. If the text does not parse, it
	  * returns an empty map.
	  */
	 public HashMap<String, Object> getmap(String orde)
	  {
		  HashMap<String, Object> order_m=new HashMap<String, Object>();
	  		try {
	  			JSONObject orders=new JSONObject(orde);
	  			Iterator<String> it=orders.keys();
	  			while(it.hasNext()){
	  				String key=it.next();
	  				order_m.put(key, orders.optString(key));
	  			}
	  		} catch (JSONException e) {
	  			e.printStackTrace();
	  		}
			return order_m;
	  }
	 /**
	  * Turns a JSON array of objects into a list of maps, one key per field. Values are kept as
	  * their JSON types via opt, so nested arrays stay JSONArray objects. On a parse error, the
	  * maps collected so far are returned.
	  */
	 public ArrayList<HashMap<String, Object>> getjson(String json)
	  {
		  ArrayList<HashMap<String, Object>> jsondata=new ArrayList<HashMap<String,Object>>();
	  		try {
	  			JSONArray jsonArray=new JSONArray(json);
	  			for(int i=0;i<jsonArray.length();i++)
	  			{
	  				JSONObject object=(JSONObject) jsonArray.get(i);
	  				HashMap<String, Object> hashMap=new HashMap<String, Object>();
	  		        Iterator<String> it=object.keys();
	  		        while(it.hasNext()){
	  		        	String key=it.next();
	  		        	hashMap.put(key, object.opt(key));
	  		        }
	  		        jsondata.add(hashMap);
	  			}
	  		} catch (JSONException e) {
	  			e.printStackTrace();
	  		}
			return jsondata;
	  }
	 /**
	  * Splits each subcategory into its title (xlname) and its label list, then builds one grid
	  * block per subcategory in the same order.
	  */
	 public void data_set()
	 {
		 zong_sanji_listmap=new ArrayList<ArrayList<HashMap<String,Object>>>();
		 ArrayList<HashMap<String, Object>> sanji_list=new ArrayList<HashMap<String,Object>>();
		 for(int i=0;i<ersanji_listmap.size();i++)
		 {
			erji_list.add(ersanji_listmap.get(i).get("xlname").toString());
			// commodityLabelBOs is held as a JSONArray by getjson, so toString turns it back into
			// text that getjson can parse again.
			sanji_list=getjson(ersanji_listmap.get(i).get("commodityLabelBOs").toString());
			zong_sanji_listmap.add(sanji_list);
		 }
		 for(int j=0;j<erji_list.size();j++)
		 {
			 build(zong_sanji_listmap.get(j), erji_list.get(j),j);
		 }
		 System.out.println("");
	 }
	/**
	 * Inflates one block with a title and a grid of labels. The grid's id is index + 100, so the
	 * click handler can recover which subcategory the grid belongs to.
	 */
	public void build(ArrayList<HashMap<String, Object>> labels,String title,int index)
	{
		final View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.mall_type_erji, null);
		TextView text=(TextView)view.findViewById(R.id.erji_leibiaoti);
		text.setText(title);
		GridView gridView=(GridView)view.findViewById(R.id.type_gridview);
		Griditem_type_Adapter adapter=new Griditem_type_Adapter(labels,this);
		gridView.setAdapter(adapter);
		gridView.setId(index+100);
		zonglayout.addView(view);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				 TextView id_text=(TextView)v.findViewById(R.id.type_sanji_titleid);
				 TextView na_text=(TextView)v.findViewById(R.id.type_sanji_title);
				na_text.getText().toString();
				
				String type_id=id_text.getText().toString();
				// Undoes the + 100 id offset; for example, grid id 102 gives subcategory 2. This
				// holds while there are fewer than 100 subcategories.
				int fe_id=parent.getId()%100;
				ersanji_listmap.get(fe_id).get("id").toString();
				String labelId=ersanji_listmap.get(fe_id).get("id").toString();
				Intent intent= new Intent();
				intent.setClass(ShoppingMall_fragment.this, Fenlei_Activity.class);
				// gc_id is the label id read from the tapped cell's hidden title view; labelId is
				// the id of the subcategory that owns the grid.
				intent.putExtra("gc_id", type_id);
				intent.putExtra("labelId",labelId);
				startActivity(intent); 
				
				
			}
		});
	}

}
