/*
 * Supplies the pages of a ViewPager from a fixed list of views and, when page 0 or 1 is
 * instantiated, wires the AutoListView inside it to a fresh AllGoodsListEntity, a ZeroNowAdapter
 * and an AutoListener. The listener serves as the list's refresh, load-more and async-completion
 * listener: each action stores its kind in the entity and starts a GoodsAcynService, and the
 * completion merges the fetched batch into the goods list that the adapter reads. The first fetch
 * starts as soon as the page is instantiated.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.AutoListView.OnLoadListener;
import com.selvaren.mobile.tools.AutoListView.OnRefreshListener;
import com.selvaren.mobile.yyxigou.R;

import java.util.List;

public class ZeroBuyPagerAdapter extends PagerAdapter {
	public List<View> mListViews;
	private Context context;

	private AllGoodsListEntity myDataList;

	public ZeroBuyPagerAdapter(List<View> mListViews, Context context) {
		this.mListViews = mListViews;
		this.context = context;
	}

	@Override
	public int getCount() {

		return mListViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		// Each instantiation builds a new entity, adapter and listener, so a page the pager
		// destroys and recreates starts over with a fresh first fetch; page 0 uses a = "zero" with
		// layout 0, page 1 uses "zeropub" with layout 1.
		switch (arg1) {
		case 0: {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			// The page is added to the pager first because findViewById runs on the pager itself
			// and finds the list only once its page is attached.
			final AutoListView now_good_list = (AutoListView) arg0
					.findViewById(R.id.zero_goods_list);
			AllGoodsListEntity myNowList = new AllGoodsListEntity();
			myNowList.setA("zero");
			myNowList.setC("Goods");
			myNowList.setLayout(0);
			ZeroNowAdapter adapter = new ZeroNowAdapter(context, myNowList);
			AutoListener now_auto = new AutoListener(myNowList, now_good_list,
					adapter);
			now_good_list.setOnRefreshListener(now_auto);
			now_good_list.setOnLoadListener(now_auto);
			now_auto.initData();
			break;
		}
		case 1: {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			final AutoListView past_goods_list = (AutoListView) arg0
					.findViewById(R.id.past_goods_list);
			AllGoodsListEntity myPastList = new AllGoodsListEntity();
			myPastList.setA("zeropub");
			myPastList.setC("Goods");
			myPastList.setLayout(1);
			ZeroNowAdapter adapter = new ZeroNowAdapter(context, myPastList);
			AutoListener past_auto = new AutoListener(myPastList,
					past_goods_list, adapter);
			past_goods_list.setOnRefreshListener(past_auto);
			past_goods_list.setOnLoadListener(past_auto);
			past_auto.initData();
			break;
		} 
		}
		// The page view doubles as the key object, which isViewFromObject matches by identity.
		return mListViews.get(arg1);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(mListViews.get(arg1));
	}

	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default answers POSITION_UNCHANGED, so a data change never moves or
		// removes pages.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Holds one list view, its entity and adapter; the what stored in the entity before a fetch is
	 * read back on completion to choose between replacing and appending.
	 */
	class AutoListener implements OnRefreshListener, OnLoadListener,
			OnAsyncCompletionListener {

		ZeroNowAdapter adapterNow;
		AllGoodsListEntity result;
		AutoListView listview;

		public AutoListener(AllGoodsListEntity result, AutoListView listview,
				ZeroNowAdapter adapterNow) {
			this.result = result;
			this.listview = listview;

			this.adapterNow = adapterNow;
		}

		private void initData() {
			loadData(0);
		}

		/**
		 * what 0 makes onPostExecute replace the goods list, 1 makes it append.
		 */
		private void loadData(int what) {
			result.setWhat(what);
			getData();
		}

		public AllGoodsListEntity getData() {
			// The entity is both the request and the carrier of this listener, so the service
			// reports back here.
			result.setListener(this);
			GoodsAcynService service = new GoodsAcynService(result, 10);
			service.execute();
			return result;
		}

		/**
		 * 刷新操作
		 */
		public void onRefresh() {
			loadData(0);
		}

		/**
		 * 加载操作
		 */
		public void onLoad() {
			loadData(1);
		}

		@Override
		public void onPostExecute(Object obj) {
			switch (result.getWhat()) {
			case 0:
				listview.onRefreshComplete();
				result.getGoods_list().clear();
				result.getGoods_list().addAll(result.getTemp_list());
				break;
			case 1:
				listview.onLoadComplete();
				result.getGoods_list().addAll(result.getTemp_list());
				break;
			}
			// On the last page the result size is fixed at 3; otherwise it is the size of the
			// batch just fetched.
			if (result.getPage() == result.getPages()) {
				listview.setResultSize(3);
			} else {
				listview.setResultSize(result.getTemp_list().size());
			}
			// The adapter is set again after each merge so the list redraws from the updated goods
			// list; the selection then moves by page, e.g. page 3 gives (3 - 2) * 10 + 8 = 18.
			listview.setAdapter(adapterNow);
			listview.setSelection((result.getPage() - 2) * 10 + 8);
		}

		public void onProgressUpdate(Object obj) {

		}

		public void onExecuteError(Object obj) {
			// Passes the failed action's what to onComplete and leaves the goods list as it was
			// before the request.
			listview.onComplete(result.getWhat());
			Toast.makeText(context, "加载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
