/*
 * Lists the user's saved addresses and opens the address editor to add one. On each onResume with
 * a non-empty cookie in "taobaoData", a fresh UserAddrListEntity is loaded by PeriodsAcynService
 * with code 4. When onPostExecute receives "addr", a new MyselfAddrAdapter is built over that
 * entity. Because loading happens in onResume, returning from the editor refreshes the list.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvaren.mobile.adapter.MyselfAddrAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class MyselfAddressActivity extends Activity implements OnClickListener ,OnAsyncCompletionListener{
	private ImageView bg_back;
	private ImageView jia_img;
	private ListView list_addr;
	private MyselfAddrAdapter adapter;
	
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	
	
	private UserAddrListEntity useradd_list;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_address);
        ScreenStatusTool.setStatusBarTint(this);
        bg_back = (ImageView) findViewById(R.id.bg_back);
        jia_img = (ImageView) findViewById(R.id.jia_img);
        list_addr = (ListView) findViewById(R.id.list_addr);
        sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
        editor = sharedata.edit();
        jia_img.setOnClickListener(this);
        bg_back.setOnClickListener(this);
        // A transparent selector removes the default highlight drawn when a row is pressed.
        list_addr.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        
    }
    
    @Override
 	public void onClick(View v) {
 		switch(v.getId()){
 		case R.id.bg_back:
 			finish();
 			break;
 		case R.id.jia_img:
 			// Clearing this shared static flag before launching the editor sets it up for adding
 			// rather than editing.
 			CommParam.ADD_EDIT = false;
 			Intent intent = new Intent(this,MyselfEditAdsActivity.class);
 			startActivity(intent);
 			break;
 		}
 	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// With no stored cookie, no request is made and the list keeps whatever adapter it already
    	// had.
    	if(!sharedata.getString("cookie", "").equals("")){
    		// A new entity each time means the adapter built in onPostExecute always wraps the
    		// latest load.
    		useradd_list = new 	UserAddrListEntity();
    		useradd_list.setListener(this);
    		useradd_list.setCookie(sharedata.getString("cookie", ""));
    		PeriodsAcynService service = new PeriodsAcynService(useradd_list, 4);
    		service.execute();
    	}
    }

	@Override
	public void onPostExecute(Object result) {
		// Only "addr" rebuilds the list. "addrErr" and any other value leave the current list
		// unchanged.
		if(result.equals("addr")){
			// A new adapter is created each time instead of reusing one, so it always points at
			// the entity just filled by the service.
			adapter = new MyselfAddrAdapter(this, useradd_list);
    		list_addr.setAdapter(adapter);
    		adapter.notifyDataSetChanged();
		}else if(result.equals("addrErr")){
			
		}
		
	}

	@Override
	public void onProgressUpdate(Object progress) {
		
	}

	@Override
	public void onExecuteError(Object error) {
		
	}
}
