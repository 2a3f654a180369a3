/*
 * Shows a booking's dish menu, lets the user pick a number of portions per dish, and posts the
 * choice against the booking id. onCreate reads the booking id, and init starts a type 1 POST
 * through volley_zhuce. huidiao routes each response by its type. Type 1 fills record_list and the
 * parallel list_mapshu, then stedata builds one row per dish whose minus and plus buttons edit
 * list_mapshu and recompute the totals. The submit button serialises list_mapshu into map_cai and
 * sends a type 2 POST, whose outcome dialogcg shows.
 */
package com.velreria.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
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
import com.velreria.http.MySrcAsynaTask;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import imageloader.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Food_list_Activity extends Activity {
	
	/**
	 * One map per dish from the server's list, keyed as in the JSON (id, cyName, cyImg, summary,
	 * canyinNum); index i here matches index i in list_mapshu.
	 */
	private ArrayList<HashMap<String, Object>> record_list;
	
	private Food_listListViewAdapter adapter;
	
	ListView listView;
	
	RequestQueue requestQueue;
	/**
	 * Form parameters that getParams hands to Volley; it is replaced before each submit and is
	 * empty for the menu load.
	 */
	Map<String,String> map_cai;
	/**
	 * Loading dialog of the request in flight; both response paths dismiss it and set it to null.
	 */
	Dialog dialog;
	
	/**
	 * One shared Toast, so a new message replaces the text of the visible one instead of queueing
	 * another.
	 */
	private static Toast mToast = null;
	
	private ImageLoader mImageLoader;
	
	/**
	 * Booking id from the intent extra "dingdan_id"; when it is null or empty, submitting is
	 * refused.
	 */
	String id_dingdan;
	
	TextView zongjia;
	
	TextView zongjianshu;
	
	/**
	 * Per-dish selection state, all as strings: shu is the chosen count (starts at "0"), id and
	 * jiage (unit price from summary) are copied for submitting and totals, and canyinNum is the
	 * stock cap for the plus button.
	 */
	ArrayList<HashMap<String, Object>> list_mapshu;
	
	//总数量
	String totalCount="0";
	//总金额
	String totalPrice="0";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//画面无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView; Android throws if a window
		// feature is requested after content has been added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_list_activity);
		// Registers with both application activity lists; the waiter_application list is the one
		// exited after a successful booking in dialogcg.
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);
		// Kept static so the static showToast has a Context; showToast must not be called before
		// this assignment.
		context = this;
		mImageLoader = new ImageLoader(context);
		id_dingdan=getIntent().getStringExtra("dingdan_id");
		init();
	}
	
	static Context context;
	
	/**
	 * Wires the back and submit buttons, caches the two total views, and starts the menu load at
	 * once with empty parameters.
	 */
	public void init()
	{
		TextView back=(TextView)findViewById(R.id.food_list_backbutton);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// After finish() the lists are dropped and an empty layout is set, so the dish
				// rows and their data are no longer held by the view tree.
				finish();
				listView=null;
				record_list=null;
				list_mapshu=null;
				Food_list_Activity.this.setContentView(R.layout.view_null);
			}
		});
		
		zongjia=(TextView)findViewById(R.id.food_text_zongjia);
		zongjianshu=(TextView)findViewById(R.id.food_text_jianshu);
		
		TextView quyuding=(TextView)findViewById(R.id.yuding_caipin_button);
		quyuding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(id_dingdan==null||id_dingdan.equals(""))
				{
					showToast("请先预定场地后再可预定菜品");
				}
				else
				{
					//只提交数量不为0的菜品，格式为 id_数量，逗号分隔
					StringBuffer buffer = new StringBuffer(); 
					// The null check covers a submit before the menu has loaded. Only non-zero
					// counts are written, e.g. id 5 with 2 and id 9 with 1 give "5_2,9_1"; with
					// nothing chosen, canyin is posted as an empty string.
					for(int i=0;list_mapshu!=null&&i<list_mapshu.size();i++)
					{
						if(!list_mapshu.get(i).get("shu").toString().equals("0"))
						{
							if (buffer.length() > 0)
							{
								buffer.append(",");
							}
							buffer.append(list_mapshu.get(i).get("id").toString()+"_"+list_mapshu.get(i).get("shu").toString());
						}
					}
					
					// A fresh map must be assigned before volley_zhuce, because getParams reads
					// this field when Volley builds the body.
					map_cai = new HashMap<String, String>();
			        //在这里设置需要post的参数  
					
					map_cai.put("canyin", buffer.toString());
					map_cai.put("bookinginfoId", id_dingdan);
					
			        // Type 2 sends the response to the submit branch of huidiao.
			        volley_zhuce(2,"http://api.booking.example/tableDoom/saveCanYin.php");
				}
			}
		});
		
		listView = (ListView)findViewById(R.id.food_list_id);
		map_cai = new HashMap<String, String>();
		// Type 1 sends the response to the menu branch of huidiao.
		volley_zhuce(1,"http://api.booking.example/tableDoom/findAllCanYin.php");
	}
	
	
	/**
	 * 懒加载带持久化Cookie的请求队列
	 */
		private RequestQueue getRequestQueue() {
			
	        // Created once and reused. The HttpClient stack holds the cookie store, so cookies set
	        // by one response are sent with later requests on this queue.
	        if (requestQueue == null) {
	        
	        	DefaultHttpClient httpclient = new DefaultHttpClient();
	            CookieStore cookieStore = new PreferencesCookieStore(this);
	    		httpclient.setCookieStore(cookieStore);
	            
	    		HttpStack httpStack = new HttpClientStack(httpclient);
	    		
	            requestQueue=Volley.newRequestQueue(getApplicationContext(), httpStack);
	        }
	        return requestQueue;
	    }
		 
		 /**
		  * Shows a loading dialog and posts to url with map_cai as form fields and a device
		  * header; type is passed unchanged to huidiao on success.
		  */
		 public  void volley_zhuce(final int type,final String url)
		 {
			 
		        dialog = MyDialog.createLoadingDialog(Food_list_Activity.this,"正在加载中");
		        
		        // Must run before requestQueue.add below, since this is the only place the field
		        // is assigned.
		        getRequestQueue();
		        
		        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
		                new Response.Listener<String>() {
		                    @Override
		                    public void onResponse(String response) {
		                        if(dialog!=null){
		                            dialog.dismiss();
		                            dialog = null;
		                        }
		                        // A response arriving after the activity began finishing is
		                        // dropped, so no views of a closed screen are touched.
		                        if(isFinishing()){
		                            return;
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
		                }) {
		            @Override
		            protected Map<String, String> getParams() {
		                // Returns whatever map_cai holds when the body is built, not when the
		                // request was created.
		                return map_cai;
		            }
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
		  * Type 1 and type 2 are independent branches; any other type is ignored. Success in both
		  * is resCode "00000".
		  */
		 public void huidiao(int type,String json_data)
		 {
			 if(type==1)
			 {
			 
				 try {
					
					 JSONObject json = new JSONObject(json_data);
					
					 if(json.getString("resCode").equals("00000"))
					 {
				
						 // data is read as a string and parsed again as an object, which then
						 // holds the list of dishes under "list".
						 JSONObject jsons = new JSONObject(json.getString("data"));
						 String list=jsons.getString("list");
						 // getjson returns an empty or partial list on malformed JSON, so the size
						 // check below can skip building rows.
						 record_list=getjson(list);
						//设置一个默认数量都是0的；
									
							if(record_list.size()>0)
							{
								// list_mapshu is rebuilt in the same order as record_list, with
								// every count reset to "0".
								list_mapshu= new ArrayList<HashMap<String, Object>>();
								for(int k=0;k<record_list.size();k++)
								{
									HashMap<String, Object> list_maps =new HashMap<String, Object>();
									list_maps.put("shu", "0");
									list_maps.put("id", record_list.get(k).get("id").toString());
									list_maps.put("jiage", record_list.get(k).get("summary").toString());
									list_maps.put("canyinNum", record_list.get(k).get("canyinNum").toString());
									list_mapshu.add(list_maps);
								}
								// Rows are built only when at least one dish came back; an empty
								// menu leaves list_mapshu null and the layout unchanged.
								stedata();
							}
						 
					 }
					 else{
						 showToast(json.getString("resMsg"));
					 }
						
					} catch (JSONException e) {
					// A parse failure is only printed; the loading dialog is already gone, so the
					// user sees nothing further.
					e.printStackTrace();
				}
			  }
			 if(type==2)
			 {
				 try {
						
					 JSONObject json = new JSONObject(json_data);
					
					 if(json.getString("resCode").equals("00000"))
					 {
						 // Flag 1 makes the dialog's button close the registered activities; flag
						 // 0 leaves the user on this screen to change the order.
						 dialogcg(1,"预订"+json.getString("resMsg").toString());
					 }
					 else
					 {
						 dialogcg(0,json.getString("resMsg").toString());
					 }
					}catch(JSONException e)
					{
						e.printStackTrace();
					}
			}
		 }
	
		/**
		 * Not cancelable, so the user must press the button. On success it exits the
		 * waiter_application activities, finishes this one and releases the lists as the back
		 * button does.
		 */
		protected void dialogcg(final int success,String message) {
			Builder chenggong = new AlertDialog.Builder(Food_list_Activity.this);
		    chenggong.setMessage(message);
		    chenggong.setNegativeButton("确定", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialoginterface, int which) {
		     dialoginterface.dismiss();
		     if(success==1)
		     {
		    	 waiter_application.getInstance().exit();
		    	 finish();
				 listView=null;
				 record_list=null;
				 list_mapshu=null;
				 Food_list_Activity.this.setContentView(R.layout.view_null);
		     }
		    }
		   });
		   chenggong.setCancelable(false);
		   chenggong.show();
	}
		
		/**
		 * The first call creates the Toast from the static context; later calls only change its
		 * text and duration before showing it again.
		 */
		public static void showToast(String text) {
			if (mToast == null) {
				mToast = Toast.makeText(Food_list_Activity.context, text, Toast.LENGTH_SHORT);
			    } else {
			    	mToast.setText(text);
			    	mToast.setDuration(Toast.LENGTH_SHORT);
			    }
			    mToast.show();
		}
	
		//1:json对象转map
		public HashMap<String, Object> getmap(String orde){
			HashMap<String, Object> order_m=new HashMap<String, Object>();
			try {
				
				JSONObject orders = new JSONObject(orde);
				for(Iterator iterator = orders.keys();iterator.hasNext();){
					   String key = (String) iterator.next();  
					   order_m.put(key, orders.optString(key));
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return order_m;
		}
		
		//2:json字符转list集合
		public ArrayList<HashMap<String, Object>> getjson(String json){
			ArrayList<HashMap<String, Object>> jsondata=new ArrayList<HashMap<String, Object>>();
			try {
				JSONArray jsonArray=new JSONArray(json);
				for (int i=0;i<jsonArray.length();i++)
				{
					JSONObject object=(JSONObject) jsonArray.get(i);
					HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
					for(Iterator iterator = object.keys();iterator.hasNext();)
					{
					   String key = (String) iterator.next();
					   hashMap2.put(key,object.opt(key));
					}
					jsondata.add(hashMap2);
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsondata;
		}

		
		
		//动态页面start-------------------------------------------------------
		
		public void stedata()
		{
			// Rows are appended to this container, one per record_list entry; calling stedata
			// again would add a second set.
			LinearLayout food_listlayout_content=(LinearLayout)findViewById(R.id.food_listlayout_item);
			
			//逐条生成菜品视图；按钮id：减号=i+1000，份数=i，加号=i+2000
			for(int i=0;i<record_list.size();i++)
			{
				View convertView = LayoutInflater.from(context).inflate(R.layout.food_list_item, null);
				ImageView image=(ImageView)convertView.findViewById(R.id.food_list_item_image);
				TextView title=(TextView)convertView.findViewById(R.id.food_name);
				TextView shengyu=(TextView)convertView.findViewById(R.id.food_shengyu);
				TextView jiage=(TextView)convertView.findViewById(R.id.food_list_itemjiage);
				TextView jianhao=(TextView)convertView.findViewById(R.id.food_list_jianhao);
				// getId()%1000 recovers i from either button: for i=3, the minus id 1003 and the
				// plus id 2003 both give 3, and findViewById(3) finds the count view. This works
				// only while there are fewer than 1000 dishes, since i=1000 would reuse id 1000 of
				// the first minus button.
				jianhao.setId(i+1000);
				TextView fenshu=(TextView)convertView.findViewById(R.id.food_list_geshu);
				fenshu.setId(i);
				TextView jianshu=(TextView)convertView.findViewById(R.id.food_list_jiahao);
				jianshu.setId(i+2000);
				image.setScaleType(ScaleType.FIT_XY);
				// cyImg is a path relative to the server base; Glide loads it into the view
				// asynchronously.
				Glide.with(this).load("http://api.booking.example/"+record_list.get(i).get("cyImg").toString()).into(image);
				title.setText(record_list.get(i).get("cyName").toString());
				shengyu.setText("剩余"+record_list.get(i).get("canyinNum").toString()+"份");
				jiage.setText("￥"+record_list.get(i).get("summary").toString());
				
				
				jianhao.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Decrements only above zero, so a count never goes negative.
						if(Integer.parseInt(list_mapshu.get(view.getId()%1000).get("shu").toString())>0)
						{
							int count=Integer.parseInt(list_mapshu.get(view.getId()%1000).get("shu").toString());
							count=count-1;
							list_mapshu.get(view.getId()%1000).put("shu", String.valueOf(count));
							TextView geshu=(TextView)findViewById(view.getId()%1000);
							geshu.setText(list_mapshu.get(view.getId()%1000).get("shu").toString()+"");
							
								//已经点了多少份了
								totalCount="0";
								totalPrice="0";
								// Totals are rebuilt from zero over all dishes on each click. E.g.
								// counts 2 at 12.5 and 1 at 8 give totalPrice 25.0+8 = "33.0" and
								// totalCount "3". The plus handler repeats this loop, so both must
								// be changed together.
								for(int q=0;q<record_list.size();q++)
								{
									totalCount=jiafa(list_mapshu.get(q).get("shu").toString(),totalCount);
									
									//得到价格乘以份数，加起来就行了
									String price=chengfa(list_mapshu.get(q).get("shu").toString(),list_mapshu.get(q).get("jiage").toString());
									
									totalPrice=jiafa(price,totalPrice);
								}
								zongjia.setText("总价：￥"+totalPrice);
								zongjianshu.setText("总共"+totalCount+"份");
						}
					}
				});
				
				jianshu.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						System.out.println("");
						// Increments only while the remaining stock canyinNum exceeds the current
						// count, so with stock "3" the count stops at 3.
						if(Integer.parseInt(list_mapshu.get(view.getId()%1000).get("canyinNum").toString())>Integer.parseInt(list_mapshu.get(view.getId()%1000).get("shu").toString()))
						{
							list_mapshu.get(view.getId()%1000).get("shu").toString();
							int jianshu=Integer.parseInt(list_mapshu.get(view.getId()%1000).get("shu").toString());
							jianshu=jianshu+1;
							list_mapshu.get(view.getId()%1000).put("shu", String.valueOf(jianshu));
							TextView geshu=(TextView)findViewById(view.getId()%1000);
							geshu.setText(list_mapshu.get(view.getId()%1000).get("shu").toString()+"");
							
								//已经点了多少份了
								totalCount="0";
								totalPrice="0";
								for(int q=0;q<record_list.size();q++)
								{
									totalCount=jiafa(list_mapshu.get(q).get("shu").toString(),totalCount);
									
									//得到价格乘以份数，加起来就行了
									String price=chengfa(list_mapshu.get(q).get("shu").toString(),list_mapshu.get(q).get("jiage").toString());
									
									totalPrice=jiafa(price,totalPrice);
								}
								zongjia.setText("总价：￥"+totalPrice);
								zongjianshu.setText("总共"+totalCount+"份");
						}
					}
				});
				

				
				// Each row is added right away, so its ids resolve through the activity's
				// findViewById in the handlers above.
				food_listlayout_content.addView(convertView);
			}
		}
	
		//乘法计算***********
		public String chengfa(String aa, String bb)
	    {
			// BigDecimal keeps decimal prices exact; the result's scale is the sum of both scales
			// ("2" × "12.5" = "25.0"). A non-numeric string throws NumberFormatException.
			BigDecimal db1=new BigDecimal(aa);
			BigDecimal db2=new BigDecimal(bb);
			BigDecimal sum=db1.multiply(db2);
	        return sum.toString();
	    }
	    
	    //加法计算***********
	    public String jiafa(String aa, String bb)
	    {
	    	BigDecimal db1=new BigDecimal(aa);//加数1
			BigDecimal db2=new BigDecimal(bb);//加数2
			// The result's scale is the larger of the two, e.g. "25.0" + "8" = "33.0".
			BigDecimal sum=db1.add(db2);
			return sum.toString();
	    }
	    
	    //减法计算***********
	    public String jianfa(String aa, String bb)
	    {
	    	BigDecimal db1=new BigDecimal(aa);
			BigDecimal db2=new BigDecimal(bb);
			// Subtracts bb from aa, e.g. "10.5" and "3" give "7.5".
			BigDecimal sum=db1.subtract(db2);
			return sum.toString();
	    }
	
		
		
		//动态页面end--------------------------------------------------
		
		/**
		 * 自定义封装的适配器
		 */
		public class Food_listListViewAdapter extends BaseAdapter {

			private LayoutInflater inflater;
			private Context context;

			public Food_listListViewAdapter(Context context){
				this.context=context;
				inflater=LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				// record_list must be non-null before a list view queries this adapter.
				return record_list.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// New rows are inflated once and their ViewHolder is stored as a tag; a recycled
				// convertView gets its holder back from getTag.
				ViewHolder holder;
				
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.food_list_item, null);
					holder = new ViewHolder();
					holder.image=(ImageView)convertView.findViewById(R.id.food_list_item_image);
					holder.title=(TextView)convertView.findViewById(R.id.food_name);
					holder.shengyu=(TextView)convertView.findViewById(R.id.food_shengyu);
					holder.jiage=(TextView)convertView.findViewById(R.id.food_list_itemjiage);
					holder.jianhao=(TextView)convertView.findViewById(R.id.food_list_jianhao);
					holder.jianhao.setId(position+1000);
					holder.fenshu=(TextView)convertView.findViewById(R.id.food_list_geshu);
					holder.fenshu.setId(position);
					holder.jianshu=(TextView)convertView.findViewById(R.id.food_list_jiahao);
					holder.jianshu.setId(position+2000);
					//缓存设定
					convertView.setTag(holder);
				} 
				else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				holder.image.setScaleType(ScaleType.FIT_XY);
				// A new MySrcAsynaTask is created and executed with the full image URL and the
				// target view on every bind.
				MySrcAsynaTask mTask = new MySrcAsynaTask("http://api.booking.example/"+record_list.get(position).get("cyImg").toString(),holder.image);
				mTask.execute();	
				
				holder.title.setText(record_list.get(position).get("cyName").toString());
				holder.shengyu.setText("剩余"+record_list.get(position).get("canyinNum").toString()+"份");
				holder.jiage.setText("￥"+record_list.get(position).get("summary").toString());
				
				// Listeners are set again on each bind, so a recycled row acts on the position it
				// is currently showing.
				holder.jianhao.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if(Integer.parseInt(list_mapshu.get(position).get("shu").toString())>0)
						{
							int count=Integer.parseInt(list_mapshu.get(position).get("shu").toString());
							count=count-1;
							list_mapshu.get(position).put("shu", String.valueOf(count));
							TextView geshu=(TextView)findViewById(position);
							geshu.setText(list_mapshu.get(position).get("shu").toString()+"");
						}
					}
				});
				
				holder.jianshu.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						System.out.println("");
					list_mapshu.get(position).get("shu").toString();
						int jianshu=Integer.parseInt(list_mapshu.get(position).get("shu").toString());
						jianshu=jianshu+1;
						list_mapshu.get(position).put("shu", String.valueOf(jianshu));
						
						TextView geshu=(TextView)findViewById(position);
						geshu.setText(list_mapshu.get(position).get("shu").toString()+"");
					}
				});
				
				return convertView;
			}

			/**
			 * 封装一个视图就是一个实体类。
			 */
			class ViewHolder {
				/**
				 * Cached child views of one row, so a rebind skips the findViewById lookups.
				 */
				ImageView image;
				TextView title;
				TextView jiage;
				TextView shengyu;
				TextView jianhao;
				TextView fenshu;
				TextView jianshu;
			}
		}
}
