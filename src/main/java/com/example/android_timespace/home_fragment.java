/*
 * Builds the home screen as a fragment: it inflates a layout, sizes its image tiles from the
 * screen width, wires each tile to open an activity or call the hosting Home_Activity, and fills
 * text and images from server responses. Network work goes through one lazily built Volley queue
 * whose HTTP client keeps cookies between calls. At the end of init, volley_image(1) runs. Its
 * type 1 response queues the type 3 request and hands the returned user name to mHandler, which
 * registers it as the push alias with JPush. Pull-to-refresh reruns that same chain, and responses
 * are routed by an int type into update_ui.
 */
package com.example.android_timespace;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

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
import com.example.jpushdemo.ExampleUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.velreria.home.Activity_center_webview;
import com.velreria.home.Gold_exchange_Activity;
import com.velreria.home.Jiu_Bar_Activity;
import com.velreria.home.JuChang_jieshao;
import com.velreria.home.Private_custom;
import com.velreria.home.Questionnaire_WebActivity;
import com.velreria.home.Ranking_WebActivity;
import com.velreria.home.Select_site_Activity;
import com.velreria.home.Stepsetp_gold_Activity;
import com.velreria.home.Venue_booking_Activity;
import com.velreria.home.Venue_live;
import com.velreria.home.Weekly_specials;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.Home_ViewPager;
import com.sjkj.view.MyDialog;
import com.sjkj.view.RefreshableView;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RefreshListener so that mRefreshableView calls onRefresh when the user pulls it; the
 * TextView and ImageView fields are looked up once in init and written later by update_ui.
 */
