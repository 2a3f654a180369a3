/*
 * Provides application-wide access to a single Volley request queue and keeps the server session
 * id in default shared preferences. Responses are passed through checkSessionCookie to save the
 * JSESSIONID value, and addSessionCookie later writes it back into outgoing request headers.
 */
package com.velreria.http;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class CustomApplication extends Application {

	/*Http header cookie key */
	private static final String COOKIE_KEY="Cookie";

	private static final String SET_COOKIE_KEY="Set-Cookie";

	/*JSESSIONID key*/
	private static final String SESSION_COOKIE="JSESSIONID";

	/**
	 * This is set in onCreate, so newInstance returns null until the platform has created the
	 * application.
	 */
	private static CustomApplication instance;

	private SharedPreferences preferences;

	private RequestQueue requestQueue;


	public static CustomApplication newInstance(){
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		requestQueue= Volley.newRequestQueue(this);
	}

	 public  RequestQueue getRequestQueue() {
	        return requestQueue;
	    }
	
	/**
	 * Checks the response headers for session cookie and saves it if it finds
	 * it.
	 * 
	 * @param headers
	 *            Response Headers.
	 */
	public final void checkSessionCookie(Map<String, String> headers) {

		// Only a Set-Cookie value that begins with JSESSIONID is stored; other cookies are
		// ignored.
		if (headers.containsKey(SET_COOKIE_KEY)
				&& headers.get(SET_COOKIE_KEY).startsWith(SESSION_COOKIE)) {
			String cookie = headers.get(SET_COOKIE_KEY);
			if (cookie.length() > 0) {
				String[] splitCookie = cookie.split(";");
				String[] splitSessionId = splitCookie[0].split("=");
				// For example, "JSESSIONID=abc; Path=/" is cut at ';' to give "JSESSIONID=abc",
				// then split at '=' to give "abc".
				cookie = splitSessionId[1];
				SharedPreferences.Editor prefEditor = preferences.edit();
				prefEditor.putString(SESSION_COOKIE, cookie);
				// commit writes synchronously, so the new id can be read as soon as this returns.
				prefEditor.commit();
			}
		}
	}

	/**
	 * Adds session cookie to headers if an exists.
	 * 
	 * @param headers
	 *            Current Headers.
	 */
	public final void addSessionCookie(Map<String, String> headers) {
		String sessionId = preferences.getString(SESSION_COOKIE, "");
		// An empty stored id means no session is known, and then the headers are left unchanged.
		if (sessionId.length() > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(SESSION_COOKIE);
			builder.append("=");
			builder.append(sessionId);
			if (headers.containsKey(COOKIE_KEY)) {
				builder.append("; ");
				// Any existing Cookie value is kept after the session pair. For example, "a=1"
				// becomes "JSESSIONID=abc; a=1".
				builder.append(headers.get(COOKIE_KEY));
			}
			headers.put(COOKIE_KEY, builder.toString());
		}
	}
}
