/*
 * Checks that Activities_List shows the items of a dishes order and stops its request queue when
 * the screen closes. setUp logs a member in, books one table in area 1_4 and orders dishes on it
 * through the server. It then puts the resulting order's id into the intent as dingdan_id, so each
 * test opens the screen for an order that already exists.
 */
package com.velreria.home;

import static com.velreria.BookingFixture.bookTable;
import static com.velreria.BookingFixture.post;
import static com.velreria.BookingFixture.texts;
import static com.example.android_timespace.TestEnv.leavingStopsTheQueue;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesListTest {
	Intent order;

	@Before
	public void setUp() throws Exception {
		TestEnv.loggedIn(TestEnv.server(), "13800000001");
		String table = bookTable("1_4", 1);
		// Two entries are posted, but only one item is expected in the list below, so the second
		// entry is expected to be kept apart from this order.
		post("saveCanYin.php", "canyin", "1_2,6_1", "bookinginfoId", table);
		JSONObject dishes = new JSONObject(post("findCanYinBooking.php").getString("data"));
		// Index 0 is taken because this member has just one dishes order.
		order = new Intent().putExtra("dingdan_id", dishes.getJSONArray("list").getJSONObject(0).getString("id"));
	}

	@Test
	public void listsTheItemsOfTheOrderItIsOpenedFor() throws Exception {
		Activities_List screen = Robolectric.buildActivity(Activities_List.class, order).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.food_order_details_list);
		TestEnv.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// A row's texts are joined by |: dish name, unit price and portion count.
		assertEquals("黑椒牛排|￥88|×2|", texts(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void leavingTheListStopsItsQueue() throws Exception {
		leavingStopsTheQueue(Activities_List.class, order);
	}
}
