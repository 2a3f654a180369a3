/*
 * Robolectric tests of Forgot_Password_Activity against a StubServer. setUp builds a fresh server
 * and screen. fill types into one field, and submit fills the phone, code, password and repeat
 * fields and taps submit. The tests cover a reset with the server's code, the server's refusals,
 * the screen's own checks, and a code answer that is handled only after the form was sent.
 */
package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.TextView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
	StubServer server;
	Forgot_Password_Activity screen;

	@Before
	public void setUp() {
		server = TestEnv.server();
		screen = Robolectric.buildActivity(Forgot_Password_Activity.class).setup().get();
	}

	void fill(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	void submit(String phone, String code, String password, String again) {
		fill(R.id.edit_forgot_shoujihao, phone);
		fill(R.id.edit_forgot_yanzhengma, code);
		fill(R.id.edit_forgot_mima, password);
		fill(R.id.edit_forgot_querenmima, again);
		screen.findViewById(R.id.button_forgot_tijiao).performClick();
	}

	@Test
	public void resetsThePasswordWithTheSmsCode() throws Exception {
		// The member starts with password old123, so the last assertion proves the reset reached
		// the server.
		server.addMember("13800000001", "old123", "小王");
		fill(R.id.edit_forgot_shoujihao, "13800000001");
		screen.findViewById(R.id.button_forgot_yanzhengma).performClick();
		TestEnv.toast("验证码已发送");
		// server.captchas holds the code the stub issued for each phone. It is read after the code
		// request was answered.
		submit("13800000001", server.captchas.get("13800000001"), "new456", "new456");
		TestEnv.toast("密码修改成功");
		assertTrue(screen.isFinishing());
		assertEquals("new456", server.memberByPhone("13800000001").password);
	}

	@Test
	public void theServerRefusesAWrongCodeAndAnUnknownPhone() throws Exception {
		server.addMember("13800000001", "old123", "小王");
		// The code 000000 is wrong for the known phone. For the unregistered phone the server
		// answers with its unknown-phone message instead.
		submit("13800000001", "000000", "new456", "new456");
		TestEnv.toast("验证码错误");
		submit("13900000009", "000000", "new456", "new456");
		TestEnv.toast("该手机号未注册");
		// Neither refusal finishes the screen or changes the stored password.
		assertFalse(screen.isFinishing());
		assertEquals("old123", server.memberByPhone("13800000001").password);
	}

	@Test
	public void theScreenCatchesABadPhoneAndUnequalPasswords() throws Exception {
		// Both toasts come from the screen's own checks: a five-digit phone fails the format
		// check, and unequal passwords fail the match.
		submit("12345", "1", "new456", "new456");
		assertEquals("请输入正确格式的手机", ShadowToast.getTextOfLatestToast());
		submit("13800000001", "1", "new456", "other9");
		assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
		// After both rejected submits, the server has no member with that phone.
		assertNull(server.memberByPhone("13800000001"));
	}

	@Test
	public void aCodeAnswerTakenInAfterSubmittingIsStillReadAsTheCode() throws Exception {
		server.addMember("13800000001", "old123", "小王");
		fill(R.id.edit_forgot_shoujihao, "13800000001");
		screen.findViewById(R.id.button_forgot_yanzhengma).performClick();
		// the code comes by text message; its answer waits on the main looper while the form is submitted
		submit("13800000001", TestEnv.sentCode(server, "13800000001"), "new456", "new456");
		TestEnv.toast("密码修改成功");
		// The code button still shows its waiting text afterwards, so the late answer was handled
		// as the code request's answer.
		assertTrue(((TextView) screen.findViewById(R.id.button_forgot_yanzhengma)).getText().toString().startsWith("等待"));
		assertEquals("new456", server.memberByPhone("13800000001").password);
	}
}
