package stubserver;

/** The replacement server's chat endpoints (stubs/server). */
final class ChatApi {

	static void register(StubServer s) {
	}
}
