/*
 * Sign-in screen with a phone-and-password route and a WeChat route. The password route fills a
 * UserEntity and sends it with service code 0; onPostExecute checks the entity's code and, on "1",
 * stores Login 1 and the cookie, then closes. The WeChat route is started by WeiXin.login(). When
 * the screen resumes while signed out with a stored wx_openid, the stored WeChat fields go through
 * a second service constructor, whose cookie string arrives in onProgressUpdate. The progress
 * dialog is shown on both routes and closed by whichever callback fires.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;
import com.selvaren.mobile.tools.WeiXin;

public class MyselfLandActivity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener{

	private ImageView bg_back;		
	private EditText edit_phone, edit_password;	//电话号码，密码
	private Button button_register,button_land;//注册，登录
	
	private RoundProcessDialog dd;
	
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedata;
	private UserEntity user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_land);

		ScreenStatusTool.setStatusBarTint(this);
		
		bg_back = (ImageView) findViewById(R.id.bg_back);
		button_register = (Button) findViewById(R.id.button_register);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_password = (EditText) findViewById(R.id.edit_password);
		button_land = (Button) findViewById(R.id.button_land);
		
		TextView weixin_login = (TextView)findViewById(R.id.tv_weixinlg);
		
		dd = new RoundProcessDialog(MyselfLandActivity.this);

		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(this);

		button_register.setOnClickListener(this);		
		bg_back.setOnClickListener(this);
		button_land.setOnClickListener(this);
		weixin_login.setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs only while signed out with a stored wx_openid; the stored nickname, sex and head
		// image URL are passed after the openid in that order. MyselfDataActivity's sign-out
		// clears wx_openid, so that case does not trigger it.
		if (sharedata.getInt("Login", 0) == 0
				&& !sharedata.getString("wx_openid", "").equals("")) {

			UserAcynService wxservice = new UserAcynService(0, this, this);
			wxservice.execute(sharedata.getString("wx_openid", ""),
					sharedata.getString("wx_nickname", ""),
					sharedata.getString("wx_sex", ""),
					sharedata.getString("wx_headimgurl", ""));

			dd.show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		UserAcynService service;
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.button_register:	//注册
			intent= new Intent(this, Myself02Activity.class);
			startActivity(intent);
 			break;
		case R.id.button_land://登录
			// The phone is trimmed but the password is not, so spaces typed in a password are sent
			// as they are.
			String phone = edit_phone.getText().toString().trim();
			String psd = edit_password.getText().toString();
			
			// An empty phone or password sends nothing and shows no dialog.
			if(phone.equals("")||psd.equals("")){
				Toast.makeText(this, "手机号和密码不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			user.setPhone(phone);
			user.setPassword(psd);
			service = new UserAcynService(user, 0);
			service.execute();
			dd.show();
			break;
		case R.id.tv_weixinlg:
			WeiXin wx = new WeiXin(this);
			wx.login();
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		if(user.getCode().equals("1")){
			// The password route sets CommParam.COOKIE as well as the stored cookie.
			CommParam.COOKIE = user.getCookie();
			editor.putInt("Login", 1);
			editor.putString("cookie", user.getCookie());
			editor.commit();
			dd.close();
			Toast.makeText(this, "登录成功",Toast.LENGTH_LONG).show();
			// Page 0 is set before closing; MyselfFragment sets 4 while it is shown.
			CommParam.MAIN_PAGE = 0;
			finish();
		}else{
			dd.close();
			Toast.makeText(this, "账户或密码错误",Toast.LENGTH_LONG).show();			
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
		dd.close();
		
		// An empty string means the WeChat log-in failed; any other value is stored directly as
		// the cookie with Login 1.
		if(!obj.toString().equals("")){
			editor.putInt("Login", 1);
			editor.putString("cookie", obj.toString());
			editor.commit();
			Toast.makeText(this, "登录成功",Toast.LENGTH_LONG).show();
			finish();
		}else{
			Toast.makeText(this, "登录失败",Toast.LENGTH_LONG).show();			
		}
	}

	@Override
	public void onExecuteError(Object obj) {
		// A WeChat log-in always ends here, after onProgressUpdate has closed the dialog; a log-in
		// still showing it failed without an answer.
		if (dd.mDialog.isShowing()) {
			dd.close();
			Toast.makeText(this, "登录失败",Toast.LENGTH_LONG).show();
		}
	}

}
