/*
 * Shows the user agreement. The text of a raw resource is read into a string with TxtReader and
 * placed in a TextView, and tapping the back image finishes the activity.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.tools.ScreenStatusTool;
import com.selvaren.mobile.tools.TxtReader;

import java.io.InputStream;

public class AgreementActivity extends Activity {

	private ImageView bg_back;

	private TextView user_agree_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		user_agree_info = (TextView) findViewById(R.id.user_agree_info);
		initText();
		bg_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AgreementActivity.this.finish();
			}
		});
	}

	public void initText() {
		// Reading happens in onCreate on the main thread, so the whole raw text is loaded before
		// the screen is first drawn.
		InputStream in = getResources().openRawResource(R.raw.user_agree);
		String str = TxtReader.getString(in);
		user_agree_info.setText(str);
	}
}
