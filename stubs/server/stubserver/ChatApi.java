package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's chat endpoints (stubs/server): the topics (chat rooms), seeded from
 * stubs/data/chat.json, and the members' details for the chat screens, from the members the server keeps.
 */
public final class ChatApi {
	/** The topics: id, name, topicCover, affiliations_count (people in the room). */
	public static JSONArray topics;

	static void register(final StubServer s) {
		topics = (JSONArray) StubServer.data("chat.json");
		s.route("/im/topic/getTopicDetails.php", call -> StubServer.ok(topics));
		// the new friends screen sends no cookie: open to anyone
		s.route("/im/contacts/getChatSession.php", call -> {
			JSONArray data = new JSONArray();
			for (String id : call.param("para").split(",")) {
				Member m = s.members.get(id.trim());
				if (m != null) {
					data.put(details(m));
				}
			}
			return StubServer.ok(data);
		});
		s.route("/sys/userManage/findByIds.php", call -> {
			Member m = s.members.get(call.param("ids"));
			if (m == null) {
				return StubServer.fail("10020", "该用户不存在");
			}
			JSONObject user = details(m);
			user.put("phoneNumber_mix", m.phone.substring(0, 3) + "****" + m.phone.substring(m.phone.length() - 4));
			user.put("level", String.valueOf(m.level));
			return StubServer.ok(new JSONArray().put(user));
		});
	}

	/** What the chat screens show of a member: id, name and head image URL. */
	private static JSONObject details(Member m) throws Exception {
		JSONObject user = new JSONObject();
		user.put("id", m.id);
		user.put("username", m.username);
		user.put("headimgurl", m.img.isEmpty() ? "http://api.example/upload/head/default.png"
				: m.img.startsWith("http") ? m.img : "http://api.example/" + m.img);
		return user;
	}
}
