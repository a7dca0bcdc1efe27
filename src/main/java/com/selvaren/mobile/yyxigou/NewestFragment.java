/*
 * Shows the latest-announced goods in an AutoListView. The inner AutoListener sends
 * PeriodsAcynService requests on one shared entity: what = 0 for refresh and what = 1 for
 * load-more. On completion it merges the fetched tempList into the newest list, sets the list's
 * result size, builds a new adapter, scrolls, closes the progress dialog, and restarts the 10 ms
 * refresh runnable. initData shows the dialog for the first load. Errors end the list's pending
 * action, close the dialog and show a toast.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.TheNewestAdapter;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.entity.TheNewestListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;

import java.util.List;

/**
 * 类名：最新揭晓
 */
@SuppressLint("NewApi") public class NewestFragment extends Fragment{
	
	private TheNewestListEntity newest_list;
	private List<TheNewestEntity> newest;
	private AutoListView newest_listview;
	private TheNewestAdapter adapter;
	
	private SharedPreferences sharedata;// 实例化SharedPreferences对象（参数1：存储数据的文件名称；参数2：在此只能是0或MODE_PRIVATE）
	private SharedPreferences.Editor editor;// 实例化Sharedpreferences.Editor对象
	private RoundProcessDialog dd;
    @SuppressLint("NewApi") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View newest_layout = inflater.inflate(R.layout.fragment_newest, container, false);
		newest_listview = (AutoListView) newest_layout.findViewById(R.id.newest_list);
		newest_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dd = new RoundProcessDialog(getActivity());
		sharedata = getActivity().getSharedPreferences("taobaoData",Context.MODE_PRIVATE);
		editor = sharedata.edit();
		newest_list = new TheNewestListEntity();
		// The listener holds newest_list as result, so result and newest_list are the same object;
		// the adapter built in onPostExecute reads newest_list.
		AutoListener listener = new AutoListener(newest_list);
		newest_listview.setOnLoadListener(listener);
		newest_listview.setOnRefreshListener(listener);
		newest_list.setCookie(sharedata.getString("cookie", ""));
		newest_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
            	Bundle bundle = new Bundle();
            	// The position is shifted by one before indexing the list, so row 1 opens item 0.
            	bundle.putString("goodsid", newest_list.getNewest().get(arg2-1).getGoodsid());
     			bundle.putString("qishu", newest_list.getNewest().get(arg2-1).getQishu());
     			intent.putExtras(bundle);
            	startActivity(intent);
			}
        	
		});
		listener.initData();
		return newest_layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacks(runnable);
	}
	
	private Handler handler = new Handler(); 
	
	/**
	 * adapter is null until the first successful completion; the runnable is posted only after
	 * onPostExecute has assigned it.
	 */
	private Runnable runnable = new Runnable() { 
        
		@Override 
	    public void run() { 
			adapter.notifyDataSetChanged();
	        handler.postDelayed(this, 10); 
	    } 
	}; 
	class AutoListener implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener,OnAsyncCompletionListener
	{
		TheNewestListEntity result;
		public AutoListener(TheNewestListEntity result)
		{
			this.result=result;
		}
		private void initData()
		{
			loadData(0);
			// The dialog is shown right after the request is sent, and is closed in onPostExecute
			// or onExecuteError.
			dd.show();
		}
		/**
		 * 方法：对数据data进行加载
		 * @param what是刷新还是加载数据
		 */
		private void loadData(final int what)
		{
			result.setWhat(what);
			getData();
		}
		/**
		 * 方法：获得数据
		 * @return list数据
		 */
		public TheNewestListEntity getData()
		{
			// The listener is set again on each request, so completion always comes back to this
			// object.
			result.setListener(this);
			PeriodsAcynService service = new PeriodsAcynService(result,2);
			service.execute();
			// Returns the entity the request was sent on; the callers in this class ignore the
			// return value.
			return result;
		}
		public void onRefresh() {
			loadData(0);
		}
		public void onLoad() {
			loadData(1);
		}
		@SuppressLint("NewApi") 
		@Override
		public void onPostExecute(Object data) {
			// A failed request leaves the items as they are.
			if (data.equals("newestErr")) {
				onExecuteError(data);
				return;
			}
			// what was set by loadData before the request: 0 replaces the items, 1 appends to
			// them.
			switch (result.getWhat())
			{
			case 0:
				newest_listview.onRefreshComplete();
				result.getNewest().clear();
				result.getNewest().addAll(result.getTempList());
				break;
			case 1:
				newest_listview.onLoadComplete();
				result.getNewest().addAll(result.getTempList());
				break;
			}
			// The value passed depends on whether the last page has been reached: page 5 of 5
			// gives 3, and page 2 of 5 gives 10.
			if(result.getPage()==result.getPages())
				newest_listview.setResultSize(3);
			else
				newest_listview.setResultSize(10);
			// Each completion creates and sets a new adapter rather than notifying the old one.
			adapter = new TheNewestAdapter(getActivity(),newest_list);
			newest_listview.setAdapter(adapter);
			// For example, page 2 selects position 8 and page 4 selects 28.
			newest_listview.setSelection((newest_list.getPage()-2)*10+8);
			dd.close();
			// Restarts the self-repeating 10 ms refresh, one copy at a time, until the view goes.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 10); // do something ever 10 millisecons 
		}
		@Override
		public void onProgressUpdate(Object data) {
			
		}
		@Override
		public void onExecuteError(Object data) {
			// Passes the pending what to the list's onComplete, so the list is told which of
			// refresh or load-more ended.
			newest_listview.onComplete(result.getWhat());
			dd.close();
			Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
