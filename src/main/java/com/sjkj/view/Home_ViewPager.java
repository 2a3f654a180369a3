/*
 * A banner pager that shows one image per url, loaded with Glide, and opens Home_Webview with the
 * matching item's url and name when a page is tapped. setDatasource installs a fresh adapter over
 * the given lists; resumeScroll starts a self-reposting timer that advances one page every
 * interval milliseconds and wraps to the first. Only detaching the view stops the timer.
 */
package com.sjkj.view;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.android_timespace.Home_Webview;

/**
 * 首页轮播图：每隔interval毫秒翻一页，点击打开Home_Webview（轮播的url和name）
 */
public class Home_ViewPager extends ViewPager {
	/**
	 * setDatasource keeps the caller's lists themselves, not copies; items needs at least as many
	 * entries as urls, since a tap reads items at the page index.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	private int interval = 5000;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (urls.size() > 1) {
				// With 3 pages, from page 2 the next is (2 + 1) % 3 = 0, so the carousel wraps;
				// with one page or none it only reschedules.
				setCurrentItem((getCurrentItem() + 1) % urls.size(), true);
			}
			// Reposts itself even when it did not move, so the timer keeps running until its
			// callbacks are removed.
			postDelayed(this, interval);
		}
	};

	public Home_ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDatasource(ArrayList<String> urls, ArrayList<HashMap<String, Object>> items) {
		this.urls = urls;
		this.items = items;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return Home_ViewPager.this.urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				Glide.with(getContext()).load(Home_ViewPager.this.urls.get(position)).into(image);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, Object> item = Home_ViewPager.this.items.get(position);
						Intent intent = new Intent(getContext(), Home_Webview.class);
						// String.valueOf turns a missing key into the text null instead of
						// throwing.
						intent.putExtra("url", String.valueOf(item.get("url")));
						intent.putExtra("name", String.valueOf(item.get("name")));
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
		});
	}

	public void setInterval(int interval) {
		// Applies from the next tick onward; a post already pending keeps the delay it was given.
		this.interval = interval;
	}

	public void resumeScroll() {
		// Removing first keeps repeated calls from stacking several timers.
		removeCallbacks(next);
		postDelayed(next, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
