/*
 * Drives the address book and the order list screens against a stub server, with a member logged
 * in. setUp opens Shipping_address and waits for its list. add() fills the new-address form and,
 * when saving succeeds, hands the form's result back so the book reloads. The tests then read
 * freshly bound rows through MallTests. The order tests first seed orders on the stub member, then
 * open Order_Management and check each tab's list, which visibleList finds as the tab frame's
 * visible child.
 */
package com.velreria.mall;

import static com.velreria.mall.MallTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddressOrdersTest {
	StubServer server;
	Member member;
	Shipping_address book;
	ListView list;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		member = TestEnv.loggedIn(server, "13800000001");
		// Type "1" opens the plain book; the order confirmation flow opens the same screen with
		// "2".
		book = Robolectric.buildActivity(Shipping_address.class, new Intent().putExtra("type", "1")).setup().get();
		list = (ListView) book.findViewById(R.id.goodsaddss_list);
		// The list may have no adapter right after setup, so rows are touched only once one is
		// set.
		TestEnv.until(() -> list.getAdapter() != null);
	}

	/** Adds an address through New_address; refusal is the toast expected, or null when it is saved. */
	void add(String name, String phone, String street, boolean isDefault, String refusal) throws Exception {
		book.findViewById(R.id.goodsaddss_xinjian).performClick();
		// Takes the request off both started-screen queues, so the form is built from its exact
		// intent and can later be answered with the same request.
		IntentForResult request = forResult(book);
		New_address add = Robolectric.buildActivity(New_address.class, request.intent).setup().get();
		fill(add, R.id.xinjian_addres_username, name);
		fill(add, R.id.xinjian_addres_shoujihao, phone);
		fill(add, R.id.id_province, "四川省");
		fill(add, R.id.id_city, "成都市");
		fill(add, R.id.id_district, "武侯区");
		fill(add, R.id.xinjian_addres_xiangxidiz, street);
		((CheckBox) add.findViewById(R.id.xinjian_addres_moren)).setChecked(isDefault);
		add.findViewById(R.id.xinjian_addres_baocun).performClick();
		// On a refusal no result is handed back, so the book keeps its old rows; after the two
		// refusals in the second test it still has 0.
		if (refusal != null) {
			TestEnv.toast(refusal);
			return;
		}
		// until fails with an AssertionError when the form never finishes; rethrowing it with the
		// latest toast text puts the screen's complaint in the failure message.
		try {
			TestEnv.until(add::isFinishing);
		} catch (AssertionError e) {
			throw new AssertionError("not saved: " + ShadowToast.getTextOfLatestToast());
		}
		// Without this the book never hears of the save and its list is not reloaded.
		returnResult(book, request, add);
	}

	/**
	 * Reads the marker on a freshly bound row; only VISIBLE counts, and INVISIBLE or GONE both
	 * read as not default.
	 */
	boolean shownDefault(int position) {
		return row(list, position).findViewById(R.id.addres_item_moren).getVisibility() == View.VISIBLE;
	}

	@Test
	public void addsChangesAndDeletesAddressesWithTheDefaultShown() throws Exception {
		add("张三", "13900000002", "人民南路1号", false, null);
		TestEnv.until(() -> list.getAdapter().getCount() == 1);
		add("李四", "13900000003", "科华北路2号", false, null);
		TestEnv.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("张三", text(row(list, 0), R.id.addres_item_name));
		assertTrue(shownDefault(0)); // the first address is the default
		assertFalse(shownDefault(1));
		// The address line joins province, city, district and street with no spaces: here the
		// three fixed fields from add() plus the second street.
		assertEquals("四川省成都市武侯区科华北路2号", text(row(list, 1), R.id.addres_item_dizhi));

		// change the second: new street, made the default
		row(list, 1).findViewById(R.id.addres_xglayout).performClick();
		IntentForResult request = forResult(book);
		Edit_address edit = Robolectric.buildActivity(Edit_address.class, request.intent).setup().get();
		assertEquals("李四", text(edit, R.id.gai_addres_username));
		assertEquals("13900000003", text(edit, R.id.gai_addres_shoujihao));
		fill(edit, R.id.gai_addres_xiangxidiz, "科华北路8号");
		((CheckBox) edit.findViewById(R.id.gai_addres_moren)).setChecked(true);
		edit.findViewById(R.id.gai_addres_baocun).performClick();
		TestEnv.until(edit::isFinishing);
		returnResult(book, request, edit);
		// Saving with the default box checked moves the edited address to row 0, so the wait is on
		// the name there; the count stays 2.
		TestEnv.until(() -> text(row(list, 0), R.id.addres_item_name).equals("李四"));
		assertEquals("四川省成都市武侯区科华北路8号", text(row(list, 0), R.id.addres_item_dizhi));
		assertTrue(shownDefault(0));
		assertFalse(shownDefault(1));

		// delete it: the other one becomes the default
		row(list, 0).findViewById(R.id.addres_xglayout).performClick();
		request = forResult(book);
		Edit_address delete = Robolectric.buildActivity(Edit_address.class, request.intent).setup().get();
		delete.findViewById(R.id.addres_shanchu).performClick();
		TestEnv.until(delete::isFinishing);
		returnResult(book, request, delete);
		// The remaining address becomes the only row and now carries the marker, although it was
		// saved with the box unchecked.
		TestEnv.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("张三", text(row(list, 0), R.id.addres_item_name));
		assertTrue(shownDefault(0));
	}

	@Test
	public void anIncompleteFormAndABadPhoneAreRefused() throws Exception {
		add("", "13900000002", "人民南路1号", false, "请填写完整的收货信息");
		add("张三", "12345", "人民南路1号", false, "手机号格式不正确");
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void theOrdersTabsListTheMembersOrdersByState() throws Exception {
		// newOrder returns the stored order's JSONObject, so put changes the order itself: a sum
		// of 2 here, and on the next line a sum of 1 with state "2".
		member.newOrder("mall", "原味咖啡豆 进口原料 500g", new BigDecimal("576.00")).put("sum", "2");
		member.newOrder("mall", "明前龙井 250g", new BigDecimal("168.00")).put("sum", "1").put("state", "2");
		// A "ticket" order belongs to the member but not to the mall, so the all tab expects 2
		// rows, not 3.
		member.newOrder("ticket", "川剧票", new BigDecimal("80.00"));
		Order_Management orders = TestEnv.fromMemberCentre(R.id.my_shangcheng_dingdan, Order_Management.class);
		// Each pair is a tab button and the row count its list must reach: the all tab 2, the
		// pending tab 1 (the order with no state set), the received tab 1 (state "2").
		int[][] tabs = { { R.id.layout_quanbu_order, 2 }, { R.id.layout_order_daifukuan, 1 }, { R.id.layout_order_yishouhuo, 1 } };
		for (int[] tab : tabs) {
			orders.findViewById(tab[0]).performClick();
			// The tab's list and adapter appear only after the click is handled and the answer is
			// in, hence the null checks before counting.
			TestEnv.until(() -> visibleList(orders) != null && visibleList(orders).getAdapter() != null
					&& visibleList(orders).getAdapter().getCount() == tab[1]);
		}
		ListView received = visibleList(orders);
		// The name cell adds "×" and the order's sum, here 1, to the goods name.
		assertEquals("明前龙井 250g ×1", text(row(received, 0), R.id.order_item_name));
		assertEquals("已收货", text(row(received, 0), R.id.order_item_state));
		orders.findViewById(R.id.layout_order_daifukuan).performClick();
		TestEnv.until(() -> text(row(visibleList(orders), 0), R.id.order_item_state).equals("待付款"));
		// The total cell shows the amount given to newOrder, "576.00", although this order's sum
		// is 2.
		assertEquals("576.00", text(row(visibleList(orders), 0), R.id.order_item_zongjia));
	}

	@Test
	public void aRecreatedOrdersScreenShowsOneTabAtATime() throws Exception {
		member.newOrder("mall", "原味咖啡豆 进口原料 500g", new BigDecimal("576.00")).put("sum", "2");
		ActivityController<Order_Management> controller = Robolectric.buildActivity(Order_Management.class).setup();
		for (int tab : new int[] { R.id.layout_order_daifukuan, R.id.layout_quanbu_order }) {
			controller.get().findViewById(tab).performClick();
			TestEnv.until(() -> visibleList(controller.get()) != null && visibleList(controller.get()).getAdapter() != null);
		}
		// turned: the fragment manager brings back both tabs
		controller.recreate();
		TestEnv.until(() -> true);
		Order_Management orders = controller.get();
		android.view.ViewGroup tabs = (android.view.ViewGroup) orders.findViewById(R.id.order_frame_content);
		assertEquals(0, shown(tabs)); // as when first opened, until a tab is chosen
		orders.findViewById(R.id.layout_quanbu_order).performClick();
		TestEnv.until(() -> true);
		assertEquals(1, shown(tabs));
		orders.findViewById(R.id.layout_order_daifukuan).performClick();
		TestEnv.until(() -> visibleList(orders).getAdapter() != null && visibleList(orders).getAdapter().getCount() == 1);
		assertEquals(1, shown(tabs));
	}

	/** The order list of the tab shown now. */
	static ListView visibleList(Order_Management orders) {
		// The frame's children are the tab fragments' views; hidden tabs can stay in it, so
		// visibility picks the current one.
		android.view.ViewGroup frame = (android.view.ViewGroup) orders.findViewById(R.id.order_frame_content);
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ListView) frame.getChildAt(i).findViewById(R.id.all_orders_list);
			}
		}
		// Null before any tab has been chosen, which is why callers check it inside until.
		return null;
	}
}
