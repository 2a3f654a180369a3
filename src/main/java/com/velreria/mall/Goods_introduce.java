/*
 * First tab of the goods parameter page: inflates the goods_introduce layout with no parent and
 * adds no behaviour of its own.
 */
package com.velreria.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.android_timespace.R;

/**
 * 商品介绍（商品参数页的第一个标签）
 */
public class Goods_introduce extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.goods_introduce, null);
	}
}
