/*
 * Lists the past winning periods of one goods. onCreate puts the goods id from the intent into a
 * PeriodsEntity inside a PeriodsListEntity, attaches the stored cookie and starts
 * PeriodsAcynService in mode 0. onPostExecute binds that list entity to a PastResultsAdapter and
 * stores its cookie back into preferences. Progress and error callbacks are empty, so a failure
 * leaves the list blank without a message.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvaren.mobile.adapter.PastResultsAdapter;
import com.selvaren.mobile.entity.PeriodsEntity;
import com.selvaren.mobile.entity.PeriodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 商品往期中奖
 *
 */
public class GoodsPastResultActivity extends Activity implements View.OnClickListener, OnAsyncCompletionListener {

    private ListView past_list; // 往期清单
    private ImageView bg_back; // 返回按钮
    /**
     * Shared preference file holding the login cookie read and written by the goods pages.
     */
    private SharedPreferences sharedata;
    private PastResultsAdapter adapter;
    private SharedPreferences.Editor editor;
    private PeriodsEntity periods;
    /**
     * Request and result holder handed straight to the adapter.
     */
    private PeriodsListEntity periods_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_results);
        ScreenStatusTool.setStatusBarTint(this);
        bg_back = (ImageView) findViewById(R.id.bg_back);
        past_list = (ListView) findViewById(R.id.past_list);
        sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
        editor = sharedata.edit();
        bg_back.setOnClickListener(this);

        // The caller must pass extras with "id"; unlike the join list, no period number is used.
        Bundle data = this.getIntent().getExtras(); // 获取参数
        periods = new PeriodsEntity();
        periods_list = new PeriodsListEntity();
        periods_list.setListener(this);
        periods_list.setCookie(sharedata.getString("cookie", ""));
        periods.setGoodsid(data.getString("id"));
        periods_list.getPeriods().add(periods);
        // Mode 0 of the same service the join list calls with mode 1.
        PeriodsAcynService peri = new PeriodsAcynService(periods_list, 0);
        // 创建任务并执行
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
        // Created on every completion without inspecting the result object.
        adapter = new PastResultsAdapter(this, periods_list);
        past_list.setAdapter(adapter);
        // The cookie held after the request is committed so later pages reuse it.
        editor.putString("cookie", periods_list.getCookie());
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
