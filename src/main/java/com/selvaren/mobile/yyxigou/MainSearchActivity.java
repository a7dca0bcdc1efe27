/*
 * Searches goods. An Enter key-down hides the keyboard and starts GoodsAcynService kind 6 on a new
 * AllGoodsListEntity carrying the stored cookie and the typed text. onPostExecute either keeps the
 * old results on "searchErr" or puts that entity behind a new MainFiveAdapter.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.MainFiveAdapter;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class MainSearchActivity extends Activity implements OnClickListener,
		OnAsyncCompletionListener {
	private ImageView bg_back;
	private EditText edit_search;
	private ListView search_list;
	/**
	 * all_temp is the entity of the latest search in flight, and all_good is the one on show.
	 */
	private AllGoodsListEntity all_good, all_temp;
	private MainFiveAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search);
		ScreenStatusTool.setStatusBarTint(this);// 状态栏颜色改变
		bg_back = (ImageView) findViewById(R.id.bg_back);
		search_list = (ListView) findViewById(R.id.search_list);
		edit_search = (EditText) findViewById(R.id.edit_search);
		bg_back.setOnClickListener(this);// 返回事件监听

		all_good = new AllGoodsListEntity();

		edit_search.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN starts one search per Enter press instead of one on press
				// and one on release.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Each search fills an entity of its own, so it never rewrites the list on show.
					all_temp = new AllGoodsListEntity();
					all_temp.setListener(MainSearchActivity.this);
					all_temp.setCookie(getSharedPreferences("taobaoData", MODE_PRIVATE).getString("cookie", ""));
					all_temp.setSearch(edit_search.getText().toString());
					// The reply comes back to this activity's onPostExecute or onExecuteError, the
					// listener set above.
					GoodsAcynService service = new GoodsAcynService(all_temp, 6);
					service.execute();
				}
				// Returning false leaves the key to the EditText's own handling too.
				return false;
			}
		});// 软键盘搜索事件监听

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

	/****************************** 回调方法区域 ****************************/
	@Override
	public void onPostExecute(Object obj) {

		// A search the server refused leaves the results shown before.
		if (obj.equals("searchErr")) {
			Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// all_good becomes the same object as all_temp, the entity of this search.
		all_good = all_temp;

		// A new adapter is built for every result, so the list shows exactly the latest entity.
		adapter = new MainFiveAdapter(this, all_good);
		search_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
	}

}
