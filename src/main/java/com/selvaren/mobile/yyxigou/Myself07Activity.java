/*
 * Shipment-tracking screen: the carrier name and tracking number from the Intent extras are shown
 * in text views. The kuaidi100 mobile query page is loaded in a WebView, with the express code and
 * tracking number as query parameters.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvaren.mobile.entity.ExpressDataEntity;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 物流信息
 * 
 */
public class Myself07Activity extends Activity implements View.OnClickListener{

	private WebView webView;
	private RelativeLayout cancel;
	private TextView tv_express,tv_express_no;
	private String express,expressCom,expressNo;
	private ExpressDataEntity expList;
	private SharedPreferences sharedata;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_07);

		webView = (WebView)findViewById(R.id.webView);
		tv_express = (TextView)findViewById(R.id.tv_express);
		tv_express_no = (TextView)findViewById(R.id.tv_express_no);
		cancel = (RelativeLayout)findViewById(R.id.cancel);
		sharedata = getSharedPreferences("taobaoData", MODE_PRIVATE);

		ScreenStatusTool.setStatusBarTint(this);

		cancel.setOnClickListener(this);
		expList = new ExpressDataEntity();

		Bundle bundle = getIntent().getExtras();
		expressCom = bundle.getString("expressCom");
		express  = bundle.getString("express");
		expressNo  = bundle.getString("expressNo");
		initText();
	}
	
	private void initText(){
		tv_express.setText(expressCom);
		tv_express_no.setText(expressNo);
		// The values are concatenated without URL encoding, and a missing extra becomes the text
		// "null" in the query.
		String url = "http://m.kuaidi100.com/index_all.html?type="+express+"&postid="+expressNo+"#input";
		// JavaScript is switched on before loadUrl so that it applies to the first page load.
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.loadUrl(url);  
		// This client is attached after the first load, so only later link navigations are routed
		// through it.
		webView.setWebViewClient(new HelloWebViewClient ()); 
	}
	
	private class HelloWebViewClient extends WebViewClient { 
		@Override 
		// 链接在当前 WebView 内打开
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			// Returning true tells the WebView the load has already been handled here.
			view.loadUrl(url);    
			return true; 
		} 
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.finish();
			break;
		default:
			break;
		}
		
	}

}
