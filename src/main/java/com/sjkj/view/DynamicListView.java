/*
 * A ListView with a fixed header row for pull-to-refresh and a footer row for loading more. Touch
 * handling records where a press started if the first row is visible and calls the refresh
 * listener when the release lands more than PULL_DISTANCE pixels below it; scroll handling calls
 * the more listener on reaching the bottom. The refreshing and loadingMore flags block further
 * callbacks until the caller reports completion through doneRefresh, doneMore or setAdapter.
 */
package com.sjkj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_timespace.R;

/**
 * 可下拉刷新、加载更多的列表：第0行是刷新提示（不可点），在顶部下拉松开回调刷新监听；
 * 末尾的“加载更多”行点击（或setDoMoreWhenBottom(true)时用户滚到底，每到底一次）回调更多监听；
 * 一屏放得下的列表不会因为到底而加载。
 * doneRefresh/doneMore（或换上新的adapter）结束提示。
 */
public class DynamicListView extends ListView {
	private static final int PULL_DISTANCE = 60;

	public interface DynamicListViewListener {
		/**
		 * isRefresh is true for a pull refresh and false for load more; the returned boolean is
		 * not read by this class.
		 */
		public boolean onRefreshOrMore(DynamicListView dynamicListView, boolean isRefresh);
	}

	private final TextView header;
	private final TextView more;
	private DynamicListViewListener refreshListener, moreListener;
	private boolean doMoreWhenBottom = true;
	/**
	 * atBottom remembers whether the previous scroll callback was already at the bottom, so
	 * resting there does not fire again.
	 */
	private boolean refreshing, loadingMore, atBottom;
	/**
	 * -1 marks a press that began with the first row out of view, which disables pulling for that
	 * gesture.
	 */
	private float downY = -1;

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setId(R.id.dynamic_list_refresh);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 16, 0, 16);
		header.setText(R.string.refresh_down_text);
		// Added as non-selectable, so taps on the header row are ignored.
		addHeaderView(header, null, false);
		more = new TextView(context);
		more.setId(R.id.dynamic_list_more);
		more.setGravity(Gravity.CENTER);
		more.setPadding(0, 24, 0, 24);
		more.setText("加载更多");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMore();
			}
		});
		addFooterView(more, null, false);
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total counts the header and footer, so more than 2 means at least one data row;
				// for example first 5, visible 6, total 11 counts as bottom.
				boolean bottom = total > 2 && first + visible >= total;
				// canScrollVertically(-1) is false while the list still sits at its top, so a list
				// that fits on one screen never loads just by being at the bottom.
				if (doMoreWhenBottom && bottom && !atBottom && canScrollVertically(-1)) {
					doMore();
				}
				atBottom = bottom;
			}
		});
	}

	public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
		this.doMoreWhenBottom = doMoreWhenBottom;
	}

	public void setOnRefreshListener(DynamicListViewListener listener) {
		refreshListener = listener;
	}

	public void setOnMoreListener(DynamicListViewListener listener) {
		moreListener = listener;
	}

	public void doneRefresh() {
		refreshing = false;
		header.setText(R.string.refresh_down_text);
	}

	public void doneMore() {
		loadingMore = false;
		more.setText("加载更多");
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		doneRefresh();
		doneMore();
	}

	private void doMore() {
		// A load more never starts while a refresh is running or another load more is pending.
		if (!loadingMore && !refreshing && moreListener != null) {
			loadingMore = true;
			more.setText("正在加载…");
			moreListener.onRefreshOrMore(this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing) {
				// For example a press at y 100 moved to y 170 gives 70, more than 60, so the
				// release text shows.
				header.setText(ev.getY() - downY > PULL_DISTANCE ? R.string.refresh_release_text : R.string.refresh_down_text);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && !refreshing && ev.getY() - downY > PULL_DISTANCE && refreshListener != null) {
				refreshing = true;
				header.setText("正在刷新…");
				refreshListener.onRefreshOrMore(this, true);
			}
			downY = -1;
			break;
		}
		// The event always goes on to ListView, so normal scrolling works during a pull.
		return super.onTouchEvent(ev);
	}
}
