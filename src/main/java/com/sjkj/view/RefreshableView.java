/*
 * A vertical layout that puts a hidden header above its inflated children and turns a downward
 * drag on the content into a refresh request. onInterceptTouchEvent takes over a gesture once it
 * moves more than 10 pixels down while the content is at its top and no refresh runs; onTouchEvent
 * then shows the pull or release text and, on release past PULL_DISTANCE, calls the listener. The
 * header stays visible until finishRefresh.
 */
package com.sjkj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_timespace.R;

/**
 * 下拉刷新容器：内容在顶部时下拉显示提示，松开后回调onRefresh，直到finishRefresh
 */
public class RefreshableView extends LinearLayout {
	private static final int PULL_DISTANCE = 60;
	private final TextView header;
	private RefreshListener listener;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation at index 0, so the header sits above the content and atTop can
		// treat child 1 as the scrolling content.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void finishRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private boolean atTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// With no content child the layout counts as at its top.
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && atTop() && ev.getY() - downY > 10) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Measured from the down position recorded in onInterceptTouchEvent, since the down event
		// normally goes to the child rather than here.
		float distance = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && distance > 0) {
				header.setVisibility(VISIBLE);
				header.setText(distance > PULL_DISTANCE ? R.string.refresh_release_text : R.string.refresh_down_text);
			}
			return true;
		case MotionEvent.ACTION_UP:
		// For example a release 80 pixels below the press exceeds 60 and starts a refresh, while
		// 40 just hides the header again.
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (!refreshing && distance > PULL_DISTANCE && listener != null) {
				refreshing = true;
				header.setText("正在刷新…");
				listener.onRefresh(this);
			} else if (!refreshing) {
				header.setVisibility(GONE);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
