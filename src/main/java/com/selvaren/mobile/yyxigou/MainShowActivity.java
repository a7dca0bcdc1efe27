/*
 * Lists the show entries in an AutoListView with pull-to-refresh and load-more. One AutoListener
 * drives both gestures. It stores the mode in the shared ShowListEntity, runs GoodsAcynService
 * kind 2, and merges the fetched page into the shown list when the call returns. initData loads
 * the first page as a refresh.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.MainShowAdapter;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.AutoListView.OnLoadListener;
import com.selvaren.mobile.tools.AutoListView.OnRefreshListener;
import com.selvaren.mobile.tools.ScreenStatusTool;

/* 我参与的
 * 
 */
public class MainShowActivity extends Activity implements OnClickListener {

	private ImageView bg_back;

	private MainShowAdapter show_adapter;
	private AutoListView show_shopping_list;// 我参与的

	private ShowListEntity list_show;
	private SharedPreferences sharedata;// 轻量级存储类
	private Editor editor;// 存储用户信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_show);
		ScreenStatusTool.setStatusBarTint(this);// 状态栏颜色改变
		bg_back = (ImageView) findViewById(R.id.bg_back);
		show_shopping_list = (AutoListView) findViewById(R.id.show_shopping_list);

		sharedata = getSharedPreferences(
				"taobaoData", MODE_PRIVATE);// 存出数据类
		editor = sharedata.edit();// 存储数据

		list_show = new ShowListEntity();// new 类
		list_show.setCookie(sharedata.getString("cookie", ""));// 传cookie
		// The listener gets list_show itself, so result inside it and list_show here are the same
		// object.
		AutoListener listener = new AutoListener(list_show);
		show_shopping_list.setOnLoadListener(listener);
		show_shopping_list.setOnRefreshListener(listener);
		bg_back.setOnClickListener(this);// 返回事件监听
		listener.initData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		}
	}

	class AutoListener implements OnRefreshListener, OnLoadListener,
			OnAsyncCompletionListener {

		/**
		 * The entity shared with the activity; it carries the request mode, the paging numbers,
		 * the shown list and the latest fetched page.
		 */
		ShowListEntity result;

		public AutoListener(ShowListEntity result) {
			this.result = result;
		}

		private void initData() {

			loadData(0);
		}

		// what: 0 刷新, 1 加载更多
		private void loadData(int what) {
			// The mode is kept on the entity so onPostExecute can tell a refresh from a load-more
			// when the call returns.
			result.setWhat(what);
			getData();
		}

		public ShowListEntity getData() {
			result.setListener(this);

			GoodsAcynService service = new GoodsAcynService(result,
					2);
			service.execute();

			return result;
		}

		@Override
		public void onRefresh() {

			loadData(0);

		}

		@Override
		public void onLoad() {

			loadData(1);

		}

		/****************************** 回调方法区域 ****************************/
		@Override
		public void onPostExecute(Object obj) {
			switch (result.getWhat()) {
			case 0:
				show_shopping_list.onRefreshComplete();// 下拉成功
				// A refresh replaces the shown list with the fetched page.
				result.getShow_list().clear();
				result.getShow_list().addAll(result.getTemp_list());
				break;

			case 1:
				show_shopping_list.onLoadComplete();// 上拉成功
				// A load-more appends the fetched page to what is already shown.
				result.getShow_list().addAll(result.getTemp_list());
				break;

			default:
				break;
			}
			// The list view is given 3 when the current page equals the page count and 10
			// otherwise.
			if (result.getPage() == result.getPages()) {
				show_shopping_list.setResultSize(3);
			} else {
				show_shopping_list.setResultSize(10);
			}

			// The adapter wraps list_show, which is this listener's result, so it shows the merged
			// list.
			show_adapter = new MainShowAdapter(MainShowActivity.this,
					list_show);
			show_shopping_list.setAdapter(show_adapter);
			// Scrolls near the join of the last two pages; for example, at page 3 the position is
			// (3 - 2) * 10 + 8 = 18.
			show_shopping_list.setSelection((list_show.getPage() - 2) * 10 + 8);

		}

		@Override
		public void onProgressUpdate(Object obj) {

		}

		@Override
		public void onExecuteError(Object obj) {
			// Ends the list's refresh or load state using the mode stored in the entity.
			show_shopping_list.onComplete(result.getWhat());
			Toast.makeText(MainShowActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

}
