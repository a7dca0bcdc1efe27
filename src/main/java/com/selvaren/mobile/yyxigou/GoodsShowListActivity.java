/*
 * Lists shared order posts. onCreate starts a GoodsAcynService request in mode 2 on a
 * ShowListEntity that calls back here. onPostExecute moves the fetched rows into the entity's
 * shown list and binds a fresh MainShowAdapter to the list view, and the back image finishes the
 * activity.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvaren.mobile.adapter.MainShowAdapter;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 晒单分享列表页
 */
public class GoodsShowListActivity extends Activity implements OnClickListener,OnAsyncCompletionListener {
	
	private ImageView bg_back;
	private ListView show_shopping_list;
	private MainShowAdapter show_adapter;
	private ShowListEntity list_show;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_show);
		ScreenStatusTool.setStatusBarTint(this);
		
		bg_back = (ImageView)findViewById(R.id.bg_back);
		show_shopping_list = (ListView)findViewById(R.id.show_shopping_list);
		
		list_show = new ShowListEntity();
		list_show.setListener(this);
		
		GoodsAcynService service = new GoodsAcynService(list_show, 2);
		service.execute();
		
		bg_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bg_back:
				finish();
				break;

		}
	}
	
	@Override
	public void onPostExecute(Object obj) {
		
		// getTemp_list holds the rows from the reply; they are appended to getShow_list, the list
		// kept on the same entity that is then handed to the adapter.
		list_show.getShow_list().addAll(list_show.getTemp_list());
		show_adapter = new MainShowAdapter(GoodsShowListActivity.this ,list_show);
		
		show_shopping_list.setAdapter(show_adapter);
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	@Override
	public void onExecuteError(Object obj) {
		
	}

}
