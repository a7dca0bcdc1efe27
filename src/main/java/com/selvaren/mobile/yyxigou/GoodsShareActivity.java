/*
 * Shows two share images; a tap on either creates a WeiXin helper and calls share2weixin with 0
 * for the first image and 1 for the second.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.selvaren.mobile.tools.ScreenStatusTool;
import com.selvaren.mobile.tools.WeiXin;

/**
 * 分享到微信
 */
public class GoodsShareActivity extends Activity implements OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gooods_share);
		ScreenStatusTool.setStatusBarTint(this);
		
		ImageView share_weixin =(ImageView)findViewById(R.id.weixin_img);
		ImageView share_weixin2 =(ImageView)findViewById(R.id.weixin_img2);
		
		share_weixin.setOnClickListener(this);
		share_weixin2.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// A new helper is built on every tap, with this activity passed to its constructor.
		WeiXin weixin = new WeiXin(this);
		switch (v.getId()) {
			case R.id.weixin_img:

				weixin.share2weixin(0);
				
				break;
			case R.id.weixin_img2:

				weixin.share2weixin(1);
				
				break;
		}
	}

}
