/*
 * Lets the user send a new nickname to the server and pass it back to the calling screen. Tapping
 * preserve fills one UserEntity with the stored cookie and the typed name, then runs
 * UserAcynService with code 5. The entity reports back through this activity's
 * OnAsyncCompletionListener methods. On success the name goes back with result code 0 and the
 * screen closes; on failure a toast appears and the screen stays open.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class ChangeNameActivity extends Activity implements
		OnAsyncCompletionListener {
	private ImageView bg_page;
	private TextView preserve;
	private EditText editText_name;
	/**
	 * The same entity is reused for every save tap, so each attempt overwrites its cookie and
	 * nickname.
	 */
	private UserEntity user;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		ScreenStatusTool.setStatusBarTint(this);
		editText_name = (EditText) this.findViewById(R.id.editText_name);
		bg_page = (ImageView) this.findViewById(R.id.bg_page);
		preserve = (TextView) this.findViewById(R.id.preserve);
		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(this);
		bg_page.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ChangeNameActivity.this.finish();
			}
		});
		preserve.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cookie is read when the button is tapped, not in onCreate, so a cookie
				// stored after the screen opened is still used; a missing key sends an empty
				// string.
				user.setCookie(sharedata.getString("cookie", ""));
				user.setNickname(editText_name.getText().toString());
				UserAcynService service = new UserAcynService(user, 5);
				service.execute();
			}
		});
	}

	@Override
	public void onPostExecute(Object result) {
		// "nameErr" is the only failure reply checked here, and any other reply counts as success.
		// result must not be null, because equals is called on it.
		if (result.equals("nameErr")) {
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(
				ChangeNameActivity.this, MyselfDataActivity.class);
		Bundle bundle = new Bundle();
		// The name sent with the request is what the caller receives, not text typed since.
		bundle.putString("name", user.getNickname());
		intent.putExtras(bundle);
		setResult(0, intent);
		finish();
	}

	@Override
	public void onProgressUpdate(Object progress) {

	}

	@Override
	public void onExecuteError(Object error) {
		Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
	}
}
