/*
 * Two-tab screen that shows a first-floor or second-floor fragment in one shared container. Each
 * fragment is created the first time its tab is chosen, added with a tag, and after that only
 * hidden or shown, so it keeps its state across tab switches. onCreate recovers tagged fragments
 * after a recreation before init() selects tab 1, which prevents duplicates from being added. The
 * booking extras from the intent are passed only to the first-floor fragment.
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

public class Choose_waiter_Activity extends FragmentActivity implements OnClickListener {
	
	/**
	 * Copied from the intent extras; any of them is null if the launcher did not put it.
	 */
	String einlass,tregionId,bookingLeavingTime,dingdan_id;
	private View layout_yilou;
	private View layout_erlou;
	private TextView text_yilou;
	private TextView text_erlou;
	private First_floor_fragment yilouFragment;
	private Second_floor_fragment erlouFragment;
	private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_waiter);
		waiter_application.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		// After a recreation (a turn) the fragment manager has brought the floors back: take them up again.
		yilouFragment = (First_floor_fragment) fragmentManager.findFragmentByTag("yilou");
		erlouFragment = (Second_floor_fragment) fragmentManager.findFragmentByTag("erlou");
		init();
	}
	
	public void init(){
		
		dingdan_id=this.getIntent().getStringExtra("dingdan_id");
		einlass=this.getIntent().getStringExtra("einlass");
		tregionId=this.getIntent().getStringExtra("tregionId");
		bookingLeavingTime=this.getIntent().getStringExtra("bookingLeavingTime");
		
		   TextView back=(TextView) findViewById(R.id.choose_waiter_backbutton);
		   back.setOnClickListener(new OnClickListener() {			
			   @Override
			   public void onClick(View v) {
				finish();
			}
        });
		 layout_yilou=findViewById(R.id.waiter_layout_yilou);
		 layout_erlou=findViewById(R.id.waiter_layout_erlou);
		 text_yilou=(TextView) findViewById(R.id.waiter_text_yilou);
		 text_erlou=(TextView) findViewById(R.id.waiter_text_erlou);
		 layout_yilou.setOnClickListener(this);
		 layout_erlou.setOnClickListener(this);
		 // 第一次启动时选中第1个tab  
		 setTabSelection(1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.waiter_layout_yilou:
			setTabSelection(1);
			break;
		case R.id.waiter_layout_erlou:
			setTabSelection(2);
			break;
		
		default:
			break;
		}
		
		
	}
	
	/**
	 * Resets both labels, hides every existing fragment, then adds or shows the chosen one in a
	 * single committed transaction. For example, moving to tab 2 for the first time hides the
	 * first floor and adds the second.
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment
		hideFragments(transaction);
		switch (index) {
		case 1:
			   text_yilou.setTextColor(Color.RED);
			   if (yilouFragment == null) {
				   yilouFragment = new First_floor_fragment();
					Bundle data = new Bundle();  
					data.putString("einlass",einlass);
					data.putString("tregionId",tregionId);
					data.putString("bookingLeavingTime",bookingLeavingTime);
					data.putString("dingdan_id",dingdan_id);
					//将定义好的数据传递给Fragment  
					yilouFragment.setArguments(data);
					// The "yilou" tag must match the lookup in onCreate, or a recreated screen
					// would stack a second copy.
					transaction.add(R.id.waiter_frame_content, yilouFragment, "yilou");
				} 
				else {
					transaction.show(yilouFragment);
				}
			   break;
		case 2:
			   text_erlou.setTextColor(Color.RED);
				if (erlouFragment == null) {
					erlouFragment = new Second_floor_fragment();
					// The second floor gets an empty bundle, so none of the intent extras reach
					// it.
					Bundle data = new Bundle();  
					//将定义好的数据传递给Fragment  
					erlouFragment.setArguments(data);
			         transaction.add(R.id.waiter_frame_content, erlouFragment, "erlou");
				}
		    	else {
					transaction.show(erlouFragment);
				}
			  break;

		default:
			break;
		}
		// commit() schedules the transaction rather than running it immediately.
		transaction.commit();
	}

	
    /** 
	 * 清除掉所有的选中状态
	 */  
	private void clearSelection() {
		// Both labels go black first, so only the tab chosen afterwards ends up red.
		text_yilou.setTextColor(Color.parseColor("#000000"));
		text_erlou.setTextColor(Color.parseColor("#000000"));
	}
	
	 /** 
	 * 将所有的Fragment都置为隐藏状态。 
	 * @param transaction 
	 *            用于对Fragment执行操作的事务 
	 */  
	private void hideFragments(FragmentTransaction transaction) {
		// A tab that has never been opened has no fragment yet, so these null checks skip it.
		if (yilouFragment != null) {
			transaction.hide(yilouFragment);
		}
		if (erlouFragment != null) {
			transaction.hide(erlouFragment);
		}
	}
			
			
			
}
