/*
 * Drives the registration form against the stub server. fill writes all six fields, submit clicks
 * the submit button and returns the latest toast, and requestCode asks for a text code and reads
 * it back from the server's captcha map. The tests cover the local checks in order, a successful
 * sign-up with an inviter, a phone that is already registered, and a code answer still queued when
 * the form is submitted.
 */
package com.example.android_timespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import stubserver.Member;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	StubServer server;
	Registered_Activity screen;

	@Before
	public void setUp() {
		server = TestEnv.server();
		screen = Robolectric.buildActivity(Registered_Activity.class).setup().get();
	}

	void fill(String nickname, String phone, String code, String invitation, String password, String again) {
		((EditText) screen.findViewById(R.id.edit_zhuce_nicheng)).setText(nickname);
		((EditText) screen.findViewById(R.id.edit_zhuce_shoujih)).setText(phone);
		((EditText) screen.findViewById(R.id.edit_zhuce_yanzhengma)).setText(code);
		((EditText) screen.findViewById(R.id.edit_zhuce_yaoqingma)).setText(invitation);
		((EditText) screen.findViewById(R.id.edit_zhuce_mima)).setText(password);
		((EditText) screen.findViewById(R.id.edit_zhuce_querenmima)).setText(again);
	}

	String submit() {
		screen.findViewById(R.id.zhuce_queren_tijiao).performClick();
		// Local checks toast straight away, so the result is read without waiting; for server
		// answers the caller waits on TestEnv.toast instead.
		return ShadowToast.getTextOfLatestToast();
	}

	String requestCode(String phone) throws Exception {
		((EditText) screen.findViewById(R.id.edit_zhuce_shoujih)).setText(phone);
		screen.findViewById(R.id.zhuce_fasongyzm_button).performClick();
		TestEnv.toast("验证码已发送");
		// The code is read from what the server stored for the phone, after the sent toast shows
		// that the request was answered.
		return server.captchas.get(phone);
	}

	@Test
	public void theFormIsCheckedBeforeSending() {
		// Each fill fixes the previous failure, so each submit reaches the next check: a
		// 7-character nickname, a 5-digit phone, no code, a 2-letter password, mismatched
		// passwords, then the unticked agreement.
		fill("名字太长了不行", "13800000001", "1", "", "abc123", "abc123");
		assertEquals("请输入1-6位昵称", submit());
		fill("小王", "12345", "1", "", "abc123", "abc123");
		assertEquals("请输入正确的手机号", submit());
		fill("小王", "13800000001", "", "", "abc123", "abc123");
		assertEquals("请输入验证码", submit());
		fill("小王", "13800000001", "1", "", "ab", "ab");
		assertEquals("请输入6-10位的字母与数字", submit());
		fill("小王", "13800000001", "1", "", "abc123", "abc124");
		assertEquals("两次密码不相同", submit());
		fill("小王", "13800000001", "1", "", "abc123", "abc123");
		assertEquals("请阅读同意后注册", submit());
		// None of the failed submits reached the server's member list.
		assertTrue(server.members.isEmpty());
		screen.findViewById(R.id.zhuce_xieyi_text).performClick();
		assertEquals(Agreement_webview.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewMemberRegistersAndLandsOnHomeOnce() throws Exception {
		Member inviter = server.addMember("13900000009", "abc123", "老张");
		String code = requestCode("13800000001");
		fill("小王", "13800000001", code, inviter.invitationcode, "abc123", "abc123");
		CheckBox male = (CheckBox) screen.findViewById(R.id.zhuce_nansheng_xuan);
		male.performClick();
		// The two sex boxes act as a pair: ticking male leaves female unticked, and a second tap
		// does not untick male.
		male.performClick(); // tapping the ticked box keeps it ticked
		assertTrue(male.isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.zhuce_nvsheng_xuan)).isChecked());
		screen.findViewById(R.id.zhuce_shifou_check).performClick();
		submit();
		TestEnv.toast("登录成功");
		assertTrue(screen.isFinishing());
		assertEquals(Home_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The queue is now empty, so the home screen was started exactly once.
		assertNull(shadowOf(screen).getNextStartedActivity());
		Member m = server.memberByPhone("13800000001");
		assertEquals("小王", m.username);
		// The male box is stored as sex 1.
		assertEquals("1", m.sex);
		assertEquals(inviter.invitationcode, m.superiorInvitationCode);
		// The new member keeps the inviter's code as its superior code and gets a different code
		// of its own.
		assertNotEquals(inviter.invitationcode, m.invitationcode);
	}

	@Test
	public void anAlreadyRegisteredPhoneIsRefused() throws Exception {
		server.addMember("13800000001", "abc123", "小王");
		String code = requestCode("13800000001");
		fill("小李", "13800000001", code, "", "xyz789", "xyz789");
		screen.findViewById(R.id.zhuce_shifou_check).performClick();
		submit();
		TestEnv.toast("该手机号已注册");
		assertFalse(screen.isFinishing());
		// The refused sign-up left the stored password unchanged.
		assertEquals("abc123", server.memberByPhone("13800000001").password);
	}

	@Test
	public void aCodeAnswerTakenInAfterSubmittingIsStillReadAsTheCode() throws Exception {
		((EditText) screen.findViewById(R.id.edit_zhuce_shoujih)).setText("13800000001");
		screen.findViewById(R.id.zhuce_fasongyzm_button).performClick();
		// the code is sent by text message; its answer waits on the main looper while the form is submitted
		fill("小王", "13800000001", TestEnv.sentCode(server, "13800000001"), "", "abc123", "abc123");
		screen.findViewById(R.id.zhuce_shifou_check).performClick();
		submit();
		TestEnv.toast("登录成功");
		// The send button's text starts with its waiting prefix, so the code answer was also
		// handled even though submit came first.
		assertTrue(((TextView) screen.findViewById(R.id.zhuce_fasongyzm_button)).getText().toString().startsWith("等待"));
		assertEquals(Home_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
