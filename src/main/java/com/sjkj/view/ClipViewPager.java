/*
 * Adds nothing to ViewPager beyond its two standard constructors, so it can be created in code or
 * inflated from layout.
 */
package com.sjkj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager narrower than its container, which shows the neighbouring pages beside it. */
public class ClipViewPager extends ViewPager {

	public ClipViewPager(Context context) {
		super(context);
	}

	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
