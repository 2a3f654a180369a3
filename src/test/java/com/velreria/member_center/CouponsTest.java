/*
 * Robolectric tests of Coupons_Activity, whose three tabs each list the member's coupons in one
 * state, with a stamp image on used and expired rows and a hint view when a tab is empty; leaving
 * the screen must stop its request queue. Coupons are added straight to the stub server's Member,
 * so the next tab load sees them.
 */
package com.velreria.member_center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

import stubserver.Member;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	/**
	 * Builds one coupon as the stub server holds it; the name is also its id and image name, and
	 * only used and expireTime decide which tab shows it.
	 */
	static JSONObject coupon(String name, boolean used, long expireTime) throws Exception {
		return new JSONObject().put("id", name).put("name", name).put("img", "upload/coupon/" + name + ".jpg")
				.put("exchange", 100).put("collectiontime", System.currentTimeMillis()).put("expireTime", expireTime)
				.put("used", used);
	}

	/** Opens a tab (0: the first load) and waits for its list, whose one row it returns (or null when empty). */
	static View tab(final Coupons_Activity screen, int tab) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.youhuijuan_list);
		// Each load replaces the adapter, so a new adapter object, compared by reference, marks
		// the tab's data as arrived; on the first load the list has no adapter yet, hence null.
		final ListAdapter before = tab == 0 ? null : list.getAdapter();
		if (tab != 0) {
			screen.findViewById(tab).performClick();
		}
		TestEnv.until(() -> list.getAdapter() != before);
		return list.getAdapter().getCount() == 0 ? null : list.getAdapter().getView(0, null, list);
	}

	static int stamp(View row) {
		ImageView image = (ImageView) row.findViewById(R.id.youhuijuan_item_yiyong);
		// Gives the drawable resource id of the row's stamp, or 0 when the row has no stamp, as on
		// the unused tab.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void threeTabsByStateNoneShowsTheHint() throws Exception {
		Member member = TestEnv.loggedIn(TestEnv.server(), "13800000001");
		Coupons_Activity screen = Robolectric.buildActivity(Coupons_Activity.class).setup().get();
		assertEquals(null, tab(screen, 0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.youhuijuan_zanwu).getVisibility());

		// One coupon unused and valid for a day, one used, one expired a day ago, so each tab ends
		// up with exactly one row.
		long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
		member.coupons.add(coupon("daijin_10", false, now + day));
		member.coupons.add(coupon("chayin", true, now + day));
		member.coupons.add(coupon("guanyan", false, now - day));
		assertEquals(R.drawable.yishiyong, stamp(tab(screen, R.id.layout_youhuijuan_yiyong)));
		assertEquals(View.GONE, screen.findViewById(R.id.youhuijuan_zanwu).getVisibility());
		assertEquals(1, ((ListView) screen.findViewById(R.id.youhuijuan_list)).getAdapter().getCount());
		assertEquals(R.drawable.yiguoqi, stamp(tab(screen, R.id.layout_youhuijuan_guoqi)));
		// The unused tab's row carries no stamp.
		assertEquals(0, stamp(tab(screen, R.id.layout_youhuijuan_weiyong)));
		assertEquals(1, ((ListView) screen.findViewById(R.id.youhuijuan_list)).getAdapter().getCount());
	}

	@Test
	public void leavingTheCouponsStopsTheirQueue() throws Exception {
		TestEnv.loggedIn(TestEnv.server(), "13800000001");
		TestEnv.leavingStopsTheQueue(Coupons_Activity.class, new Intent());
	}
}
