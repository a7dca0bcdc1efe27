/*
 * Collects a name, phone number and address and hands them, with the session cookie, to
 * UserAcynService under code 9. The cookie comes from the private "taobaoData" preferences; an
 * absent cookie becomes an empty string. The activity closes right after starting the service, so
 * nothing on this screen waits for or shows the outcome.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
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

public class Myself23Activity extends Activity implements OnClickListener , OnAsyncCompletionListener{
	private ImageView bg_back;
	private EditText address_edit;
	private TextView bao_cun;
	private EditText phone_edit;
	private EditText name_edit;
	
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private UserEntity user;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_23);
        bg_back = (ImageView)findViewById(R.id.bg_back);
        bao_cun = (TextView) findViewById(R.id.bao_cun);
        address_edit = (EditText) findViewById(R.id.address_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        name_edit = (EditText) findViewById(R.id.name_edit);
        bg_back.setOnClickListener(this);
        bao_cun.setOnClickListener(this);
        sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
        editor = sharedata.edit();
        user = new UserEntity();
        user.setListener(this);
        // Setting the cookie here lets the entity carry it from creation; the save handler reads
        // it again before sending.
        user.setCookie(sharedata.getString("cookie", ""));        		
    }
    
    @Override
 	public void onClick(View v) {
 		switch(v.getId()){
 		case R.id.bg_back:
 			finish();
 			break;
 		case R.id.bao_cun:
 			// Re-reading at save time picks up a cookie stored after this screen was created.
 			user.setCookie(sharedata.getString("cookie", ""));
 			user.setAddr(address_edit.getText().toString());
 			user.setName(name_edit.getText().toString());
 			user.setPhone(phone_edit.getText().toString());
 			UserAcynService service = new UserAcynService(user, 9);
 			service.execute();
 			// Runs immediately after execute(), so the screen closes before the service completes.
 			finish();
 			break;
 		}
 	}

	@Override
	public void onPostExecute(Object result) {
		
		
		
	}

	@Override
	public void onProgressUpdate(Object progress) {
		
	}

	@Override
	public void onExecuteError(Object error) {
		
	}
}
