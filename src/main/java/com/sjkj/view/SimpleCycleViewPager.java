/*
 * An auto-advancing banner pager whose images are loaded with Glide and whose taps open
 * Goods_details with the goods id at the same position. It keeps its own copies of the url and id
 * lists, one adapter for its whole life, and on setDatasource makes the pager rebuild every page
 * and return to page 0. A Handler timer, started or restarted by resumeScroll, advances one page
 * every interval milliseconds, wrapping at the end, until the view is detached.
 */
package com.sjkj.view;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velreria.mall.Goods_details;

/**
 * 自动轮播的广告图：setDatasource给图片地址和对应商品id，每隔setInterval毫秒翻一页（resumeScroll开始），
 * 点击一张图打开该商品详情
 */
public class SimpleCycleViewPager extends ViewPager {
	/**
	 * Filled only by setDatasource; ids must be at least as long as urls, since a tap reads ids at
	 * the page index.
	 */
	private final ArrayList<String> urls = new ArrayList<String>();
	private final ArrayList<String> ids = new ArrayList<String>();
	private int interval = 5000;
	/**
	 * Created with the view, so its posts run on the looper of the thread that builds the view.
	 */
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (urls.size() > 1) {
				// From the last of 4 pages, (3 + 1) % 4 = 0 returns to the first.
				setCurrentItem((getCurrentItem() + 1) % urls.size(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public SimpleCycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				Glide.with(getContext()).load(urls.get(position)).into(image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), Goods_details.class);
						intent.putExtra("id", ids.get(position));
						getContext().startActivity(intent);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so new
				// urls replace the old images.
				return POSITION_NONE;
			}
		});
	}

	public void setDatasource(ArrayList<String> imageUrls, ArrayList<String> goodsIds) {
		// Copies the caller's lists, so later changes to them do not reach the adapter without
		// another setDatasource.
		urls.clear();
		urls.addAll(imageUrls);
		ids.clear();
		ids.addAll(goodsIds);
		getAdapter().notifyDataSetChanged();
		// false jumps to the first page without animation.
		setCurrentItem(0, false);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void resumeScroll() {
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
