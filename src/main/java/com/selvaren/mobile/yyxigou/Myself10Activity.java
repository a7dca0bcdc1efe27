/*
 * Shows a static screen from its layout; tapping the back image closes it and returns to the
 * activity below it on the back stack.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class Myself10Activity extends Activity implements OnClickListener {
	private ImageView bg_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_10);
        bg_back = (ImageView)findViewById(R.id.bg_back);
        bg_back.setOnClickListener(this);
    }
    @Override
	public void onClick(View v) {
		// Only the back image is registered here, so no other view id can reach this switch.
		switch(v.getId()){
		case R.id.bg_back:
			finish();
			break;
		}
	}

    
}
