/*
 * Serves the theatre, weekly special, gold exchange, experience gold and private-custom endpoints
 * from in-memory state: register loads the catalogue, empties every like, voucher and booking map,
 * and binds each route, so it has to run before grantTyj or vouchers is called. Order routes split
 * billStr into ticketId_count parts, price them from the catalogue, reject the whole order on any
 * bad part and hand the total to the member's newOrder. Per-member lists are stored oldest first
 * and reversed for replies. The home route adds live likes to the catalogue's likeSum without
 * changing the catalogue.
 */
package stubserver;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's theatre, weekly special, gold exchange, coupon, experience gold and
 * private-custom endpoints (stubs/server). The catalogue comes from stubs/data/theater.json; likes,
 * experience gold and private-custom bookings are kept here, orders, coupons and gold on the Member.
 */
public final class TheaterApi {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static JSONObject data;
	/** Member ids that like each weekly special, by special id. */
	private static Map<String, Set<String>> likes;
	/** Experience gold vouchers and their ledger, by member id. */
	private static Map<String, List<JSONObject>> tyj, tyjLog;
	/** Private-custom bookings, by member id. */
	private static Map<String, List<JSONObject>> bills;

	static void register(StubServer s) {
		data = (JSONObject) StubServer.data("theater.json");
		likes = new HashMap<String, Set<String>>();
		tyj = new HashMap<String, List<JSONObject>>();
		tyjLog = new HashMap<String, List<JSONObject>>();
		bills = new HashMap<String, List<JSONObject>>();

		// theatre: the programme on stage, its stills and its ticket kinds
		s.route("/theater/program/find.php", call -> {
			for (JSONObject p : each(data.getJSONArray("programs"))) {
				if (p.getString("onStage").equals("1")) {
					JSONObject answer = new JSONObject(p, new String[] { "id", "programImg", "performanceTimes",
							"programAddress", "bookingPhone", "programDetails", "seatImgs" });
					return StubServer.ok(answer);
				}
			}
			return StubServer.fail("20101", "暂无演出");
		});
		s.route("/theater/programStills/findByProgramId.php", call -> {
			JSONObject p = program(call.param("programId"));
			if (p == null) {
				return StubServer.fail("20102", "剧目不存在");
			}
			JSONArray stills = new JSONArray();
			for (int i = 0; i < p.getJSONArray("stills").length(); i++) {
				stills.put(new JSONObject().put("stillsImg", p.getJSONArray("stills").getString(i)));
			}
			return StubServer.ok(stills);
		});
		s.route("/theater/ticketRules/findByProgramId.php", call -> {
			JSONObject p = program(call.param("programId"));
			if (p == null) {
				return StubServer.fail("20102", "剧目不存在");
			}
			JSONObject rule = new JSONObject().put("rulesName", p.getString("rulesName")).put("tickets",
					p.getJSONArray("tickets"));
			return StubServer.ok(new JSONArray().put(rule));
		});
		// billStr "ticketId_count,...": priced here from the catalogue
		s.memberRoute("/theater/theatreTickets/placeOrder.php", call -> {
			Map<String, JSONObject> tickets = new HashMap<String, JSONObject>();
			for (JSONObject p : each(data.getJSONArray("programs"))) {
				for (JSONObject t : each(p.getJSONArray("tickets"))) {
					tickets.put(t.getString("id"), t);
				}
			}
			return placeOrder(call, tickets, "ticketName", "ticketPrice", "ticket", "剧场门票");
		});
		s.memberRoute("/activity/weeklySpecial/placeOrder.php", call -> {
			Map<String, JSONObject> specials = new HashMap<String, JSONObject>();
			for (JSONObject w : each(data.getJSONArray("weeklySpecials"))) {
				specials.put(w.getString("id"), w);
			}
			return placeOrder(call, specials, "specialName", "specialOffer", "weeklySpecial", "每周特价");
		});

		// the home screen's data: carousel pictures and this week's special as the member sees it
		s.memberRoute("/home/findHome.php", call -> {
			JSONArray specials = new JSONArray();
			JSONObject w = new JSONObject(data.getJSONArray("weeklySpecials").getJSONObject(0).toString());
			Set<String> liking = liking(w.getString("id"));
			w.put("likeSum", String.valueOf(w.getInt("likeSum") + liking.size()));
			// the screen reads "1" as not yet liked
			w.put("isLike", liking.contains(call.member.id) ? "0" : "1");
			specials.put(w);
			return StubServer.ok(new JSONObject().put("cyclepics", data.getJSONArray("cyclepics"))
					.put("weeklySpecials", specials));
		});
		s.memberRoute("/activity/weeklySpecial/likeById.php", call -> {
			if (special(call.param("id")) == null) {
				return StubServer.fail("20201", "特价菜不存在");
			}
			if (!liking(call.param("id")).add(call.member.id)) {
				return StubServer.fail("20202", "您已经喜欢过了");
			}
			return StubServer.ok("喜欢成功", null);
		});
		s.memberRoute("/activity/weeklySpecial/unLikeById.php", call -> {
			if (special(call.param("id")) == null) {
				return StubServer.fail("20201", "特价菜不存在");
			}
			if (!liking(call.param("id")).remove(call.member.id)) {
				return StubServer.fail("20203", "您还没有喜欢过");
			}
			return StubServer.ok("已取消喜欢", null);
		});

		// gold exchange: the items and the member's gold, exchanging one for a coupon, the records
		s.memberRoute("/mall/Coupon/find.php", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject item : each(data.getJSONArray("goldItems"))) {
				list.put(new JSONObject(item, new String[] { "id", "name", "imgurl" }).put("exchange",
						String.valueOf(item.getInt("exchange"))));
			}
			return StubServer.ok(new JSONObject().put("gold", String.valueOf(call.member.gold)).put("list", list));
		});
		s.memberRoute("/mall/Coupon/save.php", call -> {
			JSONObject item = null;
			for (JSONObject i : each(data.getJSONArray("goldItems"))) {
				if (i.getString("id").equals(call.param("id"))) {
					item = i;
				}
			}
			if (item == null) {
				return StubServer.fail("20301", "兑换商品不存在");
			}
			if (call.member.gold < item.getInt("exchange")) {
				return StubServer.fail("20302", "金币不足");
			}
			exchange(call.member, item);
			return StubServer.ok("兑换成功", null);
		});
		s.memberRoute("/mall/Coupon/findAllCouponMemberinfo.php", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject c : newestFirst(call.member.coupons)) {
				list.put(new JSONObject(c, new String[] { "id", "name", "collectiontime" }).put("exchange",
						String.valueOf(c.getInt("exchange"))));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		// flag "0" unused, "1" used, "2" expired
		s.memberRoute("/mall/Coupon/findCouponMemberinfo.php", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject c : newestFirst(call.member.coupons)) {
				String flag = c.getBoolean("used") ? "1"
						: c.getLong("expireTime") < System.currentTimeMillis() ? "2" : "0";
				if (flag.equals(call.param("flag"))) {
					list.put(new JSONObject(c, new String[] { "id", "name", "img", "collectiontime", "expireTime" }));
				}
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		// the gold ledger, newest first, a page at a time
		s.memberRoute("/mall/Goldinfo/find.php", call -> {
			List<JSONObject> log = newestFirst(call.member.goldLog);
			int size = number(call.param("pageSize"), 10);
			int from = Math.min(log.size(), (Math.max(number(call.param("pageNo"), 1), 1) - 1) * size);
			JSONArray list = new JSONArray(log.subList(from, Math.min(log.size(), from + size)));
			return StubServer.ok(new JSONObject().put("list", list).put("total", log.size()));
		});

		// experience gold: vouchers by status ("0" in use, "1" expired) and the ledger
		s.memberRoute("/sys/tyj/findTyj.php", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject v : newestFirst(vouchers(call.member))) {
				String status = v.getLong("expireTime") < System.currentTimeMillis() ? "1" : "0";
				if (status.equals(call.param("status"))) {
					list.put(v);
				}
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		s.memberRoute("/sys/tyj/findTyjInfo.php", call -> StubServer
				.ok(new JSONObject().put("list", new JSONArray(newestFirst(tyjLog(call.member))))));

		// private custom: booking (date, 20-500 people, requirements) and the member's bookings
		s.memberRoute("/customize/bill/placeAnOrder.php", call -> {
			if (!data.getJSONObject("customTypes").has(call.param("typeId"))) {
				return StubServer.fail("20401", "定制类型不存在");
			}
			long time;
			try {
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				day.setLenient(false);
				time = day.parse(call.param("bookingTime").trim()).getTime();
			} catch (ParseException e) {
				return StubServer.fail("20402", "预订日期格式不正确");
			}
			if (time + DAY < System.currentTimeMillis()) {
				return StubServer.fail("20403", "预订日期不能早于今天");
			}
			int people = number(call.param("peopleCount"), 0);
			if (people < 20 || people > 500) {
				return StubServer.fail("20404", "预定人数为20-500人");
			}
			JSONObject bill = new JSONObject();
			bill.put("id", StubServer.get().newId());
			bill.put("typeId", call.param("typeId"));
			bill.put("einlassTime", time);
			bill.put("peopleCount", String.valueOf(people));
			bill.put("remarkDescription", call.param("remarkDescription"));
			bill.put("status", "0");
			bill.put("createTime", System.currentTimeMillis());
			list(bills, call.member.id).add(bill);
			return StubServer.ok("成功", null);
		});
		s.memberRoute("/customize/bill/findBill.php", call -> StubServer
				.ok(new JSONObject().put("list", new JSONArray(newestFirst(list(bills, call.member.id))))));
	}

	/** Gives a member an experience gold voucher of a kind in stubs/data/theater.json (a gift). */
	public static JSONObject grantTyj(Member m, String kindId) throws Exception {
		for (JSONObject kind : each(data.getJSONArray("tyjKinds"))) {
			if (kind.getString("id").equals(kindId)) {
				long now = System.currentTimeMillis();
				JSONObject v = new JSONObject();
				v.put("id", StubServer.get().newId());
				v.put("tyj", new JSONObject(kind, new String[] { "id", "name", "image" }));
				v.put("balance", String.valueOf(kind.getInt("amount")));
				v.put("createTime", now);
				v.put("expireTime", now + kind.getInt("validDays") * DAY);
				vouchers(m).add(v);
				m.experienceGold += kind.getInt("amount");
				JSONObject entry = new JSONObject();
				entry.put("remarkDescription", "获得" + kind.getString("name"));
				entry.put("actionsTime", now);
				entry.put("useType", "0");
				entry.put("amount", String.valueOf(kind.getInt("amount")));
				tyjLog(m).add(entry);
				return v;
			}
		}
		throw new IllegalArgumentException("no experience gold kind " + kindId);
	}

	/** The member's experience gold vouchers, oldest first (keys tyj, balance, createTime, expireTime). */
	public static List<JSONObject> vouchers(Member m) {
		return list(tyj, m.id);
	}

	private static List<JSONObject> tyjLog(Member m) {
		return list(tyjLog, m.id);
	}

	/** Exchanges the member's gold for a coupon of the item. */
	private static void exchange(Member m, JSONObject item) throws Exception {
		m.addGold(-item.getInt("exchange"), "兑换" + item.getString("name"));
		long now = System.currentTimeMillis();
		JSONObject coupon = new JSONObject();
		coupon.put("id", StubServer.get().newId());
		coupon.put("name", item.getString("name"));
		coupon.put("img", item.getString("imgurl"));
		coupon.put("exchange", item.getInt("exchange"));
		coupon.put("collectiontime", now);
		coupon.put("expireTime", now + item.getInt("validDays") * DAY);
		coupon.put("used", false);
		m.coupons.add(coupon);
	}

	private static Object placeOrder(StubServer.Call call, Map<String, JSONObject> goods, String nameKey,
			String priceKey, String kind, String subject) throws Exception {
		BigDecimal total = BigDecimal.ZERO;
		JSONArray items = new JSONArray();
		for (String part : call.param("billStr").split(",")) {
			String[] idCount = part.trim().split("_");
			JSONObject g = idCount.length == 2 ? goods.get(idCount[0]) : null;
			int count = idCount.length == 2 ? number(idCount[1], 0) : 0;
			if (g == null || count < 1) {
				return StubServer.fail("20501", "订单内容有误");
			}
			BigDecimal price = new BigDecimal(g.getString(priceKey));
			total = total.add(price.multiply(BigDecimal.valueOf(count)));
			items.put(new JSONObject().put("id", idCount[0]).put("name", g.getString(nameKey))
					.put("price", g.getString(priceKey)).put("count", String.valueOf(count)));
		}
		JSONObject order = call.member.newOrder(kind, subject, total);
		order.put("items", items);
		return StubServer.ok("下单成功", new JSONObject().put("id", order.getString("id")).put("number",
				order.getString("number")));
	}

	private static JSONObject program(String id) throws Exception {
		for (JSONObject p : each(data.getJSONArray("programs"))) {
			if (p.getString("id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static JSONObject special(String id) throws Exception {
		for (JSONObject w : each(data.getJSONArray("weeklySpecials"))) {
			if (w.getString("id").equals(id)) {
				return w;
			}
		}
		return null;
	}

	private static Set<String> liking(String specialId) {
		Set<String> set = likes.get(specialId);
		if (set == null) {
			likes.put(specialId, set = new HashSet<String>());
		}
		return set;
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> lists, String memberId) {
		List<JSONObject> l = lists.get(memberId);
		if (l == null) {
			lists.put(memberId, l = new ArrayList<JSONObject>());
		}
		return l;
	}

	private static List<JSONObject> each(JSONArray array) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			l.add(array.getJSONObject(i));
		}
		return l;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> l) {
		List<JSONObject> copy = new ArrayList<JSONObject>(l);
		Collections.reverse(copy);
		return copy;
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
