/*
 * Shows a static screen from its layout with the status bar tinted by ScreenStatusTool; tapping
 * the back image closes it and returns to the previous activity.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.selvaren.mobile.tools.ScreenStatusTool;

public class Myself26Activity extends Activity implements OnClickListener {
	private ImageView bg_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_26);
        ScreenStatusTool.setStatusBarTint(this);
        bg_back = (ImageView)findViewById(R.id.bg_back);
        bg_back.setOnClickListener(this);
    }
    
    @Override
 	public void onClick(View v) {
 		// Only the back image is registered with this listener, so no other view id reaches this
 		// switch.
 		switch(v.getId()){
 		case R.id.bg_back:
 			finish();
 			break;
 		}
 	}

}
