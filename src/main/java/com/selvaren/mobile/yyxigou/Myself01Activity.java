/*
 * Login screen. Empty phone or password fields are rejected locally. Otherwise UserAcynService
 * runs with the entries set on user. On a reply code of "1", onPostExecute saves the cookie and a
 * Login flag of 1 to the shared "taobaoData" preferences and finishes. Any other code shows an
 * error toast and leaves the screen open. The register button opens Myself02Activity.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;

/**
 * 登录
 */
public class Myself01Activity extends Activity implements OnClickListener,
		OnAsyncCompletionListener {

	/**
	 * Login screen. Phone and password go out as UserAcynService kind 0, and the reply's cookie
	 * and code are read back from user.
	 */
	private ImageView bg_back, weixin_land;
	private Button button_register, button_land;
	private EditText edit_phone, edit_password;
	private SharedPreferences sharedata;// 轻量级存储类
	private Editor editor;
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_01);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		button_register = (Button) findViewById(R.id.button_register);

		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_password = (EditText) findViewById(R.id.edit_password);
		button_land = (Button) findViewById(R.id.button_land);
		weixin_land = (ImageView) findViewById(R.id.weixin_land);
		// The cookie and Login flag from a login are written to the "taobaoData" file the other
		// screens read.
		sharedata = getSharedPreferences(
				"taobaoData", MODE_PRIVATE);// 存出数据类
		editor = sharedata.edit();// 存储数据

		user = new UserEntity();
		// Listener set once here; every login attempt reuses the same entity and callback.
		user.setListener(Myself01Activity.this);// 回调

		button_register.setOnClickListener(this);
		bg_back.setOnClickListener(this);
		button_land.setOnClickListener(this);
		weixin_land.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.button_register:
			Intent intent = new Intent(Myself01Activity.this,
					Myself02Activity.class);
			startActivity(intent);
			break;
		case R.id.button_land:// 登录App
			// Either field empty stops the attempt before any request is made.
			if (edit_phone.getText().toString().equals("")
					|| edit_password.getText().toString().equals("")) {
				Toast.makeText(this, "账号或密码错误！！", Toast.LENGTH_SHORT).show();
			} else {
				user.setPhone(edit_phone.getText().toString());
				user.setPassword(edit_password.getText().toString());
				UserAcynService user_subtask = new UserAcynService(user, 0);// 网络请求异步方法
																			// 调用
				user_subtask.execute();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		// 登录成功
		if (user.getCode().equals("1")) {
			editor.putString("cookie", user.getCookie());// 存入用户的cookie
			editor.putInt("Login", 1);// 存入登录的标记
			// commit writes synchronously, so the cookie is stored before finish returns to
			// screens that read it.
			editor.commit();// 提交事件
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
			finish();// 销毁这个类
		} else {
			Toast.makeText(this, "账户或密码错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {
	}

	@Override
	public void onExecuteError(Object obj) {

	}

}
