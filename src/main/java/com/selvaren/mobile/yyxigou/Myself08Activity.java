/*
 * Settings menu: the back image closes the screen, and each of the five rows opens its own screen
 * (anquan_layout to Myself09, help to Myself19, feedback to Myself20, about to Myself21, service
 * to Myself28). Each screen is started on top without finishing this one.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Myself08Activity extends Activity implements View.OnClickListener {
	private ImageView bg_back;
	private RelativeLayout anquan_layout;
	private RelativeLayout help_layout;
	private RelativeLayout feedback_layout;
	private RelativeLayout about_layout;
	private RelativeLayout service_layout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_08);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		anquan_layout = (RelativeLayout) findViewById(R.id.anquan_layout);
		help_layout = (RelativeLayout) findViewById(R.id.help_layout);
		feedback_layout = (RelativeLayout) findViewById(R.id.feedback_layout);
		about_layout = (RelativeLayout) findViewById(R.id.about_layout);
		service_layout = (RelativeLayout) findViewById(R.id.service_layout);
		
		// Every view registered here has a matching case in onClick.
		bg_back.setOnClickListener(this);
		anquan_layout.setOnClickListener(this);
		help_layout.setOnClickListener(this);
		about_layout.setOnClickListener(this);
		feedback_layout.setOnClickListener(this);
		service_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This shared variable is used only by the anquan_layout case; the other cases declare
		// their own Intent.
		Intent intent;
		switch (v.getId()) {
		case R.id.bg_back:
			// Finishing returns to whichever screen opened this menu.
			this.finish();
			break;
		case R.id.anquan_layout:
			intent = new Intent(this,Myself09Activity.class);
			startActivity(intent);
			break;
		case R.id.help_layout:
			Intent intent_help = new Intent(this,Myself19Activity.class);
			startActivity(intent_help);
			break;
		case R.id.feedback_layout:
			Intent intent_feedback = new Intent(this,Myself20Activity.class);
			startActivity(intent_feedback);
			break;
		case R.id.about_layout:
			Intent intent_about = new Intent(this,Myself21Activity.class);
			startActivity(intent_about);
			break;
		case R.id.service_layout:
			Intent intent_service = new Intent(this,Myself28Activity.class);
			startActivity(intent_service);
			// No default case exists, so ids without a case are ignored.
			break;
		}
	}
}
