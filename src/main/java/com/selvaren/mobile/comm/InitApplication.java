/*
 * Copies the device metrics, the internal files path and three color resources into CommParam's
 * static fields, and must run before code that reads those fields.
 */
package com.selvaren.mobile.comm;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.selvaren.mobile.yyxigou.R;

public class InitApplication {

	/**
	 * 初始化屏幕参数、文件路径和文字颜色
	 */
	public static void InitParams(DisplayMetrics metric, Context context) {
		CommParam.width = metric.widthPixels;
		CommParam.height = metric.heightPixels;
		CommParam.densityDpi = metric.densityDpi;
		CommParam.density = metric.density;

		// Set to the app-private files directory, not external storage.
		CommParam.SDCARD_PATH = context.getFilesDir()
				.getAbsolutePath();

		Resources resource = context.getResources();

		// Color state lists are loaded once here, so views can share them without going back to
		// Resources.
		CommParam.FC_COLOR = resource.getColorStateList(R.color.red);
		CommParam.FC_WHITE = resource.getColorStateList(R.color.bg_white);
		CommParam.FC_BLACK = resource.getColorStateList(R.color.tex_black);
	}
}
