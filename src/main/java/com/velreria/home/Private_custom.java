/*
 * Builds a menu of three full-width tappable banners from drawable resources and opens a screen
 * for each. init reads the display width first, because set_image uses it to size every banner. It
 * then creates each ImageView, attaches its click target and passes it to set_image, which decodes
 * the picture with readBitMap and appends the view to the container in call order. The first
 * banner opens Siren_party_Activity; the other two open Private_custom_content with an id and a
 * title as extras.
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

import java.io.IOException;
import java.io.InputStream;

public class Private_custom extends Activity {
	int screenWidth;
	int screenHeight;
	LinearLayout layout_private_custom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_custom);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		TextView back = (TextView) findViewById(R.id.private_custom_backbutton);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 finish();
			}
		});
		layout_private_custom = (LinearLayout) findViewById(R.id.layout_private_custom);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// screenWidth must be set before any set_image call; left at 0 it would give every banner
		// a height of 0.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		ImageView jiuba_image = new ImageView(this);
		jiuba_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Private_custom.this,
						Siren_party_Activity.class);
				Private_custom.this.startActivity(intent);
			}
		});
		set_image(jiuba_image, R.drawable.siren_party);
		
		ImageView shangwu = new ImageView(this);
		shangwu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Private_custom.this,
						Private_custom_content.class);
				// The id travels to Private_custom_content as a string and is posted there as
				// typeId; the name becomes that screen's title.
				intent.putExtra("id", "2");
				intent.putExtra("name", "商务私人订制");
				Private_custom.this.startActivity(intent);
			}
		});
		set_image(shangwu, R.drawable.sirendingzhi_03);
		
		ImageView yanhui = new ImageView(this);
		yanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Private_custom.this,
						Private_custom_content.class);
				intent.putExtra("id", "3");
				intent.putExtra("name", "宴会私人订制");
				Private_custom.this.startActivity(intent);
			}
		});
		set_image(yanhui, R.drawable.sirendingzhi_05);
	}

	public void set_image(ImageView home_paim_imag, int image_id) {
		Bitmap text_bitmap = readBitMap(this, image_id);
		home_paim_imag.setImageBitmap(text_bitmap);
		// Width fills the parent and height keeps the image's aspect ratio at the screen width: a
		// 640×200 bitmap on a 1080-pixel-wide screen gets 200 × 1080 / 640 = 337 pixels, since
		// integer division drops the remainder.
		LinearLayout.LayoutParams layoutParamspm = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				readBitMap(this, image_id).getHeight() * screenWidth
						/ readBitMap(this, image_id).getWidth());
		home_paim_imag.setLayoutParams(layoutParamspm);
		layout_private_custom.addView(home_paim_imag);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so the decoded banners take
		// half the memory and lose any transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
