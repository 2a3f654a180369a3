package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** A member the replacement server keeps (stubs/server). */
public final class Member {
	public final String id;
	public String phone;
	public String password;
	public String username;
	public String sex;
	public String invitationcode;
	public String superiorInvitationCode;
	public String img = "";
	public int level;
	public int gold;
	public int experienceGold;
	/** Every change of the member's gold, oldest first. */
	public final List<JSONObject> goldLog = new ArrayList<JSONObject>();
	/**
	 * The member's orders of every area that the cashier (/ping/pay.php) charges, by order id, oldest first:
	 * keys id, number, amount (yuan, a decimal string), subject, kind ("mall", "ticket" ...), state
	 * ("0" awaiting payment, "1" paid, "2" received), createTime; an area may add keys of its own.
	 */
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/**
	 * The member's coupons (got by exchanging gold), oldest first: keys id, name, img, exchange,
	 * collectiontime and expireTime (epoch ms), used (boolean).
	 */
	public final List<JSONObject> coupons = new ArrayList<JSONObject>();

	Member(String id) {
		this.id = id;
	}

	/** Records a new order awaiting payment, with a fresh id and order number, and returns it. */
	public JSONObject newOrder(String kind, String subject, java.math.BigDecimal amount) throws Exception {
		String orderId = StubServer.get().newId();
		JSONObject o = new JSONObject();
		o.put("id", orderId);
		o.put("number", String.format("%tY%<tm%<td%06d", System.currentTimeMillis(), Integer.parseInt(orderId)));
		o.put("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		o.put("subject", subject);
		o.put("kind", kind);
		o.put("state", "0");
		o.put("createTime", System.currentTimeMillis());
		orders.put(orderId, o);
		return o;
	}

	/**
	 * Changes the gold and records the change in the ledger, under the keys the gold record screen
	 * reads: document (the reason), times (epoch ms), infotype ("0" income, "1" spending), gold (the
	 * amount, without sign), and the balance after it.
	 */
	public void addGold(int change, String reason) throws Exception {
		gold += change;
		JSONObject entry = new JSONObject();
		entry.put("document", reason);
		entry.put("times", System.currentTimeMillis());
		entry.put("infotype", change < 0 ? "1" : "0");
		entry.put("gold", String.valueOf(Math.abs(change)));
		entry.put("balance", String.valueOf(gold));
		goldLog.add(entry);
	}
}
