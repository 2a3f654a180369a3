package stubserver;

import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's member endpoints: codes, register, log in, password; the home page's member
 * counts (its banners and weekly special: TheaterApi's /home/findHome.php), sign-in, the door code, the member centre and its settings (stubs/server).
 */
final class EntryApi {
	private static final Random random = new Random();
	/** Per member id: the day of the last sign-in and the continuous days up to it. */
	static Map<String, LocalDate> lastSign;
	static Map<String, Integer> continueDays;
	/** Per member id: the door code last given out. */
	static Map<String, String> doorCodes;

	static void register(final StubServer s) {
		lastSign = new HashMap<String, LocalDate>();
		continueDays = new HashMap<String, Integer>();
		doorCodes = new HashMap<String, String>();
		final JSONObject seed = (JSONObject) StubServer.data("entry.json");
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
		// home page: members in all and per level (荣誉, 极智, 精英, 领袖), and the name the push alias takes
		s.memberRoute("/sys/memberCount/findMemberCount.php", call -> {
			int[] levels = new int[4];
			for (Member m : s.members.values()) {
				levels[m.level]++;
			}
			JSONArray level = new JSONArray();
			for (int n : levels) {
				level.put(String.valueOf(n));
			}
			JSONObject data = new JSONObject();
			data.put("count", String.valueOf(s.members.size()));
			data.put("userName", call.member.username);
			data.put("level", level);
			return StubServer.ok(data);
		});
		// daily sign-in: gold to the member's ledger; a day after the last one continues the count
		s.memberRoute("/activity/sign/sign.php", call -> {
			LocalDate today = LocalDate.now();
			LocalDate last = lastSign.get(call.member.id);
			if (today.equals(last)) {
				return StubServer.fail("10010", "今天已经签到过了");
			}
			int days = today.minusDays(1).equals(last) ? continueDays.get(call.member.id) + 1 : 1;
			lastSign.put(call.member.id, today);
			continueDays.put(call.member.id, days);
			int gold = seed.getInt("signGold");
			call.member.addGold(gold, "每日签到");
			JSONObject data = new JSONObject();
			data.put("gold", String.valueOf(gold));
			data.put("continueDays", String.valueOf(days));
			return StubServer.ok("签到成功", data);
		});
		// the door code the member shows at the entrance, new each time
		s.memberRoute("/sys/qrcode/generate.php", call -> {
			String code = "TSDOOR-" + call.member.invitationcode + "-" + System.currentTimeMillis() + "-" + (1000 + random.nextInt(9000));
			doorCodes.put(call.member.id, code);
			return StubServer.ok(code);
		});
		// the member centre
		s.memberRoute("/sys/userManage/findAll.php", call -> {
			Member m = call.member;
			JSONObject user = new JSONObject();
			user.put("username", m.username);
			user.put("phoneNumber", m.phone);
			user.put("sex", m.sex);
			user.put("invitationcode", m.invitationcode);
			user.put("superiorInvitationCode", m.superiorInvitationCode == null ? "" : m.superiorInvitationCode);
			JSONObject wallet = new JSONObject();
			wallet.put("gold", String.valueOf(m.gold));
			int coupons = 0;
			for (JSONObject c : m.coupons) {
				coupons += !c.optBoolean("used") && c.optLong("expireTime", Long.MAX_VALUE) > System.currentTimeMillis() ? 1 : 0;
			}
			wallet.put("couponNum", String.valueOf(coupons));
			JSONObject member = new JSONObject();
			member.put("experienceGold", String.valueOf(m.experienceGold));
			member.put("level", String.valueOf(m.level));
			member.put("memberinfoImg_original", m.img);
			member.put("wallet", wallet);
			JSONObject data = new JSONObject();
			data.put("user", user);
			data.put("member", member);
			return StubServer.ok(data);
		});
		s.memberRoute("/sys/userManage/updateUserName.php", call -> {
			String name = call.param("username");
			if (!name.matches("[\\u4E00-\\u9FA5_a-zA-Z0-9]{1,6}")) {
				return StubServer.fail("10011", "昵称格式不正确");
			}
			call.member.username = name;
			return StubServer.ok("昵称修改成功", null);
		});
		s.memberRoute("/sys/userManage/updateUserSex.php", call -> {
			String sex = call.param("sex");
			if (!sex.equals("0") && !sex.equals("1")) {
				return StubServer.fail("10012", "性别不正确");
			}
			call.member.sex = sex;
			return StubServer.ok("性别修改成功", null);
		});
		// the avatar, sent as base64: kept, and its address becomes the member's picture
		s.memberRoute("/sys/upload/appUpdatetx.php", call -> {
			byte[] image;
			try {
				image = Base64.getMimeDecoder().decode(call.param("image"));
			} catch (IllegalArgumentException e) {
				image = new byte[0];
			}
			if (image.length == 0) {
				return StubServer.fail("10013", "图片不能为空");
			}
			String path = "upload/avatar/" + call.member.id + "-" + System.currentTimeMillis() + "." + call.param("extensions").toLowerCase();
			s.files.put(path, image);
			call.member.img = "http://api.venue.example/" + path;
			return StubServer.ok("修改成功", null);
		});
	}
}
