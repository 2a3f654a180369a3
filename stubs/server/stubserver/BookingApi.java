package stubserver;

/** The replacement server's booking endpoints (stubs/server). */
final class BookingApi {

	static void register(StubServer s) {
	}
}
