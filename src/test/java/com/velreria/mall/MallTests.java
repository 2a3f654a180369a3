/*
 * Static helpers imported by every mall test. They read and fill text views, bind and click list
 * rows through the adapter, and pass started-screen intents and results between Robolectric
 * activities. Rows are bound fresh from the adapter on each call, so reads reflect the adapter's
 * current data.
 */
package com.velreria.mall;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;

/** What the mall tests share: reading and filling views, clicking list rows, following started screens. */
final class MallTests {

	static String text(Activity a, int id) {
		// A ClassCastException follows if the id names a view that is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks row position of a list or grid, as a tap on it does. */
	static void clickRow(AdapterView<?> list, int position) {
		// The position is passed as the row id too, so a listener reading the id gets the
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The row view the list shows at position (bound by its adapter). */
	static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a new view each time, so two calls return two
		// separate views.
		return list.getAdapter().getView(position, null, list);
	}

	/** The screen the activity started last, built and set up (null if none). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Throws an AssertionError naming the expected class when no screen was started or a
		// different one was.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen the activity started last for a result (taken off both lists of started screens). */
	static ShadowActivity.IntentForResult forResult(Activity from) {
		// A start for result is also recorded among plain started screens; dropping it here keeps
		// a later next() from finding it.
		shadowOf(from).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult();
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity finished) {
		ShadowActivity done = shadowOf(finished);
		// Passes the finished screen's result code and data to the starter, which runs its
		// onActivityResult.
		shadowOf(from).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
	}

	/** How many of the fragments in a tab frame are shown. */
	static int shown(ViewGroup frame) {
		int shown = 0;
		for (int i = 0; i < frame.getChildCount(); i++) {
			shown += frame.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}
}
