/*
 * Shows four stacked images, each scaled to the full screen width with its height kept in
 * proportion. It also wires a back button that closes the screen and a button that opens
 * Private_custom_content with fixed "id" and "name" extras. onCreate registers the activity with
 * MyApplication and calls init, which must read the display width before any set_image call.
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

public class Siren_party_Activity  extends Activity{

	int screenWidth;
	int screenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// requestWindowFeature has to run before setContentView, so the title bar is turned off
		// before any content is attached.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.siren_party_activity);
		MyApplication.getInstance().addActivity(this);
		init();
	}
	
	
	public void init(){
		
		TextView back=(TextView)findViewById(R.id.sirenparty_backbutton);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Siren_party_Activity.this.finish();
			}
		});
		
		
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Width in pixels; set_image multiplies by this value, so it has to be set before the four
		// set_image calls below.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		
		ImageView siren_part_image_1 = (ImageView)findViewById(R.id.siren_part_image_1);
		set_image(siren_part_image_1,R.drawable.siren_party_01);
		
		
		ImageView siren_part_image_2 = (ImageView)findViewById(R.id.siren_part_image_2);
		set_image(siren_part_image_2,R.drawable.siren_party_02);
		
		
		ImageView siren_part_image_3 = (ImageView)findViewById(R.id.siren_part_image_3);
		set_image(siren_part_image_3,R.drawable.siren_party_03);
		
		ImageView siren_part_image_4 = (ImageView)findViewById(R.id.siren_part_image_4);
		set_image(siren_part_image_4,R.drawable.siren_party_04);
		//我的定制
		TextView dingzhi=(TextView)findViewById(R.id.siren_party_myding_button);
		dingzhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent  intent_th=new Intent(Siren_party_Activity.this,Private_custom_content.class);
				intent_th.putExtra("id", "1");
				intent_th.putExtra("name","party私人订制");
				startActivity(intent_th);
			}
		});
		
		
		
	}
	
	
	public void set_image(ImageView home_paim_imag,int image_id){
		Bitmap text_bitmap=readBitMap(this, image_id);
		home_paim_imag.setImageBitmap(text_bitmap);
		// The height keeps the bitmap's aspect ratio at full screen width: a 750x1000 bitmap on a
		// 1080 px screen gets 1000*1080/750 = 1440 px. Integer division drops any fraction, and
		// the result depends on the resource decoding to a non-null bitmap.
		LinearLayout.LayoutParams layoutParamspm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, text_bitmap.getHeight()*screenWidth/text_bitmap.getWidth());
		
		home_paim_imag.setLayoutParams(layoutParamspm);
	}
	
	
	
	public static Bitmap readBitMap(Context context, int resId){
		  BitmapFactory.Options opt = new BitmapFactory.Options();
		  // RGB_565 stores two bytes per pixel and no alpha, half the memory of the default
		  // ARGB_8888.
		  opt.inPreferredConfig = Bitmap.Config.RGB_565;
		  opt.inPurgeable = true;
		  opt.inInputShareable = true;
		  //获取资源图片
		  InputStream is = context.getResources().openRawResource(resId);
		  return BitmapFactory.decodeStream(is,null,opt);
		}
	
}
