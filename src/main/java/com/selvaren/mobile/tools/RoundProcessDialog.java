/*
 * Wraps an AlertDialog that shows a loading layout and is not cancelled by a touch outside it;
 * callers pair show() with close().
 */
package com.selvaren.mobile.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.selvaren.mobile.yyxigou.R;

/**
 * 
 * 圆形提示框，提示系统正在加载请等待
 * 
 */
public class RoundProcessDialog {

	public Dialog mDialog;

	public RoundProcessDialog(Context mContext) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		mDialog.show();
		// The layout is set after show() because the AlertDialog installs its own content when
		// first shown, and that would replace a layout set earlier.
		mDialog.setContentView(R.layout.loading_process_dialog_color);
	}

	public void close() {
		mDialog.cancel();
	}
}
