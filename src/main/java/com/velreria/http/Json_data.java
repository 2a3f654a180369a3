/*
 * Shared JSON helpers and toasts used by the http and mall screens. json_Array hands its work to
 * NewFriendsMsgActivity. json_Object copies one JSON object's top-level keys into a map. showToast
 * shows a short toast only when a context is given.
 */
package com.velreria.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.widget.Toast;

import com.hyphenate.chatuidemo.ui.NewFriendsMsgActivity;

/**
 * 公用的json解析与提示
 */
public class Json_data {

	/**
	 * json数组转为list，嵌套的值保持json对象，toString后仍是json文本
	 */
	public static ArrayList<HashMap<String, Object>> json_Array(String json) {
		return NewFriendsMsgActivity.json_Array(json);
	}

	/**
	 * json对象转为map
	 */
	public static HashMap<String, Object> json_Object(String json) {
		HashMap<String, Object> json_map = new HashMap<String, Object>();
		try {
			JSONObject json_object = new JSONObject(json);
			Iterator it = json_object.keys();
			while (it.hasNext()) {
				String keys = (String) it.next();
				// Values are stored as org.json returns them: nested objects and arrays stay
				// JSONObject or JSONArray, and a JSON null becomes JSONObject.NULL, not Java null.
				json_map.put(keys, json_object.opt(keys));
			}
		} catch (JSONException e) {
			// Text that is not a JSON object ends here with an empty map, never null.
			e.printStackTrace();
		}
		return json_map;
	}

	public static void showToast(Context context, String text) {
		// A null context skips the toast, as happens when a fragment that is no longer attached
		// passes getActivity().
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
