/*
 * Shows a user's orders under three tabs (all, awaiting payment, received) that share the frame
 * R.id.order_frame_content. A tap on a tab layout reaches onClick, which maps the view id to index
 * 1, 2 or 3 for setTabSelection. That method turns all three labels black and hides every fragment
 * already added. It then turns the chosen label red and adds or shows that tab's fragment, all in
 * one transaction. The three fragment fields are filled either on first selection or from the
 * fragment manager after recreation, found through the tags "quanbu", "daifukuan" and "yishouhuo".
 * No tab is selected when the screen opens.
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
 * 
 * 我的大管家--我的订单模块：订单列表fragment
 *
 */
public class Order_Management extends FragmentActivity implements View.OnClickListener {
	/**
	 * These three fields stay null until their tab is first chosen (or a recreation brings it back).
	 * Null means that fragment has not been added yet.
	 */
	private FragmentManager fragmentManager;
	/**
	 * The tab layouts take the taps and the text views show the selection in red; all six are
	 * looked up in init, so none can be used before onCreate has run it.
	 */
	private View layout_quanbu_order, layout_wait_pay, layout_yishouhuo;
	private TextView text_quanbu_order, text_wait_pay ,text_yishouhuo;
	private All_orders_fragment All_orders;
	private Waiting_payment_fragment Waiting_payment;
	private Have_goods_fragment Have_goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before content is set, or the framework throws, so the
		// title bar is dropped first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_management);
		fragmentManager = getSupportFragmentManager();
		// After a recreation (a turn) the fragment manager has brought the tabs back: take them up again.
		All_orders = (All_orders_fragment) fragmentManager.findFragmentByTag("quanbu");
		Waiting_payment = (Waiting_payment_fragment) fragmentManager.findFragmentByTag("daifukuan");
		Have_goods = (Have_goods_fragment) fragmentManager.findFragmentByTag("yishouhuo");
		// They come back all shown: hide them, so that as on a first opening no tab shows until one is chosen.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		transaction.commit();

		// Runs after setContentView, since findViewById only finds views of the inflated layout.
		init();// 初始化控件
	}

	/**
	 * 初始化控件以及点击监听事件
	 */
	public void init() {
		layout_quanbu_order = findViewById(R.id.layout_quanbu_order);
		layout_wait_pay = findViewById(R.id.layout_order_daifukuan);
		layout_yishouhuo = findViewById(R.id.layout_order_yishouhuo);

		text_quanbu_order = (TextView) findViewById(R.id.order_text_quanbu);
		text_wait_pay = (TextView) findViewById(R.id.order_text_daifukuan);
		text_yishouhuo = (TextView) findViewById(R.id.order_text_yishouhuo);

		layout_quanbu_order.setOnClickListener(this);
		layout_wait_pay.setOnClickListener(this);
		layout_yishouhuo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three tab layouts fall to default and change nothing.
		switch (v.getId()) {
		case R.id.layout_quanbu_order://进入全部订单列表界面
			setTabSelection(1);
			break;
		case R.id.layout_order_daifukuan://进入待付款订单列表界面
			setTabSelection(2);
			break;
		case R.id.layout_order_yishouhuo://进入已收货订单列表界面
			setTabSelection(3);
			break;
		default:
			break;
		}

	}

	/**
	 * 根据传入的参数在列表中显示当前选中的fragment
	 * 
	 * @param index
	 *            每个tab页对应的下标。1全部订单界面，2待付款订单界面，3已收货订单界面
	 */
	private void setTabSelection(int index) {
		clearSelection();// 清除选中状态
		// Hiding and showing share this one transaction, so the switch takes effect in a single
		// commit.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);// 隐藏所有fragment
		switch (index) {
		case 1:
			text_quanbu_order.setTextColor(Color.RED);//设置字体颜色为红色
			// The first selection builds the fragment with an empty argument Bundle and adds it;
			// later selections show the instance hidden above, so its view and state are kept.
			if (All_orders == null) {
				All_orders = new All_orders_fragment();
				Bundle bundle = new Bundle();//设置传值
				All_orders.setArguments(bundle);
				// This tag must match the one looked up in onCreate, or a fragment brought back
				// after recreation would not be found and a new one would be added beside it.
				transaction.add(R.id.order_frame_content, All_orders, "quanbu");
			} else {
				transaction.show(All_orders);
			}
			break;
		case 2:
			text_wait_pay.setTextColor(Color.RED);//设置字体颜色为红色
			if (Waiting_payment == null) {
				Waiting_payment = new Waiting_payment_fragment();
				Bundle bundle = new Bundle();//设置传值
				Waiting_payment.setArguments(bundle);
				transaction.add(R.id.order_frame_content, Waiting_payment, "daifukuan");
			} else {
				transaction.show(Waiting_payment);
			}
			break;
		case 3:
			text_yishouhuo.setTextColor(Color.RED);//设置字体颜色为红色
			if (Have_goods == null) {
				Have_goods = new Have_goods_fragment();
				Bundle bundle = new Bundle();//设置传值
				Have_goods.setArguments(bundle);
				transaction.add(R.id.order_frame_content, Have_goods, "yishouhuo");
			} else {
				transaction.show(Have_goods);
			}
			break;
		}
		// An index outside 1 to 3 commits only the hides, leaving an empty frame and all labels
		// black.
		transaction.commit();
	}

	/**
	 * 清楚所有的选中状态
	 */
	private void clearSelection() {
		text_quanbu_order.setTextColor(Color.parseColor("#000000"));
		text_wait_pay.setTextColor(Color.parseColor("#000000"));
		text_yishouhuo.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * 将所有的fragment都置为隐藏状态
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each null check skips a tab not yet created; on a first opening all three are null and
		// the transaction is empty.
		if (All_orders != null) {
			transaction.hide(All_orders);
		}
		if (Waiting_payment != null) {
			transaction.hide(Waiting_payment);
		}
		if (Have_goods != null) {
			transaction.hide(Have_goods);
		}
	}
	
}
