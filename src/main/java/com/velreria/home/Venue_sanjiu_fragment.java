/*
 * Shows one floor plan image at full screen width with a height matching the image, and five area
 * labels that each open Area_determine_Activity. onCreateView inflates the layout and runs init,
 * which wires the labels, reads the display width and then sizes the plan image through
 * set_imageding and readBitMap. Each label sends a fixed code from "2_1" to "2_5" together with
 * its own text as the name.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_timespace.R;

import java.io.IOException;
import java.io.InputStream;

public class Venue_sanjiu_fragment  extends Fragment {
	View view;
	TextView  kaochuang;
	TextView  zhongting;
	TextView  zhongting_a;
	TextView  kaochuang_a;
	TextView  lutian;
	int screenWidth;
	int screenHeight;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.venue_sanjiu_fragment, null);
		// init reads from view and calls getActivity, so it can run only after the inflate above
		// and while the fragment is attached.
		init() ;
		return view;
	}

	public void init(){
		
		kaochuang=(TextView)view.findViewById(R.id.chengdiyd_kaochuang);
		kaochuang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent  intent_th=new Intent(getActivity(),Area_determine_Activity.class);
				intent_th.putExtra("code", "2_1");
				// The name is read from the label at tap time, so it follows whatever text the
				// layout gives it; the same holds for the other four labels.
				intent_th.putExtra("name",kaochuang.getText().toString());
				startActivity(intent_th);
			}
		});
		
		
		zhongting_a=(TextView)view.findViewById(R.id.chengdiyd_zhongting_a);
		zhongting_a.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent  intent_th=new Intent(getActivity(),Area_determine_Activity.class);
				intent_th.putExtra("code", "2_2");
				intent_th.putExtra("name",zhongting_a.getText().toString());
				startActivity(intent_th);
			}
		});
		
		
		zhongting=(TextView)view.findViewById(R.id.chengdiyd_zhongting);
		zhongting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent  intent_th=new Intent(getActivity(),Area_determine_Activity.class);
				intent_th.putExtra("code", "2_3");
				intent_th.putExtra("name",zhongting.getText().toString());
				startActivity(intent_th);
			}
		});
		
		
		kaochuang_a=(TextView)view.findViewById(R.id.chengdiyd_kaochuang_a);
		kaochuang_a.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent  intent_th=new Intent(getActivity(),Area_determine_Activity.class);
				intent_th.putExtra("code", "2_4");
				intent_th.putExtra("name",kaochuang_a.getText().toString());
				startActivity(intent_th);
			}
		});
		
		
		
		lutian=(TextView)view.findViewById(R.id.chengdiyd_lutian);
		lutian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent  intent_th=new Intent(getActivity(),Area_determine_Activity.class);
				intent_th.putExtra("code", "2_5");
				intent_th.putExtra("name",lutian.getText().toString());
				startActivity(intent_th);
			}
		});
		
		
		WindowManager wm = this.getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Width in pixels; set_imageding multiplies by it, so it has to be read before that call.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		
		ImageView sanjiuimage=(ImageView)view.findViewById(R.id.changdi_yuding_sanjiuimage);
		set_imageding(sanjiuimage,R.drawable.changdi_39_loutu);
		
	}
	
	
	public void set_imageding(ImageView home_paim_imag,int image_id){
		// FIT_XY stretches the bitmap to the view's bounds; the height computed below keeps that
		// stretch proportional.
		home_paim_imag.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap text_bitmap=readBitMap(this.getActivity(), image_id);
		home_paim_imag.setImageBitmap(text_bitmap);
		// The height scales the plan to full width: a 750x500 plan on a 1080 px screen gets
		// 500*1080/750 = 720 px. The divisor comes from a second decode of the same resource,
		// which has the same size because the options match.
		LinearLayout.LayoutParams layoutParamspm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,text_bitmap.getHeight()*screenWidth/readBitMap(this.getActivity(), image_id).getWidth());
		
		home_paim_imag.setLayoutParams(layoutParamspm);
	}
	
	
	  public static Bitmap readBitMap(Context context, int resId){
		  BitmapFactory.Options opt = new BitmapFactory.Options();
		  opt.inPreferredConfig = Bitmap.Config.RGB_565;
		  opt.inPurgeable = true;
		  opt.inInputShareable = true;
		  //获取资源图片
		  InputStream is = context.getResources().openRawResource(resId);
		  // The stream is closed after decoding; an IOException on close is only printed, and the
		  // decoded bitmap is still returned.
		  Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
		  try {
			  is.close();
		  } catch (IOException e) {
			  e.printStackTrace();
		  }
		  return bitmap;
		}
	

}
