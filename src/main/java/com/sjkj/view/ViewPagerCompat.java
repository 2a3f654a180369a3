/*
 * Adds to ViewPager only its two standard constructors and a nested listener type.
 */
package com.sjkj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the step-gold carousel: a ViewPager that takes a page transformer. */
public class ViewPagerCompat extends ViewPager {

	/** The page listener the carousel implements; the same as ViewPager's. */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
