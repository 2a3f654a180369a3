package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's mall endpoints, and the cashier's /ping/pay.php (stubs/server). The catalogue
 * (categories with sub-categories and labels, goods, banners, recommends) is seeded from
 * stubs/data/mall.json; members' addresses are kept here and their orders in Member.orders.
 */
final class MallApi {
	private static JSONObject catalogue;
	/** Each member's delivery addresses, by member id; "isdefault" "0" marks the default one. */
	private static Map<String, List<JSONObject>> addresses;

	static void register(final StubServer s) {
		catalogue = (JSONObject) StubServer.data("mall.json");
		addresses = new HashMap<String, List<JSONObject>>();

		// the mall home: recommended goods, banners, and every category with its sub-categories
		s.route("/mall/cover/find.php", call -> {
			JSONArray recommends = new JSONArray();
			JSONArray ids = catalogue.getJSONArray("recommends");
			for (int i = 0; i < ids.length(); i++) {
				recommends.put(new JSONObject().put("commodityInfo", brief(goods(ids.getString(i)))));
			}
			JSONArray banners = new JSONArray();
			JSONArray seeded = catalogue.getJSONArray("banners");
			for (int i = 0; i < seeded.length(); i++) {
				JSONObject b = seeded.getJSONObject(i);
				banners.put(new JSONObject().put("coverImg", "http://web.mall.example/" + b.getString("coverImg"))
						.put("commodityInfo", brief(goods(b.getString("goodsId")))));
			}
			JSONArray classes = new JSONArray();
			JSONArray cats = catalogue.getJSONArray("categories");
			for (int i = 0; i < cats.length(); i++) {
				JSONObject c = cats.getJSONObject(i);
				JSONArray smalls = new JSONArray();
				JSONArray subs = c.getJSONArray("subs");
				for (int j = 0; j < subs.length(); j++) {
					JSONObject sub = subs.getJSONObject(j);
					smalls.put(new JSONObject().put("id", sub.getString("id")).put("xlname", sub.getString("xlname"))
							.put("imgurl", sub.getString("imgurl")).put("dlid", c.getString("id")));
				}
				classes.put(new JSONObject().put("id", c.getString("id")).put("dlname", c.getString("dlname"))
						.put("dlnumber", c.getString("dlnumber")).put("dlimg", c.getString("dlimg"))
						.put("commodityClassificationSmallBoVos", smalls));
			}
			return StubServer.ok(new JSONObject().put("recommends", recommends).put("banners", banners)
					.put("commodityClass", classes));
		});
		// the top categories
		s.route("/mall/dl/find.php", call -> {
			JSONArray list = new JSONArray();
			JSONArray cats = catalogue.getJSONArray("categories");
			for (int i = 0; i < cats.length(); i++) {
				JSONObject c = cats.getJSONObject(i);
				list.put(new JSONObject().put("id", c.getString("id")).put("dlname", c.getString("dlname"))
						.put("dlimg", c.getString("dlimg")));
			}
			return StubServer.ok(list);
		});
		// a top category's sub-categories, each with its labels
		s.route("/mall/Commodity/findCommodityController.php", call -> {
			JSONObject c = category(call.param("id"));
			if (c == null) {
				return StubServer.fail("20001", "没有这个分类");
			}
			JSONArray list = new JSONArray();
			JSONArray subs = c.getJSONArray("subs");
			for (int j = 0; j < subs.length(); j++) {
				JSONObject sub = subs.getJSONObject(j);
				list.put(new JSONObject().put("id", sub.getString("id")).put("xlname", sub.getString("xlname"))
						.put("commodityLabelBOs", sub.getJSONArray("labels")));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		// the goods of a label (labelId) of a sub-category (id)
		s.route("/mall/Commodity/findCommodity.php", call -> {
			if (!labelOf(call.param("id"), call.param("labelId"))) {
				return StubServer.fail("20002", "没有这个标签");
			}
			JSONArray list = new JSONArray();
			for (JSONObject g : goodsOfLabel(call.param("labelId"))) {
				list.put(brief(g));
			}
			return StubServer.ok(new JSONObject().put("list", list));
		});
		// the goods list the sort tabs read (ShopNC form): goods of a label (gc_id), page curpage of page goods
		s.route("/mobile/index.php", call -> {
			JSONObject answer = new JSONObject();
			if (!call.param("act").equals("goods") || !call.param("op").equals("goods_list")) {
				return answer.put("code", "400").put("datas", new JSONObject().put("error", "没有这个接口"));
			}
			List<JSONObject> all = goodsOfLabel(call.param("gc_id"));
			int size = call.param("page").matches("[1-9][0-9]*") ? Integer.parseInt(call.param("page")) : 10;
			int page = call.param("curpage").matches("[1-9][0-9]*") ? Integer.parseInt(call.param("curpage")) : 1;
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
				JSONObject g = all.get(i);
				list.put(new JSONObject().put("goods_id", g.getString("id")).put("goods_name", g.getString("name"))
						.put("goods_price", g.getString("price"))
						.put("goods_image_url", "http://shop.example/" + g.getString("picture")));
			}
			// the app reads a page's goods only when hasmore is true: it says whether this page holds goods
			return answer.put("code", "200").put("hasmore", list.length() > 0)
					.put("datas", new JSONObject().put("goods_list", list));
		});
		// one goods' details
		s.route("/mall/Commodity/findCommodityInfo.php", call -> {
			JSONObject g = goods(call.param("id"));
			if (g == null) {
				return StubServer.fail("20003", "商品不存在");
			}
			return StubServer.ok(new JSONObject().put("list", images(g.getJSONArray("images"))).put("name", g.getString("name"))
					.put("price", g.getString("price")).put("manufacturer", g.getString("manufacturer"))
					.put("colour", g.getString("colour")).put("infoImgs", images(g.getJSONArray("infoImgs"))));
		});
		// order preview: the goods of billInfos ("id_quantity,..."), the member's name, phone and addresses
		s.memberRoute("/mall/bill/billConfirm.php", call -> {
			JSONArray bill = new JSONArray();
			for (String item : call.param("billInfos").split(",")) {
				JSONObject g = goods(item.split("_")[0]);
				if (g != null) {
					bill.put(new JSONObject().put("id", g.getString("id")).put("showImg", g.getString("picture"))
							.put("name", g.getString("name")).put("unitPrice", g.getString("price")));
				}
			}
			return StubServer.ok(new JSONObject().put("billInfos", bill).put("username", call.member.username)
					.put("phoneNumber", call.member.phone).put("addressList", new JSONArray(addressesOf(call.member))));
		});
		// placing an order: priced here from the catalogue, delivered to one of the member's addresses
		s.memberRoute("/mall/bill/appAddNew.php", call -> {
			JSONObject g = goods(call.param("commodityId"));
			if (g == null) {
				return StubServer.fail("20003", "商品不存在");
			}
			if (!call.param("sum").matches("[1-9][0-9]{0,3}")) {
				return StubServer.fail("20004", "商品数量不正确");
			}
			JSONObject address = address(call.member, call.param("receiptaddressId"));
			if (address == null) {
				return StubServer.fail("20005", "请添加收货地址！");
			}
			int sum = Integer.parseInt(call.param("sum"));
			JSONObject order = call.member.newOrder("mall", g.getString("name"),
					new BigDecimal(g.getString("price")).multiply(BigDecimal.valueOf(sum)));
			order.put("commodityId", g.getString("id")).put("sum", String.valueOf(sum))
					.put("address", address.getString("descriptions"));
			return StubServer.ok("下单成功", new JSONObject().put("id", order.getString("id")).put("number", order.getString("number")));
		});
		// the member's mall orders, all ("") or by state ("0" awaiting payment, "1" paid, "2" received)
		s.memberRoute("/mall/bill/findByState.php", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject o : call.member.orders.values()) {
				if (o.getString("kind").equals("mall") && (call.param("state").isEmpty() || call.param("state").equals(o.getString("state")))) {
					String state = o.getString("state");
					list.put(new JSONObject().put("id", o.getString("id")).put("number", o.getString("number"))
							.put("name", o.getString("subject") + " ×" + o.getString("sum")).put("amount", o.getString("amount"))
							.put("state", state).put("stateName", state.equals("0") ? "待付款" : state.equals("1") ? "已付款" : "已收货")
							.put("createTime", o.getLong("createTime")));
				}
			}
			return StubServer.ok(list);
		});
		// the member's addresses: list, add, change, delete
		s.memberRoute("/mall/Receiptaddress/find.php", call -> StubServer.ok(new JSONArray(addressesOf(call.member))));
		s.memberRoute("/mall/Receiptaddress/add.php", call -> {
			String refused = refused(call);
			if (refused != null) {
				return StubServer.fail("20006", refused);
			}
			JSONObject a = new JSONObject().put("id", s.newId()).put("isdefault", "1");
			addressesOf(call.member).add(a);
			fill(call, a);
			return StubServer.ok("保存成功", null);
		});
		s.memberRoute("/mall/Receiptaddress/update.php", call -> {
			JSONObject a = address(call.member, call.param("id"));
			if (a == null) {
				return StubServer.fail("20007", "地址不存在");
			}
			String refused = refused(call);
			if (refused != null) {
				return StubServer.fail("20006", refused);
			}
			fill(call, a);
			return StubServer.ok("修改成功", null);
		});
		s.memberRoute("/mall/Receiptaddress/delete.php", call -> {
			JSONObject a = address(call.member, call.param("id"));
			if (a == null) {
				return StubServer.fail("20007", "地址不存在");
			}
			List<JSONObject> list = addressesOf(call.member);
			list.remove(a);
			if (a.getString("isdefault").equals("0") && !list.isEmpty()) {
				list.get(0).put("isdefault", "0");
			}
			return StubServer.ok("删除成功", null);
		});

		// the cashier: a Ping++ charge for one of the member's unpaid orders (any area) and a channel
		s.memberRoute("/ping/pay.php", call -> {
			JSONObject order = call.member.orders.get(call.param("id"));
			if (order == null) {
				return StubServer.fail("30001", "订单不存在");
			}
			if (!order.getString("state").equals("0")) {
				return StubServer.fail("30002", "订单已支付");
			}
			String channel = call.param("type").equals("1") ? "alipay" : call.param("type").equals("5") ? "wx" : null;
			if (channel == null) {
				return StubServer.fail("30003", "不支持的支付方式");
			}
			JSONObject charge = new JSONObject();
			charge.put("id", "ch_" + order.getString("number"));
			charge.put("object", "charge");
			charge.put("channel", channel);
			charge.put("order_no", order.getString("number"));
			charge.put("amount", new BigDecimal(order.getString("amount")).movePointRight(2).intValueExact());
			charge.put("currency", "cny");
			charge.put("subject", order.getString("subject"));
			charge.put("paid", false);
			return StubServer.ok(charge);
		});
	}

