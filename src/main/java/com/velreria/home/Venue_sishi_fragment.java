/*
 * Shows seven tappable venue labels and a header image. onCreateView inflates the layout and calls
 * init. init gives each label a listener that opens Area_determine_Activity with a fixed "code"
 * extra and the label's text as "name". init then reads the display size into screenWidth and
 * screenHeight before calling set_imageding, which needs screenWidth to size the image. readBitMap
 * is a static decoder that set_imageding uses for both pixels and dimensions.
 */
package com.velreria.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

import com.example.android_timespace.R;

public class Venue_sishi_fragment extends Fragment {
	int screenWidth;
	int screenHeight;
	View view;
	TextView xiyundao;
	TextView changlangwan;
	TextView fuyundao;
	TextView boluwan;
	TextView hanlanwan;
	TextView kaputewan;
	TextView tingyundao;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// With a null root the inflated view is not attached to container; the fragment
			// manager attaches the returned view itself.
			view = inflater.inflate(R.layout.venue_sishi_fragment, null);
			init();
			return view;
	}
	public void init(){
		
		// Each listener reads its label's text at click time, so text changed after setup is what
		// gets sent as "name".
		xiyundao=(TextView)view.findViewById(R.id.chengdiyd_xiyundao);
		xiyundao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes are tied to view ids, not layout order: xiyundao 1_1, boluwan 1_2,
				// fuyundao 1_3, changlangwan 1_4, hanlanwan 1_5, tingyundao 1_6, kaputewan 1_7.
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				intent_th.putExtra("code", "1_1");                   
				intent_th.putExtra("name",xiyundao.getText().toString());
				startActivity(intent_th);
			}
		});
		
		 boluwan =(TextView)view.findViewById(R.id.chengdiyd_boluwan);
		 boluwan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				intent_th.putExtra("code", "1_2");
				intent_th.putExtra("name",boluwan.getText().toString());
				startActivity(intent_th);
				
			}
		});
		    
		fuyundao=(TextView)view.findViewById(R.id.chengdiyd_fuyundao);
		fuyundao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				intent_th.putExtra("code", "1_3"); 
				intent_th.putExtra("name",fuyundao.getText().toString());
				startActivity(intent_th);
			}
		});  
		 changlangwan=(TextView)view.findViewById(R.id.chengdiyd_changlangwan);
		 changlangwan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				 intent_th.putExtra("code","1_4"); 
				 intent_th.putExtra("name",changlangwan.getText().toString());
					startActivity(intent_th);
			}
		});    
		hanlanwan=(TextView)view.findViewById(R.id.chengdiyd_hanlanwan);
		hanlanwan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				intent_th.putExtra("code", "1_5");   
				intent_th.putExtra("name",hanlanwan.getText().toString());
				startActivity(intent_th);

			}
		});      
		 tingyundao =(TextView)view.findViewById(R.id.chengdiyd_tingyundao);
		 tingyundao .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				 intent_th.putExtra("code","1_6");  
				 intent_th.putExtra("name",tingyundao .getText().toString());
				startActivity(intent_th);

			}
		});     
		kaputewan=(TextView)view.findViewById(R.id.chengdiyd_kaputewan);
		kaputewan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				 intent_th.putExtra("code","1_7");     
				 intent_th.putExtra("name",kaputewan.getText().toString());
				startActivity(intent_th);
			}
		});         
		
		
		//图
		WindowManager manag=getActivity().getWindowManager();
		Display dip=manag.getDefaultDisplay();
		// These are pixel sizes of the default display; screenWidth must be set before
		// set_imageding below, which scales the image height by it.
		screenWidth=dip.getWidth();
		screenHeight=dip.getHeight();

		ImageView sishiimage=(ImageView)view.findViewById(R.id.changdi_yuding_sishiimage);
		set_imageding(sishiimage, R.drawable.huiguantu_39);
	}
	 /**
	  * Stretches the bitmap with FIT_XY into a full-width box whose height keeps the bitmap's
	  * aspect ratio, computed as bitmapHeight * screenWidth / bitmapWidth in integer math. For
	  * example, a 400x200 bitmap on a 1080-pixel-wide screen gets 200*1080/400 = 540 pixels of
	  * height.
	  */
	 public void set_imageding(ImageView home_paim_imag,int image_id){
			home_paim_imag.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap text_bitmap=readBitMap(getActivity(), image_id);
			home_paim_imag.setImageBitmap(text_bitmap);
			LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(readBitMap(getActivity(), image_id).getHeight()*screenWidth/readBitMap(getActivity(), image_id).getWidth()));  
				home_paim_imag.setLayoutParams(layoutParamspm); 
		 }
	 /**
	  * Decodes a raw resource as 16-bit RGB_565, which uses half the memory of ARGB_8888 and drops
	  * alpha. inPurgeable and inInputShareable let older Android versions reclaim the pixel
	  * memory. The result is whatever decodeStream returns, which is null when the data can't be
	  * decoded.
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
}
