/*
 * Robolectric test of Gold_record: gold changes made on the stub server's Member appear as rows of
 * a LinearLayout, newest first, with a sign before each amount, and the load-more button reports
 * that there is nothing more.
 */
package com.velreria.member_center;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

import stubserver.Member;

@RunWith(RobolectricTestRunner.class)
public class GoldRecordTest {

	/**
	 * Reads one text view of the row at the given index, counted from the top.
	 */
	static String text(LinearLayout rows, int row, int id) {
		return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void listsEveryGoldChangeNewestFirst() throws Exception {
		Member member = TestEnv.loggedIn(TestEnv.server(), "13800000001");
		member.addGold(200, "每日签到");
		member.addGold(-100, "兑换10元代金券");
		Gold_record screen = Robolectric.buildActivity(Gold_record.class).setup().get();
		final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.gold_record_zonglayout);
		// Waiting for any child and then asserting exactly two requires all rows to be added in
		// one pass.
		TestEnv.until(() -> rows.getChildCount() > 0);
		assertEquals(2, rows.getChildCount());
		assertEquals("兑换10元代金券", text(rows, 0, R.id.duihuan_jilu_itemname));
		assertEquals("-100", text(rows, 0, R.id.duihuan_jilu_itegeshu));
		assertEquals("每日签到", text(rows, 1, R.id.duihuan_jilu_itemname));
		assertEquals("+200", text(rows, 1, R.id.duihuan_jilu_itegeshu));
		screen.findViewById(R.id.gold_chakangengduo).performClick();
		TestEnv.toast("暂无更多数据");
	}
}
