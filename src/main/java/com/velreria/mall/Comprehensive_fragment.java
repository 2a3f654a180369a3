/*
 * Shows a goods list for a category chosen through fragment arguments, loading it with a Volley
 * POST and handling pull-to-refresh and load-more through DynamicListView. onCreateView wires up
 * the list and starts volley. volley reads the goods_fenlei_id and labelId arguments, posts them,
 * and hands a successful body to updateUI, which parses the nested list into listmap_data and
 * installs a new GoodsList_ViewAdapter. Row clicks read listmap_data to open Goods_details, and
 * both network callbacks return early once the fragment has no activity.
 */
package com.velreria.mall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sjkj.view.DynamicListView;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Comprehensive_fragment extends Fragment implements DynamicListView.DynamicListViewListener {
	DynamicListView listView;
	RequestQueue requestQueue;
	Dialog dialog;
	private ArrayList<HashMap<String, Object>> lists;
	View textNoNoDatas;
	private Boolean list_flag = false;
	/**
	 * Page counter: a refresh resets it to 1, and each load-more adds one.
	 */
	private int pageno=1;
	String url=null;
	/**
	 * Set by updateUI on each successful response and read by the row click handler.
	 */
	ArrayList<HashMap<String, Object>> listmap_data;
	String gc_id;
	String labelId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.comprehensive_fragment, null);
		listView = (DynamicListView) view
				.findViewById(R.id.fl_comprehensive_list);
		textNoNoDatas = view.findViewById(R.id.fl_zonghetextNoNoDatas);
		lists = new ArrayList<HashMap<String, Object>>();
		// The fragment itself receives both refresh and load-more events through onRefreshOrMore.
		listView.setOnRefreshListener(this);
		listView.setOnMoreListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				System.out.println(position);
				if (listmap_data.size() > 0) {
					Intent intent = new Intent(getActivity(),
							Goods_details.class);
					// The clicked position is one ahead of the data index, so position 1 opens
					// listmap_data entry 0. That entry's id field goes to Goods_details as the id
					// extra.
					intent.putExtra("id", listmap_data.get(position-1).get("id").toString());
					getActivity().startActivity(intent);
				}
			}
		});

		volley();
		return view;
	}

	/**
	 * Refresh and load-more each adjust pageno and then call volley again, and the method returns
	 * false in both cases.
	 */
	@Override
	public boolean onRefreshOrMore(DynamicListView dynamicListView,
			boolean isRefresh) {
		// 如果是重新加载
		if (isRefresh) {
			pageno=1;
			volley();
		}
		// 如果是加载更多
		if (!isRefresh) {
			pageno++;
			volley();
		}
		return false;
	}
	public void volley() {
		dialog = MyDialog.createLoadingDialog(getActivity(), "正在加载中");
		// Arguments are read on every call, so the fragment needs a Bundle holding goods_fenlei_id
		// and labelId before it loads.
		Bundle bundle=getArguments();
		gc_id=bundle.getString("goods_fenlei_id");
		 labelId=bundle.getString("labelId");
		url = "http://shop.example/mall/Commodity/findCommodity.php";
		// Fills requestQueue for the add below; the return value is unused.
		getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A response that arrives after the fragment has left its activity is
						// dropped before it touches the dialog or views, since both need the
						// activity.
						if (getActivity() == null) {
							return;
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						updateUI(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (getActivity() == null) {
							return;
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
//				labelId		String		是	标签一级id
//				id		String		是	标签二级id
				Map<String, String> map = new HashMap<String, String>();
				// The labelId parameter carries the goods_fenlei_id argument, and the id parameter
				// carries the labelId argument.
				map.put("labelId", gc_id);
				map.put("id", labelId);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("device", "android");
				return headers;
			}
		};
		requestQueue.add(stringRequest);

	}

	/**
	 * Builds the queue once on first use: a DefaultHttpClient with a PreferencesCookieStore,
	 * wrapped in HttpClientStack so Volley sends requests through that client. Later calls reuse
	 * the same queue.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(getActivity());
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			requestQueue = Volley.newRequestQueue(getActivity(), httpStack);
		}
		return requestQueue;
	}

	public void updateUI(String json_data) {
		try {
			JSONObject object = new JSONObject(json_data);
			// Success is the resCode string 00000, and any other code shows resMsg as a toast. On
			// success, data holds a JSON object whose list field Json_data.json_Array turns into
			// maps.
			if (object.getString("resCode").equals("00000")) {
				JSONObject jsonObject=new JSONObject(object.getString("data"));
				
				listmap_data=Json_data.json_Array(jsonObject.getString("list"));
				// Each non-empty response gets a new adapter over that response's list. An empty
				// one only makes the no-data view visible.
				if (listmap_data.size()>0) {
					GoodsList_ViewAdapter adapter=new GoodsList_ViewAdapter(getActivity(),listmap_data);
					listView.setAdapter(adapter);
				}
				else {
					textNoNoDatas.setVisibility(View.VISIBLE);
				}
			}
			else {
				Json_data.showToast( getActivity(),object.getString("resMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	public  class GoodsList_ViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private ArrayList<HashMap<String, Object>> goodsLists;
		public GoodsList_ViewAdapter(Context context,ArrayList<HashMap<String, Object>> goodsLists) {
			this.goodsLists=goodsLists;
			this.context=context;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return goodsLists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return goodsLists.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				// 初始化布局
				convertView = inflater.inflate(R.layout.listivew_goods_item, null);
				holder = new ViewHolder();
				// 获取控件
				holder.imageGoodsPic = (ImageView) convertView
						.findViewById(R.id.imageGoodsPic);
				holder.textGoodsName = (TextView) convertView
						.findViewById(R.id.textGoodsName);
				holder.textGoodsPrice=(TextView) convertView.findViewById(R.id.textGoodsPrice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The picture value is a path appended to the shop host to form the URL, and Glide
			// loads that image into the holder's view.
			Glide.with(context).load("http://shop.example/"+goodsLists.get(position).get("picture").toString()).into(holder.imageGoodsPic);
			holder.textGoodsName.setText(goodsLists.get(position).get("name").toString());
			// The price text is the raw price string with a yen sign in front, so 12.50 becomes
			// ￥12.50.
			holder.textGoodsPrice.setText("￥"+""+goodsLists.get(position).get("price").toString());
			return convertView;
		}

		class ViewHolder {
			ImageView imageGoodsPic;
			TextView textGoodsName;
			TextView textEvaluationCount;
			TextView textGoodsPrice;
			ImageView imageGroupPricePromotionType;
			ImageView imageXianShiPricePromotionType;
			LinearLayout imageXingJi;
		}

	}
}
