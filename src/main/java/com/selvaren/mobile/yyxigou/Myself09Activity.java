/*
 * Account-security menu: the back image closes the screen, and each of the six rows starts a
 * separate screen on top of this one. onClick selects the screen by view id, and this menu stays
 * on the back stack.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Myself09Activity extends Activity implements View.OnClickListener {
	private ImageView bg_back;
	private RelativeLayout lan_password;
	private RelativeLayout pay_password;
	private RelativeLayout no_password;
	private RelativeLayout e_mile;
	private RelativeLayout bang_phone;
	private RelativeLayout land_bao;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_09);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		lan_password = (RelativeLayout) findViewById(R.id.lan_password);
		pay_password = (RelativeLayout) findViewById(R.id.pay_password);
		no_password = (RelativeLayout) findViewById(R.id.no_password);
		e_mile = (RelativeLayout) findViewById(R.id.e_mile);
		bang_phone = (RelativeLayout) findViewById(R.id.bang_phone);
		land_bao = (RelativeLayout) findViewById(R.id.land_bao);
		
		// Seven views are registered here, and onClick has a case for each of their ids.
		bg_back.setOnClickListener(this);
		lan_password.setOnClickListener(this);
		pay_password.setOnClickListener(this);
		no_password.setOnClickListener(this);
		e_mile.setOnClickListener(this);
		bang_phone.setOnClickListener(this);
		land_bao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bg_back:
			this.finish();
			break;
		// lan_password opens Myself13, and pay_password opens Myself18.
		case R.id.lan_password:
			intent = new Intent(this,Myself13Activity.class);
			startActivity(intent);
			break;
		case R.id.pay_password:
			Intent intent_pay = new Intent(this,Myself18Activity.class);
			startActivity(intent_pay);
			break;
		// no_password opens Myself14, and e_mile opens Myself11.
		case R.id.no_password:
			Intent intent_no = new Intent(this,Myself14Activity.class);
			startActivity(intent_no);
			break;
		case R.id.e_mile:
			Intent intent_email = new Intent(this,Myself11Activity.class);
			startActivity(intent_email);
			break;
		// bang_phone opens Myself10, and land_bao opens Myself12. Pressing back in any of those
		// screens comes back here.
		case R.id.bang_phone:
			Intent intent_phone = new Intent(this,Myself10Activity.class);
			startActivity(intent_phone);
			break;
		case R.id.land_bao:
			Intent intent_land = new Intent(this,Myself12Activity.class);
			startActivity(intent_land);
			break;
		}
	}
}
