package com.selvaren.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.selvaren.mobile.entity.BannerEntity;

import java.util.List;

/**
 * Banner carousel of the home page: the banners' images shown in turn, as in ShowView.
 */
public class SlideShowView extends ShowView {

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initData(List<BannerEntity> banners) {
		String[] urls = new String[banners.size()];
		for (int i = 0; i < banners.size(); i++) {
			urls[i] = banners.get(i).getUrl();
		}
		initData(urls);
	}
}
