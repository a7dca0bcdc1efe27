/*
 * Shows the show-and-share list. onCreate sends a GoodsAcynService request on a ShowListEntity
 * that carries the stored uid and cookie. The completion callback then binds a MainShowAdapter
 * over that same entity to the AutoListView. Errors and progress updates do nothing, so after a
 * failed load the list has no adapter. Tapping the back image finishes the activity.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selvaren.mobile.adapter.MainShowAdapter;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 类名：晒单分享
 */
public class MyselfShowListActivity extends Activity implements View.OnClickListener,OnAsyncCompletionListener{
	private ImageView bg_back;
	private AutoListView show_shopping_list;
	private SharedPreferences sharedata;// 实例化SharedPreferences对象（参数1：存储数据的文件名称；参数2：在此只能是0或MODE_PRIVATE）
	private SharedPreferences.Editor editor;// 实例化Sharedpreferences.Editor对象
	private ShowListEntity show_list;
	private MainShowAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_show);
		
    	//通知栏透明
    	ScreenStatusTool.setStatusBarTint(this);
    	bg_back = (ImageView) findViewById(R.id.bg_back);
    	show_shopping_list = (AutoListView) findViewById(R.id.show_shopping_list);
    	sharedata = getSharedPreferences("taobaoData",Context.MODE_PRIVATE);
		editor = sharedata.edit();
    	bg_back.setOnClickListener(this);
    	show_list = new ShowListEntity();
		show_list.setListener(this);
		// When uid or cookie is not stored, an empty string is sent.
		show_list.setUid(sharedata.getString("uid", ""));
		show_list.setCookie(sharedata.getString("cookie", ""));
		GoodsAcynService service = new GoodsAcynService(show_list,5);
		service.execute();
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

	@Override
	public void onPostExecute(Object data) {
		// The adapter is created only after the request completes, from the same entity the
		// service was given.
		adapter =new MainShowAdapter(this,show_list);
		show_shopping_list.setAdapter(adapter);
	}

	@Override
	public void onProgressUpdate(Object data) {
		
	}

	@Override
	public void onExecuteError(Object data) {
		
	}

}
