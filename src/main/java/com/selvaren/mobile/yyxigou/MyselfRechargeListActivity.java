/*
 * Recharge history screen: each onResume, when the saved Login flag is 1, builds a new
 * RechargeListEntity with the stored cookie and runs PeriodsAcynService in mode 5 on it. When that
 * finishes, onPostExecute wraps the filled entity in a fresh adapter and shows a toast if it holds
 * no records. A logged-out user gets no request, and errors leave the list as it was.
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

import com.selvaren.mobile.adapter.RechargeListAdapter;
import com.selvaren.mobile.entity.RechargeListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 类名：充值记录
 */
public class MyselfRechargeListActivity extends Activity implements View.OnClickListener,OnAsyncCompletionListener{
	private RechargeListEntity recharge_list;
	private RechargeListAdapter adapter;
	private ImageView bg_back;
	private SharedPreferences sharedata;
	private ListView recharge_listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_recharge_list);
		
		//通知栏透明
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		recharge_listview = (ListView) findViewById(R.id.recharge_list);
		// A transparent selector keeps rows from highlighting when touched.
		recharge_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		bg_back.setOnClickListener(this);
		sharedata = getSharedPreferences("taobaoData",Context.MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than onCreate refreshes the list whenever the screen comes
		// back to the front.
		if (sharedata.getInt("Login", 0) == 1){
			recharge_list = new RechargeListEntity();
			recharge_list.setListener(this);
			recharge_list.setCookie(sharedata.getString("cookie", ""));
			PeriodsAcynService service = new PeriodsAcynService(recharge_list,5);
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
		// The data argument is not used; the records are read from recharge_list, which the
		// service filled.
		adapter =new RechargeListAdapter(this,recharge_list);
		recharge_listview.setAdapter(adapter);
		if(recharge_list.getRecharge().size()<=0){
			Toast.makeText(this, "暂时没有充值记录", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object data) {

	}

	@Override
	public void onExecuteError(Object data) {

	}
}