public class home_fragment extends Fragment implements RefreshableView.RefreshListener{
	private View view;
	TextView home_huiyuanzong_geshu;
	/**
	 * Loading dialog shared by volley_image: it is created only when null and both callbacks
	 * dismiss it and reset it to null. After a type 1 response it is already null when update_ui
	 * queues the type 3 request, so a fresh dialog covers that second load.
	 */
	Dialog dialogman = null;
	private ArrayList<View> arrayList;
	String username;
	/**
	 * Separate loading dialog for volley_qiandao, replaced on every call rather than reused.
	 */
	Dialog dialogdao = null;
	private LinearLayout home_ll_point;
	private Timer timer;
	private ViewPager homeacpage;
	 /**
	  * Pixel width of the default display, read in init; every tile height below is derived from
	  * it, so it stays 0 until init has run.
	  */
	 int screenWidth;
	 int screenHeight;
	PopupWindow popupWindow;
	Home_ViewPager viewpagexin;
	ImageView home_tejia_image_tu;
	TextView home_tejiacp_name_title;
	TextView home_tejiacp_leixing_1;
	TextView home_tejiacp_leixing_2;
	TextView home_tejiacp_leixing_3;
	TextView home_tejiacp_cpjiage;
	TextView paiming_lingxiu;
	TextView paiming_jingying;
	TextView paiming_jizhi;
	TextView paiming_rongyu;
	private RefreshableView mRefreshableView;
	private ImageLoader mImageLoader;
	RequestQueue requestQueue;
	/**
	 * Message code that mHandler turns into a JPush alias registration; msg.obj carries the alias
	 * string.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Application context kept in a static field so the static showToast can build its Toast
	 * without a fragment instance; it is set on every onCreateView.
	 */
	private static Context context;
	int [] lunbo_image=new int[]{R.drawable.kafei_banner,R.drawable.shouye_lunbo2,R.drawable.shouye_lunbo3};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; init searches this view for every child, so it must be
		// assigned before init is called.
		view = inflater.inflate(R.layout.home_fragment, null);
		context = getActivity().getApplicationContext();
		mRefreshableView = (RefreshableView) view
				.findViewById(R.id.home_refresh_root);
		// Registering this fragment means a pull on the refresh view lands in onRefresh below.
		mRefreshableView.setRefreshListener(this);
		//--------------下面是初始化数据--------------------------
		new ArrayList<View>();
		init();
		return view;
	}
	/**
	 * Ends the pull-to-refresh animation on any message; onRefresh posts one after 1000 ms, so the
	 * indicator closes after a fixed second whether or not the network reply has arrived.
	 */
	Handler shuaxinhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}
	};
	/**
	 * Runs once per inflated view: looks up children, reads the display size, attaches click
	 * handlers, decodes and sizes the tile bitmaps, and finally starts the first network load. The
	 * display size is read before any LayoutParams are built because all of them depend on
	 * screenWidth.
	 */
	public void init() {
		home_huiyuanzong_geshu = (TextView) view
				.findViewById(R.id.home_huiyuanzong_geshu);
		paiming_lingxiu = (TextView) view.findViewById(R.id.home_paiming_lingxiu);
		paiming_jingying = (TextView) view.findViewById(R.id.home_paiming_jingying);
		paiming_jizhi = (TextView) view.findViewById(R.id.home_paiming_jizhi);
		paiming_rongyu = (TextView) view.findViewById(R.id.home_paiming_rongyu);
		WindowManager wm = getActivity().getWindowManager();  
		Display d = wm.getDefaultDisplay(); 
		  screenWidth=d.getWidth();
		  screenHeight=d.getHeight();
		//-----------------------------开门------------------------
		View my_kaimen_text=view.findViewById(R.id.my_kaimen_layout);
		my_kaimen_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Type 2 makes update_ui show the returned data string as a QR code dialog.
				volley_image(2, "http://tweb.app.example/sys/qrcode/generate.php");
			}
		});
		//-----------------------------遇见时景------------------------
		View my_shijing_text=view.findViewById(R.id.my_youhuishijing_layout);
		my_shijing_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_shij=new Intent(getActivity(),Venue_live.class);
				startActivity(intent_shij);
			}
		});
		//-----------------------------遇见金币兑换------------------------
		View my_jinbi_duihuan=view.findViewById(R.id.my_jinbiduihuan_layout);
		my_jinbi_duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_shij=new Intent(getActivity(),Gold_exchange_Activity.class);
				startActivity(intent_shij);
			}
		});
		//-----------------------------遇见会员------------------------
		View my_center=view.findViewById(R.id.my_huiyuan_layout);
		my_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cast requires the host activity to be Home_Activity; any other host throws
				// ClassCastException on this click.
				Home_Activity parentActivity = (Home_Activity) getActivity(); 
				parentActivity.tiao_my_center();
			}
		});
		
		//-----------------------------遇见商城------------------------
		View my_mall=view.findViewById(R.id.my_shangcheng_layout);
		my_mall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Home_Activity parentActivity = (Home_Activity) getActivity(); 
				parentActivity.tiao_mall();
			}
		});
		//-----------------------------遇见活动------------------------
		View my_huodong_text=view.findViewById(R.id.my_huodong_text);
		my_huodong_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_huo=new Intent(getActivity(),Activity_center_webview.class);
				startActivity(intent_huo);
			}
		});
		//-----------------------------遇见步步多金------------------------
		View my_bubuduojin=view.findViewById(R.id.my_duojin_layout);
		my_bubuduojin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_shij=new Intent(getActivity(),Stepsetp_gold_Activity.class);
				startActivity(intent_shij);
			}
		});
		//-----------------------------签到------------------------
		View home_qiandao=view.findViewById(R.id.my_qiandao_text);
		home_qiandao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the request whose reply carries gold and continueDays and shows them in
				// dialog_qiandao.
				volley_qiandao();
			}
		});
		ImageView home_changdi_yimag = (ImageView) view.findViewById(R.id.home_changdi_yimag);
		home_changdi_yimag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_booking=new Intent(getActivity(),Venue_booking_Activity.class);
				startActivity(intent_booking);
			}
		});
		// Decoded at a sample size of 4 and shown at full width with height screenWidth/4; for
		// example a 1080 px wide screen gives a 270 px tall tile.
		home_changdi_yimag.setImageBitmap(yudingBitMap(getActivity(), R.drawable.home_changdi_yuding));
		int i=(screenWidth-45)/2 *503/488;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth/4);
		home_changdi_yimag.setLayoutParams(layoutParams);
		ImageView home_waiter_yimag = (ImageView) view.findViewById(R.id.home_waiter_yimag);
		home_waiter_yimag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_waiter=new Intent(getActivity(),Select_site_Activity.class);
				// The "flag" extra is the only difference between this launch ("0") and the one
				// from home_canyin_yimag ("1") of the same activity.
				intent_waiter.putExtra("flag","0");
				startActivity(intent_waiter);
			}
		});
		home_waiter_yimag.setImageBitmap(yudingBitMap(getActivity(), R.drawable.fuwuyuan_hometu));
		int kuana=(screenWidth-65)/2;
		int i1=kuana*284/489;
		LinearLayout.LayoutParams layoutParamsg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth/4);
		home_waiter_yimag.setLayoutParams(layoutParamsg);
		ImageView home_canyin_yimag = (ImageView) view.findViewById(R.id.home_canyin_yimag);

		home_canyin_yimag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_th=new Intent(getActivity(),Select_site_Activity.class);
				intent_th.putExtra("flag","1");
				startActivity(intent_th);
			}
		});
		home_canyin_yimag.setImageBitmap(yudingBitMap(getActivity(), R.drawable.home_canyin_yuding));
		LinearLayout.LayoutParams layoutParamsgsa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth/4);
		home_canyin_yimag.setLayoutParams(layoutParamsgsa);
		//----------每周特价 --------------------
		home_tejia_image_tu = (ImageView) view.findViewById(R.id.home_tejia_image_tu);
		
		home_tejiacp_name_title = (TextView) view.findViewById(R.id.home_tejiacp_name_title);
		home_tejiacp_leixing_1= (TextView) view.findViewById(R.id.home_tejiacp_leixing_1);
		home_tejiacp_leixing_2= (TextView) view.findViewById(R.id.home_tejiacp_leixing_2);
		home_tejiacp_leixing_3= (TextView) view.findViewById(R.id.home_tejiacp_leixing_3);
		home_tejiacp_cpjiage= (TextView) view.findViewById(R.id.home_tejiacp_cpjiage);
		//---------------  金币业务--排名--------
		ImageView home_paim_imag=(ImageView) view.findViewById(R.id.home_paiming_imag);
		home_paim_imag.setScaleType(ImageView.ScaleType.FIT_XY);
		home_paim_imag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_th=new Intent(getActivity(),Ranking_WebActivity.class);
				startActivity(intent_th);
			}
		});
		// Decoded at sample size 5 and laid out screenWidth/2 wide by screenWidth*3/4+30 tall;
		// with screenWidth 1080 that is 540 by 840 px, and FIT_XY stretches the bitmap to fill it.
		home_paim_imag.setImageBitmap(paimingBitMap(getActivity(), R.drawable.paihangbang));
		RelativeLayout.LayoutParams layoutParamspm = new RelativeLayout.LayoutParams(screenWidth/2, screenWidth*3/4+30);
		home_paim_imag.setLayoutParams(layoutParamspm);
		//--------------------- 私人定制 ------------------
		ImageView home_siren_yuding=(ImageView) view.findViewById(R.id.home_siren_yuding);
		home_siren_yuding.setScaleType(ImageView.ScaleType.FIT_XY);
		home_siren_yuding.setImageBitmap(readBitMap(getActivity(), R.drawable.home_siren_dingz));
		LinearLayout.LayoutParams layoutParamspasm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth/2);
		home_siren_yuding.setLayoutParams(layoutParamspasm);
		home_siren_yuding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_th=new Intent(getActivity(),Private_custom.class);
				startActivity(intent_th);
			}
		});
		//------------------问卷--------------
		ImageView home_dongnigengduo_image=(ImageView) view.findViewById(R.id.home_dongnigengduo_image);
		home_dongnigengduo_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_th=new Intent(getActivity(),Questionnaire_WebActivity.class);
				startActivity(intent_th);
			}
		});
		home_dongnigengduo_image.setScaleType(ImageView.ScaleType.FIT_XY);
		home_dongnigengduo_image.setImageBitmap(readBitMap(getActivity(), R.drawable.home_cx_dongni));
		// Height keeps a 750:300 width-to-height ratio; screenWidth 1080 gives 1080*300/750 = 432
		// px.
		LinearLayout.LayoutParams layoutParamstrre = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth*300/750);
		home_dongnigengduo_image.setLayoutParams(layoutParamstrre);
		//------------------社交----------------------
		ImageView home_pengyou_imag=(ImageView) view.findViewById(R.id.home_pengyou_imag);
		home_pengyou_imag.setScaleType(ImageView.ScaleType.FIT_XY);
		// set_imageding sizes the view to the bitmap's own aspect ratio at full screen width, so
		// no fixed ratio is needed here.
		set_imageding(home_pengyou_imag,R.drawable.home_shejiao);
		LinearLayout.LayoutParams layoutParamspy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth*400/750);
		home_pengyou_imag.setLayoutParams(layoutParamspy);
		
		ImageView home_coffee1=(ImageView) view.findViewById(R.id.home_coffee1_image);
		// set_image differs from set_imageding only in the LayoutParams class it builds, which has
		// to match this image's parent layout.
		set_image(home_coffee1,R.drawable.coffee1);
		ImageView home_coffee2=(ImageView) view.findViewById(R.id.home_coffee2_image);
		home_coffee2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_jiu=new Intent(getActivity(),Jiu_Bar_Activity.class);
				startActivity(intent_jiu);
			}
		});
		set_imageding(home_coffee2,R.drawable.home_chapin_lei);
		//------------------剧场----------------------
		ImageView home_xiju_image=(ImageView) view.findViewById(R.id.home_xiju_image);
		home_xiju_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent_xiju=new Intent(getActivity(),JuChang_jieshao.class);
				startActivity(intent_xiju);
			}
		});
		
		
		// Carousel height uses the same 750:300 ratio as the banner tiles; its pages are supplied
		// later by the type 3 response.
		viewpagexin=(Home_ViewPager)view.findViewById(R.id.homeacpage);
		RelativeLayout.LayoutParams pagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				screenWidth * 300 / 750);
		viewpagexin.setLayoutParams(pagerLayoutParams);
		
		// Starts the load chain: the type 1 response queues type 3, so one call here refreshes
		// counts, levels, carousel and weekly special.
		volley_image(1,"http://tweb.app.example/sys/memberCount/findMemberCount.php");
		}

	/**
	 * Full-width image whose height is bitmap height * screenWidth / bitmap width; a 750x400
	 * bitmap on a 1080 px screen gets 400*1080/750 = 576 px. Multiplying before dividing keeps the
	 * integer result from truncating early.
	 */
	public void  set_image(ImageView home_paim_imag,int image_id){
		Bitmap text_bitmap=readBitMap(getActivity(), image_id);
		home_paim_imag.setImageBitmap(text_bitmap);
		RelativeLayout.LayoutParams layoutParamspm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,text_bitmap.getHeight()*screenWidth/text_bitmap.getWidth());
		home_paim_imag.setLayoutParams(layoutParamspm);
	}
	public void  set_imageding(ImageView home_paim_imag,int image_id){
		Bitmap text_bitmap=readBitMap(getActivity(), image_id);
		home_paim_imag.setImageBitmap(text_bitmap);
		LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,text_bitmap.getHeight()*screenWidth/text_bitmap.getWidth());
		home_paim_imag.setLayoutParams(layoutParamspm);
	}
	/**
	 * Decodes a raw resource at full size in RGB_565, two bytes per pixel and no alpha channel;
	 * the purgeable and input-shareable flags let older Android versions reclaim the pixel memory.
	 */
	public static  Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId),
				null, opt);
	}
	/**
	 * Same as readBitMap but with inSampleSize 4, so each dimension is a quarter of the source: a
	 * 1200x800 image decodes to 300x200.
	 */
	public static  Bitmap yudingBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize=4;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId),
				null, opt);
	}
	/**
	 * inSampleSize 5 is not a power of two; BitmapFactory rounds it down to 4, so this decodes at
	 * the same scale as yudingBitMap.
	 */
	public static  Bitmap paimingBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize=5;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId),
				null, opt);
	}
	public static  Bitmap jiubaBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize=2;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId),
				null, opt);
	}
	/**
	 * Shows the string as a QR code in a width by height dialog. Back cancels it but an outside
	 * touch does not, and touching the code itself dismisses it. If encoding throws
	 * WriterException, the dialog still opens with an empty ImageView.
	 */
	public void dialog(String image, int width,int height) {
		final Dialog loadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
		ImageView view_imag = new ImageView(getActivity());
		try {
			Create2DCode(image);
			view_imag.setImageBitmap(Create2DCode(image));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,height);
		view_imag.setLayoutParams(layoutParams);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(view_imag, new LinearLayout.LayoutParams(width,height));
		loadingDialog.show();
		// Returning false leaves the touch unconsumed, so the event still propagates after the
		// dismiss.
		view_imag.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (loadingDialog!=null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				return false;
			}
		});
	}
	/**
	 * Encodes straight to 300x300 so that no later scaling blurs the modules, then copies the
	 * BitMatrix row by row into a flat ARGB array.
	 */
	public Bitmap Create2DCode(String str) throws WriterException {
		//生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = new MultiFormatWriter().
				encode(str, BarcodeFormat.QR_CODE, 300, 300);
		// Dimensions are read back from the matrix so the loops and the bitmap always match what
		// encode produced.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		//二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index: in a 300-wide matrix, module (x=5, y=2) lands at 2*300+5 =
					// 605. Unset entries keep the int default 0, which in ARGB_8888 is fully
					// transparent, so light modules show the dialog background.
					pixels[y * width + x] = Color.BLACK;
				}

			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	/**
	 * Shows the two given strings in a dialog closed by its confirm text or by back, but not by
	 * outside touches. The local screenWidth is re-read from the display rather than taken from
	 * the field.
	 */
	public void dialog_qiandao(String gesh,String neir) {
		WindowManager wm = getActivity().getWindowManager();
		Display d = wm.getDefaultDisplay(); 
		final int screenWidth=d.getWidth();
		int screenHeight=d.getHeight();
		final Dialog loaddaoDialog = new Dialog(getActivity(), R.style.qiandao_dialog);
		View conve  =LayoutInflater.from(getActivity()).inflate(R.layout.home_qiandao_layout, null);
		TextView geshu = (TextView) conve.findViewById(R.id.qiandao_geshu);
		geshu.setText(gesh);
		TextView name = (TextView) conve.findViewById(R.id.qiandao_xinxi);
		name.setText(neir);
		TextView queding = (TextView) conve.findViewById(R.id.qiandao_queding);
		queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loaddaoDialog.dismiss();
				
			}
		});
		loaddaoDialog.setCancelable(true);
		loaddaoDialog.setCanceledOnTouchOutside(false);
		// Content is 2/3 of the screen width wide and one screen width tall; on a 1080 px screen
		// that is 720 by 1080.
		loaddaoDialog.setContentView(conve, new LinearLayout.LayoutParams(screenWidth*2/3, screenWidth));
		loaddaoDialog.show();
	}
	/**
	 * Builds the queue once per fragment instance on an Apache DefaultHttpClient whose cookie
	 * store comes from PreferencesCookieStore. Cookies set by one response are therefore sent with
	 * later requests from volley_image and volley_qiandao.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient(); 
			CookieStore cookieStore = new PreferencesCookieStore(getActivity()); 
			httpclient.setCookieStore(cookieStore); 
			HttpStack httpStack = new HttpClientStack(httpclient); 
			requestQueue = Volley.newRequestQueue(getActivity(),httpStack);
		}
		return requestQueue; 
	}
	/**
	 * Issues a GET and passes the body to update_ui along with type, which picks the parsing
	 * branch (1, 2 or 3). Failures dismiss the loading dialog and show a toast.
	 */
	public void volley_image(final int type,String url) {
		if (dialogman == null) {
			dialogman = MyDialog.createLoadingDialog(getActivity(), "正在加载中");
		}
		//----------网络请求方法 ------------
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Once the fragment is detached, getActivity is null and nothing below may touch
				// views or start activities, so the response is dropped.
				if (getActivity()==null) {
					return;
				}
				if (dialogman!=null) {
					dialogman.dismiss();
					dialogman=null;
				}
				//---- 解析数据------------
				update_ui(type,response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialogman!=null) {
					dialogman.dismiss();
					dialogman=null;
				}
				Log.e("", error.getMessage(), error);
				showToast("亲网络不稳定哦！");
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Every request from this fragment sends the header device=android.
				headers.put("device", "android");
			
				return headers;
			}

		};
		requestQueue.add(stringRequest);
	}
    /**
     * Every branch expects a JSON body with resCode, where "00000" means data is usable and data
     * holds a nested JSON object as a string. Types other than 1, 2 and 3 do nothing.
     */
    public void update_ui(int type,String json_data) { 
		//会员总数及排名
		if (type==1) {
			// The type 3 request is queued before parsing starts, so the carousel and special
			// still load even if this body fails to parse.
			volley_image(3,"http://tweb.app.example/home/findHome.php");
			try {
				JSONObject object=new JSONObject(json_data);
				String resCode=object.getString("resCode");
				if (resCode.equals("00000")) {
					String data=object.getString("data");
					JSONObject user_object=new JSONObject(data);
					String count=user_object.optString("count");
					home_huiyuanzong_geshu.setText("会员总数"+count);
					username=user_object.optString("userName");
					// The alias goes through mHandler instead of a direct call, which lets the
					// 6002 branch of mAliasCallback repost the same message for a retry.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, username));
					try {
						// Nested try so that a bad level array leaves the member count already
						// set. The order is reversed: for level ["a","b","c","d"], paiming_lingxiu
						// shows "d" and paiming_rongyu shows "a"; fewer than four entries throws
						// and stops at the first missing index.
						JSONArray  jsonArray=new JSONArray(user_object.get("level").toString());
						String paiming11=jsonArray.getString(0);
						paiming_lingxiu.setText(jsonArray.getString(3));
						paiming_jingying.setText(jsonArray.getString(2));
						paiming_jizhi.setText(jsonArray.getString(1));
						paiming_rongyu.setText(jsonArray.getString(0));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}//开门二维码
		if (type==2) {
			try {
				JSONObject object=new JSONObject(json_data);
				String resCode=object.getString("resCode");
				if (resCode.equals("00000")) {
					String data=object.getString("data");
						// The QR dialog is a square 2/3 of the screen width, 720x720 on a 1080 px
						// screen; the 300 px code bitmap is scaled by the ImageView.
						dialog(data,screenWidth*2/3,screenWidth*2/3);
					}else {
				showToast(object.getString("resMsg"));
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		if (type==3) {
		try {
			JSONObject object=new JSONObject(json_data);
			String resCode=object.getString("resCode");
			if (resCode.equals("00000")) {
				String data=object.getString("data");
				JSONObject obje_tu=new 	JSONObject(data);
				String tu=obje_tu.optString("cyclepics");
				//---- 滚动图片
				ArrayList<HashMap<String,Object>> data_shu=getjson(tu);
				ArrayList<String> listurl=new ArrayList<String>();
				for (int i = 0; i < data_shu.size(); i++) {
					listurl.add("http://tweb.app.example/"+data_shu.get(i).get("imgAddress").toString());
				}
				viewpagexin.setDatasource(listurl,data_shu);
				// Pages advance every 5000 ms; resumeScroll restarts paging after new data,
				// including after a refresh.
				viewpagexin.setInterval(5000);
				viewpagexin.resumeScroll();
			
				

			
				
				//每周特价
				String  tejia_tu=obje_tu.optString("weeklySpecials");
				final ArrayList<HashMap<String,Object>> tejia_data=getjson(tejia_tu);
				// The special's image height keeps a 750:504 ratio and is applied before the empty
				// check, so the slot is sized even when no special comes back.
				LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth*504/750);
				home_tejia_image_tu.setLayoutParams(layoutParamspm);
				if (tejia_data.isEmpty()) {
					return;
				}
				// Only the first weekly special is shown; Glide.with(this) ties the load to the
				// fragment's lifecycle.
				Glide.with(this).load(tejia_data.get(0).get("specialImage").toString()).into(home_tejia_image_tu);
				
				home_tejia_image_tu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent_tj=new Intent(getActivity(),Weekly_specials.class);
						// The list is final so the listener can read the first special's id when
						// clicked.
						intent_tj.putExtra("id", tejia_data.get(0).get("id").toString());
						startActivity(intent_tj);
					}
				});
					home_tejiacp_name_title.setText(tejia_data.get(0).get("specialName").toString());
					home_tejiacp_cpjiage.setText(tejia_data.get(0).get("specialOffer").toString()+"/份");
			}else{
				showToast(object.getString("resMsg"));
				// On "99998" the toast still shows, then Login_Activity opens and the host
				// activity finishes.
				if (resCode.equals("99998")) {
					Intent intent_th=new Intent(getActivity(),Login_Activity.class);
					startActivity(intent_th);
					getActivity().finish();
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    //----------json 转换
	public ArrayList<HashMap<String,Object>> getjson(String json) {
		ArrayList<HashMap<String,Object>> jsondata=new ArrayList<HashMap<String,Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				HashMap<String,Object> hashMap=new HashMap<String,Object>();
				Iterator<String> it = object.keys();  // 获得JSONObject 中所有的key
				while (it.hasNext()) {
					String key = it.next(); //得到key
					Object value=object.opt(key);
					hashMap.put(key,value);
				}
				jsondata.add(hashMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsondata;
	}
	/**
	 * One Toast reused across all calls, so a new message replaces the text on screen instead of
	 * queuing behind the previous toast.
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
	@Override
	public void onRefresh(RefreshableView view) {
		// Schedules the end of the refresh animation one second out and reruns the type 1 load,
		// which also reruns type 3.
		shuaxinhandler.sendEmptyMessageDelayed(1, 1000);
		volley_image(1,"http://tweb.app.example/sys/memberCount/findMemberCount.php");
	}
	/**
	 * Code 0 only logs. On 6002, if ExampleUtil reports a connection, the same alias is reposted
	 * to mHandler after 60,000 ms, and without a connection the retry is dropped. Any other code
	 * is logged as an error.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i("TAG", logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("TAG", logs);
				if (ExampleUtil.isConnected(getActivity())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i("TAG", "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e("TAG", logs);
			}
		}
	};
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment. MSG_SET_ALIAS passes msg.obj as the alias to JPush along with mAliasCallback;
	 * other codes are only logged.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d("TAG", "Set alias in handler.");
				JPushInterface.setAliasAndTags(getActivity(),(String) msg.obj,null,mAliasCallback);
				break;
			default:
				Log.i("TAG", "Unhandled msg - " + msg.what);
			}
		}
	};
	/**
	 * Unlike volley_image, this creates a new loading dialog on each call instead of reusing one.
	 */
	public void volley_qiandao() {
			dialogdao = MyDialog.createLoadingDialog(getActivity(), "正在加载中");
		//----------网络请求方法 ------------
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.GET,"http://tweb.app.example/activity/sign/sign.php",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (getActivity()==null) {
					return;
				}
				if (dialogdao!=null) {
					dialogdao.dismiss();
					dialogdao=null;
				}
				//---- 解析数据------------
				try {
					JSONObject object=new JSONObject(response);
					// optString is used for resCode here, while update_ui uses getString; on
					// failure the else branch shows resMsg as a toast.
					String resCode=object.optString("resCode");
					if (resCode.equals("00000")) {
						String data=object.optString("data");
						JSONObject user_object=new JSONObject(data);
						String gold=user_object.optString("gold");
						String continueDays=user_object.optString("continueDays");
						// For gold "10" and continueDays "3", the dialog shows "10金币" and
						// "你已连续签到3天".
						dialog_qiandao(gold+"金币","你已连续签到"+continueDays+"天");
					}else{
						showToast(object.getString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialogdao!=null) {
					dialogdao.dismiss();
					dialogdao=null;
				}
				Log.e("", error.getMessage(), error);
				showToast("亲网络不稳定哦！");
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
	public void uiput(String aaaa) {
	}
}
