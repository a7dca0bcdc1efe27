/*
 * Shows the full goods list in an AutoListView with pull-to-refresh and load-more, and rebuilds it
 * when the ExpandableLayout reports a new type and sort choice. Each build creates a fresh
 * AllGoodsListEntity and adapter, plus an AutoListener. The listener starts GoodsAcynService and,
 * when the task answers, merges the entity's temp_list into goods_list. The entity's what value, 0
 * for refresh and 1 for load-more, tells the callback whether to replace or append. A loading
 * dialog is shown for every request and is closed in either callback.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvaren.mobile.adapter.MainFiveAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.customview.ExpandableLayout;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.impl.OnTypeSelectListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;

/**
 * 全部商品列表
 *
 */
@SuppressLint("NewApi")
public class AllGoodsFragment extends Fragment implements OnTypeSelectListener {

    private SharedPreferences sharedata;
    private SharedPreferences.Editor editor;

    private MainFiveAdapter five_adapter;
    private RoundProcessDialog dd;
    private AutoListView all_goods_list;
    private ExpandableLayout ll_algoods_select;
    private RelativeLayout rv_sort_list;
    private AllGoodsListEntity all_goods;
    private Handler handler = new Handler();
    /**
     * Once posted, this refreshes the adapter and re-posts itself every 10 ms until it is removed
     * from the handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            five_adapter.notifyDataSetChanged();
            handler.postDelayed(this, 10);
        }
    };

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View allgoods_layout = inflater.inflate(R.layout.fragment_allgoods, container, false);
        dd = new RoundProcessDialog(getActivity());
        CommParam.MAIN_PAGE = 1;
        sharedata = getActivity().getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
        editor = sharedata.edit();
        rv_sort_list = (RelativeLayout) allgoods_layout.findViewById(R.id.rv_sort_list);
        all_goods_list = (AutoListView) allgoods_layout.findViewById(R.id.all_goods_list);
        all_goods_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams pp = rv_sort_list.getLayoutParams();
        // The sort panel takes the screen height minus 164 dp. With a height of 1920 and density 2
        // that is 1920 - 328 = 1592 pixels.
        pp.height = (int) (CommParam.height - 82 * 2 * CommParam.density);
        rv_sort_list.setLayoutParams(pp);
        ll_algoods_select = (ExpandableLayout) allgoods_layout.findViewById(R.id.ll_algoods_select);
        ll_algoods_select.setListener(this);

        // The first load uses the stored type and the "jxDesc" sort.
        initGoodsList(CommParam.COMM_TYPE, "jxDesc");
        return allgoods_layout;
    }

    /**
     * @param type 商品类型
     * @param sortType 排序方式
     */
    public void initGoodsList(String type, String sortType) {
        // A new entity and adapter are made on every call, so a new type or sort drops the old
        // list's rows instead of mixing them in.
        all_goods = new AllGoodsListEntity();
        all_goods.setType(type);
        all_goods.setSortType(sortType);
        all_goods.setCookie(sharedata.getString("cookie", ""));
        five_adapter = new MainFiveAdapter(getActivity(), all_goods);

        // One listener serves both refresh and load-more, and it replaces any listener set by an
        // earlier call.
        AutoListener listener = new AutoListener(all_goods);
        all_goods_list.setOnLoadListener(listener);
        all_goods_list.setOnRefreshListener(listener);
        listener.initData();
    }


    class AutoListener implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener,
            OnAsyncCompletionListener {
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

        public AllGoodsListEntity getData() {
            result.setListener(this);
            // The task gets the fragment's current all_goods, which is the same object as result
            // when initGoodsList set it up; the task code here is 1.
            GoodsAcynService acyn = new GoodsAcynService(all_goods, 1);
            acyn.execute();
            // Closed at the start of onPostExecute or onExecuteError.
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
            // A what of 0 replaces the shown rows with the fetched page and 1 appends it; any
            // other value changes neither.
            switch (result.getWhat()) {
                case 0:
                    // 刷新完成
                    all_goods_list.onRefreshComplete();
                    result.getGoods_list().clear();
                    result.getGoods_list().addAll(result.getTemp_list());
                    break;
                case 1:
                    // 加载完成
                    all_goods_list.onLoadComplete();
                    result.getGoods_list().addAll(result.getTemp_list());
                    break;
            }
            // Otherwise the size of the fetched page is passed on, so the list can tell whether
            // more rows may follow.
            if (result.getPage() == result.getPages()) {
                // 传递一个int值更新，tag，到底加载更多时候显示的是没有数据了
                all_goods_list.setResultSize(3);
            } else {
                // 传递一个int值更新，tag
                all_goods_list.setResultSize(result.getTemp_list().size());
            }
            // The adapter is set again after every answer, which attaches the current five_adapter
            // even if initGoodsList has replaced it.
            all_goods_list.setAdapter(five_adapter);
            // Scrolls near the end of the rows that came before this page, counting ten rows a
            // page: after page 3 the position is (3 - 2) * 10 + 8 = 18, and after page 1 it is -2.
            all_goods_list.setSelection((all_goods.getPage() - 2)
                    * 10 + 8);
        }

        @Override
        public void onProgressUpdate(Object obj) {

        }

        @Override
        public void onExecuteError(Object obj) {
            dd.close();
            // Tells the list which operation ended, so it can reset its refresh or load-more state
            // even though no rows changed.
            all_goods_list.onComplete(result.getWhat());
            Toast.makeText(all_goods_list.getContext(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onSelectOver(String type, String sortType) {
        // A new choice from the selector rebuilds the entity, adapter and listener, then loads
        // again with what set to 0.
        initGoodsList(type, sortType);
    }

}
