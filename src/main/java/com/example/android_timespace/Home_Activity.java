/*
 * Hosts four tab fragments in one frame and switches between them from the bottom bar or from the
 * public jump methods. Every switch goes through select, which hides all existing fragments, adds
 * the chosen one lazily under the tag "tab" plus its index or shows it if it already exists, then
 * recolours the four icons and labels. The fragments array, the tag scheme and current together
 * remember which tab is up. onCreate must bind images and texts before the first select, since
 * select writes to them.
 */
package com.example.android_timespace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreria.adapter.MyApplication;

/**
 * 主页：底部四个标签 首页、商城、圈子、我的
 */
public class Home_Activity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Indexed 0 to 3 in the same order as images, texts, image_on and image_off; a slot stays null
	 * until that tab is first shown.
	 */
	private final Fragment[] fragments = new Fragment[4];
	private ImageView[] images;
	private TextView[] texts;
	/**
	 * image_on holds the selected icon for each tab and image_off the unselected one, aligned by
	 * index with images.
	 */
	private final int[] image_on = { R.drawable.home_shouye_image, R.drawable.home_mall_image, R.drawable.chat_quanzi1,
			R.drawable.home_user_image };
	private final int[] image_off = { R.drawable.home_shouye_wimage, R.drawable.home_mall_wimage, R.drawable.chat_quanzi2,
			R.drawable.home_user_wimage };
	/**
	 * -1 means no tab shown yet, so the first select(0) in onCreate is never skipped by the
	 * equality check in select.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		MyApplication.getInstance().addActivity(this);
		images = new ImageView[] { (ImageView) findViewById(R.id.home_image_tuhome), (ImageView) findViewById(R.id.home_image_tumall),
				(ImageView) findViewById(R.id.home_image_chat), (ImageView) findViewById(R.id.home_image_tumy) };
		texts = new TextView[] { (TextView) findViewById(R.id.home_layout_text), (TextView) findViewById(R.id.home_text_mall),
				(TextView) findViewById(R.id.activity_layout_text), (TextView) findViewById(R.id.home_text_my) };
		findViewById(R.id.home_layout_button).setOnClickListener(this);
		findViewById(R.id.home_layout_mall).setOnClickListener(this);
		findViewById(R.id.home_layout_chat).setOnClickListener(this);
		findViewById(R.id.home_layout_my).setOnClickListener(this);
		// After a recreation (a turn) the fragment manager has brought the tabs back: take them up again.
		for (int i = 0; i < 4; i++) {
			fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
		}
		// Always starts on tab 0 after creation, even if another tab was showing before a
		// recreation, because current starts at -1 again.
		select(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_layout_button:
			select(0);
			break;
		case R.id.home_layout_mall:
			select(1);
			break;
		case R.id.home_layout_chat:
			select(2);
			break;
		case R.id.home_layout_my:
			select(3);
			break;
		}
	}

	/** 跳到商城 */
	public void tiao_mall() {
		select(1);
	}

	/** 跳到我的 */
	public void tiao_my_center() {
		select(3);
	}

	private void select(int index) {
		// Reselecting the shown tab does nothing, so no empty transaction is committed.
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new home_fragment() : index == 1 ? new Activity_fragment()
					: index == 2 ? new Chat_circle_fragment() : new My_fragment();
			// The tag is what lets onCreate find this fragment again after recreation instead of
			// adding a duplicate.
			transaction.add(R.id.home_frame_content, fragments[index], "tab" + index);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
		current = index;
		for (int i = 0; i < 4; i++) {
			images[i].setImageResource(i == index ? image_on[i] : image_off[i]);
			texts[i].setTextColor(getResources().getColor(i == index ? R.color.home_textcolor_bg_p : R.color.home_textcolor_bg_n));
		}
	}
}
