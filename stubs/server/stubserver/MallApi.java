package stubserver;

/** The replacement server's mall endpoints (stubs/server). */
final class MallApi {

	static void register(StubServer s) {
	}
}
