/*
 * Binds a list of goods maps to rows of listivew_goods_item, loading each image with Glide and
 * showing name and price as text. The list is replaced whole through setGoodsLists, and getItem
 * returns the row's map so click handlers can read its keys.
 */
package com.velreria.adapter;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.android_timespace.R;

/**
 * 商品列表（goods_list）的适配器：每行图片goods_image_url、名称goods_name、价格goods_price，getItem给出该行的map
 */
public class GoodsListViewAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Starts empty so getCount is 0 before data arrives; setGoodsLists keeps the caller's list
	 * itself and does not notify, so callers must call notifyDataSetChanged afterwards.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();

	public GoodsListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setGoodsLists(ArrayList<HashMap<String, Object>> goodsLists) {
		this.goodsLists = goodsLists;
	}

	@Override
	public int getCount() {
		return goodsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; all three of its views are set again below for
			// the new position.
			convertView = inflater.inflate(R.layout.listivew_goods_item, null);
		}
		HashMap<String, Object> goods = goodsLists.get(position);
		Glide.with(context).load(String.valueOf(goods.get("goods_image_url")))
				.into((ImageView) convertView.findViewById(R.id.imageGoodsPic));
		((TextView) convertView.findViewById(R.id.textGoodsName)).setText(String.valueOf(goods.get("goods_name")));
		((TextView) convertView.findViewById(R.id.textGoodsPrice)).setText("￥" + goods.get("goods_price"));
		return convertView;
	}
}
