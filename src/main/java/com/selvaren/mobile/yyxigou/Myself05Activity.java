/*
 * Static screen whose only behaviour is that tapping the back image finishes the activity and
 * returns to the one beneath it.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Myself05Activity extends Activity implements View.OnClickListener{

	private ImageView bg_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_05);

		bg_back = (ImageView)findViewById(R.id.bg_back);
		bg_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			this.finish();
			break;
		}
		
	}
	
}
