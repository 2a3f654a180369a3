/*
 * Robolectric tests of the experience gold screens: the list split into tabs by state, its ledger
 * screen, and stopping the ledger's request queue when it is left. Grants are made on the stub
 * server's Member through TheaterApi before the screen opens.
 */
package com.velreria.member_center;

import static com.example.android_timespace.TestEnv.leavingStopsTheQueue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

import stubserver.Member;
import stubserver.TheaterApi;

@RunWith(RobolectricTestRunner.class)
public class ExperienceGoldTest {

	/**
	 * Waits until the adapter differs from before (null on the first load), checks that the tab
	 * holds exactly one row and builds that row with no convertView.
	 */
	static View onlyRow(final ListView list, final ListAdapter before) throws Exception {
		TestEnv.until(() -> list.getAdapter() != before);
		assertEquals(1, list.getAdapter().getCount());
		return list.getAdapter().getView(0, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void twoTabsByStateAndTheLedger() throws Exception {
		Member member = TestEnv.loggedIn(TestEnv.server(), "13800000001");
		TheaterApi.grantTyj(member, "41");
		// Backdating this grant's expireTime by one second makes it the expired one, so each tab
		// holds one row.
		TheaterApi.grantTyj(member, "42").put("expireTime", System.currentTimeMillis() - 1000);
		Experience_gold screen = Robolectric.buildActivity(Experience_gold.class,
				new Intent().putExtra("tiyanjin", String.valueOf(member.experienceGold))).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.experience_gold_list);
		View row = onlyRow(list, null);
		// The amount is compared with its leading spaces, exactly as the screen sets it.
		assertEquals("           ￥50元", text(row, R.id.tiyanjin_jine));
		assertEquals(null, ((ImageView) row.findViewById(R.id.tiyanjin_item_yiyong)).getDrawable());
		ListAdapter inUse = list.getAdapter();
		screen.findViewById(R.id.layout_tiyanjin_guoqi).performClick();
		row = onlyRow(list, inUse);
		assertEquals("           ￥20元", text(row, R.id.tiyanjin_jine));
		ImageView stamp = (ImageView) row.findViewById(R.id.tiyanjin_item_yiyong);
		assertEquals(R.drawable.yiguoqi, shadowOf(stamp.getDrawable()).getCreatedFromResId());

		screen.findViewById(R.id.experience_gold_mingxibutton).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		Experience_gold_detail detail = Robolectric.buildActivity(Experience_gold_detail.class, next).setup().get();
		final ListView ledger = (ListView) detail.findViewById(R.id.xperience_gold_detail_list);
		TestEnv.until(() -> ledger.getAdapter() != null);
		// Both grants appear in the ledger, expired or not, newest first, so row 0 is the second
		// grant with +20.
		assertEquals(2, ledger.getAdapter().getCount());
		View newest = ledger.getAdapter().getView(0, null, ledger);
		assertEquals("获得活动体验金", text(newest, R.id.duihuan_jilu_itemname));
		assertEquals("+20", text(newest, R.id.duihuan_jilu_itegeshu));
	}

	@Test
	public void leavingTheLedgerStopsItsQueue() throws Exception {
		TestEnv.loggedIn(TestEnv.server(), "13800000001");
		leavingStopsTheQueue(Experience_gold_detail.class, new Intent());
	}
}
