/*
 * Shows the group-booking screen for one goods item. onCreate reads goodsid, title, value and
 * goodsimage from the extras sent by Main07Activity and prefixes the price with ￥. initViews then
 * shows the title, the price and the goods image.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.MyGridView;
import com.selvaren.mobile.tools.RoundProcessDialog;

/**
 * 拼团包场
 */
public class Main08Activity extends Activity implements OnClickListener {

	private ImageView bg_back;
	private ImageView iv_goods_img;
	private TextView goods_title ,value_no ,button_bao ,btn_choice;
	private MyGridView friends_gridview;
	private String goodsid = "",title = "",value = "",goodsimage = "",cookie = "";

	private SharedPreferences sharedata;
	private Editor editor;

	private RoundProcessDialog dd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_08);

		Bundle bundle = getIntent().getExtras();
		dd = new RoundProcessDialog(this);
		
		sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		editor = sharedata.edit();
		cookie = sharedata.getString("cookie", "");
		goodsid = bundle.getString("goodsid");
		title = bundle.getString("title");
		// Example: a value extra of 199 is shown as ￥199; a missing extra becomes ￥null through
		// string concatenation.
		value = "￥" + bundle.getString("value");
		goodsimage = bundle.getString("goodsimage");
		
		bg_back = (ImageView)findViewById(R.id.bg_back);
		iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
		goods_title = (TextView)findViewById(R.id.goods_title);
		value_no = (TextView)findViewById(R.id.value_no);
		friends_gridview = (MyGridView)findViewById(R.id.friends_gridview);
		btn_choice = (TextView)findViewById(R.id.btn_choice);
		button_bao = (TextView)findViewById(R.id.button_bao);
		
		bg_back.setOnClickListener(this);//返回
		btn_choice.setOnClickListener(this);//选择联系人
		button_bao.setOnClickListener(this);//包场拼团
		
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bg_back:
				finish();
				break;
		}
	}

	private void initViews() {
		goods_title.setText(title);
		value_no.setText(value);

		/**获取商品图片*/
		AsyncImageLoader asyn = new AsyncImageLoader(this);
		asyn.setCache2File(true);
		asyn.setCachedDir(CommParam.SDCARD_PATH);
		// A bitmap already in the loader's memory cache is shown at once; otherwise the loadimg
		// placeholder stays until the download callback replaces it.
		Bitmap loadedImage = asyn.getBitmapFromMemory(goodsimage);
		if(loadedImage!=null){
			iv_goods_img.setImageBitmap(loadedImage);
		}else{
			iv_goods_img.setImageResource(R.drawable.loadimg);
			// The callback writes into iv_goods_img directly; a new loader is made on each
			// initViews call, which here runs once from onCreate.
			asyn.downloadImage(goodsimage, true, new AsyncImageLoader.ImageCallback() {
				@Override
				public void onImageLoaded(Bitmap loadedImage, String imageUrl) {
					iv_goods_img.setImageBitmap(loadedImage);
				}
			});
		}


	}
}
