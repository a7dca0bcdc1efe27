/*
 * Shows a user's numbers for one goods period, fetched page by page. onCreate fills a
 * SeeNubmerEntity from the id, qishu and uid extras and asks for page 1. Each scroll to the bottom
 * asks for the next page while one remains, and onPostExecute appends each page's list to the text
 * already shown.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.selvaren.mobile.entity.SeeNubmerEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.BottomScrollView;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 查看号码
 */
public class GoodsSeeNumberActivity extends Activity implements OnAsyncCompletionListener{
	private TextView tv_mynumber;
	private RoundProcessDialog dd;
	private SeeNubmerEntity myNumber;
	private BottomScrollView bsc_number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_number);
		ScreenStatusTool.setStatusBarTint(this);
		tv_mynumber = (TextView)findViewById(R.id.tv_mynumber);
		
		myNumber = new SeeNubmerEntity();
		myNumber.setListener(this);
		
		Bundle bundle = getIntent().getExtras();
		myNumber.setId(bundle.getString("id"));
		myNumber.setQishu(bundle.getString("qishu"));
		myNumber.setUid(bundle.getString("uid"));
		
		dd = new RoundProcessDialog(this);
		bsc_number = (BottomScrollView)findViewById(R.id.bsc_number);
		
		bsc_number.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollBottomListener(boolean isBottom) {
				// The isBottom flag is not checked. Example: after page 2 of 3 the next request is
				// page 3; once page equals pages nothing more is fetched.
				if (myNumber.getPage()+1 <= myNumber.getPages())
				getNubmers(myNumber.getPage()+1);
			}
		});
		
		getNubmers(1); //获取号码
	}
	
	public void getNubmers(int page){
		
		myNumber.setPage(page);
		
		PeriodsAcynService server = new PeriodsAcynService(myNumber, 10);
		server.execute();
		dd.show();
	}

	@Override
	public void onPostExecute(Object obj) {
		
		String shownNumbers = tv_mynumber.getText().toString();
		
		// Appends rather than replaces, so pages accumulate on screen, each followed by a comma.
		tv_mynumber.setText(""+shownNumbers+myNumber.getList()+",");
		
		dd.close();
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	@Override
	public void onExecuteError(Object obj) {
		
	}

}
