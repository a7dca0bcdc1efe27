/*
 * Purchase-record screen with three tabs in a ViewPager and a sliding cursor under the titles.
 * onCreate sends request 2 with the saved cookie through a ShopBuyListEntity. The tabs, cursor and
 * pager are only set up when onPostExecute fires, and the adapter is handed that filled entity.
 * Title clicks change the page, and each page change recolours the titles and animates the cursor
 * from currIndex to the new tab. InitImageView must run before InitViewPager, because the page
 * listener computes its distances from offset when it is constructed.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.adapter.ShopRecordPagerAdapter;
import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;

import java.util.ArrayList;
import java.util.List;

public class Myself03Activity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener {
	private ViewPager mPager;// viewpager,对应的view,对应的adapter适配器
	private List<View> listViews;
	private LayoutInflater mInflater;
	private ImageView bg_back, cursor;// 矩阵图片
	private TextView unsuccess, goingOn, alreadyKnow;// 标题
	/**
	 * Left margin that centres the cursor bitmap within one third of the screen width; set in
	 * InitImageView.
	 */
	private int offset = 0;// 移动条的偏移量
	/**
	 * Tab the cursor currently rests on, used by onPageSelected as the start of the next
	 * animation.
	 */
	private int currIndex = 0;// 第几个界面
	private int bmpW;// 图片宽度
	private DisplayMetrics dm;// 屏幕长度
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private ShopBuyListEntity shop_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_03);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		bg_back.setOnClickListener(this);

		unsuccess = (TextView) findViewById(R.id.unsuccess);
		goingOn = (TextView) findViewById(R.id.going_on);
		alreadyKnow = (TextView) findViewById(R.id.already_know);

		cursor = (ImageView) findViewById(R.id.cursor);
		mInflater = getLayoutInflater();

		// The drawable is decoded only to measure its width for the cursor maths.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.slide_focus_off).getWidth();

		// imageView动画布局
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);
		editor = sharedata.edit();

		shop_list = new ShopBuyListEntity();
		shop_list.setListener(this);
		// Falls back to an empty string when no cookie is saved, and the request is still sent.
		shop_list.setCookie(sharedata.getString("cookie", ""));
		UserAcynService service = new UserAcynService(shop_list, 2);
		service.execute();
	}

	private void InitTextView() {
		// Indexes 0, 1 and 2 must match the order in which pages are added in InitViewPager.
		unsuccess.setOnClickListener(new MyOnClickListener(0));
		goingOn.setOnClickListener(new MyOnClickListener(1));
		alreadyKnow.setOnClickListener(new MyOnClickListener(2));
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		// The order in which pages are added here fixes the indexes that the title colours and
		// cursor cases rely on.
		listViews.add(mInflater.inflate(R.layout.unsuccess_list, null));
		listViews.add(mInflater.inflate(R.layout.going_on_list, null));
		listViews.add(mInflater.inflate(R.layout.already_know_list, null));

		ShopRecordPagerAdapter myPagerAdapter = new ShopRecordPagerAdapter(listViews, this, shop_list);
		mPager.setAdapter(myPagerAdapter);
		mPager.setCurrentItem(0);
		// The listener is created at this point, so offset and bmpW must already be set.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextViewColor(int item) {
		Resources resource = getBaseContext().getResources();
		ColorStateList fc_blue = resource.getColorStateList(R.color.font_blue);
		ColorStateList fc_black = resource.getColorStateList(R.color.font_black);
		switch (item) {
		case 0:
			unsuccess.setTextColor(fc_blue);
			goingOn.setTextColor(fc_black);
			alreadyKnow.setTextColor(fc_black);
			break;
		case 1:
			unsuccess.setTextColor(fc_black);
			goingOn.setTextColor(fc_blue);
			alreadyKnow.setTextColor(fc_black);
			break;
		case 2:
			unsuccess.setTextColor(fc_black);
			goingOn.setTextColor(fc_black);
			alreadyKnow.setTextColor(fc_blue);
			break;

		default:
			break;
		}
	}

	private void InitImageView() {
		// Example: with widthPixels 1080 and bmpW 60, offset is (360 - 60) / 2 = 150. It goes
		// negative if the bitmap is wider than a third of the screen.
		offset = (dm.widthPixels / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * With offset 150 and bmpW 60, one = 360 (one tab width) and two = 720. Both are fixed
		 * when the listener is built.
		 */
		int one = offset * 2 + bmpW;// 两个相邻界面的偏移量
		int two = one * 2;

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			Animation animation = null;
			InitTextViewColor(arg0);
			// Each case animates from the x position implied by currIndex to the new tab's
			// position. Because setFillAfter is used, the cursor stays where the last animation
			// ended.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 1) {
					// Reselecting the current tab re-applies the cursor at the same spot with a
					// zero-length move.
					animation = new TranslateAnimation(one, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, two, 0, 0);
				}
				break;
			}
			// This is updated only after the switch, because the cases must read the previous tab.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			cursor.startAnimation(animation);
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Changing the page fires MyOnPageChangeListener, which handles the colours and the
			// cursor.
			mPager.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The result value is not inspected, so the same setup runs whatever the request returned.
		InitTextView();
		InitImageView();
		InitViewPager();
	}

	@Override
	public void onProgressUpdate(Object result) {

	}

	@Override
	public void onExecuteError(Object result) {

	}
}
