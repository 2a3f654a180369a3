/*
 * Lists the goods of one category under four sort tabs: comprehensive, sales, price and other.
 * Each tab is a fragment in fl_frame_content. setTabSelection repaints the tab bar, hides every
 * fragment that exists, then shows the chosen one or adds it with its tag, all in one transaction.
 * A fragment is created on its tab's first visit and kept after that, so switching tabs does not
 * rebuild it. The category and label ids come from the launching Intent and go into each
 * fragment's arguments when it is created.
 */
package com.velreria.mall;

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

public class Fenlei_Activity extends FragmentActivity implements OnClickListener {

	/**
	 * Each stays null until its tab is first opened or the fragment manager restores it by tag.
	 */
	private Comprehensive_fragment ComprehensiveFragment;
	private Sales_fragment SalesFragment;
	private Price_fragment PriceFragment;
	
	private Other_sort_fragment OtherFragment;

	private TextView text_zonghe, text_xiaoliang, text_jiage, text_qita;

	private TextView xian_1, xian_2, xian_3, xian_4;

	private View layout_zonghe, layout_xiaoliang, layout_jiage, layout_qita;

	private FragmentManager fragmentManager;

	/**
	 * Read from the extras "gc_id" and "labelId"; a missing extra leaves null, which is passed on
	 * to the fragments as is.
	 */
	String goods_fenlei_id,labelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenlei_activity);

		waiter_application.getInstance().addActivity(this);

		MyApplication.getInstance().addActivity(this);

		fragmentManager = getSupportFragmentManager();
		// After a recreation (a turn) the fragment manager has brought the tabs back: take them up again.
		ComprehensiveFragment = (Comprehensive_fragment) fragmentManager.findFragmentByTag("zonghe");
		SalesFragment = (Sales_fragment) fragmentManager.findFragmentByTag("xiaoliang");
		PriceFragment = (Price_fragment) fragmentManager.findFragmentByTag("jiage");
		OtherFragment = (Other_sort_fragment) fragmentManager.findFragmentByTag("qita");

		initViews();
	}

	private void initViews() {
		TextView back = (TextView) findViewById(R.id.mallleibiao_backbutton);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The comprehensive fragment receives the category and label ids, the sort tabs the category id.
		goods_fenlei_id=getIntent().getStringExtra("gc_id");//商品分类ID
		labelId=getIntent().getStringExtra("labelId");//标签ID

		layout_zonghe = findViewById(R.id.fl_layout_zonghe_paixu);
		layout_xiaoliang = findViewById(R.id.fl_layout_xiaoliang_youxian);
		layout_jiage = findViewById(R.id.fl_layout_jiage_paixu);
		layout_qita = findViewById(R.id.fl_layout_qita_paixu);

		text_zonghe = (TextView) findViewById(R.id.fl_text_zonghe_paixu);
		text_xiaoliang = (TextView) findViewById(R.id.fl_text_xiaoliang_youxian);
		text_jiage = (TextView) findViewById(R.id.fl_text_jiage_paixu);
		text_qita = (TextView) findViewById(R.id.fl_text_qita_paixu);

		xian_1 = (TextView) findViewById(R.id.fl_xian_1);
		xian_2 = (TextView) findViewById(R.id.fl_xian_2);
		xian_3 = (TextView) findViewById(R.id.fl_xian_3);
		xian_4 = (TextView) findViewById(R.id.fl_xian_4);

		layout_zonghe.setOnClickListener(this);
		layout_xiaoliang.setOnClickListener(this);
		layout_jiage.setOnClickListener(this);
		layout_qita.setOnClickListener(this);

		// 初始化页面

		setTabSelection(1);
	}

	@Override
	public void onClick(View v) {
		// Maps each tab layout to its index, 1 through 4.
		switch (v.getId()) {
		case R.id.fl_layout_zonghe_paixu:
			setTabSelection(1);
			break;
		case R.id.fl_layout_xiaoliang_youxian:
			setTabSelection(2);
			break;
		case R.id.fl_layout_jiage_paixu:
			setTabSelection(3);
			break;
		case R.id.fl_layout_qita_paixu:
			setTabSelection(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Indexes 1 to 3 pick their own tab, and any other value falls to the default and shows the
	 * other tab, so 4 and 7 act alike.
	 */
	private void setTabSelection(int index) {
		clearSelection();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Hiding every existing fragment first leaves only the chosen one visible after the
		// commit.
		hideFragments(transaction);

		switch (index) {
		case 1:
			text_zonghe.setTextColor(Color.RED);
			xian_1.setBackgroundColor(Color.RED);
			// The tag given on add is what onCreate looks up after recreation, so a restored
			// fragment is shown rather than added a second time.
			if (ComprehensiveFragment == null) {
				ComprehensiveFragment = new Comprehensive_fragment();
				Bundle data=new Bundle();
				// Only the comprehensive fragment gets the labelId, under the key
				// "goods_fenlei_id" for the category. The other tabs get the category under
				// "gc_id".
				data.putString("goods_fenlei_id", goods_fenlei_id);
				data.putString("labelId", labelId);
				ComprehensiveFragment.setArguments(data);
				transaction.add(R.id.fl_frame_content, ComprehensiveFragment, "zonghe");
			} else {
				transaction.show(ComprehensiveFragment);
			}
			break;
		case 2:
			text_xiaoliang.setTextColor(Color.RED);
			xian_2.setBackgroundColor(Color.RED);
			if (SalesFragment == null) {
				SalesFragment = new Sales_fragment();
				Bundle data=new Bundle();
				data.putString("gc_id", goods_fenlei_id);
				SalesFragment.setArguments(data);
				transaction.add(R.id.fl_frame_content, SalesFragment, "xiaoliang");
			} else {
				transaction.show(SalesFragment);
			}
			break;
		case 3:
			text_jiage.setTextColor(Color.RED);
			xian_3.setBackgroundColor(Color.RED);
			if (PriceFragment == null) {
				PriceFragment = new Price_fragment();
				Bundle data=new Bundle();
				data.putString("gc_id", goods_fenlei_id);
				PriceFragment.setArguments(data);
				transaction.add(R.id.fl_frame_content, PriceFragment, "jiage");
			} else {
				transaction.show(PriceFragment);
			}
			break;

	

		default:
			text_qita.setTextColor(Color.RED);
			xian_4.setBackgroundColor(Color.RED);
			if (OtherFragment == null) {
				OtherFragment = new Other_sort_fragment();
				Bundle data=new Bundle();
				data.putString("gc_id", goods_fenlei_id);
				OtherFragment.setArguments(data);
				transaction.add(R.id.fl_frame_content, OtherFragment, "qita");
			} else {
				transaction.show(OtherFragment);
			}
			break;
		}
		// commit runs the transaction later on the main thread; committing after state is saved
		// throws IllegalStateException.
		transaction.commit();
	}

	/**
	 * All four tabs are reset to black text and a white underline before the chosen tab is painted
	 * red.
	 */
	private void clearSelection() {
		text_zonghe.setTextColor(Color.parseColor("#000000"));
		xian_1.setBackgroundColor(Color.parseColor("#ffffff"));
		text_xiaoliang.setTextColor(Color.parseColor("#000000"));
		xian_2.setBackgroundColor(Color.parseColor("#ffffff"));
		text_jiage.setTextColor(Color.parseColor("#000000"));
		xian_3.setBackgroundColor(Color.parseColor("#ffffff"));
		text_qita.setTextColor(Color.parseColor("#000000"));
		xian_4.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Fragments not yet created are null and skipped, and only created ones are hidden.
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (ComprehensiveFragment != null) {
			transaction.hide(ComprehensiveFragment);
		}
		if (SalesFragment != null) {
			transaction.hide(SalesFragment);
		}
		if (PriceFragment != null) {
			transaction.hide(PriceFragment);
		}
		if (OtherFragment != null) {
			transaction.hide(OtherFragment);
		}

	}
}
