/*
 * Registration screen: the phone number entered is sent with request type 6 through
 * UserAcynService, and a 120-second countdown starts that keeps the send button locked. The
 * register button sends request type 7 once a code and password are filled in. Both requests share
 * one UserEntity, which carries the user's input out and holds the response read back in
 * onPostExecute. A confirmed registration stores the returned cookie globally and in preferences,
 * then closes the screen.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * 用户注册页面
 * 
 */
public class Myself02Activity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener {

	private EditText register_phone, edit_code, edit_password;
	private ImageView bg_back;
	private Button btn_register;
	private TextView send_code;
	private UserEntity user;
	/**
	 * Countdown of 120000 ms with 1000 ms ticks that locks send_code while it runs and unlocks it
	 * at the end.
	 */
	private TimeCount time;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_02);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		register_phone = (EditText) findViewById(R.id.register_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_password = (EditText) findViewById(R.id.edit_password);
		send_code = (TextView) findViewById(R.id.send_code);
		btn_register = (Button) findViewById(R.id.btn_register);

		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);
		// A single editor is opened here and reused in onPostExecute to save the log-in.
		editor = sharedata.edit();

		user = new UserEntity();
		// The activity registers itself as the listener so request results reach onPostExecute,
		// which reads code and cookie from this same entity.
		user.setListener(this);

		time = new TimeCount(120000, 1000);

		bg_back.setOnClickListener(this);
		send_code.setOnClickListener(this);
		btn_register.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps onTick and onFinish from touching send_code after the activity is
		// destroyed.
		time.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			this.finish();
			break;

		case R.id.send_code:
			user.setPhone(register_phone.getText().toString());
			UserAcynService server = new UserAcynService(user, 6);
			server.execute();
			// The countdown starts whether or not the request succeeds, and the phone field is
			// sent without any check.
			time.start();
			break;

		case R.id.btn_register:
			// Only the code and password are checked for emptiness. The phone sent is whatever the
			// last send-code click stored on user.
			if (!edit_password.getText().toString().equals("")&&!edit_code.getText().toString().equals("")) {
				user.setCodemsg(edit_code.getText().toString());
				user.setPassword(edit_password.getText().toString());
				UserAcynService server1 = new UserAcynService(user, 7);
				server1.execute();
			}else{
				Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onPostExecute(Object result) {
		String re = result.toString();

		// A "mes" result is ignored. Only "reg" or "error7" go on to the check of user.getCode()
		// against "1".
		if (!re.equals("mes")) {
			if (re.equals("reg") || re.equals("error7")) {
				if (user.getCode().equals("1")) {
					// Registered users are logged in, saved as MyselfLandActivity saves a log-in.
					CommParam.COOKIE = user.getCookie();
					// commit() writes Login=1 and the cookie at once, under the "cookie" key that
					// the other screens read from the "taobaoData" preferences.
					editor.putInt("Login", 1).putString("cookie", user.getCookie()).commit();
					this.finish();
				} else {
					Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@Override
	public void onProgressUpdate(Object result) {

	}

	@Override
	public void onExecuteError(Object result) {

	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// After the countdown ends the button reads as a resend option and is clickable again.
			send_code.setText("重新验证");
			send_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			send_code.setClickable(false);
			// Integer division drops the remainder, so 65400 ms left shows as "65秒".
			send_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
