/*
 * Edits the user's nickname. Tapping the save text puts the stored cookie and the typed name on a
 * UserEntity and runs UserAcynService with code 11. When the service reports back through
 * onPostExecute, the name is returned to the caller and the screen closes. The back image closes
 * the screen without setting any result.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;

public class  Myself30Activity extends Activity implements OnAsyncCompletionListener  {
	private EditText editText_name;
	private ImageView bg_back;
	private TextView preserve;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private UserEntity user;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_myself_30);
	        editText_name = (EditText) findViewById(R.id.editText_name);
	        bg_back = (ImageView) findViewById(R.id.bg_back);
	        preserve = (TextView) findViewById(R.id.preserve);
	        sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
	        editor = sharedata.edit();
	        user = new UserEntity();
	        // Registering the activity as listener is what routes the service's completion into
	        // onPostExecute below.
	        user.setListener(this);
	        bg_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        
	        preserve.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An absent cookie is sent as an empty string rather than blocking the save.
					user.setCookie(sharedata.getString("cookie", ""));
					user.setNickname(editText_name.getText().toString());
					UserAcynService service = new UserAcynService(user, 11);
			        service.execute();
				}
			});
	    }

	
	@Override
	public void onPostExecute(Object result) {
		// The name is read from the field at completion time, so any text typed while the request
		// was running is what the caller receives.
		Intent intent = new Intent(this,MyselfDataActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("name", editText_name.getText().toString());
		intent.putExtras(bundle);
		// Callers must match result code 0 and read the extra under "name" to pick up the new
		// nickname.
		setResult(0, intent);
		finish();
	}

	@Override
	public void onProgressUpdate(Object progress) {
		
		
	}

	@Override
	public void onExecuteError(Object error) {
		
		
	}
}
