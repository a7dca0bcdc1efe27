package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvaren.mobile.adapter.ClassifyAdapter;
import com.selvaren.mobile.entity.GoodsTypeEntity;
import com.selvaren.mobile.entity.GoodsTypeListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * Lists goods categories loaded in the background. Tapping a row or the all-goods layout opens
 * MainFiveActivity with a "title" extra.
 */
public class MainClassifyActivity extends Activity implements View.OnClickListener,OnAsyncCompletionListener{

	private ImageView bg_back;
	private ListView classify_list;
	private RelativeLayout all_goods_layout;
	private GoodsTypeListEntity goodsType_list;
	private ClassifyAdapter adapter;
	private SharedPreferences sharedata;
    private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_classify);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		classify_list = (ListView) findViewById(R.id.classify_list);
		all_goods_layout = (RelativeLayout) findViewById(R.id.all_goods_layout);
		// The cookie is read from and written back to "taobaoData", the same file MainFiveActivity
		// uses, so the cookie returned by one request is sent by later ones.
		sharedata = getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();
		
		goodsType_list = new GoodsTypeListEntity();
		goodsType_list.setListener(this);
		goodsType_list.setCookie(sharedata.getString("cookie", ""));
		
		bg_back.setOnClickListener(this);
		all_goods_layout.setOnClickListener(this);
		
		// The listener is set before execute so that completion reaches onPostExecute below.
		GoodsAcynService service = new GoodsAcynService(goodsType_list,4);
		service.execute();
		
		classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Intent intent = new Intent(MainClassifyActivity.this,MainFiveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", ((GoodsTypeEntity) goodsType_list.getGoods_type().get(arg2)).getTitle());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.all_goods_layout:
			Intent intent = new Intent(this,MainFiveActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "全部商品");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		// The adapter is built only once data has arrived. The returned cookie is saved with
		// commit, which writes synchronously.
		adapter = new ClassifyAdapter(MainClassifyActivity.this,goodsType_list); 
		classify_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		editor.putString("cookie",goodsType_list.getCookie());
		editor.commit();
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	/**
	 * Errors are ignored, so on failure the list stays empty and no cookie is saved.
	 */
	@Override
	public void onExecuteError(Object obj) {
		
	}

}
