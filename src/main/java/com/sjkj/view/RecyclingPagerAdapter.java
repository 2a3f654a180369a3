/*
 * Keeps pages the pager removes in a list and hands the oldest one to getView as convertView when
 * a page is needed, so subclasses can rebind a view instead of inflating it.
 */
package com.sjkj.view;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** A PagerAdapter that asks for each page through getView and hands removed pages back to it. */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private final List<View> recycled = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// convertView is null when nothing is waiting; the returned view must have no parent,
		// since it is added to the container next.
		View view = getView(position, recycled.isEmpty() ? null : recycled.remove(0), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		recycled.add((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
