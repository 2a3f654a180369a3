/*
 * Shows two tabs, introduction and specification, each a fragment added lazily into one frame. A
 * tap on either tab goes through onClick to setTabSelection, which in one transaction hides every
 * existing fragment, then adds the chosen one on first use or shows it afterwards, and colours its
 * label red after clearSelection has reset both to black. The fragment fields are the shared
 * state: a null field means that fragment has not been added yet, and after recreation onCreate
 * looks them up again by the tags used when adding.
 */
package com.velreria.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.android_timespace.R;

/**
 * 商品参数 包括商品规格，商品介绍
 * 
 */
public class Goods_parameters extends FragmentActivity implements View.OnClickListener {
	/**
	 * Fragment管理器
	 */
	private FragmentManager fragmentManager;
	/**
	 * 商品介绍
	 */
	private View layout_jieshao;
	/**
	 * 商品规格
	 */
	private View layout_guige;
	/**
	 * 商品介绍的Fragment
	 */
	private Goods_introduce introduceFragment;
	/**
	 * 商品规格的Fragment
	 */
	private Goods_specification specificationFragment;
	/**
	 * 商品介绍
	 */
	private TextView text_jieshao;
	/**
	 * 商品规格
	 */
	private TextView text_guige;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_parameters);
		fragmentManager = getSupportFragmentManager();
		// After a recreation (a turn) the fragment manager has brought the tabs back: take them up again.
		introduceFragment = (Goods_introduce) fragmentManager.findFragmentByTag("jieshao");
		specificationFragment = (Goods_specification) fragmentManager.findFragmentByTag("guige");
		// They come back all shown: hide them, so that as on a first opening no tab shows until one is chosen.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// hideFragments skips null fields, so on a first opening this transaction is empty.
		hideFragments(transaction);
		transaction.commit();
		init();//初始化
	}
	
	public void init(){
		layout_jieshao = findViewById(R.id.xq_layout_goodsjieshao);
		layout_guige = findViewById(R.id.xq_layout_goodsguige);
		text_jieshao = (TextView) findViewById(R.id.xq_text_goodsjieshao);
		text_guige = (TextView) findViewById(R.id.xq_text_goodsguige);
		layout_jieshao.setOnClickListener(this);
		layout_guige.setOnClickListener(this);
		
	}
	 
	/**
	 * 切换选中的标签
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tab 1 is the introduction and tab 2 the specification; setTabSelection relies on these
		// numbers.
		case R.id.xq_layout_goodsjieshao:
			setTabSelection(1);
			break;
		case R.id.xq_layout_goodsguige:
			setTabSelection(2);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 动态更新页面
	 */
	private void setTabSelection(int index){
		// Both labels go black first, so only the tab chosen below ends red.
		clearSelection();//清空文字颜色 
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		//全部隐藏
		hideFragments(transaction);
		// An index other than 1 or 2 leaves every fragment hidden and both labels black.
		switch (index) {
		case 1:
			text_jieshao.setTextColor(Color.RED);
			if (introduceFragment == null) {
				// 如果introduceFragment为空，则创建一个并添加到界面上
				introduceFragment = new Goods_introduce();//商品介绍
				Bundle bundle = new Bundle();
				introduceFragment.setArguments(bundle);
				// The tag jieshao must match the one onCreate looks up, or a recreated activity
				// would add a second introduction fragment.
				transaction.add(R.id.goodsxq_frame_content, introduceFragment, "jieshao");
			} else {
				// 如果introduceFragment不为空，则直接将它显示出来
				transaction.show(introduceFragment);
			}
			break;
		case 2:
			text_guige.setTextColor(Color.RED);
			if (specificationFragment == null) {
				// 如果specificationFragment为空，则创建一个并添加到界面上
				specificationFragment = new Goods_specification();//商品规格
				Bundle bundle = new Bundle();
				specificationFragment.setArguments(bundle);
				// Same rule for the tag guige.
				transaction.add(R.id.goodsxq_frame_content, specificationFragment, "guige");
			} else {
				// 如果specificationFragment不为空，则直接将它显示出来
				transaction.show(specificationFragment);
			}
			break;
		}
		
		transaction.commit();
	}
	
	/**
	 * 清空文字颜色
	 */
	private void clearSelection(){
		text_jieshao.setTextColor(Color.parseColor("#000000"));
		text_guige.setTextColor(Color.parseColor("#000000"));
	}
	
	/**
	 * 隐藏所有的fragment,避免fragment混乱。
	 */
	private void hideFragments(FragmentTransaction transaction){
		if (introduceFragment != null) {
			transaction.hide(introduceFragment);
		}
		if (specificationFragment != null) {
			transaction.hide(specificationFragment);
		}
	}
	
}
