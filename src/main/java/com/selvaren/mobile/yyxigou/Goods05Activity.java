/*
 * Shows a two-page ViewPager, inflated from zero_buy_list and past_won_list, with the zreo_buy and
 * past_won text views acting as tabs above it. Tapping a tab moves the pager to that page. Each
 * page selection recolours both tabs so that the chosen one is filled with MAIN_COLOR. The
 * asynchronous completion methods have empty bodies.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.adapter.ZeroBuyPagerAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;

import java.util.ArrayList;
import java.util.List;

public class Goods05Activity extends Activity implements OnClickListener,
		OnAsyncCompletionListener {
	private ImageView bg_back;
	private TextView zreo_buy;
	private ViewPager mPager;
	private List<View> listViews; // Tab页面列表
	private TextView past_won;
	private LayoutInflater mInflater;
	private SharedPreferences sharedata;
	private Editor editor;
	private String type = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_05);
		// getExtras() must not be null, so the launching intent has to carry a bundle; a missing
		// "type" key gives an empty string.
		type = getIntent().getExtras().getString("type", "");
		bg_back = (ImageView) this.findViewById(R.id.bg_back);
		zreo_buy = (TextView) this.findViewById(R.id.zreo_buy);
		past_won = (TextView) this.findViewById(R.id.past_won);
		mInflater = getLayoutInflater();
		bg_back.setOnClickListener(this);
		InitTextView();
		InitViewPager();
	}

	private void InitTextView() {
		// Index 0 belongs to zreo_buy and index 1 to past_won, in the same order InitViewPager
		// adds the pages.
		zreo_buy.setOnClickListener(new MyOnClickListener(0));
		past_won.setOnClickListener(new MyOnClickListener(1));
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

	/**
	 * Holds one fixed page index per tab and moves the pager there on a tap; mPager must already
	 * be set, which InitViewPager does during onCreate.
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	private void changeBtnBg(int index) {
		// Both tab backgrounds must be GradientDrawable shapes, or these casts throw
		// ClassCastException.
		GradientDrawable myGrad0 = (GradientDrawable) zreo_buy.getBackground();
		GradientDrawable myGrad1 = (GradientDrawable) past_won.getBackground();
		// The selected tab gets white text on MAIN_COLOR and the other gets MAIN_COLOR text on
		// MAIN_WHITE; any index other than 0 or 1 leaves both tabs unchanged.
		switch (index) {
		case 0:
			zreo_buy.setTextColor(CommParam.MAIN_WHITE);
			past_won.setTextColor(CommParam.MAIN_COLOR);
			myGrad0.setColor(CommParam.MAIN_COLOR);
			myGrad1.setColor(CommParam.MAIN_WHITE);
			break;
		case 1:
			zreo_buy.setTextColor(CommParam.MAIN_COLOR);
			past_won.setTextColor(CommParam.MAIN_WHITE);
			myGrad1.setColor(CommParam.MAIN_COLOR);
			myGrad0.setColor(CommParam.MAIN_WHITE);
			break;
		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions above 1 are ignored both here and in changeBtnBg.
			switch (position) {
			case 0:
				changeBtnBg(position);
				break;
			case 1:
				changeBtnBg(position);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		listViews.add(mInflater.inflate(R.layout.zero_buy_list, null));
		listViews.add(mInflater.inflate(R.layout.past_won_list, null));
		mPager.setAdapter(new ZeroBuyPagerAdapter(listViews, this));
		// Page 0 is selected before the listener is attached, so the first tab colours come from
		// the layout and not from changeBtnBg.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onPostExecute(Object result) {
	}

	@Override
	public void onProgressUpdate(Object progress) {
	}

	@Override
	public void onExecuteError(Object error) {
	}
}
