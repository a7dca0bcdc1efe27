/*
 * Shows the user's winning records. onCreate only binds the views and opens the preferences. The
 * request is sent from onResume, so it runs each time the activity comes to the front, and only
 * when the stored Login flag is 1; otherwise the list stays without an adapter and no message
 * appears. The completion callback binds a new UserWonListAdapter over the entity and shows a
 * toast when the won list is empty.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.UserWonListAdapter;
import com.selvaren.mobile.entity.UserWonListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 类名：中奖纪录
 */
public class MyselfWinListActivity extends Activity implements View.OnClickListener,OnAsyncCompletionListener{
	private UserWonListEntity user_won_list;
	private UserWonListAdapter adapter;
	private ImageView bg_back;
	private SharedPreferences sharedata;// 实例化SharedPreferences对象（参数1：存储数据的文件名称；参数2：在此只能是0或MODE_PRIVATE）
	private SharedPreferences.Editor editor;// 实例化Sharedpreferences.Editor对象
	private ListView won_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_list);
		
    	//通知栏透明
    	ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		won_list = (ListView) findViewById(R.id.won_list);
		// A transparent selector hides the pressed highlight on rows.
		won_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		bg_back.setOnClickListener(this);
		sharedata = getSharedPreferences("taobaoData",Context.MODE_PRIVATE);
		editor = sharedata.edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login defaults to 0, so with no stored value no request is made.
		if (sharedata.getInt("Login", 0) == 1){
			// A new entity on every resume means results from an earlier resume are not carried
			// into this one.
			user_won_list = new UserWonListEntity();
			user_won_list.setListener(this);
			user_won_list.setCookie(sharedata.getString("cookie", ""));
			PeriodsAcynService service = new PeriodsAcynService(user_won_list,7);
			service.execute();
		}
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
		// Each completion builds a new adapter, which replaces the one from any earlier resume.
		adapter =new UserWonListAdapter(this,user_won_list);
		won_list.setAdapter(adapter);
		// The adapter is set even when the list is empty; the toast is the only sign that there
		// are no records.
		if(user_won_list.getUser_won().size()<=0){
			Toast.makeText(this, "暂时没有中奖纪录", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object data) {

	}

	@Override
	public void onExecuteError(Object data) {

	}
}
