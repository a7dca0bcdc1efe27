/*
 * Shows a paged goods list in an AutoListView, filtered by the "type" extra when present and using
 * a cookie read from private preferences. AutoListener drives the initial fetch and the list's
 * refresh and load callbacks. It stores a mode on the shared AllGoodsListEntity and starts
 * GoodsAcynService. In onPostExecute it replaces the list for mode 0 or appends to it for mode 1,
 * then rebinds the adapter.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.adapter.MainFiveAdapter;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class MainFiveActivity extends Activity implements View.OnClickListener{
	
	private ImageView bg_back;
	private AutoListView five_list;
	private MainFiveAdapter five_adapter;
	private AllGoodsListEntity all_goods;
	private SharedPreferences sharedata;
	private TextView title;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_five);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		title = (TextView) findViewById(R.id.title);
		five_list = (AutoListView) findViewById(R.id.five_list);
		// A transparent selector stops rows from showing a highlight when pressed.
		five_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);
		editor = sharedata.edit();
		
		Bundle bundle = getIntent().getExtras();
		title.setText(bundle.getString("title"));
		
		all_goods = new AllGoodsListEntity();
		// An empty string is used when no cookie has been stored.
		all_goods.setCookie(sharedata.getString("cookie", ""));
		// The all-goods entries pass only "title", so the type set here is null in that case.
		all_goods.setType(bundle.getString("type"));
		
		bg_back.setOnClickListener(this);
		AutoListener listener = new AutoListener(all_goods);
		five_list.setOnLoadListener(listener);
	    five_list.setOnRefreshListener(listener);
	    listener.initData();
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

	class AutoListener implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, OnAsyncCompletionListener{
		/**
		 * Constructed with all_goods, so result and all_goods refer to the same entity and getData
		 * can use either.
		 */
		AllGoodsListEntity result;

		public AutoListener(AllGoodsListEntity result){
			this.result=result;
		}
		
		private void initData() {
			loadData(0);
		}
		
		/**
		 * The mode is kept on the shared entity, so onPostExecute acts on the mode of the most
		 * recent call.
		 */
		private void loadData(int what) {
			result.setWhat(what);
			getData();
		}
        /**
         * Returns the entity at once, before any data has arrived; results show up in it only when
         * onPostExecute runs.
         */
        public AllGoodsListEntity getData(){
        	result.setListener(this);
    		GoodsAcynService service = new GoodsAcynService(all_goods,1);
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
        
		@Override
		public void onPostExecute(Object obj) {
		    // Mode 0 ends the refresh indicator and replaces goods_list with the fetched batch;
		    // mode 1 ends the load indicator and appends the batch to it.
		    switch (result.getWhat()) {
			case 0:
				five_list.onRefreshComplete();
				result.getGoods_list().clear();
				result.getGoods_list().addAll(result.getTemp_list());
				break;
			case 1:
				five_list.onLoadComplete();
				result.getGoods_list().addAll(result.getTemp_list());
				break;
			default:
				break;
			}
		    if(result.getPage() == result.getPages()){
		    	five_list.setResultSize(3);
		    }else{
			    five_list.setResultSize(10);
		    }
		    // The list view is left with the size of the batch just fetched as its result size.
		    five_list.setResultSize(result.getTemp_list().size());
        	// A new adapter is bound on every completion, which resets the scroll, so the position
        	// is restored from the page: page 3 gives (3-2)*10+8 = 18.
        	five_adapter = new MainFiveAdapter(MainFiveActivity.this,all_goods); 
        	five_list.setAdapter(five_adapter);
        	five_list.setSelection((all_goods.getPage()-2)*10+8);
		}
		@Override
		public void onProgressUpdate(Object obj) {	
		}
		@Override
		public void onExecuteError(Object obj) {
		}
	};
}
