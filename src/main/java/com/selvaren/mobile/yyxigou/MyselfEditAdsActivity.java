/*
 * Form to add or edit a delivery address. CommParam.ADD_EDIT chooses the mode: when it is set, the
 * fields and address id come from the launching intent's extras; otherwise the form starts empty.
 * Tapping upload_ing copies the three fields into a UserEntity with the stored cookie and sends it
 * with service code 9. onPostExecute reads the entity's code to report success and close, or to
 * keep the form open.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class MyselfEditAdsActivity extends Activity implements View.OnClickListener,
	OnAsyncCompletionListener{

	private EditText address_edit,name_edit,phone_edit;
	private ImageView bg_back,upload_ing;		//返回
	
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedata;
	private Bundle bundle;
	/**
	 * Holds the typed fields and, in edit mode, the address id for the request; its listener is
	 * this activity.
	 */
	private UserEntity user;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_edit_address);
		

		ScreenStatusTool.setStatusBarTint(this);
		upload_ing = (ImageView) findViewById(R.id.upload_ing);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		address_edit = (EditText) findViewById(R.id.address_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		
		
		bg_back.setOnClickListener(this);
		upload_ing.setOnClickListener(this);
		
		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(MyselfEditAdsActivity.this);
		
		user.setCookie(sharedata.getString("cookie", ""));
		
		//编辑
		if(CommParam.ADD_EDIT){
			
			// Edit mode expects the extras address, name, phone and addr_id; the id is set on user
			// before any save, so the request carries which address is being edited.
			bundle = getIntent().getExtras();
			address_edit.setText(bundle.getString("address").toString());
			name_edit.setText(bundle.getString("name"));
			phone_edit.setText(bundle.getString("phone"));
			user.setId(bundle.getString("addr_id"));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.upload_ing:	//确定
			
			// The cookie is read again on each tap, so a login that changed while the form was
			// open is used.
			user.setCookie(sharedata.getString("cookie", ""));
			user.setAddr(address_edit.getText().toString());
			user.setName(name_edit.getText().toString());
			user.setPhone(phone_edit.getText().toString());
			
			UserAcynService service = new UserAcynService(user, 9);
			service.execute();
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {		//联网回调函数
		// Code "1" is a saved address. Otherwise the form stays open with what was typed.
		if (!user.getCode().equals("1")) {
			Toast.makeText(this, "发布地址失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The edit flag is reset, so the next opening starts in add mode.
		CommParam.ADD_EDIT = false;
		Toast.makeText(this, "发布地址成功！", Toast.LENGTH_SHORT).show();
		finish();
	}
	@Override
	public void onProgressUpdate(Object obj) {
		
	}
	@Override
	public void onExecuteError(Object obj) {
		
	}
	
}
