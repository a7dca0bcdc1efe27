/*
 * Lists the participation records of one goods period. onCreate wraps the goods id and period
 * number from the intent in a ChanYuEntity inside a ChanYuListEntity, attaches the stored cookie
 * and starts PeriodsAcynService in mode 1. onPostExecute then binds that same list entity to a
 * JoinListAdapter and saves the cookie it holds. Progress and error callbacks do nothing, so a
 * failed load leaves an empty list with no message.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvaren.mobile.adapter.JoinListAdapter;
import com.selvaren.mobile.entity.ChanYuEntity;
import com.selvaren.mobile.entity.ChanYuListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 商品期数参与界面清单显示类
 *
 */
public class GoodsJoinListActivity extends Activity implements View.OnClickListener, OnAsyncCompletionListener {

    private ListView join_list; // 商品期数参与信息清单
    private ImageView bg_back; // 返回按钮
    /**
     * Shared preference file holding the login cookie used by the other goods pages.
     */
    private SharedPreferences sharedata;
    private JoinListAdapter adapter;
    private SharedPreferences.Editor editor;
    private ChanYuEntity chanyu;
    /**
     * Request and result holder; the adapter is built directly on it.
     */
    private ChanYuListEntity chanyu_list;
    private AutoListView past_list; // 自定义刷新listview

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_list);
        ScreenStatusTool.setStatusBarTint(this);
        bg_back = (ImageView) findViewById(R.id.bg_back);
        join_list = (ListView) findViewById(R.id.join_list);
        // Same file name as the detail page, so the cookie stays in step across pages.
        sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
        editor = sharedata.edit();

        // The caller must pass extras with "id" and "qishu".
        Bundle data = this.getIntent().getExtras(); // 获取参数
        chanyu_list = new ChanYuListEntity();
        chanyu_list.setListener(this);
        chanyu = new ChanYuEntity();
        chanyu_list.setCookie(sharedata.getString("cookie", ""));
        chanyu.setGoodsid(data.getString("id"));
        chanyu.setQishu(data.getString("qishu"));
        // The single entity added here carries the parameters for the request.
        chanyu_list.getChanyu().add(chanyu);
        bg_back.setOnClickListener(this);
        // Mode 1 of the shared period service; the past-results page uses mode 0.
        PeriodsAcynService peri = new PeriodsAcynService(chanyu_list, 1);
        peri.execute();

    }

    /**
     * View点击事件处理方法
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bg_back: // 返回事件
                this.finish();
                break;
        }
    }

    /**
     * 异步任务完成处理函数
     */
    public void onPostExecute(Object accord) {
        // Built on every completion without checking the result object.
        adapter = new JoinListAdapter(this, chanyu_list);
        join_list.setAdapter(adapter);
        // The cookie held by the list entity after the request is written back for the other
        // pages.
        editor.putString("cookie", chanyu_list.getCookie());
        editor.commit();
    }

    /**
     * 异步任务进度更新函数
     */
    public void onProgressUpdate(Object accord) {

    }

    /**
     * 异步任务执行错误时处理函数
     */
    public void onExecuteError(Object accord) {

    }


}
