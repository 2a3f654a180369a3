/*
 * Shows the goods of one category, whose id comes in the arguments under "gc_id", as a paged list
 * with pull-to-refresh and load-more. onCreateView wires the adapter and listeners and sends the
 * first request. onRefreshOrMore sets pageno to 1 or advances it, then calls volley, which
 * requests that page. volley's response callback clears or extends lists, the same list the
 * adapter shows. Either callback dismisses the loading dialog and ends the list's refresh and more
 * states. A tapped row opens Goods_details with the row's goods_id.
 */
package com.velreria.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.android_timespace.R;
import com.velreria.adapter.GoodsListViewAdapter;
import com.velreria.http.Constants;
import com.velreria.http.Json_data;
import com.sjkj.view.DynamicListView;
import com.sjkj.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表模块，按gc_id加载商品列表的fragment
 *
 */
public class Other_sort_fragment extends Fragment implements DynamicListView.DynamicListViewListener {
	
	/**
	 * Loading dialog of the latest request; each callback dismisses it and sets it to null so it
	 * is not dismissed twice.
	 */
	Dialog dialog;	
	DynamicListView listView;
	/**
	 * Every loaded row in page order; page 1 replaces its content and each later page adds to its
	 * end.
	 */
	private ArrayList<HashMap<String, Object>> lists;
	
