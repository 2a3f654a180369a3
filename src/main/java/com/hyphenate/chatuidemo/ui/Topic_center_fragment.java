/*
 * Lists topics fetched by a GET request. Each object in the reply's data array becomes a row
 * showing a cover image, a name and a participant count, and the row's button opens ChatActivity
 * for that topic. Each request shows a loading dialog, and whichever callback runs dismisses it.
 * Pull-to-refresh sends the same request again and, through the Handler, stops the spinner after
 * one second whether or not the reply has arrived. The request queue is built once, on an Apache
 * HttpClient whose cookie store is a PreferencesCookieStore.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.android_timespace.R;
import com.velreria.http.Json_data;
import com.velreria.http.PreferencesCookieStore;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class registers itself as the refresh listener, so a pull gesture calls onRefresh.
 */
public class Topic_center_fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	RequestQueue requestQueue;
	
	Map<String, String> map;
	Dialog dialog;
	ListView listView;
	TopicList_ViewAdapter adapter;
	
	SwipeRefreshLayout huati_refresh_chat;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_center_fragment,null);
	
		huati_refresh_chat = (SwipeRefreshLayout) view.findViewById(R.id.huati_refresh_chat);
		
		//下拉刷新
		huati_refresh_chat.setOnRefreshListener(this);
		// The spinner cycles through these colours in the given order.
		huati_refresh_chat.setColorScheme(android.R.color.holo_blue_bright, 
	            android.R.color.holo_green_light, 
	            android.R.color.holo_orange_light, 
	            android.R.color.holo_red_light);
		
		listView = (ListView) view.findViewById(R.id.topic_center_listview);
		
		map = new HashMap<String, String>();
		// The first load runs every time the view is created, so returning to the fragment fetches
		// the list again.
		volley_getdata("http://api.example/im/topic/getTopicDetails.php");
		
		return view;
	
	}
	
	/**
	 * The Handler is built when the fragment object is constructed, and any message it gets ends
	 * refreshing; the what value is not checked.
	 */
	Handler chat_huati = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 huati_refresh_chat.setRefreshing(false);
			}
	};
	
	/**
	 * Created on first use and then shared by every later request from this fragment, so all of
	 * them go through the same cookie store.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();// 创建httpclient对象
			CookieStore cookieStore = new PreferencesCookieStore(getActivity());// 创建一个本地cookie存储的实例
			httpclient.setCookieStore(cookieStore);// 设置httpClient的Cookie存储器
			HttpStack httpStack = new HttpClientStack(httpclient);

			requestQueue = Volley.newRequestQueue(getActivity(), httpStack);
		}
		return requestQueue;
	}
	
	/*
	 * volley异步请求list
	 */
	public void volley_getdata(String url_lian) {
		// The dialog field is cleared by whichever callback runs, and the null check stops a
		// second dismiss on it.
		dialog = MyDialog.createLoadingDialog(getActivity(), "加载中...");
		
		getRequestQueue();

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url_lian, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Update_UI(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Log.e("", error.getMessage(), error);
						Json_data.showToast(getActivity(), "网络不稳定！");
					}

				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			};

		};
		requestQueue.add(stringRequest);
	}
	/**
	 * On resCode "00000" a new adapter replaces the old one, so a refresh swaps the rows instead
	 * of appending them. Any other code shows resMsg as a toast, and a JSON parse error is only
	 * printed.
	 */
	public void Update_UI(String json_data) {
		try {
			JSONObject obj = new JSONObject(json_data);
			if (obj.getString("resCode").equals("00000")) {
				String list = obj.getString("data");
				ArrayList<HashMap<String, Object>> topic_Lists = Json_data.json_Array(list);
				
				adapter = new TopicList_ViewAdapter(getActivity(),topic_Lists);
				listView.setAdapter(adapter);
			}else{
				Json_data.showToast(getActivity(),obj.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Row data are maps that must contain topicCover, name, affiliations_count and id, each read
	 * with toString.
	 */
	public class TopicList_ViewAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> topicList;
		private Context context;
		private LayoutInflater inflater;

		public TopicList_ViewAdapter(Context context, ArrayList<HashMap<String, Object>> topicList) {
			this.topicList = topicList;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return topicList.size();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView keeps its ViewHolder in the tag, so findViewById runs only
			// when a row view is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.topic_center_itemlist,null);
				holder = new ViewHolder();
				holder.topic_item_image = (ImageView) convertView.findViewById(R.id.topic_item_image);
				holder.topic_item_title = (TextView) convertView.findViewById(R.id.topic_item_title);
				holder.topic_item_renshu = (TextView) convertView.findViewById(R.id.topic_item_renshu);
				holder.topic_item_jingru = (TextView) convertView.findViewById(R.id.topic_item_jingru);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Glide.with(context).load(topicList.get(position).get("topicCover").toString()).into(holder.topic_item_image);
			holder.topic_item_title.setText(topicList.get(position).get("name").toString());
			// The count is shown with a fixed suffix, for example 12 becomes "12人讨论".
			holder.topic_item_renshu.setText(topicList.get(position).get("affiliations_count").toString() + "人讨论");
			// The row position is stored as the button's view id so the click code can find its
			// row: tapping the button in row 2 reads topicList.get(2). Each bind also sets a new
			// listener, which replaces the one left from the view's earlier row.
			holder.topic_item_jingru.setId(position);
			holder.topic_item_jingru.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					// ChatActivity gets chatType 3 and the topic's id as userId.
					intent.putExtra("chatType", 3);
					intent.putExtra("userId", topicList.get(v.getId()).get("id").toString());
					System.out.println(topicList.get(v.getId()).get("id").toString());
					String id_shibie_topic = topicList.get(v.getId()).get("id").toString();
				
					startActivity(intent);
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			ImageView topic_item_image;
			TextView topic_item_title;
			TextView topic_item_renshu;
			TextView topic_item_jingru;
		}
	}

	@Override
	public void onRefresh() {
		// The delay stops the spinner one second after the pull, independent of the reply; the new
		// request also shows its own loading dialog.
		chat_huati.sendEmptyMessageDelayed(1, 1000);
		volley_getdata("http://api.example/im/topic/getTopicDetails.php");	
	}

	
}
