/*
 * Shows the latest-announced goods in a grid inside a pull-to-refresh view. onCreateView builds
 * the entity with the stored cookie, the adapter and the listeners, then sends the first
 * PeriodsAcynService request with what = 0. A header pull waits one second and requests with what
 * = 0, meaning replace; a footer pull does the same with what = 1, meaning append. On completion,
 * setGridData moves the fetched tempList into the newest list, re-binds the adapter, scrolls, and
 * restarts the repeating refresh runnable. Tapping an item opens GoodsDetailsActivity with that
 * item's goodsid and qishu.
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
import android.widget.GridView;

import com.selvaren.mobile.adapter.TheNewestAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.customview.PullToRefreshView;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.entity.TheNewestListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

import java.util.List;

/**
 * 类名：最新揭晓
 */
@SuppressLint("NewApi") public class NewPublishFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnDownListener,OnAsyncCompletionListener{
	private TheNewestListEntity newest_list;
	private List<TheNewestEntity> newest;
	private GridView newest_listview;
	private TheNewestAdapter adapter;
	
	private SharedPreferences sharedata;// 实例化SharedPreferences对象（参数1：存储数据的文件名称；参数2：在此只能是0或MODE_PRIVATE）
	private SharedPreferences.Editor editor;// 实例化Sharedpreferences.Editor对象
	private RoundProcessDialog dd;
	private PullToRefreshView prl_myview;
	
    @SuppressLint("NewApi") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View newest_layout = inflater.inflate(R.layout.fragment_new_publish, container, false);
		// Sets the shared static MAIN_PAGE to 2 each time this view is created.
		CommParam.MAIN_PAGE=2;
		prl_myview = (PullToRefreshView) newest_layout.findViewById(R.id.prl_myview);
		newest_listview = (GridView) newest_layout.findViewById(R.id.newest_gird);
		newest_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dd = new RoundProcessDialog(getActivity());
		sharedata = getActivity().getSharedPreferences("taobaoData",Context.MODE_PRIVATE);
		editor = sharedata.edit();
		newest_list = new TheNewestListEntity();
		newest_list.setListener(this);
		newest_list.setCookie(sharedata.getString("cookie", ""));
		// The adapter wraps newest_list, so it reflects the changes setGridData makes to the
		// newest list.
		adapter = new TheNewestAdapter(getActivity(),newest_list);
		prl_myview.setOnFooterRefreshListener(this);
        prl_myview.setOnHeaderRefreshListener(this);
        prl_myview.setOnDownListener(this);
        newest_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
            	Bundle bundle = new Bundle();
            	// The grid position indexes the newest list directly, so position 0 is item 0.
            	bundle.putString("goodsid", newest_list.getNewest().get(arg2).getGoodsid());
     			bundle.putString("qishu", newest_list.getNewest().get(arg2).getQishu());
     			intent.putExtras(bundle);
            	startActivity(intent);
			}
        	
		});
		// what = 0 makes setGridData clear the list before adding the fetched items.
		newest_list.setWhat(0);
		PeriodsAcynService service = new PeriodsAcynService(newest_list,2);
		service.execute();
		return newest_layout;
	}
    
		
	private Handler handler = new Handler(); 
	
	/**
	 * Reschedules itself every 10 ms to refresh the adapter. Each setGridData call restarts the one
	 * copy, and onDestroyView removes it.
	 */
	private Runnable runnable = new Runnable() { 
        
		@Override 
	    public void run() { 
			adapter.notifyDataSetChanged();
	        handler.postDelayed(this, 10); 
	    } 
	}; 
	/**
	 * 方法：设置listview的数据
	 * @param what1
	 */
  private void setGridData(int what1)
  {
	  // With what1 = 0 the list is replaced; with any other value the fetched items are appended
	  // to it.
	  if(what1==0)
		  newest_list.getNewest().clear();
	  newest_list.getNewest().addAll(newest_list.getTempList());
	  newest_listview.setAdapter(adapter);
	  // For example, after page 3 loads, the grid selects position (3 - 2) * 10 + 8 = 18; after
	  // page 2 it selects 8.
	  newest_listview.setSelection((newest_list.getPage()-2)*10+8);
	  // Removing the runnable before posting it again keeps only one copy in the handler queue.
	  handler.removeCallbacks(runnable);
	  handler.postDelayed(runnable, 10); // do something ever 10 millisecons 
  }

	@Override
	public void onDestroyView() {
		// Without this removal, the runnable would keep calling notifyDataSetChanged after the
		// view is gone.
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	      // After a one-second delay, the header animation ends and a full reload is requested.
	      prl_myview.postDelayed(new Runnable() {

	            @Override
	            public void run() {
	                prl_myview.onHeaderRefreshComplete();
	                newest_list.setWhat(0);
	    		PeriodsAcynService service = new PeriodsAcynService(newest_list,2);
	    		service.execute();
	            }
	        }, 1000);
	    }

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		prl_myview.postDelayed(new Runnable() {

            @Override
            public void run() {
                prl_myview.onFooterRefreshComplete();
                // what = 1 makes setGridData append the new items rather than replace them.
                newest_list.setWhat(1);
    		    PeriodsAcynService service = new PeriodsAcynService(newest_list,2);
    		    service.execute();
            }
        }, 1000);
    }

	public void onDownRefresh(int act) {
		
	}

	@Override
	public void onPostExecute(Object data) {
		dd.close();
		// getWhat returns the value set just before this request, which decides whether
		// setGridData replaces or appends.
		setGridData(newest_list.getWhat());
	}


	@Override
	public void onProgressUpdate(Object data) {
		
	}


	@Override
	public void onExecuteError(Object data) {
		
	}
	}
