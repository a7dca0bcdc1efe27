/*
 * Fetches goods categories in the background and lists them, with this activity registered as the
 * SortDataEntity's listener so the adapter is built only in onPostExecute. Until then the ListView
 * has no adapter, and row taps index the entity's type list by position.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvaren.mobile.adapter.AllgoodsTypeAdapter;
import com.selvaren.mobile.entity.SortDataEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * Lists goods categories loaded in the background. Tapping a row opens MainFiveActivity with the
 * category's "title" and "type" extras, the all-goods layout with a "title" extra only.
 */
public class MainClassifyActivity extends Activity implements View.OnClickListener,OnAsyncCompletionListener{

	private ImageView bg_back;
	private ListView classify_list;
	private RelativeLayout all_goods_layout;
	private SortDataEntity goodsType_list;
	private AllgoodsTypeAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_classify);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		classify_list = (ListView) findViewById(R.id.classify_list);
		all_goods_layout = (RelativeLayout) findViewById(R.id.all_goods_layout);
		goodsType_list = new SortDataEntity();
		// The listener is registered before the request starts, so it is in place whenever the
		// request completes.
		goodsType_list.setListener(this);
		
		bg_back.setOnClickListener(this);
		all_goods_layout.setOnClickListener(this);
		
		// The service is given the shared entity and the mode value 4; MainFiveActivity uses the
		// same service class with 1.
		GoodsAcynService service = new GoodsAcynService(goodsType_list,4);
		service.execute();
		
		classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Intent intent = new Intent(MainClassifyActivity.this,MainFiveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", goodsType_list.getMyType().get(arg2).getTitle());
				bundle.putString("type", goodsType_list.getMyType().get(arg2).getId());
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
		// The adapter is built only once data has arrived.
		adapter = new AllgoodsTypeAdapter(MainClassifyActivity.this,goodsType_list); 
		// A new adapter is created on each completion, bound to the same entity whose type list
		// the click handler reads.
		classify_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	/**
	 * Errors are ignored, so on failure the list stays empty.
	 */
	@Override
	public void onExecuteError(Object obj) {
		
	}

}
