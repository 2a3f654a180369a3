package com.velreria.mall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import com.example.android_timespace.R;
import com.example.android_timespace.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void t() throws Exception {
		stubserver.StubServer server = TestEnv.server();
		TestEnv.loggedIn(server, "13800000001");
		com.velreria.http.PreferencesCookieStore st = new com.velreria.http.PreferencesCookieStore(org.robolectric.RuntimeEnvironment.getApplication());
		System.out.println("COOKIES " + st.getCookies());
		org.apache.http.impl.client.DefaultHttpClient c = new org.apache.http.impl.client.DefaultHttpClient();
		c.setCookieStore(st);
		System.out.println("ANSWER " + org.apache.http.util.EntityUtils.toString(c.execute(new org.apache.http.client.methods.HttpPost("http://tweb.mall.example/mall/bill/billConfirm.php?billInfos=1_1")).getEntity()));
		Confirm_Order order = Robolectric.buildActivity(Confirm_Order.class, new Intent().putExtra("goods_id", "1")).setup().get();
		for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(30); }
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " name=" + MallTests.text(order, R.id.queren_order_goodsname));
	}
}
