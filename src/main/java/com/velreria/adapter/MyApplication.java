/*
 * A lazily created process-wide registry of activities: screens add themselves in onCreate, and
 * exit finishes every one not already finishing and then forgets them all.
 */
package com.velreria.adapter;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开的页面，exit时全部关闭
 */
public class MyApplication {
	private static MyApplication instance;
	/**
	 * Shrinks only in exit, so activities that finished on their own stay referenced until then.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
