/*
 * Entry screen that shows one full-width image, scaled to keep its aspect ratio. Tapping the image
 * opens Choose_waiter_Activity in browse-only mode, with einlass, bookingLeavingTime and tregionId
 * all set to "0". init() reads the screen size first because set_image uses screenWidth to compute
 * the image height.
 */
package com.velreria.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;

import java.io.InputStream;

public class Choose_booking_Activity extends Activity{
	int screenWidth;
	int screenHeight;
	LinearLayout layout_venue_live;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_booking);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	public void  init(){
		   TextView back=(TextView) findViewById(R.id.booking_backbutton);
		   back.setOnClickListener(new OnClickListener() {			
			   @Override
			   public void onClick(View v) {
				finish();
			}
           });
		  layout_venue_live=(LinearLayout) findViewById(R.id.choose_book_layout);
		  WindowManager windowManager = getWindowManager();
	      Display display = windowManager.getDefaultDisplay();
	      screenWidth = display.getWidth();
	      screenHeight = display.getHeight();
	      // The 2 passed here becomes the view id that the click switch matches.
	      set_image(R.drawable.fuwuyuan_hometu, 2);
    }
	
	//加载图片
	public  void  set_image(int image_id,int geshu){
		//图片
			   	 ImageView home_paim_imag=new ImageView(this);
			   	 // Using geshu as the view id lets one listener tell images apart; only id 2 opens
			   	 // a screen, and any other id does nothing.
			   	 home_paim_imag.setId(geshu);
			   	 home_paim_imag.setOnClickListener(new OnClickListener() {			
		 			 @Override
		 			 public void onClick(View v) {
		 				   switch (v.getId()) {
		 				   case 2:
		 					     Intent intent = new Intent(Choose_booking_Activity.this, Choose_waiter_Activity.class);
		 					     // 不带场地预订：与Select_site的“查看服务员”一样只浏览
		 					     intent.putExtra("einlass", "0");
		 					     // dingdan_id is not put, so the waiter screen reads it as null.
		 					     intent.putExtra("bookingLeavingTime", "0");
		 					     intent.putExtra("tregionId", "0");
		 					 	 startActivity(intent);
		 						break;

		 				   default:
		 					break;
		 				   }
		 			 }
		          });

		 Bitmap text_bitmap=readBitMap(this, image_id);
		 home_paim_imag.setImageBitmap(text_bitmap);
		 //设置高度
		 LinearLayout.LayoutParams layoutParamspm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,readBitMap(this, image_id).getHeight()*screenWidth/readBitMap(this, image_id).getWidth());
		 home_paim_imag.setLayoutParams(layoutParamspm);
		 layout_venue_live.addView(home_paim_imag);
	}
	//读取本地资源的图片
    public static Bitmap readBitMap(Context context, int resId) {
	    // RGB_565 stores two bytes per pixel and has no alpha channel, which halves memory
	    // compared with ARGB_8888.
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;
	    // 获取资源图片
	    InputStream is = context.getResources().openRawResource(resId);
	    return BitmapFactory.decodeStream(is, null, opt);
	}
}
