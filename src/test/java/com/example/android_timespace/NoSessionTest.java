package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoSessionTest {

	@Test
	public void withoutASessionTheHomeScreenGoesToLogin() throws Exception {
		TestEnv.server();
		Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
		TestEnv.toast("请先登录");
		TestEnv.until(home::isFinishing);
		assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
