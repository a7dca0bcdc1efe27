/*
 * Displays a fixed layout whose only interaction is the back image, which finishes the activity;
 * any other view id reaching onClick falls to the default branch and does nothing.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Main09Activity extends Activity implements View.OnClickListener{
	
	private ImageView bg_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_09);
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
