/*
 * Shows one goods item in detail. onCreate builds a GoodsEntity from the goodsid and qishu extras,
 * wraps it in a GoodsDetailsEntity with the saved cookie, and starts a GoodsAcynService request in
 * mode 3. When the reply carries the detail tag, onPostExecute fills the image slider and the
 * title and price text from the loaded goods. The group-booking buttons pass the loaded id, title,
 * price and image to Main08Activity, and the show layout opens GoodsShowListActivity.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvaren.mobile.customview.ShowView;
import com.selvaren.mobile.entity.GoodsDetailsEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

/**
 * 商品详情
 */
public class Main07Activity extends Activity implements OnClickListener ,OnAsyncCompletionListener{
	
	private ImageView bg_back;

	private ShowView slide_list;
	private TextView goods_title ,value_no ,baochang ,button_bao;
	private String goodsId ="";

	private SharedPreferences sharedata;
	private Editor editor;

	private GoodsDetailsEntity goodsDetail;
	private GoodsEntity goods;

	private RelativeLayout show_list_layout ,goods_know;

	private RoundProcessDialog dd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_07);

		Bundle bundle = getIntent().getExtras();
		dd = new RoundProcessDialog(this);
		sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		editor = sharedata.edit();
		
		goodsId = bundle.getString("goodsid");
		
		goods = new GoodsEntity();
		
		goodsDetail = new GoodsDetailsEntity();
		goodsDetail.setListener(this);
		goodsDetail.setCookie(sharedata.getString("cookie", ""));
		
		goods.setGoodsId(bundle.getString("goodsid"));
		goods.setQishu(bundle.getString("qishu"));
		
		goodsDetail.setGoods_list(goods);

		// The request starts before the views below are looked up; its reply arrives through
		// onPostExecute, which uses those views.
		GoodsAcynService service = new GoodsAcynService(goodsDetail, 3);
		service.execute();
		dd.show();
		
		slide_list = (ShowView)findViewById(R.id.slide_list);
		goods_title = (TextView)findViewById(R.id.goods_title);
		value_no = (TextView)findViewById(R.id.value_no);
		baochang = (TextView)findViewById(R.id.baochang);
		button_bao = (TextView)findViewById(R.id.button_bao);
		goods_know = (RelativeLayout)findViewById(R.id.goods_know);
		
		show_list_layout = (RelativeLayout)findViewById(R.id.show_list_layout);
		
		bg_back = (ImageView)findViewById(R.id.bg_back);
		
		bg_back.setOnClickListener(this);//返回
		baochang.setOnClickListener(this);//包场
		goods_know.setOnClickListener(this);
		show_list_layout.setOnClickListener(this);//晒单
		button_bao.setOnClickListener(this);//包场拼团
	}
	
	private void initText(){
		
		// Shows the original price as returned, without the ￥ sign that Main08Activity adds to the
		// same value.
		goods_title.setText(goodsDetail.getGoods_list().getTitle().toString());
		value_no.setText(goodsDetail.getGoods_list().getOriginprice());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bg_back:
				finish();
				break;
			case R.id.baochang:
			// Both buttons share this case. The extras come from the entity the detail reply
			// fills, so a tap before the reply arrives passes whatever the entity holds at that
			// moment.
			case R.id.button_bao:
				Intent intent = new Intent(this ,Main08Activity.class);
				
				Bundle bundle = new Bundle();
				
				bundle.putString("goodsid", goodsDetail.getGoods_list().getId());
				bundle.putString("title", goodsDetail.getGoods_list().getTitle());
				bundle.putString("value", goodsDetail.getGoods_list().getOriginprice());
				bundle.putString("goodsimage", goodsDetail.getGoods_list().getImageUrl());
				
				intent.putExtras(bundle);
				
				startActivity(intent);
				
				break;
			case R.id.show_list_layout:
				startActivity(new Intent(this, GoodsShowListActivity.class));
				break;
		}
	}
	

	@Override
	public void onPostExecute(Object obj) {
		String tag = obj.toString();

		// The dialog closes on every reply, but views are filled only for the detail tag; any
		// other tag changes nothing on screen.
		dd.close();

		if (tag.equals("detail")){
			// The image list is copied into a String array of the same size for ShowView.initData.
			slide_list.initData(goodsDetail.getGoods_list().getImages().toArray(new String[goodsDetail.getGoods_list().getImages().size()]));
			
			initText();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	@Override
	public void onExecuteError(Object obj) {
		
	}
	
}
