/*
 * Shows the static activity_goods_10 layout and has no controls of its own.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;

public class Goods10Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_10);
	}
}
