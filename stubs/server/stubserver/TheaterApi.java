package stubserver;

/** The replacement server's theater endpoints (stubs/server). */
final class TheaterApi {

	static void register(StubServer s) {
	}
}
