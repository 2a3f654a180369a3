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
	TextView kaochuang1;
	TextView kaochuang_a1;
	TextView zhongting1;
	TextView zhongtint_a1;
	TextView zlutian1;
	TextView zlutian21;
	TextView kaochuang_a11;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.venue_sishi_fragment, null);
			init();
			return view;
	}
	public void init(){
		
		kaochuang1=(TextView)view.findViewById(R.id.chengdiyd_xiyundao);
		kaochuang1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				intent_th.putExtra("code", "1_1");                   
				intent_th.putExtra("name",kaochuang1.getText().toString());
				startActivity(intent_th);
			}
		});
		
		 zhongtint_a1 =(TextView)view.findViewById(R.id.chengdiyd_boluwan);
		 zhongtint_a1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				intent_th.putExtra("code", "1_2");
				intent_th.putExtra("name",zhongtint_a1.getText().toString());
				startActivity(intent_th);
				
			}
		});
		    
		zhongting1=(TextView)view.findViewById(R.id.chengdiyd_fuyundao);
		zhongting1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				intent_th.putExtra("code", "1_3"); 
				intent_th.putExtra("name",zhongting1.getText().toString());
				startActivity(intent_th);
			}
		});  
		 kaochuang_a1=(TextView)view.findViewById(R.id.chengdiyd_changlangwan);
		 kaochuang_a1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				 intent_th.putExtra("code","1_4"); 
				 intent_th.putExtra("name",kaochuang_a1.getText().toString());
					startActivity(intent_th);
			}
		});    
		zlutian1=(TextView)view.findViewById(R.id.chengdiyd_hanlanwan);
		zlutian1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				intent_th.putExtra("code", "1_5");   
				intent_th.putExtra("name",zlutian1.getText().toString());
				startActivity(intent_th);

			}
		});      
		 kaochuang_a11 =(TextView)view.findViewById(R.id.chengdiyd_tingyundao);
		 kaochuang_a11 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				 intent_th.putExtra("code","1_6");  
				 intent_th.putExtra("name",kaochuang_a11 .getText().toString());
				startActivity(intent_th);

			}
		});     
		zlutian21=(TextView)view.findViewById(R.id.chengdiyd_kaputewan);
		zlutian21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_th =new Intent(getActivity(), Area_determine_Activity.class);
				 intent_th.putExtra("code","1_7");     
				 intent_th.putExtra("name",zlutian21.getText().toString());
				startActivity(intent_th);
			}
		});         
		
		
		//图
		WindowManager manag=getActivity().getWindowManager();
		Display dip=manag.getDefaultDisplay();
		screenWidth=dip.getWidth();
		screenHeight=dip.getHeight();

		ImageView sanjiuimage=(ImageView)view.findViewById(R.id.changdi_yuding_sishiimage);
		set_imageding(sanjiuimage, R.drawable.huiguantu_39);
	}
	 public void set_imageding(ImageView home_paim_imag,int image_id){
			home_paim_imag.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap text_bitmap=readBitMap(getActivity(), image_id);
			home_paim_imag.setImageBitmap(text_bitmap);
			LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(readBitMap(getActivity(), image_id).getHeight()*screenWidth/readBitMap(getActivity(), image_id).getWidth()));  
				home_paim_imag.setLayoutParams(layoutParamspm); 
		 }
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
