/*
 * Cookie store for Apache HttpClient, kept as one JSON array string in a private SharedPreferences
 * file opened through the application context. Every call reads and rewrites the whole array, so
 * all instances see one list. addCookie and clearExpired load the list with getCookies, change it
 * and write it back through save. The JSON shape written in save and read in getCookies must stay
 * in step.
 */
package com.velreria.http;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在SharedPreferences中的cookie，每个页面各建一个实例，共用同一份数据；
 * 会话cookie（最先收到的）排在第一个
 */
public class PreferencesCookieStore implements CookieStore {
	private static final String PREFS = "CookiePrefsFile";
	private static final String KEY = "cookies";
	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		List<Cookie> cookies = getCookies();
		int index = cookies.size();
		for (int i = 0; i < cookies.size(); i++) {
			Cookie c = cookies.get(i);
			// A cookie matches on name, domain and path. String.valueOf turns a null domain or
			// path into the text "null", so two null values still match.
			if (c.getName().equals(cookie.getName()) && String.valueOf(c.getDomain()).equals(String.valueOf(cookie.getDomain()))
					&& String.valueOf(c.getPath()).equals(String.valueOf(cookie.getPath()))) {
				// The matching cookie is removed and its slot remembered, so a replaced cookie
				// keeps its place and the first cookie stays first. A new cookie goes to the end.
				cookies.remove(i);
				index = i;
				break;
			}
		}
		// An expired cookie is not stored, so a server expiring a cookie deletes the stored copy.
		// For example, [A, B] plus an expired B leaves [A].
		if (!cookie.isExpired(new Date())) {
			cookies.add(index, cookie);
		}
		save(cookies);
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		try {
			// A missing key reads as an empty array. Unparsable data stops the loop and returns
			// the cookies read before the error.
			JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BasicClientCookie c = new BasicClientCookie(o.getString("name"), o.getString("value"));
				// save puts a null domain or path with JSONObject.put, which leaves the key out,
				// so optString falls back to null here.
				c.setDomain(o.optString("domain", null));
				c.setPath(o.optString("path", null));
				if (o.has("domainAttr")) {
					// a cookie the server scoped to a domain: without this it only goes back to that exact host
					c.setAttribute(ClientCookie.DOMAIN_ATTR, o.getString("domainAttr"));
				}
				// A missing version reads as 0 and a missing secure flag reads as false.
				c.setVersion(o.optInt("version"));
				c.setSecure(o.optBoolean("secure"));
				// With no expiry key the cookie gets no expiry date and counts as a session
				// cookie.
				if (o.has("expiry")) {
					c.setExpiryDate(new Date(o.getLong("expiry")));
				}
				cookies.add(c);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cookies;
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		List<Cookie> cookies = getCookies();
		List<Cookie> kept = new ArrayList<Cookie>();
		for (Cookie c : cookies) {
			if (!c.isExpired(date)) {
				kept.add(c);
			}
		}
		save(kept);
		// Returns true only when at least one cookie was dropped. The list is written back even
		// when nothing changed.
		return kept.size() != cookies.size();
	}

	@Override
	public synchronized void clear() {
		// Once the key is removed, getCookies falls back to its empty array default.
		prefs.edit().remove(KEY).commit();
	}

	private void save(List<Cookie> cookies) {
		JSONArray array = new JSONArray();
		try {
			for (Cookie c : cookies) {
				JSONObject o = new JSONObject();
				o.put("name", c.getName());
				o.put("value", c.getValue());
				o.put("domain", c.getDomain());
				o.put("path", c.getPath());
				o.put("version", c.getVersion());
				o.put("secure", c.isSecure());
				// Only ClientCookie instances carry attributes. The domain attribute is kept so
				// getCookies can restore it.
				if (c instanceof ClientCookie && ((ClientCookie) c).containsAttribute(ClientCookie.DOMAIN_ATTR)) {
					o.put("domainAttr", ((ClientCookie) c).getAttribute(ClientCookie.DOMAIN_ATTR));
				}
				if (c.getExpiryDate() != null) {
					// The expiry is stored as epoch milliseconds.
					o.put("expiry", c.getExpiryDate().getTime());
				}
				array.put(o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously before returning. If a JSONException stops the loop, the
		// cookies added to the array before it are still saved.
		prefs.edit().putString(KEY, array.toString()).commit();
	}
}
