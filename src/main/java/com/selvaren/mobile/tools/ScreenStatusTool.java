package com.selvaren.mobile.tools;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.selvaren.mobile.comm.CommParam;

/**
 * Status bar colouring for the app's screens.
 */
public class ScreenStatusTool {

	/** Tints the status bar with the app's main colour on Android 5.0 and later. */
	public static void setStatusBarTint(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(CommParam.MAIN_COLOR);
		}
	}
}