	static JSONObject goods(String id) throws Exception {
		JSONArray all = catalogue.getJSONArray("goods");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject brief(JSONObject g) throws Exception {
		return new JSONObject().put("id", g.getString("id")).put("name", g.getString("name"))
				.put("price", g.getString("price")).put("picture", g.getString("picture"));
	}

	private static JSONArray images(JSONArray paths) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < paths.length(); i++) {
			list.put(new JSONObject().put("imgAdress", paths.getString(i)));
		}
		return list;
	}

	private static JSONObject category(String id) throws Exception {
		JSONArray cats = catalogue.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			if (cats.getJSONObject(i).getString("id").equals(id)) {
				return cats.getJSONObject(i);
			}
		}
		return null;
	}

	/** Whether the label belongs to the sub-category. */
	private static boolean labelOf(String subId, String labelId) throws Exception {
		JSONArray cats = catalogue.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			JSONArray subs = cats.getJSONObject(i).getJSONArray("subs");
			for (int j = 0; j < subs.length(); j++) {
				JSONArray labels = subs.getJSONObject(j).getJSONArray("labels");
				for (int k = 0; k < labels.length(); k++) {
					if (subs.getJSONObject(j).getString("id").equals(subId) && labels.getJSONObject(k).getString("id").equals(labelId)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static List<JSONObject> goodsOfLabel(String labelId) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = catalogue.getJSONArray("goods");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("labelId").equals(labelId)) {
				list.add(all.getJSONObject(i));
			}
		}
		return list;
	}

	/** The member's addresses, the default one first. */
	private static List<JSONObject> addressesOf(Member m) throws Exception {
		List<JSONObject> list = addresses.computeIfAbsent(m.id, k -> new ArrayList<JSONObject>());
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).getString("isdefault").equals("0")) {
				list.add(0, list.remove(i));
			}
		}
		return list;
	}

	private static JSONObject address(Member m, String id) throws Exception {
		for (JSONObject a : addressesOf(m)) {
			if (a.getString("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static String refused(StubServer.Call call) {
		for (String key : new String[] { "consignee", "province", "city", "area", "streetAddress" }) {
			if (call.param(key).trim().isEmpty()) {
				return "请填写完整的收货信息";
			}
		}
		return call.param("consigneePhone").matches("1[0-9]{10}") ? null : "手机号格式不正确";
	}

	/** Sets an address from the form; a default one (or the member's only one) takes the default from the others. */
	private static void fill(StubServer.Call call, JSONObject a) throws Exception {
		List<JSONObject> list = addressesOf(call.member);
		boolean isDefault = call.param("isdefault").equals("0") || list.size() == 1;
		if (isDefault) {
			for (JSONObject other : list) {
				other.put("isdefault", "1");
			}
		}
		a.put("consignee", call.param("consignee")).put("consigneePhone", call.param("consigneePhone"))
				.put("province", call.param("province")).put("city", call.param("city")).put("area", call.param("area"))
				.put("streetAddress", call.param("streetAddress")).put("isdefault", isDefault ? "0" : "1")
				.put("descriptions", call.param("province") + call.param("city") + call.param("area") + call.param("streetAddress"));
		addressesOf(call.member);
	}
}
