/*
 * Inflates its layout and looks up several text views, a ShowView, a quantity EditText and the
 * back image once in onCreate. Only the back image gets a click listener, and clicking it finishes
 * the activity.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.customview.ShowView;

public class Main10Activity extends Activity implements View.OnClickListener{

	private TextView btn_buy;
	private TextView goods_title,value_no,baochang,already_buy_nb,see_nb,time_text,rules_game;
	private ShowView slide_list;
	private EditText buy_no;
	private ImageView bg_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_10);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		slide_list = (ShowView) findViewById(R.id.slide_list);
		goods_title = (TextView) findViewById(R.id.goods_title);
		value_no = (TextView) findViewById(R.id.value_no);
		baochang = (TextView) findViewById(R.id.baochang);
		already_buy_nb = (TextView) findViewById(R.id.already_buy_nb);
		see_nb = (TextView) findViewById(R.id.see_nb);
		time_text = (TextView) findViewById(R.id.time_text);
		rules_game = (TextView) findViewById(R.id.rules_game);
		btn_buy = (TextView) findViewById(R.id.btn_buy);
		buy_no = (EditText) findViewById(R.id.buy_no);
		
		// This is the only listener registration here, so btn_buy and the other fields are found
		// but respond to no clicks set up in this class.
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
