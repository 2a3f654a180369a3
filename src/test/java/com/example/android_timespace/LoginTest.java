/*
 * Drives the login screen under Robolectric against the stub server. Each test adds members to the
 * server, fills both fields and clicks through login, then reads the latest toast and the
 * activity's next started intent. On success the test follows the started intent into the home
 * screen and waits for its member count, so it checks both the login answer and what the home
 * screen loads afterwards.
 */
package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	StubServer server;
	Login_Activity screen;

	@Before
	public void setUp() {
		server = TestEnv.server();
		// setup() carries the activity through create, start and resume, so its views exist before
		// login looks them up.
		screen = Robolectric.buildActivity(Login_Activity.class).setup().get();
	}

	void login(String phone, String password) {
		((EditText) screen.findViewById(R.id.edit_login_zhanghu)).setText(phone);
		((EditText) screen.findViewById(R.id.edit_login_mima)).setText(password);
		screen.findViewById(R.id.login_denglu_button).performClick();
	}

	@Test
	public void aMemberLogsInAndLandsOnTheHomeTab() throws Exception {
		server.addMember("13800000001", "abc123", "小王");
		login("13800000001", "abc123");
		TestEnv.toast("登录成功");
		// A successful login finishes the login screen as well as starting the home screen.
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Home_Activity.class.getName(), next.getComponent().getClassName());
		// The home screen is built from the very intent login started, so any extras login put on
		// it reach the home screen.
		Home_Activity home = Robolectric.buildActivity(Home_Activity.class, next).setup().get();
		TestEnv.until(() -> HomeTest.text(home, R.id.home_huiyuanzong_geshu).equals("会员总数1"));
		assertTrue(home.findViewById(R.id.home_refresh_root).isShown());
	}

	@Test
	public void aWrongPasswordGetsTheServersMessageAndEmptyFieldsAreCaught() throws Exception {
		server.addMember("13800000001", "abc123", "小王");
		// Empty fields are caught on the spot, so each toast is already the latest one and is read
		// without waiting.
		login("", "abc123");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login("13800000001", "wrong1");
		TestEnv.toast("手机号或密码错误");
		assertFalse(screen.isFinishing());
		// getNextStartedActivity takes intents off a queue; null here proves the failed login
		// started nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void linksToRegisterAndForgotPassword() {
		screen.findViewById(R.id.login_zhuce_text).performClick();
		assertEquals(Registered_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.login_wangji_text).performClick();
		assertEquals(Forgot_Password_Activity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
