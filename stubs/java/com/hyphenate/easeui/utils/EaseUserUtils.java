package com.hyphenate.easeui.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the chat UI kit's user helper (the EaseUI kit can't be had here): keeps the members'
 * details the server gave for the senders, so rows can show their names.
 */
public class EaseUserUtils {
	private static ArrayList<HashMap<String, Object>> maplist = new ArrayList<HashMap<String, Object>>();

	public static void setmaplist(ArrayList<HashMap<String, Object>> list) {
		maplist = list;
	}

	/** The name the server gave for this member id, or the id itself. */
	public static String getUserName(String id) {
		for (HashMap<String, Object> map : maplist) {
			if (id.equals(String.valueOf(map.get("id")))) {
				return String.valueOf(map.get("username"));
			}
		}
		return id;
	}
}
