/*
 * A member-centre screen: it shows the signed-in user's profile, membership level, experience
 * gold, coins and coupon counts, and opens the matching record or shop screen for each tapped row.
 * onCreateView inflates the layout and calls init, which sizes the header, wires the click
 * listeners and then calls volley_center. volley_center sends a GET through a lazily built Volley
 * queue whose cookies are kept by PreferencesCookieStore. update_ui parses the reply, fills the
 * views and stores name, number, sex, image_path, tiyanjin and yaoqingma, which later clicks pass
 * on as Intent extras. Pull-to-refresh repeats the request and closes the refresh header after a
 * fixed delay.
 */
package com.example.android_timespace;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velreria.http.PreferencesCookieStore;
import com.velreria.mall.Cart_Activity;
import com.velreria.mall.Collection_Activity;
import com.velreria.mall.Order_Management;
import com.velreria.mall.Shipping_address;
import com.velreria.member_center.All_orders_webview;
import com.velreria.member_center.Coupons_Activity;
import com.velreria.member_center.Experience_gold;
import com.velreria.member_center.Food_record;
import com.velreria.member_center.JiuBar_record;
import com.velreria.member_center.Tea_record_webview;
import com.velreria.member_center.Gold_record;
import com.velreria.member_center.Private_custom_record;
import com.velreria.member_center.Set_up_Activity;
import com.velreria.member_center.Venue_booking_record;
import com.velreria.member_center.Waiter_record;
import com.sjkj.view.CircleImageView;
import com.sjkj.view.MyDialog;
import com.sjkj.view.ReadImgToBinary2;
import com.sjkj.view.RefreshableView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for most rows through the shared onClick switch, and as the
 * pull-to-refresh callback for mRefreshableView.
 */
public class My_fragment extends Fragment implements View.OnClickListener,RefreshableView.RefreshListener{
	/**
	 * Root of the inflated layout; init looks up every child view from it, so it must be set
	 * before init runs.
	 */
	View view;
	TextView my_shezhi_button,my_yaoqingma_text,my_tiyanjin_yua,my_dengji_text;
	View layout_tiyanjin,my_changdi_yuding_liulan,layout_waiter,mycentercanyin_yuding,
	             mycentersiren_yuding,layout_address,layout_cart,layout_goodssc,layout_tuihuo,
	             layout_gerenzhongxin;
	CircleImageView my_touxiang_image;
	TextView my_username_text;
	/**
	 * Filled in init from the default display; set_imageding and the header height depend on it,
	 * so calling them before init uses 0.
	 */
	int screenWidth,screenHeight;
	/**
	 * Loading dialog shared by both requests; each callback dismisses it and sets it to null, so a
	 * later callback finds null and does nothing.
	 */
	Dialog dialog;
	TextView jinbi,youhuijuan;
	/**
	 * Built once by getRequestQueue and then reused, so both requests send the same cookies.
	 */
	RequestQueue requestQueue;
	/**
	 * Stays null until update_ui sees sex 1 or 0; any other value keeps whatever was stored
	 * before.
	 */
	String sex;
	private RefreshableView mRefreshableView;
	/**
	 * Avatar URL from the last good reply; it stays "" until then and is passed to the settings
	 * screen.
	 */
	String image_path="";
	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel, so a 1080x540 image takes about 1.1
	 * MB instead of about 2.2 MB at ARGB_8888.
	 */
	public static Bitmap readBitMap(Context context, int resId){
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;  
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;  
	    InputStream is = context.getResources().openRawResource(resId);
	    return BitmapFactory.decodeStream(is,null,opt);
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment; any
	 * message simply ends the refresh animation, whatever its what value.
	 */
	Handler shuaxinhandler=new Handler(){
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		mRefreshableView.finishRefresh();
		};
	};
	
