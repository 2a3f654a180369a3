/*
 * Hosts two tabs that switch between Venue_sishi_fragment and Venue_sanjiu_fragment inside one
 * frame. onCreate registers the activity with waiter_application and MyApplication and recovers
 * any fragments the fragment manager restored. init then wires the back button and both tab
 * layouts and selects the sishi tab. Each switch goes through setTabSelection, which resets both
 * labels, hides the fragments that exist and adds or shows the chosen one in a single transaction.
 */
package com.velreria.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.velreria.adapter.MyApplication;
import com.velreria.adapter.waiter_application;

public class Venue_booking_Activity extends FragmentActivity  implements OnClickListener {
	
	private FragmentManager fragmentManager;
	
	private TextView text_yilou;

	/**
	 * 二楼选项卡的文字控件
	 */
	private TextView text_erlou;
	/**
	 * 一楼选项卡的布局控件
	 */
	private View layout_yilou;
	/**
	 * 二楼选项卡的布局控件
	 */
	private View layout_erlou;
	/**
	 * Null until its tab is first chosen or until onCreate finds it by tag; hideFragments and
	 * setTabSelection treat null as not yet added.
	 */
	private Venue_sishi_fragment sishiFragment;

private Venue_sanjiu_fragment sanjiuFragment;
	
	
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.venue_booking_activity);
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		// After a recreation (a turn) the fragment manager has brought the floors back: take them up again.
		sanjiuFragment = (Venue_sanjiu_fragment) fragmentManager.findFragmentByTag("sanjiu");
		sishiFragment = (Venue_sishi_fragment) fragmentManager.findFragmentByTag("sishi");
		init();
	}
	
	
	public void  init(){
		
		TextView back=(TextView)findViewById(R.id.Venue_booking_backbutton);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Venue_booking_Activity.this.finish();
			}
		});
		
		
		layout_yilou = findViewById(R.id.Venue_booking_layout_yilou);
		layout_erlou = findViewById(R.id.Venue_booking_layout_erlou);
		
		
		
		/**
		 * 获取选项卡的文字控件
		 */
		text_yilou = (TextView) findViewById(R.id.Venue_booking_text_yilou);
		text_erlou = (TextView) findViewById(R.id.Venue_booking_text_erlou);
		
		
		
		
		layout_yilou.setOnClickListener(this);
		layout_erlou.setOnClickListener(this);
		// Starts on the sishi tab, also after a recreation: the restored fragments were taken up
		// in onCreate, so this shows the existing sishi instance instead of adding a second one.
		setTabSelection(2);
		
		
		
	
		
		
	}
	
	
	

	@Override
	public void onClick(View v) {
		// The layout_yilou tap selects index 2 (sishi) and layout_erlou selects index 1 (sanjiu);
		// taps on any other view do nothing.
		switch (v.getId()) {
		case R.id.Venue_booking_layout_yilou:
			setTabSelection(2);
			break;
		case R.id.Venue_booking_layout_erlou:
			setTabSelection(1);
			break;
	
		default:
			break;
		}
		
	}
	
	
	
	/**
	 * 根据传入的index参数来设置选中的tab页
	 * 
	 * @param index
	 *            每个tab页对应的下标。1为二楼,2为一楼
	 */
	private void setTabSelection(int index) {
		// 重置按钮
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Any index other than 1 or 2 falls to default, which commits a transaction that only
		// hides both fragments and leaves both labels black.
		switch (index) {
		case 1:
			// 改变选中tab的文字颜色
			
			text_erlou.setTextColor(Color.RED);
			if (sanjiuFragment == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				sanjiuFragment = new Venue_sanjiu_fragment();
				Bundle data = new Bundle();
				sanjiuFragment.setArguments(data);
				// The tag must match the "sanjiu" lookup in onCreate, or a restored fragment would
				// not be found and a second one would be added over it.
				transaction.add(R.id.Venue_booking_frame_content, sanjiuFragment, "sanjiu");
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(sanjiuFragment);
			}
			break;
		case 2:
			// 改变选中tab的文字颜色
		
			text_yilou.setTextColor(Color.RED);
			if (sishiFragment == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				sishiFragment = new Venue_sishi_fragment();
				Bundle data = new Bundle();
				sishiFragment.setArguments(data);
				transaction.add(R.id.Venue_booking_frame_content, sishiFragment, "sishi");
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(sishiFragment);
			}
			break;
		
		
		
		default:
			break;
		}
		// Hiding and then adding or showing go into one commit, so the frame switches fragments in
		// a single step.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		
		text_yilou.setTextColor(Color.parseColor("#000000"));
		text_erlou.setTextColor(Color.parseColor("#000000"));
			}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (sanjiuFragment != null) {
			transaction.hide(sanjiuFragment);
		}
			
		if (sishiFragment != null) {
			transaction.hide(sishiFragment);
		}
			
	}

}