	/**
	 * Keeps the last hasmore value across requests, so a reply without hasmore is judged by the
	 * page before it.
	 */
	private Boolean list_flag = false;//判断是否选择到了最后
	private int pageno = 1;//标识第几页的参数值
	View textNoNoDatas;//当没有数据时显示此view的中文提示信息
	String url = null;
	String gc_id;
	private GoodsListViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.other_sort_fragment, null);
		
		listView = (DynamicListView) view.findViewById(R.id.fl_Other_sort_list);//动态listiew控件
		textNoNoDatas =  view.findViewById(R.id.fl_Other_sorttextNoNoDatas);
		
		lists = new ArrayList<HashMap<String, Object>>();
		adapter = new GoodsListViewAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setDoMoreWhenBottom(false);
		listView.setOnRefreshListener(this);//设置刷新
		listView.setOnMoreListener(this);//设置加载更多
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long rowid) {
					// Rows are the maps that lists holds; goods_id is passed on as a string extra
					// named "id".
					HashMap<String, Object> map = (HashMap<String, Object>) listView
							.getItemAtPosition(position);
					if (map != null) {
						Intent intent = new Intent(getActivity(),
								Goods_details.class);
						intent.putExtra("id", map.get("goods_id")
								.toString());
						getActivity().startActivity(intent);
					}
				}
			});
		volley();
		return view;
	}
	

	/**
	 * 下拉刷新或者上拉加载更多时请求数据的回调方法
	 */
	@Override
	public boolean onRefreshOrMore(DynamicListView v, boolean isRefresh) {
		// A refresh asks for page 1 again, which clears lists when its rows arrive; load-more asks
		// for the next page, so after pages 1 and 2 the next call asks for page 3.
		if (isRefresh == true) {
			pageno = 1;
			volley();
		} // 刷新
		if (isRefresh == false) {
			pageno++;
			volley();
		} // 加载更多
		// The list learns that loading has ended later, through doneRefresh and doneMore in the
		// callbacks.
		return false;
	}
	
	/**
	 * 用volley联网的另外一种用法
	 */
	public void volley() {
		dialog = MyDialog.createLoadingDialog(getActivity(), "正在加载中");// 显示
		// Arguments with "gc_id" must be set before the view is created, as they are read on every
		// request.
		gc_id = getArguments().getString("gc_id");//从上一级fragment中取出的参数
		// For gc_id "12" and pageno 3 this gives URL_GOODSLIST + "&gc_id=12&curpage=3&page=".
		url = Constants.URL_GOODSLIST + "&gc_id=" + gc_id + "&curpage=" + pageno + "&page=";
		RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {// 联网成功的回调
						// Once the fragment is detached, getActivity is null and the reply is
						// dropped, since the toasts and views below need the activity.
						if (getActivity() == null) {
							return;
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}//停止显示加载框
						JSONObject js;
						try {
							js = new JSONObject(s);
							// A reply without code shows the load-failed toast, and a code other
							// than "200" shows the no-more-data toast; only "200" goes on to
							// hasmore and datas.
							if (js.has("code")) {
								if (js.optString("code").equals("200")) {// 有数据,成功
									if (js.has("hasmore")) {// 判断是不是加载到最后一条数据
										if (js.getBoolean("hasmore") == true) {
											list_flag = true;
										} else {
											list_flag = false;
											// For page 1 with hasmore false the empty view is
											// shown here, yet if the same reply carries goods, the
											// branch below hides it again.
											if (pageno == 1) {
												textNoNoDatas.setVisibility(View.VISIBLE);//如果第一页没有数据，显示“暂无数据”
											}
										}
									}
									// Goods are parsed whatever hasmore says, as the last page
									// (hasmore false) holds goods too. Without hasmore, list_flag
									// decides, and false ends in the toast below.
									if (list_flag == true || js.has("hasmore")) {
										// A reply without datas ends with no toast; only the
										// refresh and more states are closed.
										if (js.has("datas")) {
											JSONObject datas = new JSONObject(js
													.optString("datas"));

											if (datas.has("error")) {
												String error = datas
														.optString("error");
												Toast.makeText(getActivity(),
														error, Toast.LENGTH_SHORT).show();
											} else if (datas.has("goods_list")) {
												String array = datas
														.getString("goods_list");
												System.out
														.println("array-->"
																+ array);
												// For goods_list text like "[]" or "array" nothing
												// is parsed: page 1 shows the empty view, and later
												// pages show a toast.
												if (array != ""
														&& !array
																.equals("array")
														&& array != null
														&& !array
																.equals("[]")) {
													// Example: page 1 gives 10 rows and page 2 gives 8,
													// so lists holds 18; a refresh then brings it back
													// to the 10 rows of the new page 1.
													if (pageno == 1) {
														lists.clear();
													}
													// 将jsonarray字符串利用json_data工具类解析到集合中
													ArrayList<HashMap<String, Object>> lists1 = Json_data
															.json_Array(array);
													lists.addAll(lists1);
													textNoNoDatas.setVisibility(View.GONE);

													adapter.setGoodsLists(lists);
													adapter.notifyDataSetChanged();
												} else if (pageno == 1) {// 说明遍历到最后一条数据,代表传递的array一般情况下都是""空字符串
													textNoNoDatas
															.setVisibility(View.VISIBLE);
												} else {
													Toast.makeText(getActivity(),
															"暂无更多数据！", Toast.LENGTH_SHORT).show();
												}

											} else {
												Toast.makeText(getActivity(),
														"暂无更多数据！", Toast.LENGTH_SHORT).show();
											}
										}
									} else {
										Toast.makeText(getActivity(),
												"暂无更多数据！", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getActivity(), "暂无更多数据！", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(getActivity(), "数据加载失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Malformed JSON, or a hasmore that is not a boolean, ends here with
							// the format toast.
							e.printStackTrace();
							Toast.makeText(getActivity(), "数据格式异常！", Toast.LENGTH_SHORT).show();
						}
						// Both states are ended whichever kind of load ran, as the callback does
						// not know which one started it.
						listView.doneRefresh();
						listView.doneMore();
					}

				}, new Response.ErrorListener() {
					// 请求失败（超时、网络情况差）的回调
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (getActivity() == null) {
							return;
						}
						listView.doneRefresh();
						listView.doneMore();
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_LONG).show();
					}
				});
		// 把StringRequest对象添加到RequestQueue里面
		requestQueue.add(stringRequest);
	}
	
}
