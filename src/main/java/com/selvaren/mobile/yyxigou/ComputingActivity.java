/*
 * Shows the static activity_computing layout with a tinted status bar, and its one control, the
 * back image, closes the screen.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.selvaren.mobile.tools.ScreenStatusTool;

public class ComputingActivity extends Activity {
	private ImageView bg_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_computing);
		bg_back = (ImageView) this.findViewById(R.id.bg_back);
		ScreenStatusTool.setStatusBarTint(this);
		// finish() returns to whichever screen started this one and sets no result.
		bg_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ComputingActivity.this.finish();
			}
		});
	}
}
