/*
 * Prize-claim screen: the user picks a delivery address for the goods id and period passed in the
 * launching Intent. onResume loads the address list with request 4 when a cookie is saved. Tapping
 * a row sends request 9 with that address, the goods id, the period and the cookie. onPostExecute
 * dispatches on the result string to fill the list, prompt for an address, or report the claim and
 * close.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.MyselfAddrAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserAddrEntity;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class Myself06Activity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener {
	private RelativeLayout cancel;
	private ListView listView1;
	private TextView setting_addr;
	private UserAddrListEntity useradd_list;
	private MyselfAddrAdapter adapter;
	private SharedPreferences sharedata;
	/**
	 * These defaults are replaced in onCreate from Intent extras, so the launching Intent must
	 * carry extras.
	 */
	private String goodsid = "", qishu = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_06);

		listView1 = (ListView) findViewById(R.id.listView1);
		setting_addr = (TextView) findViewById(R.id.setting_addr);
		cancel = (RelativeLayout) findViewById(R.id.cancel);
		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);

		ScreenStatusTool.setStatusBarTint(this);

		setting_addr.setOnClickListener(this);
		cancel.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		goodsid = bundle.getString("goodsid");
		qishu = bundle.getString("qishu");

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				UserAddrEntity userAdd = new UserAddrEntity();
				userAdd.setListener(Myself06Activity.this);
				// The row position indexes useradd_list, the same list bound to the adapter, so
				// the list must have loaded first.
				userAdd.setAddr_id(useradd_list.getUser_addr().get(arg2)
						.getAddr_id());
				userAdd.setName(goodsid);// 商品id;
				userAdd.setPhone(qishu);// 第几期
				userAdd.setMore(sharedata.getString("cookie", ""));// token
				// The name, phone and more fields are reused to carry the goods id, period and
				// token into request 9.
				PeriodsAcynService server = new PeriodsAcynService(userAdd, 9);
				server.execute();
			}
		});

	}

	protected void onResume() {
		super.onResume();
		// Running this in onResume reloads the list after the user returns from the address
		// editor. Without a saved cookie, nothing is loaded.
		if (!sharedata.getString("cookie", "").equals("")) {
			useradd_list = new UserAddrListEntity();
			useradd_list.setListener(this);
			useradd_list.setCookie(sharedata.getString("cookie", ""));
			PeriodsAcynService server = new PeriodsAcynService(useradd_list, 4);
			server.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_addr:
			// This global flag is cleared before opening the editor screen.
			CommParam.ADD_EDIT = false;
			Intent intent = new Intent(this, MyselfEditAdsActivity.class);
			startActivity(intent);
			break;
		case R.id.cancel:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// A new adapter is built over useradd_list because the request filled that entity in
		// place. An "addrErr" result is left without feedback.
		if (result.equals("addr")) {
			adapter = new MyselfAddrAdapter(this, useradd_list);
			listView1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (result.equals("addrErr")) {

		} else if (result.equals("addrEmp")) {
			Toast.makeText(this, "您没有地址信息，请在地址管理添加！", Toast.LENGTH_SHORT)
					.show();
			CommParam.ADD_EDIT = false;
		} else if (result.equals("getaward")) {
			Toast.makeText(this, "领奖成功，请耐心等待我们工作人员发货",
					Toast.LENGTH_SHORT).show();
			// The screen closes after both claim outcomes, success or failure.
			this.finish();
		} else if (result.equals("getawardErr")) {
			Toast.makeText(this, "领奖不成功，请重试", Toast.LENGTH_SHORT).show();
			this.finish();
		}

	}

	@Override
	public void onProgressUpdate(Object result) {

	}

	@Override
	public void onExecuteError(Object result) {

	}
}
