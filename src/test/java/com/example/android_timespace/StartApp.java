/*
 * Renders the app's launcher screen to an image and lists its texts, for looking at the app
 * without a device. The stub server is reset first so the screen's first requests get answers. The
 * activity class is found by asking the package manager for the package's MAIN/LAUNCHER match, and
 * Robolectric then takes it through creation to resume. After one pass of the main looper, the
 * decor view is sized by hand, drawn into a bitmap and written as a PNG. Its visible text views
 * are then printed depth first.
 */
package com.example.android_timespace;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start, not a test (kept out of the default run): starts the replacement server, launches the
 * manifest's launcher screen under Robolectric, draws it to target/start.png and prints its texts.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestEnv.server();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.android_timespace");
		String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// A condition that is already true makes until idle the main looper exactly once, so
		// answers already posted to it are delivered before drawing.
		TestEnv.until(() -> true);
		View root = activity.getWindow().getDecorView();
		// Measure and layout are done by hand at 480 by 800, the same size as the bitmap, so the
		// drawn view fills the image exactly.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + screen.getName() + ", drawn to " + png.getAbsolutePath());
		print(root);
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// A text view with empty text prints its hint in brackets instead, and a null hint
			// prints as [null].
			System.out.println("  " + (text.length() > 0 ? text : "[" + hint + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
