/*
 * Serves pages to a ViewPager. Each page is a view from mListViews holding a ListView, which is
 * filled by its own ShopRecordAdapter. The records in shop_list are split once by status into
 * revealed and ongoing entities, so the constructor runs initList before any page is built.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.yyxigou.R;

import java.util.List;

public class ShopRecordPagerAdapter extends PagerAdapter {

	public List<View> mListViews;
	private Context context;
	private ShopBuyListEntity shop_list;
	private ShopBuyListEntity revealed_list;	
	private ShopBuyListEntity ongoing_list;

	public ShopRecordPagerAdapter(List<View> mListViews, Context context,ShopBuyListEntity shop_list) {
		this.mListViews = mListViews;
		this.context = context;
		this.shop_list=shop_list;
		initList();
	}
	/**
	 * 初始化列表
	 */
	public void initList(){
		// Status "1" records go to revealed_list and all others to ongoing_list, in their original
		// order; calling this again builds new lists, while adapters already set keep the old
		// ones.
		revealed_list=new ShopBuyListEntity();
		ongoing_list=new ShopBuyListEntity();
		for(int i=0;i<shop_list.getShop_buy().size();i++){
			if(shop_list.getShop_buy().get(i).getStatus().equals("1")){
				revealed_list.getShop_buy().add(shop_list.getShop_buy().get(i));
			}else{
				ongoing_list.getShop_buy().add(shop_list.getShop_buy().get(i));
			}
		}
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		switch (position) {
		case 0:// 未成功
			((ViewPager) container).addView(mListViews.get(position), 0);
			// The ListView is looked up through the whole container after the page is added; each
			// instantiation creates a new adapter whose bitmap map starts empty.
			ListView unsuccess_list = (ListView) container.findViewById(R.id.unsuccess_list);
			// Page 0 shows every record; page 1 uses ongoing_list and page 2 uses
			// revealed_list.
			ShopRecordAdapter ua = new ShopRecordAdapter(context, shop_list);
			unsuccess_list.setAdapter(ua);
			
			break;
		case 1:// 还在继续
			((ViewPager) container).addView(mListViews.get(position), 0);
			ListView go_on_list = (ListView) container.findViewById(R.id.go_on_list);
			ShopRecordAdapter ga = new ShopRecordAdapter(context, ongoing_list);
			go_on_list.setAdapter(ga);
			break;
		case 2:// 全部
			((ViewPager) container).addView(mListViews.get(position), 0);
			ListView all_list = (ListView) container.findViewById(R.id.all_list);
			ShopRecordAdapter aa = new ShopRecordAdapter(context, revealed_list);
			all_list.setAdapter(aa);
			break;
		default:
			break;
		}
		// The page view itself is the key object, which is why isViewFromObject compares identity.
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
	}

	@Override
	public int getItemPosition(Object object) {
		// The inherited result keeps existing pages on notifyDataSetChanged, so changed records do
		// not rebuild their lists.
		return super.getItemPosition(object);
	}
}
