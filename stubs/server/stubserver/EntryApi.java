package stubserver;

import java.util.Random;

/** The replacement server's member endpoints: codes, register, log in, password (stubs/server). */
final class EntryApi {
	private static final Random random = new Random();

	static void register(final StubServer s) {
		s.route("/captcha/send.php", call -> {
			String phone = call.param("phoneNumber");
			if (!phone.matches("1[0-9]{10}")) {
				return StubServer.fail("10001", "手机号格式不正确");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			s.captchas.put(phone, code);
			// the stand-in for the SMS gateway
			System.out.println("SMS to " + phone + ": " + code);
			return StubServer.ok("验证码已发送", null);
		});
		s.route("/sys/userManage/register.php", call -> {
			String phone = call.param("phoneNumber");
			if (s.memberByPhone(phone) != null) {
				return StubServer.fail("10002", "该手机号已注册");
			}
			if (!call.param("captcha").equals(s.captchas.get(phone))) {
				return StubServer.fail("10003", "验证码错误");
			}
			s.captchas.remove(phone);
			Member m = s.addMember(phone, call.param("password"), call.param("username"));
			m.sex = call.param("sex");
			m.superiorInvitationCode = call.param("invitationcode");
			call.startSession(m);
			return StubServer.ok("注册成功", null);
		});
		s.route("/login.php", call -> {
			Member m = s.memberByPhone(call.param("phoneNumber"));
			if (m == null || !m.password.equals(call.param("password"))) {
				return StubServer.fail("10004", "手机号或密码错误");
			}
			call.startSession(m);
			return StubServer.ok("登录成功", null);
		});
		s.route("/sys/userManage/forgetPassword.php", call -> {
			String phone = call.param("phoneNumber");
			Member m = s.memberByPhone(phone);
			if (m == null) {
				return StubServer.fail("10005", "该手机号未注册");
			}
			if (!call.param("captcha").equals(s.captchas.get(phone))) {
				return StubServer.fail("10003", "验证码错误");
			}
			s.captchas.remove(phone);
			m.password = call.param("password");
			return StubServer.ok("密码修改成功", null);
		});
	}
}
