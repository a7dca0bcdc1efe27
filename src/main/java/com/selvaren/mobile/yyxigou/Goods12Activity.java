/*
 * Shows the static activity_goods_12 layout, whose one back image closes the screen through an
 * anonymous click listener.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class Goods12Activity extends Activity {
	private ImageView bg_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_12);
		bg_back = (ImageView) this.findViewById(R.id.bg_back);
		bg_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish() returns to the caller and sets no result.
				Goods12Activity.this.finish();
			}
		});
	}
}
