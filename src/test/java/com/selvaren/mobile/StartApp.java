/*
 * Launches MainActivity against a fresh server and lets the home tab load for about five seconds.
 * It then lays out the window's decor view at 1080 by 1920 pixels. printTexts walks the visible
 * view tree depth first and prints each non-empty TextView. The same laid-out view is drawn into a
 * bitmap and written as a PNG.
 */
package com.selvaren.mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvaren.mobile.yyxigou.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the mall server stand-in, then MainActivity launched from the
 * manifest under Robolectric. Prints the texts the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.freshServer();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		View root = activity.getWindow().getDecorView();
		// The home tab loads its goods and images from the server.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// The loop always runs the full five seconds, whatever has loaded, calling waitUntil
			// with a condition that is already true between 100 ms sleeps.
			AppTestSupport.waitUntil(() -> true);
			Thread.sleep(100);
		}
		// Measure and layout are done explicitly with exact specs, so the drawn bitmap matches the
		// 1080 by 1920 frame.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen written to target/home.png");
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped along with its whole subtree, so texts inside
		// hidden groups are never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				System.out.println(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
