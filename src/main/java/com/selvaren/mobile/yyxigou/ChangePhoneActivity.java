/*
 * Shows a phone-edit screen whose back image closes it. When onPostExecute runs, the typed text
 * goes back to the caller under "phone" with result code 1 and the screen finishes.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class ChangePhoneActivity extends Activity implements
		OnAsyncCompletionListener {
	private ImageView bg_page;
	private EditText editText_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		ScreenStatusTool.setStatusBarTint(this);
		// The phone field is bound through the editText_name view id of activity_change_phone.
		editText_phone = (EditText) this.findViewById(R.id.editText_name);
		bg_page = (ImageView) this.findViewById(R.id.bg_page);
		bg_page.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ChangePhoneActivity.this.finish();
			}
		});
	}

	@Override
	public void onPostExecute(Object result) {
		Intent intent = new Intent(ChangePhoneActivity.this,
				MyselfDataActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("phone", editText_phone.getText().toString());
		intent.putExtras(bundle);
		// Result code 1 and the key "phone" set this reply apart from ChangeNameActivity's code 0
		// and key "name".
		setResult(1, intent);
		finish();
	}

	@Override
	public void onProgressUpdate(Object progress) {

	}

	@Override
	public void onExecuteError(Object error) {

	}
}
