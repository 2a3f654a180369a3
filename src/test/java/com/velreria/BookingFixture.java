/*
 * Lets the booking tests set up server state without going through screens, and read what a screen
 * shows. post sends a URL-encoded form under the tableDoom path, using the same preferences cookie
 * store that TestEnv.loggedIn filled, so its requests run as the logged-in member; bookTable is
 * built on top of it. texts and find walk a view tree depth first, skipping any view that is not
 * VISIBLE together with all of its children.
 */
package com.velreria;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreria.http.PreferencesCookieStore;

/** What the booking tests share: bookings made ahead through the server as the app posts them, and screen reading. */
public final class BookingFixture {

	/** Posts a form to the replacement server with the app's session cookie and returns the answer. */
	public static JSONObject post(String path, String... keysAndValues) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setCookieStore(new PreferencesCookieStore(RuntimeEnvironment.getApplication()));
		HttpPost post = new HttpPost("http://api.example/tableDoom/" + path);
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		// Arguments are read as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException when the last key has no value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
		}
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		// The whole answer is parsed as one JSON object; callers read its data field, which holds
		// a JSON string and has to be parsed a second time.
		return new JSONObject(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"));
	}

	/** "yyyy-MM-dd" of the day so many days from now. */
	public static String day(int days) {
		// The long constant makes the product a long, so large day counts do not overflow int;
		// day(1) formats the instant 86,400,000 ms from now in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** Books tables of an area for tomorrow evening (17:00~19:00) and returns the booking's id. */
	public static String bookTable(String code, int tables) throws Exception {
		post("saveTablesBooking.php", "tableNum", String.valueOf(tables), "peopleNum", "4", "year", day(1), "time",
				"17:00~19:00", "code", code);
		// The member's table bookings are listed after saving, and the last entry's id is
		// returned, on the expectation that the new booking comes last.
		JSONObject data = new JSONObject(post("findTableBookingBillByMemberId.php").getString("data"));
		return data.getJSONArray("list").getJSONObject(data.getJSONArray("list").length() - 1).getString("id");
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The shown texts under a view, in order, joined by "|". */
	public static String texts(View view) {
		StringBuilder b = new StringBuilder();
		collect(view, b);
		return b.toString();
	}

	private static void collect(View view, StringBuilder b) {
		// A view that is invisible or gone is skipped along with all of its children, matching
		// what the screen shows.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; each remaining text is followed by |, so texts "a" and "b"
		// give a|b| .
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			b.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), b);
			}
		}
	}

	/** The shown view with this text under a view, or null. */
	public static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matching is exact on the whole text, and the first match in depth-first order is
		// returned.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
