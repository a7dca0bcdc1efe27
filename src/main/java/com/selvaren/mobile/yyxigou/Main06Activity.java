/*
 * Lists all goods with pull-to-refresh and load-more paging. initGoodsList builds a new
 * AllGoodsListEntity for a type and sort order, a Main06Adapter over it, and an AutoListener that
 * the AutoListView calls for refresh and load. A selection from the ExpandableLayout calls back
 * through onSelectOver and rebuilds all three. The listener records a what code on the entity and
 * sends it through GoodsAcynService in mode 1; on reply it either replaces the rows (0) or appends
 * them (1).
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvaren.mobile.adapter.Main06Adapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.customview.ExpandableLayout;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.impl.OnTypeSelectListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;

/**
 * 所有商品
 */
public class Main06Activity extends Activity implements OnClickListener, OnTypeSelectListener {

    private ImageView bg_back;
    private AutoListView all_goods_list;

    private SharedPreferences sharedata;
    private Editor editor;

    private Main06Adapter five_adapter;
    private AllGoodsListEntity all_goods;
    private ExpandableLayout ll_algoods_select;
    private RelativeLayout rv_sort_list;
    private RoundProcessDialog dd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_06);

        bg_back = (ImageView) findViewById(R.id.bg_back);
        bg_back.setOnClickListener(this);
        dd = new RoundProcessDialog(this);

        sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
        editor = sharedata.edit();

        rv_sort_list = (RelativeLayout) findViewById(R.id.rv_sort_list);
        all_goods_list = (AutoListView) findViewById(R.id.all_goods_list);
        all_goods_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams pp = rv_sort_list.getLayoutParams();
        // Example: with CommParam.height 1920 and density 3 the layout gets 1920 - 333 = 1587
        // pixels.
        pp.height = (int) (CommParam.height - 111 * CommParam.density);
        rv_sort_list.setLayoutParams(pp);

        ll_algoods_select = (ExpandableLayout) findViewById(R.id.ll_algoods_select);
        ll_algoods_select.setListener(this);

        // The first list uses the default type held in CommParam.COMM_TYPE and the jxDesc sort
        // key.
        initGoodsList(CommParam.COMM_TYPE, "jxDesc");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_back:
                finish();
                break;
        }
    }

    /**
     * Each call discards the previous entity and listener, so a new filter starts over with a
     * refresh on a fresh entity.
     */
    public void initGoodsList(String type, String sortType) {
        all_goods = new AllGoodsListEntity();
        all_goods.setType(type);
        all_goods.setSortType(sortType);
        all_goods.setCookie(sharedata.getString("cookie", ""));

        five_adapter = new Main06Adapter(this, all_goods);
        AutoListener listener = new AutoListener(all_goods);
        all_goods_list.setOnLoadListener(listener);
        all_goods_list.setOnRefreshListener(listener);

        listener.initData();
    }

    @Override
    public void onSelectOver(String type, String sortType) {
        initGoodsList(type, sortType);
    }

    /**
     * Serves as both the refresh and the load listener and as the async callback; result is the
     * same entity as all_goods when both are created by initGoodsList.
     */
    class AutoListener implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, OnAsyncCompletionListener {
        AllGoodsListEntity result;

        public AutoListener(AllGoodsListEntity result) {
            this.result = result;
        }

        private void initData() {
            loadData(0);
        }

        private void loadData(int what) {
            result.setWhat(what);
            getData();
        }

        /**
         * The request is built on all_goods, which is result as long as initGoodsList has not
         * since replaced it; the returned entity is not used by the callers here.
         */
        public AllGoodsListEntity getData() {

            result.setListener(this);
            GoodsAcynService service = new GoodsAcynService(all_goods, 1);
            service.execute();
            dd.show();

            return result;
        }

        @Override
        public void onRefresh() {
            loadData(0);
        }

        @Override
        public void onLoad() {
            loadData(1);
        }

        @Override
        public void onPostExecute(Object obj) {
            dd.close();

            // what 0 (refresh) clears and refills the rows; what 1 (load) appends the newly
            // fetched page to those already held.
            switch (result.getWhat()) {
                case 0:
                    all_goods_list.onRefreshComplete();
                    result.getGoods_list().clear();
                    result.getGoods_list().addAll(result.getTemp_list());
                    break;
                case 1:
                    all_goods_list.onLoadComplete();
                    result.getGoods_list().addAll(result.getTemp_list());
                    break;
            }
            if (result.getPage() == result.getPages()) { //如果当前页等于总页数，则数据结束状态
                all_goods_list.setResultSize(3);
            } else {
                // Before the last page, the size is the number of rows in the page just fetched.
                all_goods_list.setResultSize(result.getTemp_list().size());
            }
            all_goods_list.setAdapter(five_adapter);
            // Example: after page 3 arrives, (3 - 2) * 10 + 8 = 18 is selected.
            all_goods_list.setSelection((all_goods.getPage() - 2) * 10 + 8);//listview自动跳到上次点击位置

        }

        @Override
        public void onProgressUpdate(Object obj) {

        }

        @Override
        public void onExecuteError(Object obj) {
            dd.close();
            // Hands the pending what code to the list's onComplete, whereas the success path calls
            // onRefreshComplete or onLoadComplete directly.
            all_goods_list.onComplete(result.getWhat());
            Toast.makeText(Main06Activity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
        }

    }

}