	/**
	 * Inflates with a null parent, so the XML root's own layout params are dropped; init then runs
	 * at once against the new view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.my_center_fragment, null);
		mRefreshableView = (RefreshableView) view.findViewById(R.id.my_refresh_root);
        mRefreshableView.setRefreshListener(this);
		init();
	    return view;
	}
	/**
	 * Set only by update_ui; before the first good reply they are null and go into the Intent
	 * extras as null.
	 */
	String tiyanjin;
	String name,number,yaoqingma;
	/**
	 * Dispatches by view id for the rows registered with this in init; an id not listed falls to
	 * default and nothing happens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycenter_shezhi_button:
			Intent intent_shezhi=new Intent(getActivity(),Set_up_Activity.class);
			// Sends the profile values cached by update_ui, so the settings screen shows whatever
			// the last reply held.
			intent_shezhi.putExtra("image", image_path);
			intent_shezhi.putExtra("zhanghao", number);
			intent_shezhi.putExtra("nicheng", name);
			intent_shezhi.putExtra("sex", sex);
			startActivity(intent_shezhi);
			break;
		case R.id.mycenter_tiyanjin_layout:
			Intent intent_Experience=new Intent(getActivity(),Experience_gold.class);
			intent_Experience.putExtra("tiyanjin", tiyanjin);//体验金
		    startActivity(intent_Experience);
			break;
		case R.id.my_changdi_yuding_liulan://场地预订浏览
			Intent intent_changdi=new Intent(getActivity(),Venue_booking_record.class);
		    startActivity(intent_changdi);
			break;
		case R.id.mycenter_waiter_yuding://服务员预订
			Intent waiter=new Intent(getActivity(),Waiter_record.class);
			startActivity(waiter);
			break;
		case R.id.mycentercanyin_yuding://餐饮预订
			Intent intent_canyin=new Intent(getActivity(),Food_record.class);
			startActivity(intent_canyin);
			break;
		case R.id.mycentersiren_yuding://私人定制
			Intent intent_siren=new Intent(getActivity(),Private_custom_record.class);
			startActivity(intent_siren);
			break;
		case R.id.my_jiushui_yuding://酒水预订
			Intent intent_jiushui=new Intent(getActivity(),JiuBar_record.class);
			startActivity(intent_jiushui);
			break;
		case R.id.my_chashui_yuding://茶水预订
			Intent intent_chashui=new Intent(getActivity(),Tea_record_webview.class);
			startActivity(intent_chashui);
			break;
		case R.id.my_shangcheng_dingdan://商城订单
			Intent intent_dingdan=new Intent(getActivity(),Order_Management.class);
			startActivity(intent_dingdan);
			break;
		case R.id.my_address_layout://收货地址
			Intent intent_address=new Intent(getActivity(),Shipping_address.class);
			intent_address.putExtra("type", "1");
			startActivity(intent_address);
			break;
		case R.id.my_shouchang_layout://收藏
			Intent intent_Collection=new Intent(getActivity(),Collection_Activity.class);
			startActivity(intent_Collection);
			break;
		case R.id.my_cart_layout:
			Intent intent_cart=new Intent(getActivity(),Cart_Activity.class);
			startActivity(intent_cart);
			break;
		default:
			break;
		}

	}
    /**
     * Must run after view is inflated; it ends by calling volley_center, so every onCreateView
     * starts a fresh load.
     */
    public void init(){
    	WindowManager wm = getActivity().getWindowManager();
    	Display display= wm.getDefaultDisplay();
    	screenWidth=display.getWidth();  // 获取屏幕宽度
    	screenHeight=display.getHeight();  // 获取屏幕高度
		ImageView mycenter_beijing_image=(ImageView) view.findViewById(R.id.mycenter_beijing_image);
		mycenter_beijing_image.setScaleType(ImageView.ScaleType.FIT_XY);
		mycenter_beijing_image.setImageBitmap(readBitMap(getActivity(),R.drawable.wode_beijing_my));
		// Sets the header height to half the screen width, e.g. 1080 px wide gives 540 px; FIT_XY
		// stretches the bitmap to fill it.
		RelativeLayout.LayoutParams layoutParamtasm=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth/2);
		mycenter_beijing_image.setLayoutParams(layoutParamtasm);
		my_shezhi_button=(TextView) view.findViewById(R.id.mycenter_shezhi_button);
		my_touxiang_image=(CircleImageView) view.findViewById(R.id.my_touxiang_image);
		my_username_text=(TextView) view.findViewById(R.id.mycenter_username_text);
		my_dengji_text=(TextView) view.findViewById(R.id.mycenter_dengji_text);
		youhuijuan=(TextView) view.findViewById(R.id.myyouhuijuan_zs);
		jinbi=(TextView) view.findViewById(R.id.my_jinbi_geshu);
		View my_center_layoutyouhuijuan=view.findViewById(R.id.my_youhuijuan_layout);
		my_center_layoutyouhuijuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent_addyou=new Intent(getActivity(),Coupons_Activity.class);
				 startActivity(intent_addyou);
			}
		});
		View my_center_layoutjinbi=view.findViewById(R.id.my_center_layoutjinbi);
		my_center_layoutjinbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_addjin=new Intent(getActivity(),Gold_record.class);
				startActivity(intent_addjin);
			}
		});
		View mycenterquanbu_orders_yuding=view.findViewById(R.id.mycenterquanbu_orders_yuding);
		mycenterquanbu_orders_yuding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent_addorder=new Intent(getActivity(),All_orders_webview.class);
				 startActivity(intent_addorder);
			}
		});
		my_yaoqingma_text=(TextView) view.findViewById(R.id.mycenter_yaoqingma_text);
		my_yaoqingma_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the cached code to the clipboard; before update_ui has run, yaoqingma is
				// null and the toast shows "null".
				ClipboardManager cm = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(yaoqingma);
				Toast.makeText(getActivity(), "邀请码"+ yaoqingma + "已复制", Toast.LENGTH_SHORT).show();
			}
		});
		layout_tiyanjin=view.findViewById(R.id.mycenter_tiyanjin_layout);
		my_tiyanjin_yua=(TextView) view.findViewById(R.id.my_center_tiyanjin_text);
		my_changdi_yuding_liulan=view.findViewById(R.id.my_changdi_yuding_liulan);
		layout_waiter=view.findViewById(R.id.mycenter_waiter_yuding);
		mycentercanyin_yuding=view.findViewById(R.id.mycentercanyin_yuding);
		mycentersiren_yuding=view.findViewById(R.id.mycentersiren_yuding);
		layout_address=view.findViewById(R.id.my_address_layout);
		// These rows, and those registered below, share the onClick switch; the coupon, coin,
		// order and invite views above use their own anonymous listeners.
		layout_tiyanjin.setOnClickListener(this);
		my_changdi_yuding_liulan.setOnClickListener(this);
		layout_waiter.setOnClickListener(this);
		mycentercanyin_yuding.setOnClickListener(this);
		mycentersiren_yuding.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		layout_goodssc=view.findViewById(R.id.my_shouchang_layout);
		layout_cart=view.findViewById(R.id.my_cart_layout);
		layout_goodssc.setOnClickListener(this);
		layout_cart.setOnClickListener(this);
		view.findViewById(R.id.my_jiushui_yuding).setOnClickListener(this);
		view.findViewById(R.id.my_chashui_yuding).setOnClickListener(this);
		view.findViewById(R.id.my_shangcheng_dingdan).setOnClickListener(this);
		my_shezhi_button.setOnClickListener(this);
		volley_center();
    }
	/**
	 * Builds the queue lazily on an Apache DefaultHttpClient whose cookie store is a
	 * PreferencesCookieStore, so later calls get the same queue and cookies.
	 */
	private RequestQueue getRequestQueue() {
        if(requestQueue==null){
        	DefaultHttpClient httpclient = new DefaultHttpClient();
    		CookieStore cookieStore = new PreferencesCookieStore(getActivity());
    		httpclient.setCookieStore(cookieStore);
    		HttpStack httpStack = new HttpClientStack(httpclient);
	    	requestQueue = Volley.newRequestQueue(getActivity(), httpStack);
        }
        return requestQueue;
    }
    /**
     * Each call makes a new loading dialog and replaces the field, so a call made while one is
     * open leaves the older dialog without any code to dismiss it.
     */
    public void  volley_center(){
    	dialog= MyDialog.createLoadingDialog(getActivity(), "正在加载中");
    	requestQueue = getRequestQueue();
    	final StringRequest stringRequest=new StringRequest(Request.Method.GET, "http://api.venue.example/sys/userManage/findAll.php", 
    			new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// A reply that arrives after the fragment has left its activity is
							// dropped, since update_ui and Glide need the activity.
							if(getActivity()==null){
								return;
							}
							if(dialog!=null){
								dialog.dismiss();
								dialog=null;
								}
							update_ui(response);
						}
					}, 
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if(dialog!=null){
								dialog.dismiss();
								dialog=null;
								}
							Log.e("", error.getMessage(), error);
						}
					}){
				// Adds a fixed "device: android" header to this GET; it takes the place of any
				// default headers of the base request.
				@Override
			    public Map<String, String> getHeaders() throws AuthFailureError {  
			    HashMap<String, String> headers = new HashMap<String, String>();
			    headers.put("device", "android"); 
			    return headers;
			    }  
			};
	    requestQueue.add(stringRequest);
    }
    /**
     * Fills the views only when resCode is "00000"; any other code leaves the screen as it was.
     */
    public void update_ui(String json_data){
    	String shouhu="";
    	try {
			JSONObject object=new JSONObject(json_data);
			String resCode=object.getString("resCode");
			if(resCode.equals("00000")){
				 String data= object.getString("data");
				 // data, user, member and wallet are each read with getString and parsed again,
				 // which works whether the server sends them as nested objects or as JSON text.
				 JSONObject user_object=new JSONObject(data);
				 JSONObject user=new JSONObject(user_object.getString("user"));
				 String username=user.optString("username");
				 name=username;
				 number=user.optString("phoneNumber");
				 // Only 1 and 0 map to a label; e.g. sex 2 sets neither, so sex keeps its old
				 // value.
				 if(user.optInt("sex")==1){
					 sex="男";
				 }
				 if(user.optInt("sex")==0){
					 sex="女";
				 }
				 // When superiorInvitationCode is exactly "1096", shouhu becomes a fixed prefix
				 // that is put in front of every level label below.
				 if( user.has("superiorInvitationCode")&&user.optString("superiorInvitationCode").equals("1096")){
					 shouhu="搜狐.";
				 }
				 my_username_text.setText(username);
				 String invitationcode=user.optString("invitationcode");
				 yaoqingma=invitationcode;
				 my_yaoqingma_text.setText("邀请码："+invitationcode);
				 JSONObject member=new JSONObject(user_object.getString("member"));
				 tiyanjin=member.optString("experienceGold");
				 my_tiyanjin_yua.setText(member.optString("experienceGold"));
				 String dengji=member.optString("level");
				 // Only the levels "0" to "3" have a label; any other value leaves the level text
				 // unchanged.
				 if(dengji.equals("0")){
					 my_dengji_text.setText(shouhu+"荣誉会员");
				 }
				 if(dengji.equals("1")){
					 my_dengji_text.setText(shouhu+"极智会员");
				 }
				 if(dengji.equals("2")){
					 my_dengji_text.setText(shouhu+"精英会员");
				 }
				 if(dengji.equals("3")){
					 my_dengji_text.setText(shouhu+"领袖会员");
				 }
				 
				 Glide.with(getActivity()).load(member.optString("memberinfoImg_original")).into(my_touxiang_image);
				 image_path=member.optString("memberinfoImg_original");
				 // wallet.get throws JSONException if gold or couponNum is missing; the catch
				 // below then stops here, with the views set above this point already changed.
				 JSONObject wallet=new JSONObject(member.getString("wallet"));
				 jinbi.setText(wallet.get("gold").toString());
				 youhuijuan.setText(wallet.get("couponNum").toString());
				 
			}
		} catch (JSONException e) {
			// A parse failure is only printed; fields and views set before the failing key keep
			// their new values.
			e.printStackTrace();
		}
    	
    }
	/**
	 * Scales the image to full screen width and keeps its aspect ratio: height = bitmapHeight *
	 * screenWidth / bitmapWidth, e.g. 400x200 on a 1080-wide screen gives 540. The multiply comes
	 * before the integer divide so the ratio is not cut to 0.
	 */
	public void set_imageding(ImageView image_view,int id){
		Bitmap text_bitmap=readBitMap(getActivity(),id);
		image_view.setImageBitmap(text_bitmap);
		LinearLayout.LayoutParams layoutParamspm=new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
				(readBitMap(getActivity(), id).getHeight()*screenWidth)/readBitMap(getActivity(), id).getWidth());
		image_view.setLayoutParams(layoutParamspm);
		}
	  /**
     * 图片上传
     */
    public void volley_image(){
    	// Uses the same dialog field and queue as volley_center.
    	dialog= MyDialog.createLoadingDialog(getActivity(), "正在加载中");
    	requestQueue = getRequestQueue();
    	StringRequest stringRequest=new StringRequest(Request.Method.POST, "http://api.venue.example/sys/uploadManager/fileUpload.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(getActivity()==null){
					return;
				}
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
					}
				// Passes the upload reply to update_ui, so the screen changes only if that reply
				// has resCode "00000" and the same data layout.
				update_ui(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
					}
				Log.e("",error.getMessage(), error);
			}
		}){
			// The form carries a bundled drawable converted to Base64 by ReadImgToBinary2, tagged
			// with the extension "PNG".
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				String image_str="";
				
				image_str=ReadImgToBinary2.imgToBase64(null,readBitMap(getActivity(), R.drawable.goshopping), "PNG");
				map.put("image", image_str);
				map.put("extensions", "PNG");
				return map;
			};
			@Override
		    public Map<String, String> getHeaders() throws AuthFailureError {  
		    HashMap<String, String> headers = new HashMap<String, String>();
		    headers.put("device", "android"); 
		    return headers;
		    }  
			};
		requestQueue.add(stringRequest);
    }
	/**
	 * Starts a new load and also schedules the end of the refresh animation.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		// The header closes after 1000 ms whether or not the request has finished; the data fills
		// in later, when update_ui runs.
		shuaxinhandler.sendEmptyMessageDelayed(1, 1000);
		volley_center();
	}
	
}
