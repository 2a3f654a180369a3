/*
 * Gathers the helpers the Robolectric tests call around the stub server: a freshly reset server, a
 * member logged in through the app's preferences cookie store, and polling loops that wait for
 * asynchronous answers. The waiting helpers share a ten second deadline and sleep 20 ms between
 * checks. until runs the main looper on each pass, because answers are delivered there, while
 * sentCode only sleeps because the code it waits for is recorded on the server side. volleyThreads
 * and leavingStopsTheQueue together check that a screen's dispatcher threads end once the screen
 * is destroyed.
 */
package com.example.android_timespace;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import com.velreria.http.PreferencesCookieStore;

import stubserver.Member;
import stubserver.StubServer;

/** What the tests share: the replacement server, a logged-in member, waiting for answers. */
public final class TestEnv {

	/** The replacement server, with nothing but its seeds. */
	public static StubServer server() {
		StubServer s = StubServer.start();
		// reset runs on every call, so members and bookings added by an earlier test do not carry
		// over.
		s.reset();
		return s;
	}

	/** A registered member, logged in through the app's own cookie store as the login screen does. */
	public static Member loggedIn(StubServer s, String phone) throws Exception {
		// The display name is the prefix plus phone.substring(7), the last four digits of an
		// eleven-digit number (13800000001 gives 0001); a phone of fewer than seven characters
		// throws StringIndexOutOfBoundsException.
		Member m = s.addMember(phone, "abc123", "会员" + phone.substring(7));
		DefaultHttpClient client = new DefaultHttpClient();
		// The session cookie from the login answer goes into a PreferencesCookieStore built on the
		// application, the same kind of store BookingFixture.post uses for its requests.
		client.setCookieStore(new PreferencesCookieStore(RuntimeEnvironment.getApplication()));
		HttpPost post = new HttpPost("http://app.example/login.php");
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("phoneNumber", phone));
		form.add(new BasicNameValuePair("password", "abc123"));
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		// The body is drained so the connection is released; the answer itself is not checked, so
		// a failed login only shows up in later assertions.
		EntityUtils.consume(client.execute(post).getEntity());
		return m;
	}

	/** Runs the main looper until the condition holds (answers arrive on it), for at most 10 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before checking means even a condition that is already true gets one looper
			// pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that becomes true on the
			// last pass still returns normally.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Clicks a row of the member centre on the four-tab home, and starts the screen it asks for. */
	public static <T extends Activity> T fromMemberCentre(int row, Class<T> screen) {
		Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
		// The member-centre tab is clicked and the looper idled so that its rows exist before the
		// row id is looked up.
		home.findViewById(R.id.home_layout_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(row).performClick();
		// getNextStartedActivity consumes the intent; if the click started nothing it returns
		// null, and the next line throws NullPointerException.
		Intent started = shadowOf(home).getNextStartedActivity();
		if (!started.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("started " + started.getComponent().getClassName());
		}
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Counts the live dispatcher threads of Volley request queues in this sandbox. */
	public static long volleyThreads() {
		// Dispatcher threads are counted by type across the whole process, so callers compare
		// against a count taken beforehand rather than against zero.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
				&& (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)).count();
	}

	/** Opens the screen, waits for its first answer, leaves it, and waits until its request queue's threads are gone. */
	public static void leavingStopsTheQueue(Class<? extends Activity> type, Intent intent) throws Exception {
		long before = volleyThreads();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// The first answer counts as arrived once the latest dialog stops showing, so this relies
		// on the screen having shown a dialog while loading.
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		controller.pause().stop().destroy();
		// Comparing with the earlier count lets queues that belong to other screens still alive
		// remain running.
		until(() -> volleyThreads() <= before);
	}

	/** Waits, without running the main looper, until the server has sent a text message code to the phone. */
	public static String sentCode(StubServer s, String phone) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// On timeout this returns null rather than failing, so the caller's assertion reports the
		// missing code.
		while (s.captchas.get(phone) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return s.captchas.get(phone);
	}

	/** Waits until a toast with this text is shown. */
	public static void toast(final String text) throws Exception {
		// The expected text is on the left of equals, so a null latest toast simply counts as not
		// yet shown.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until any toast is shown, and returns its text. */
	public static String anyToast() throws Exception {
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
