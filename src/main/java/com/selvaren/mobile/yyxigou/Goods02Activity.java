/*
 * Shows the static activity_goods_02 layout, and its only control is the back image.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class Goods02Activity extends Activity implements OnClickListener{

	private ImageView bg_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_02);
		bg_back = (ImageView) this.findViewById(R.id.bg_back);
		// The activity is its own click listener, and onClick finishes it only for the bg_back id.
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
