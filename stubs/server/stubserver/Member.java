package stubserver;

import java.util.ArrayList;
import java.util.List;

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

	Member(String id) {
		this.id = id;
	}

	/** Changes the gold and records the change in the ledger. */
	public void addGold(int change, String reason) throws Exception {
		gold += change;
		JSONObject entry = new JSONObject();
		entry.put("gold", change);
		entry.put("reason", reason);
		entry.put("balance", gold);
		entry.put("createTime", System.currentTimeMillis());
		goldLog.add(entry);
	}
}
