/*
 * Shows the help layout and tints the status bar; the back image finishes the activity, returning
 * to the previous screen.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 帮助
 *
 */
public class MainHelpActivity extends Activity implements OnClickListener {
	private ImageView bg_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_help);
		ScreenStatusTool.setStatusBarTint(this);// 状态栏颜色改变
		bg_back = (ImageView) findViewById(R.id.bg_back);
		bg_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		default:
			break;
		}
	}

}
