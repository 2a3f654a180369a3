/*
 * Takes an order from confirmation, through address picking and placing, to the payment screen and
 * the payment SDK's activity, against the stub server. setUp opens Confirm_Order for goods 1 and
 * waits for its name. pickNewAddress chains three screens, each built from the previous one's
 * for-result intent, and hands the results back in reverse. Each test then checks what the stub
 * member stored in member.orders and which screen, if any, was started.
 */
package com.velreria.mall;

import static com.velreria.mall.MallTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.velreria.home.XuanZe_pay;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
	StubServer server;
	Member member;
	Confirm_Order order;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		member = TestEnv.loggedIn(server, "13800000001");
		order = Robolectric.buildActivity(Confirm_Order.class, new Intent().putExtra("goods_id", "1")).setup().get();
		TestEnv.until(() -> text(order, R.id.queren_order_goodsname).length() > 0);
	}

	@After
	public void tearDown() {
		// Sets the SDK's test answer to "fail" after each test, so no change to it carries into
		// the next test.
		Pingpp.answerForTests("fail");
	}

	/** Adds an address through the picker: Shipping_address (pick mode) -> 新建 -> New_address, then picks it. */
	void pickNewAddress() throws Exception {
		order.findViewById(R.id.order_goods_adress_layout).performClick();
		IntentForResult pickRequest = forResult(order);
		// "2" opens the book in pick mode, unlike "1" for the plain book.
		assertEquals("2", pickRequest.intent.getStringExtra("type"));
		Shipping_address pick = Robolectric.buildActivity(Shipping_address.class, pickRequest.intent).setup().get();
		pick.findViewById(R.id.goodsaddss_xinjian).performClick();
		IntentForResult addRequest = forResult(pick);
		New_address add = Robolectric.buildActivity(New_address.class, addRequest.intent).setup().get();
		fill(add, R.id.xinjian_addres_username, "张三");
		fill(add, R.id.xinjian_addres_shoujihao, "13900000002");
		fill(add, R.id.id_province, "四川省");
		fill(add, R.id.id_city, "成都市");
		fill(add, R.id.id_district, "锦江区");
		fill(add, R.id.xinjian_addres_xiangxidiz, "春熙路1号");
		add.findViewById(R.id.xinjian_addres_baocun).performClick();
		TestEnv.until(add::isFinishing);
		// The book reloads after this result, hence the wait below for its one row.
		returnResult(pick, addRequest, add);
		ListView list = (ListView) pick.findViewById(R.id.goodsaddss_list);
		TestEnv.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		clickRow(list, 0);
		// Picking a row finishes the book at once, so its result can be returned without a wait.
		assertTrue(pick.isFinishing());
		returnResult(order, pickRequest, pick);
	}

	@Test
	public void confirmsAnOrderAndTheCashierAnswersUnpaid() throws Exception {
		assertEquals("华索笔记本电脑 4G内存 250G固态硬盘", text(order, R.id.queren_order_goodsname));
		assertEquals("￥6895.00", text(order, R.id.queren_order_goodszongjia));
		assertEquals("会员0001", text(order, R.id.queren_order_username));
		order.findViewById(R.id.queren_order_shuliang_jia).performClick();
		order.findViewById(R.id.queren_order_shuliang_jia).performClick();
		order.findViewById(R.id.queren_order_shuliang_jian).performClick();
		// The quantity starts at 1: two increments and one decrement leave 2.
		assertEquals("2", text(order, R.id.queren_order_shuliang));
		// Price times quantity, 6895.00 × 2 = 13790.00, shown without the currency sign.
		assertEquals("13790.00", text(order, R.id.queren_order_goodszongjia));

		pickNewAddress();
		assertEquals("张三", text(order, R.id.order_adress_name));
		assertEquals("13900000002", text(order, R.id.order_adress_dianhua));
		assertEquals("四川省成都市锦江区春熙路1号", text(order, R.id.order_adress_xiangxi));

		order.findViewById(R.id.queren_order_pay_layout).performClick();
		TestEnv.until(() -> !member.orders.isEmpty() && shadowOf(order).peekNextStartedActivity() != null);
		// The member had no orders before, so the only stored one is this order.
		JSONObject placed = member.orders.values().iterator().next();
		assertEquals("13790.00", placed.getString("amount"));
		// The stored address joins province, city, district and street just as the order screen
		// shows it.
		assertEquals("四川省成都市锦江区春熙路1号", placed.getString("address"));
		XuanZe_pay pay = next(order, XuanZe_pay.class);
		assertEquals(placed.getString("number"), text(pay, R.id.zhifu_order_hao));
		assertEquals("确认支付 ￥13790.00", text(pay, R.id.zhifu__lijizhifu));

		// no method chosen: caught on the device
		pay.findViewById(R.id.zhifu__lijizhifu).performClick();
		assertEquals("选择支付方式", ShadowToast.getTextOfLatestToast());
		// The missing choice is caught before any request, so no payment screen starts.
		assertEquals(null, shadowOf(pay).peekNextStartedActivity());

		((CheckBox) pay.findViewById(R.id.weixin_xuanzhong)).performClick();
		((CheckBox) pay.findViewById(R.id.zhifubao_xuanzhong)).performClick();
		// Checking the second method unchecks the first, so only one channel is sent.
		assertFalse(((CheckBox) pay.findViewById(R.id.weixin_xuanzhong)).isChecked());
		pay.findViewById(R.id.zhifu__lijizhifu).performClick();
		TestEnv.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
		IntentForResult charge = forResult(pay);
		assertEquals(Pingpp.REQUEST_CODE_PAYMENT, charge.requestCode);
		JSONObject c = new JSONObject(charge.intent.getStringExtra("charge"));
		assertEquals("alipay", c.getString("channel"));
		// The charge amount is in the smallest unit: 13790.00 × 100 = 1379000.
		assertEquals(1379000, c.getInt("amount"));
		PaymentActivity sdk = Robolectric.buildActivity(PaymentActivity.class, charge.intent).setup().get();
		// Returning the SDK activity's result is what makes the pay screen show its answer dialog.
		returnResult(pay, charge, sdk);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付失败！", shadowOf(answer).getMessage().toString());
		// The failed payment leaves the stored order's state at "0".
		assertEquals("0", placed.getString("state"));
	}

	@Test
	public void anOrderTheServerRefusesIsNotPaid() throws Exception {
		pickNewAddress();
		// With the stub's sessions cleared, the next request has no session.
		server.sessions.clear(); // the session ran out while the order was being confirmed
		order.findViewById(R.id.queren_order_pay_layout).performClick();
		TestEnv.toast("请先登录");
		assertTrue(member.orders.isEmpty());
		assertEquals(null, shadowOf(order).peekNextStartedActivity());
	}

	@Test
	public void closingThePayScreenStopsItsRequests() throws Exception {
		JSONObject placed = member.newOrder("mall", "明前龙井 250g", new BigDecimal("168.00"));
		// Counts request threads before the screen opens; after destroy the count must fall back
		// to this level.
		long before = TestEnv.volleyThreads();
		ActivityController<XuanZe_pay> controller = Robolectric.buildActivity(XuanZe_pay.class,
				new Intent().putExtra("id", placed.getString("id")).putExtra("order_hao", placed.getString("number"))
						.putExtra("zongjia", "168.00")).setup();
		XuanZe_pay pay = controller.get();
		((CheckBox) pay.findViewById(R.id.zhifubao_xuanzhong)).performClick();
		pay.findViewById(R.id.zhifu__lijizhifu).performClick();
		TestEnv.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
		controller.pause().stop().destroy();
		// until fails if the thread count never drops back.
		TestEnv.until(() -> TestEnv.volleyThreads() <= before);
	}

	@Test
	public void noAddressIsCaughtAndNothingIsOrdered() throws Exception {
		order.findViewById(R.id.queren_order_pay_layout).performClick();
		// The toast is read at once, without a wait, so the missing address is caught before any
		// request.
		assertEquals("请添加收货地址！", ShadowToast.getTextOfLatestToast());
		assertTrue(member.orders.isEmpty());
		assertEquals(null, shadowOf(order).peekNextStartedActivity());
	}
}
