package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's booking endpoints, /tableDoom/ (stubs/server): table bookings per area,
 * date and time slot, waiter bookings and reviews, dish orders, and the snack-and-wine records. The
 * venue (areas, slots, waiters, menu) is seeded from stubs/data/booking.json; what members book is
 * kept here, per member. Ordered items of the menu's drinks group make a snack-and-wine record, the
 * others a dishes order, both tied to the table booking.
 */
public final class BookingApi {
	/** How far the server's clock is ahead of the real one (ms); tests move it to let a visit end. */
	public static long clockShift;

	private final JSONObject seed = (JSONObject) StubServer.data("booking.json");
	private final Map<String, JSONObject> areas = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> waiters = new LinkedHashMap<String, JSONObject>();
	/** Every dish by id, with its remaining stock (canyinNum) and whether it is a drink. */
	private final Map<String, JSONObject> dishes = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> tables = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> waiterBills = new LinkedHashMap<String, JSONObject>();
	/** Dishes orders and snack-and-wine records (kind "dishes" / "drinks"), ids shared with the rest. */
	private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> reviews = new ArrayList<JSONObject>();
	private final StubServer s;

	private BookingApi(StubServer s) throws Exception {
		this.s = s;
		JSONArray a = seed.getJSONArray("areas");
		for (int i = 0; i < a.length(); i++) {
			areas.put(a.getJSONObject(i).getString("code"), a.getJSONObject(i));
		}
		JSONArray w = seed.getJSONArray("waiters");
		for (int i = 0; i < w.length(); i++) {
			waiters.put(w.getJSONObject(i).getString("id"), w.getJSONObject(i));
		}
		JSONArray groups = seed.getJSONArray("canyin");
		for (int g = 0; g < groups.length(); g++) {
			JSONArray list = groups.getJSONObject(g).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				list.getJSONObject(i).put("drinks", groups.getJSONObject(g).optBoolean("drinks"));
				dishes.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
			}
		}
	}

	static void register(StubServer s) {
		clockShift = 0;
		try {
			new BookingApi(s).routes();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static long now() {
		return System.currentTimeMillis() + clockShift;
	}

	private void routes() {
		s.memberRoute("/tableDoom/findTableNum.php", call -> {
			JSONObject area = areas.get(call.param("code"));
			if (area == null) {
				return StubServer.fail("40001", "没有这个区域");
			}
			int num = area.getInt("tables");
			if (call.param("flag").equals("1")) {
				long[] time = slot(call.param("year"), call.param("time"));
				if (time == null) {
					return StubServer.fail("40002", "请选择日期和时间段");
				}
				num = free(area, time[0]);
			}
			return StubServer.ok(new JSONObject().put("num", String.valueOf(num))
					.put("minimumCharge", area.getString("minimumCharge")));
		});
		s.memberRoute("/tableDoom/saveTablesBooking.php", call -> {
			JSONObject area = areas.get(call.param("code"));
			long[] time = slot(call.param("year"), call.param("time"));
			if (area == null) {
				return StubServer.fail("40001", "没有这个区域");
			}
			if (time == null) {
				return StubServer.fail("40002", "请选择日期和时间段");
			}
			if (time[1] < now()) {
				return StubServer.fail("40003", "该时间段已过，请另选时间");
			}
			int tableNum = count(call.param("tableNum"));
			int peopleNum = count(call.param("peopleNum"));
			if (tableNum < 1 || peopleNum < 1) {
				return StubServer.fail("40004", "请填写预订桌数和人数");
			}
			int free = free(area, time[0]);
			if (tableNum > free) {
				return StubServer.fail("40005", "可预订桌数不足，该时间段还剩" + free + "桌");
			}
			JSONObject b = new JSONObject();
			b.put("id", s.newId());
			b.put("memberId", call.member.id);
			b.put("code", area.getString("code"));
			b.put("tregionId", area.getString("tregionId"));
			b.put("tregionName", area.getString("tregionName"));
			b.put("einlass", String.valueOf(time[0]));
			b.put("bookingLeavingTime", String.valueOf(time[1]));
			b.put("peopleNum", String.valueOf(peopleNum));
			b.put("tableNum", String.valueOf(tableNum));
			tables.put(b.getString("id"), b);
			return StubServer.ok("成功", new JSONObject().put("num", String.valueOf(free - tableNum))
					.put("minimumCharge", area.getString("minimumCharge")));
		});
		s.memberRoute("/tableDoom/findTableBookingBillByMemberId.php", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject b : mine(tables, call)) {
				list.put(copy(b, "id", "tregionName", "einlass", "peopleNum", "tableNum")
						.put("status", Long.parseLong(b.getString("einlass")) <= now() ? "1" : "0"));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		s.memberRoute("/tableDoom/findTableBookingBillByMemberIdFroWaiter.php", call -> {
			// flag 0: bookings still to come that have no waiter yet; flag 1: bookings still to come
			JSONArray list = new JSONArray();
			for (JSONObject b : mine(tables, call)) {
				if (Long.parseLong(b.getString("bookingLeavingTime")) > now()
						&& !(call.param("flag").equals("0") && waiterOf(b.getString("id")) != null)) {
					list.put(copy(b, "id", "tregionName", "einlass", "peopleNum", "tableNum", "bookingLeavingTime",
							"tregionId"));
				}
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		s.memberRoute("/tableDoom/removeTablesBooking.php", call -> remove(tables, call, "删除成功"));

		s.memberRoute("/tableDoom/findWaiter.php", call -> waiterList(call, false));
		s.memberRoute("/tableDoom/findWaiterByTimeAndFloor.php", call -> waiterList(call, true));
		s.memberRoute("/tableDoom/findWaiterInfo.php", call -> {
			JSONObject w = waiters.get(call.param("waiter"));
			if (w == null) {
				return StubServer.fail("40011", "没有这个服务员");
			}
			JSONObject info = copy(w, "name", "height", "resume");
			JSONArray pictures = new JSONArray();
			for (int i = 0; i < w.getJSONArray("pictures").length(); i++) {
				pictures.put(new JSONObject().put("picturesUrl", w.getJSONArray("pictures").getString(i)));
			}
			info.put("list", pictures);
			JSONArray evaluations = new JSONArray();
			for (JSONObject r : reviews) {
				if (r.getString("waiterId").equals(w.getString("id"))) {
					Member m = s.members.get(r.getString("memberId"));
					evaluations.put(copy(r, "createTime", "level", "information").put("userName", m.username)
							.put("memberinfoImg", m.img.startsWith("http") ? m.img
									: "http://app.example/" + (m.img.isEmpty() ? "head/default.png" : m.img)));
				}
			}
			info.put("waiterEvaluateInfoList", evaluations);
			return StubServer.ok(info);
		});
		s.memberRoute("/tableDoom/saveWaiterBookingBill.php", call -> {
			JSONObject table = tables.get(call.param("bookinginfoId"));
			JSONObject w = waiters.get(call.param("waiterId"));
			if (table == null || !table.getString("memberId").equals(call.member.id)) {
				return StubServer.fail("40012", "请先预订场地");
			}
			if (w == null) {
				return StubServer.fail("40011", "没有这个服务员");
			}
			if (waiterOf(table.getString("id")) != null) {
				return StubServer.fail("40013", "该场地预订已预订过服务员");
			}
			long from = Long.parseLong(table.getString("einlass"));
			long to = Long.parseLong(table.getString("bookingLeavingTime"));
			if (!waiterFree(w.getString("id"), from, to)) {
				return StubServer.fail("40014", "该服务员此时段已被预订");
			}
			JSONObject bill = new JSONObject();
			bill.put("id", s.newId());
			bill.put("memberId", call.member.id);
			bill.put("bookinginfoId", table.getString("id"));
			bill.put("waiterId", w.getString("id"));
			bill.put("einlass", String.valueOf(from));
			bill.put("bookingLeavingTime", String.valueOf(to));
			waiterBills.put(bill.getString("id"), bill);
			return StubServer.ok("成功", null);
		});
		s.memberRoute("/tableDoom/findWaiterBookingBillByMemberId.php", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject b : mine(waiterBills, call)) {
				list.put(new JSONObject().put("id", b.getString("id")).put("waiterId", b.getString("waiterId"))
						.put("bookingTime", b.getString("einlass"))
						.put("name", waiters.get(b.getString("waiterId")).getString("name"))
						.put("bookingStatus", String.valueOf(status(b))));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		s.memberRoute("/tableDoom/removeWaiterBookingBill.php", call -> remove(waiterBills, call, "删除成功"));
		s.memberRoute("/tableDoom/saveWaiterEvaluate.php", call -> {
			JSONObject bill = waiterBills.get(call.param("bookingBillId"));
			if (bill == null || !bill.getString("memberId").equals(call.member.id)) {
				return StubServer.fail("40015", "没有这个服务员预订");
			}
			if (status(bill) != 2) {
				return StubServer.fail("40016", status(bill) == 6 ? "已经评价过了" : "服务结束后才能评价");
			}
			int level = count(call.param("level"));
			if (call.param("information").trim().isEmpty() || level < 0 || level > 5) {
				return StubServer.fail("40017", "请填写评价内容和星级");
			}
			JSONObject r = new JSONObject();
			r.put("billId", bill.getString("id"));
			r.put("waiterId", bill.getString("waiterId"));
			r.put("memberId", call.member.id);
			r.put("level", String.valueOf(level));
			r.put("information", call.param("information"));
			r.put("createTime", String.valueOf(now()));
			reviews.add(r);
			return StubServer.ok("评价成功", null);
		});
		s.memberRoute("/tableDoom/findWaiterEvaluate.php", call -> {
			JSONObject bill = waiterBills.get(call.param("id"));
			JSONObject r = bill == null || !bill.getString("memberId").equals(call.member.id) ? null : reviewOf(bill);
			if (r == null) {
				return StubServer.fail("40018", "暂无评价");
			}
			return StubServer.ok(copy(r, "createTime", "level", "information").put("name",
					waiters.get(r.getString("waiterId")).getString("name")));
		});

		s.memberRoute("/tableDoom/findCanYin.php", call -> {
			JSONArray groups = new JSONArray(seed.getJSONArray("canyin").toString());
			for (int g = 0; g < groups.length(); g++) {
				JSONArray list = groups.getJSONObject(g).getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					list.getJSONObject(i).remove("drinks");
				}
				groups.getJSONObject(g).remove("drinks");
			}
			return StubServer.ok(new JSONObject().put("list", groups));
		});
		s.memberRoute("/tableDoom/findAllCanYin.php", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject d : dishes.values()) {
				list.put(copy(d, "id", "cyName", "cyImg", "summary").put("canyinNum", String.valueOf(d.getInt("canyinNum"))));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		s.memberRoute("/tableDoom/saveCanYin.php", call -> {
			JSONObject table = tables.get(call.param("bookinginfoId"));
			if (table == null || !table.getString("memberId").equals(call.member.id)) {
				return StubServer.fail("40012", "请先预订场地");
			}
			Map<String, Integer> wanted = new LinkedHashMap<String, Integer>();
			for (String item : call.param("canyin").split(",")) {
				String[] idNum = item.split("_");
				if (item.isEmpty()) {
					continue;
				}
				JSONObject d = dishes.get(idNum[0]);
				int num = idNum.length == 2 ? count(idNum[1]) : -1;
				if (d == null || num < 1) {
					return StubServer.fail("40021", "菜品有误");
				}
				if (num > d.getInt("canyinNum")) {
					return StubServer.fail("40022", d.getString("cyName") + "仅剩" + d.getInt("canyinNum") + "份");
				}
				wanted.put(idNum[0], num);
			}
			if (wanted.isEmpty()) {
				return StubServer.fail("40023", "请选择菜品");
			}
			JSONObject food = order(table, "dishes");
			JSONObject drinks = order(table, "drinks");
			for (Map.Entry<String, Integer> e : wanted.entrySet()) {
				JSONObject d = dishes.get(e.getKey());
				d.put("canyinNum", d.getInt("canyinNum") - e.getValue());
				JSONObject o = d.getBoolean("drinks") ? drinks : food;
				o.getJSONArray("items").put(new JSONObject().put("canyinId", e.getKey()).put("num", e.getValue()));
				o.put("num", String.valueOf(Integer.parseInt(o.getString("num")) + e.getValue()));
			}
			for (JSONObject o : new JSONObject[] { food, drinks }) {
				if (o.getJSONArray("items").length() > 0) {
					orders.put(o.getString("id"), o);
				}
			}
			return StubServer.ok("成功", null);
		});
		s.memberRoute("/tableDoom/findCanYinBooking.php", call -> orderList(call, "dishes"));
		s.memberRoute("/tableDoom/findSnackAndWineInfo.php", call -> orderList(call, "drinks"));
		s.memberRoute("/tableDoom/findCanYinBookingInfo.php", call -> {
			JSONObject o = orders.get(call.param("id"));
			if (o == null || !o.getString("memberId").equals(call.member.id)) {
				return StubServer.fail("40024", "没有这个订单");
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < o.getJSONArray("items").length(); i++) {
				JSONObject item = o.getJSONArray("items").getJSONObject(i);
				list.put(new JSONObject().put("canyinNum", String.valueOf(item.getInt("num"))).put("canyinBoVo",
						copy(dishes.get(item.getString("canyinId")), "cyImg", "cyName", "summary")));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		s.memberRoute("/tableDoom/removeCanYin.php", call -> removeOrder(call, "dishes"));
		s.memberRoute("/tableDoom/removeSnackAndWineInfo.php", call -> removeOrder(call, "drinks"));
	}

	/** The entry and leaving times of a date ("yyyy-MM-dd", maybe with a trailing space) and slot, or null. */
	private long[] slot(String date, String name) throws Exception {
		JSONArray slot = seed.getJSONObject("slots").optJSONArray(name);
		if (slot == null) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setLenient(false);
		try {
			return new long[] { f.parse(date.trim() + " " + slot.getString(0)).getTime(),
					f.parse(date.trim() + " " + slot.getString(1)).getTime() };
		} catch (ParseException e) {
			return null;
		}
	}

	/** Tables of the area not yet booked for the slot starting then. */
	private int free(JSONObject area, long einlass) throws Exception {
		int free = area.getInt("tables");
		for (JSONObject b : tables.values()) {
			if (b.getString("code").equals(area.getString("code")) && b.getString("einlass").equals(String.valueOf(einlass))) {
				free -= Integer.parseInt(b.getString("tableNum"));
			}
		}
		return free;
	}

	private static int count(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static List<JSONObject> mine(Map<String, JSONObject> all, StubServer.Call call) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : all.values()) {
			if (o.getString("memberId").equals(call.member.id)) {
				list.add(o);
			}
		}
		return list;
	}

	private static JSONObject copy(JSONObject from, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String key : keys) {
			o.put(key, from.get(key));
		}
		return o;
	}

	private static Object remove(Map<String, JSONObject> all, StubServer.Call call, String msg) throws Exception {
		JSONObject o = all.get(call.param("id"));
		if (o == null || !o.getString("memberId").equals(call.member.id)) {
			return StubServer.fail("40031", "没有这条记录");
		}
		all.remove(call.param("id"));
		return StubServer.ok(msg, null);
	}

	private JSONObject waiterOf(String tableId) throws Exception {
		for (JSONObject bill : waiterBills.values()) {
			if (bill.getString("bookinginfoId").equals(tableId)) {
				return bill;
			}
		}
		return null;
	}

	private boolean waiterFree(String waiterId, long from, long to) throws Exception {
		for (JSONObject bill : waiterBills.values()) {
			if (bill.getString("waiterId").equals(waiterId) && Long.parseLong(bill.getString("einlass")) < to
					&& Long.parseLong(bill.getString("bookingLeavingTime")) > from) {
				return false;
			}
		}
		return true;
	}

	private JSONObject reviewOf(JSONObject bill) throws Exception {
		for (JSONObject r : reviews) {
			if (r.getString("billId").equals(bill.getString("id"))) {
				return r;
			}
		}
		return null;
	}

	/** 0 booked, 1 at the venue, 2 served (to review), 6 reviewed. */
	private int status(JSONObject bill) throws Exception {
		if (reviewOf(bill) != null) {
			return 6;
		}
		if (Long.parseLong(bill.getString("bookingLeavingTime")) <= now()) {
			return 2;
		}
		return Long.parseLong(bill.getString("einlass")) <= now() ? 1 : 0;
	}

	/** Waiters (of the booked area's floor, when an area is given), and with a time only those free then. */
	private Object waiterList(StubServer.Call call, boolean atTime) throws Exception {
		String floor = null;
		for (JSONObject area : areas.values()) {
			if (area.getString("tregionId").equals(call.param("tregionId"))) {
				floor = area.getString("floor");
			}
		}
		long from = atTime ? Long.parseLong(call.param("einlass")) : 0;
		long to = atTime ? Long.parseLong(call.param("bookingLeavingTime")) : 0;
		JSONArray list = new JSONArray();
		for (JSONObject w : waiters.values()) {
			if ((floor == null || floor.equals(w.getString("floor"))) && (!atTime || waiterFree(w.getString("id"), from, to))) {
				list.put(copy(w, "id", "about", "headPortrait").put("grade", grade(w)));
			}
		}
		return StubServer.ok(new JSONObject().put("list", list));
	}

	/** The seeded grade, then the mean of the waiter's reviews. */
	private String grade(JSONObject w) throws Exception {
		double sum = Double.parseDouble(w.getString("grade"));
		int n = 1;
		for (JSONObject r : reviews) {
			if (r.getString("waiterId").equals(w.getString("id"))) {
				sum += Integer.parseInt(r.getString("level"));
				n++;
			}
		}
		return String.valueOf(Math.round(sum / n * 2) / 2.0);
	}

	private JSONObject order(JSONObject table, String kind) throws Exception {
		JSONObject o = new JSONObject();
		o.put("id", s.newId());
		o.put("kind", kind);
		o.put("memberId", table.getString("memberId"));
		o.put("bookinginfoId", table.getString("id"));
		o.put("name", table.getString("tregionName"));
		o.put("bookingEinlass", table.getString("einlass"));
		o.put("num", "0");
		o.put("items", new JSONArray());
		return o;
	}

	private Object orderList(StubServer.Call call, String kind) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject o : mine(orders, call)) {
			if (o.getString("kind").equals(kind)) {
				list.put(copy(o, "id", "name", "bookingEinlass", "num").put("status",
						Long.parseLong(o.getString("bookingEinlass")) <= now() ? "1" : "0"));
			}
		}
		return StubServer.ok(new JSONObject().put("list", list));
	}

	/** Removes one of the member's orders of that kind and puts its items back in stock. */
	private Object removeOrder(StubServer.Call call, String kind) throws Exception {
		JSONObject o = orders.get(call.param("id"));
		if (o == null || !o.getString("kind").equals(kind)) {
			return StubServer.fail("40031", "没有这条记录");
		}
		Object answer = remove(orders, call, "删除成功");
		if (!orders.containsKey(call.param("id"))) {
			for (int i = 0; i < o.getJSONArray("items").length(); i++) {
				JSONObject item = o.getJSONArray("items").getJSONObject(i);
				JSONObject d = dishes.get(item.getString("canyinId"));
				d.put("canyinNum", d.getInt("canyinNum") + item.getInt("num"));
			}
		}
		return answer;
	}
}
