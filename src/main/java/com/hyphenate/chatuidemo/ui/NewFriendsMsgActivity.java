/*
 * Loads the stored invitation messages, joins their distinct sender ids into one comma-separated
 * "para" value and POSTs it with Volley. When the reply's resCode is "00000", the parsed data
 * array is passed to EaseUserUtils.setmaplist, and the list view gets an adapter over the stored
 * messages, not over the reply, before the unread count is set to zero. With no stored messages,
 * no request is sent and setmaplist gets an empty list. onCreate fills msgs, map and dao, and the
 * request and its callback read them later, so volley_getdata depends on onCreate having run
 * first.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.android_timespace.R;
import com.hyphenate.chatuidemo.adapter.NewFriendsMsgAdapter;
import com.hyphenate.chatuidemo.db.InviteMessgeDao;
import com.hyphenate.chatuidemo.domain.InviteMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendsMsgActivity extends BaseActivity {
	private ListView listView;
	InviteMessgeDao dao;
	RequestQueue requestQueue;
	/**
	 * POST parameters read by getParams; this map is created only when at least one message is
	 * stored.
	 */
	Map<String, String> map;
	List<InviteMessage> msgs;
	/**
	 * Comma-joined distinct sender ids; it stays empty when there are no messages.
	 */
	String userid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_friends_msg);
		listView = (ListView) findViewById(R.id.list);
		dao = new InviteMessgeDao(this);
		msgs = dao.getMessagesList();
		
		// One entry per message in the order the DAO returns them, duplicates included.
		ArrayList<String> listid = new ArrayList<String>();
		for(int i=0;i<msgs.size();i++){
			listid.add(msgs.get(i).getFrom());
		}
		
		// join the distinct senders into a comma-separated id list
		HashSet set = new  HashSet(listid);      
		// HashSet iteration order is unspecified, so the joined order need not match message
		// order: senders a, b, a give either "a,b" or "b,a", never a repeated id.
		List listWithoutDup = new  ArrayList(set); 
		for(int k=0;k<listWithoutDup.size();k++){
			if(k==0){
				userid = listWithoutDup.get(k).toString();
			}else{
				userid = userid+","+listWithoutDup.get(k).toString();
			}
		}
		
		
		// Only a non-empty message list triggers the request; otherwise setmaplist receives an
		// empty list instead of server data.
		if(msgs.size()>0){
			map = new HashMap<String, String>();
			map.put("para", userid);
			volley_getdata();
		}else{
			ArrayList<HashMap<String, Object>> Lists = new ArrayList<HashMap<String, Object>>();
			EaseUserUtils.setmaplist(Lists);
		}
		
	}
	

	@Override
	public void back(View view) {
		finish();
	}
	/**
	 * Lazily creates one queue per activity instance and reuses it on later calls.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this)	;
		}
		return requestQueue;
	}
	/*
	 * volley异步请求list
	 */
	public void volley_getdata() {
		// Called only so that requestQueue is set before the add at the end of this method.
		getRequestQueue();

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://api.example/im/contacts/getChatSession.php", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						update(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						cuowu(error.getMessage());
						Log.e("", error.getMessage(), error);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley form-encodes this map as the POST body; onCreate creates it before it
				// calls volley_getdata.
				return map;
			};

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			};

		};
		requestQueue.add(stringRequest);
	}
	public void cuowu(String cuo){
		System.out.println(cuo);
	}
	/**
	 * Any resCode other than "00000" leaves the list without an adapter, and malformed JSON or a
	 * missing key throws JSONException, which is only printed.
	 */
	public void update(String response){
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			if(obj.getString("resCode").equals("00000")){
				ArrayList<HashMap<String, Object>> list_map=json_Array(obj.getString("data"));
				EaseUserUtils.setmaplist(list_map);
				NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(this, 1, msgs);
				listView.setAdapter(adapter);
				//设置adapter
				dao.saveUnreadMessageCount(0);
				//设置未读消息为0
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Turns a JSON array of objects into a list of maps, one per element, with each value taken as
	 * opt returns it, so nested arrays and objects stay JSON types. A parse failure ends the loop
	 * and returns the maps built so far, so an unparsable string yields an empty list.
	 */
	public static ArrayList<HashMap<String, Object>> json_Array(String json) {
		ArrayList<HashMap<String, Object>> json_data = new ArrayList<HashMap<String, Object>>();

		// 将json字符串转换为json对象
		try {
			JSONArray json_jsonArray = new JSONArray(json);

			int arraylistlong = json_jsonArray.length();
			for (int i = 0; i < json_jsonArray.length(); i++) {
				JSONObject json_object = (JSONObject) json_jsonArray.get(i);

				HashMap<String, Object> json_map = new HashMap<String, Object>();

				Iterator it = json_object.keys();

				while (it.hasNext()) {
					String keys = (String) it.next();

					json_map.put(keys, json_object.opt(keys));
				}
				json_data.add(json_map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_data;
	}
}
