/*
 * Shows a goods detail web page in a WebView, with the page address built from the "id" extra of
 * the launching intent; the back image closes the screen.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class Goods09Activity extends Activity implements OnClickListener{
	
	private WebView web_imgs;
	private ImageView bg_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_09);
		web_imgs = (WebView) this.findViewById(R.id.web_imgs);
		bg_back = (ImageView) this.findViewById(R.id.bg_back);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle must not be null, and a missing "id" puts id=null in the query.
		String id = "id=" + bundle.getString("id");
		String url = "http://api.example/api.php?c=Goods&a=show&" + id;
		web_imgs.getSettings().setJavaScriptEnabled(true);
		web_imgs.loadUrl(url);
		web_imgs.setWebViewClient(new HelloWebViewClient());
		bg_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Loading the link in the same view and returning true keeps followed links inside this
		 * screen instead of handing them to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
