/*
 * Shows the user's shopping records as three swipeable pages, with a cursor image that slides
 * under three header labels. onCreate binds the views, reads the cursor bitmap's width and the
 * screen metrics, and starts a UserAcynService request on a ShopBuyListEntity that carries the
 * stored cookie. The header listeners, the cursor's start position and the pager are only set up
 * in the completion callback, onPostExecute, so the pager adapter is built from that same entity.
 * A header tap jumps the pager to its page. A page change recolours the labels and animates the
 * cursor from the old slot, tracked in currIndex, to the new one.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.selvaren.mobile.adapter.ShopRecordPagerAdapter;
import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：我的购物记录
 * 功能：采用的是ViewPager实现
 */
public class MyselfShopRecordActivity extends Activity implements View.OnClickListener,OnAsyncCompletionListener {
	private ImageView bg_back;
	private TextView unsuccess, going_on, already_know;
	private ImageView cursor;
	/**
	 * Left margin that centres the cursor bitmap within one third of the screen width;
	 * InitImageView sets it, and MyOnPageChangeListener reads it when it is constructed.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently sits under; onPageSelected uses it as the animation's start slot,
	 * then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Width in pixels of the slide_focus_off bitmap, read once in onCreate.
	 */
	private int bmpW;// 动画图片宽度
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private LayoutInflater mInflater;

	private DisplayMetrics dm;
	private SharedPreferences sharedata;// 实例化SharedPreferences对象（参数1：存储数据的文件名称；参数2：在此只能是0或MODE_PRIVATE）
	private SharedPreferences.Editor editor;// 实例化Sharedpreferences.Editor对象
	private ShopBuyListEntity shop_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_shopping_record);
		//通知栏透明
    	ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		bg_back.setOnClickListener(this);
		unsuccess = (TextView) findViewById(R.id.unsuccess);
		going_on = (TextView) findViewById(R.id.going_on);
		already_know = (TextView) findViewById(R.id.already_know);
		cursor = (ImageView) findViewById(R.id.cursor);
		mInflater = getLayoutInflater();
		// The bitmap is decoded only for its width; InitImageView subtracts this width when it
		// centres the cursor.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.slide_focus_off).getWidth();
		dm = new DisplayMetrics();
		// Fills dm so that InitImageView can read widthPixels later.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sharedata = getSharedPreferences("taobaoData",Context.MODE_PRIVATE);
		editor = sharedata.edit();
		shop_list = new ShopBuyListEntity();
		shop_list.setListener(this);
		// When no cookie is stored, an empty string is sent.
		shop_list.setCookie(sharedata.getString("cookie", ""));
		UserAcynService service = new UserAcynService(shop_list,2);
		// The service reports back through the listener set above, to onPostExecute on success or
		// onExecuteError on failure.
		service.execute();
	}

	/**
	 * 命名: InitTextView   
	 * 功能: 初始化头标    
	 * @return:  void
	 */
	private void InitTextView() {
		// Indexes 0 to 2 follow the order in which InitViewPager adds the pages.
		unsuccess.setOnClickListener(new MyOnClickListener(0));
		going_on.setOnClickListener(new MyOnClickListener(1));
		already_know.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 命名: InitViewPager   
	 * 功能: 装载pager    
	 * @return:  void
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		listViews.add(mInflater.inflate(R.layout.unsuccess_list, null));
		listViews.add(mInflater.inflate(R.layout.going_on_list, null));
		listViews.add(mInflater.inflate(R.layout.already_know_list, null));
		// The adapter gets shop_list, the same entity the service was given in onCreate.
		mPager.setAdapter(new ShopRecordPagerAdapter(listViews,this,shop_list));
		mPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the initial selection does not run
		// onPageSelected.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 命名: InitTextViewColor   
	 * 功能: 把文字变色    
	 * @return:  void
	 */
	private void InitTextViewColor(int position)
	{
		Resources resource = getBaseContext().getResources();
		ColorStateList fc_red = resource.getColorStateList(R.color.red);
		ColorStateList fc_black = resource.getColorStateList(R.color.tex_black);
		// A position outside 0 to 2 leaves all three colours unchanged.
		switch(position){
		case 0:
			unsuccess.setTextColor(fc_red);
			going_on.setTextColor(fc_black);
			already_know.setTextColor(fc_black);
			break;
		case 1:
			unsuccess.setTextColor(fc_black);
			going_on.setTextColor(fc_red);
			already_know.setTextColor(fc_black);
			break;
		case 2:
			unsuccess.setTextColor(fc_black);
			going_on.setTextColor(fc_black);
			already_know.setTextColor(fc_red);
			break;
		
		}
	}

	/**
	 * 命名: InitImageView   
	 * 功能: 初始化动画     
	 * @return:  void
	 */
	private void InitImageView() {
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, a 1080-pixel screen and a 60-pixel bitmap give (1080/3 - 60)/2 = (360 -
		// 60)/2 = 150.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		// Shifts the image inside the cursor view by offset, which places it under the first label
		// before any animation runs.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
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
	 * 类名: MyOnClickListener   
	 * 功能: 头标点击监听     
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page this label selects in mPager.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}

	};

	/**
	 * 类名: MyOnPageChangeListener   
	 * 功能: 头标改变监听     
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between adjacent cursor slots: the margin on both sides plus the bitmap. With
		 * offset 150 and bmpW 60, one = 360 and two = 720. Both are computed when the listener is
		 * created, so offset must already be set.
		 */
		int one = offset * 2 + bmpW;// 页卡2偏移量
		int two = one * 2;// 页卡3偏移量

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			Animation animation = null;
			InitTextViewColor(arg0);
			// Each animation moves the cursor on the x axis from the old slot (0, one or two) to
			// the new slot.
			switch (arg0)
			{
			case 0:
				if (currIndex == 1)
				{
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2)
				{
					animation = new TranslateAnimation(two, 0, 0, 0);
				}

				break;
			case 1:
				if (currIndex == 0)
				{
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 1)
				{
					animation = new TranslateAnimation(one, one, 0, 0);
				} else if (currIndex == 2)
				{
					animation = new TranslateAnimation(two, one, 0, 0);
				}

				break;
			case 2:
				if (currIndex == 0)
				{
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1)
				{
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 2)
				{
					animation = new TranslateAnimation(two, two, 0, 0);
				}
				break;
			}
			// Updated only after the switch, because the branches above read the previous page.
			currIndex = arg0;
			// Keeping the end position means the next animation starts from where the cursor is
			// shown.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			cursor.startAnimation(animation);
		}

	}

	@Override
	public void onPostExecute(Object data) {
		// InitImageView must run before InitViewPager, because MyOnPageChangeListener computes its
		// slot distances from offset when InitViewPager creates it.
		InitTextView();
		InitImageView();
		InitViewPager();
	}

	@Override
	public void onProgressUpdate(Object data) {
		
	}

	@Override
	public void onExecuteError(Object data) {
		// On failure, only this toast appears; the headers and the pager are never set up.
		Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
	}

}
