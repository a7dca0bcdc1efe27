/*
 * Shows a pull-to-refresh grid of goods, loaded page by page, under a styled scrolling text line.
 * onCreate loads the first page through GoodsAcynService with code 9, sending the stored cookie,
 * while a progress dialog is open. Each completed load merges the entity's temp_list into
 * goods_list, rebuilds the grid adapter and resets the text line. Pulling the footer requests the
 * next page while pages remain, and pull-direction callbacks show or hide the header views.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.Goods01Adapter;
import com.selvaren.mobile.customview.PullToRefreshView;
import com.selvaren.mobile.customview.PullToRefreshView.OnDownListener;
import com.selvaren.mobile.customview.PullToRefreshView.OnFooterRefreshListener;
import com.selvaren.mobile.customview.PullToRefreshView.OnHeaderRefreshListener;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class Goods01Activity extends Activity implements OnClickListener,OnFooterRefreshListener, OnHeaderRefreshListener, OnDownListener, OnAsyncCompletionListener{

	private ImageView bg_back;
	private GridView goods_grid;
	/**
	 * Every request shares this one entity, which holds the cookie, the page counters, the what
	 * flag, the shown list and the last fetched page.
	 */
	private AllGoodsListEntity all_goods;
	private Goods01Adapter adapter;
	private SharedPreferences sharedata;
	private Editor editor;
	private PullToRefreshView prl_myview;
	private RelativeLayout rl_header;
	private RelativeLayout rv_header_text;
	/**
	 * Holds the last act seen by onDownRefresh, so a first act of 0 changes nothing.
	 */
	private int headerImg = 0;
	private RoundProcessDialog dd;
	private TextView won_title;
	private String runStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_01);
		ScreenStatusTool.setStatusBarTint(this);
		dd = new RoundProcessDialog(this);
		bg_back = (ImageView) this.findViewById(R.id.bg_back);
		goods_grid = (GridView) this.findViewById(R.id.goods_grid);
		goods_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		prl_myview = (PullToRefreshView) this.findViewById(R.id.prl_myview);
		rl_header = (RelativeLayout) this.findViewById(R.id.rl_header);
		rv_header_text = (RelativeLayout) this.findViewById(R.id.rv_header_text);
		won_title = (TextView) this.findViewById(R.id.won_title);
		prl_myview.setOnFooterRefreshListener(this);
		prl_myview.setOnHeaderRefreshListener(this);
		prl_myview.setOnDownListener(this);
		sharedata = getSharedPreferences("taobaoData",
				Context.MODE_PRIVATE);
		editor = sharedata.edit();
		all_goods = new AllGoodsListEntity();
		all_goods.setCookie(sharedata.getString("cookie", ""));
		all_goods.setListener(this);
		bg_back.setOnClickListener(this);
		GoodsAcynService service = new GoodsAcynService(all_goods, 9);
		service.execute();
		dd.show();
	}

	private void initRunText(String str) {
		won_title.setSelected(false);
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// The spans use fixed character offsets, 2 to 15 in red and 17 to 23 in blue, so the text
		// must be at least 23 characters long or setSpan throws IndexOutOfBoundsException.
		style.setSpan(new ForegroundColorSpan(Color.RED), 2, 15,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.BLUE), 17, 23,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		won_title.setText(style);
		won_title.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void setGridData(int what){
		// A what of 0 replaces the shown list with the fetched page, and any other value appends
		// to it, as when onFooterRefresh sets it to 1.
		if(what==0){
			all_goods.getGoods_list().clear();
		}
		all_goods.getGoods_list().addAll(all_goods.getTemp_list());
		adapter = new Goods01Adapter(this, Goods01Activity.this, all_goods);
		goods_grid.setAdapter(adapter);
		// Scrolls toward the end of the earlier pages: on page 3 the index is (3 - 2) * 10 + 8 =
		// 18.
		goods_grid.setSelection((all_goods.getPage()-2)*10+8);
	}

	@Override
	public void onPostExecute(Object result) {
		// The dialog is closed on every completion, including footer loads, which never show it.
		dd.close();
		setGridData(all_goods.getWhat());
		// The text line is a fixed string set after each load, not one taken from the result.
		runStr = "恭喜用户130****0000获得《限购专区》第18期 苹果6sPlus64G土豪金 智能手机，壹圆云团，惊喜无限";
		initRunText(runStr);
	}

	@Override
	public void onProgressUpdate(Object progress) {
	}

	@Override
	public void onExecuteError(Object error) {
		dd.close();
		Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull only ends the refresh animation after 100 ms and fetches no data.
		prl_myview.postDelayed(new Runnable() {
			@Override
			public void run() {
				prl_myview.onHeaderRefreshComplete();
			}
		}, 100);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		prl_myview.postDelayed(new Runnable() {
			@Override
			public void run() {
				prl_myview.onFooterRefreshComplete();
				// Another page is requested only while page is below pages. what is set to 1 so the
				// result is appended to the list.
				if(all_goods.getPage()<all_goods.getPages()){
					all_goods.setWhat(1);
					GoodsAcynService service = new GoodsAcynService(all_goods, 9);
					service.execute();
				}
			}
		}, 1000);
	}

	@Override
	public void onDownRefresh(int act) {
		// Views change only when act differs from the last value, so repeated calls with the same
		// act do no view work; 0 shows both header views and 1 hides them.
		if(headerImg!=act){
			headerImg=act;
			switch (act) {
			case 0:
				rl_header.setVisibility(View.VISIBLE);
				rv_header_text.setVisibility(View.VISIBLE);
				break;
			case 1:
				rl_header.setVisibility(View.GONE);
				rv_header_text.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
}
