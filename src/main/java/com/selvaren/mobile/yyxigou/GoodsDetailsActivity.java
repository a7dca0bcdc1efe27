/*
 * Displays one goods period and lets the user join it or add it to the cart. onCreate reads the
 * goods id and period number from the intent, seeds a GoodsDetailsEntity with the stored cookie,
 * and starts a GoodsAcynService load behind a progress dialog. Every async result comes back to
 * onPostExecute as a tag string. "detail" fills the slideshow and calls InitShow, which picks a
 * panel layout from the status code; the cart tags update the shared CommParam cart list and
 * count. The "cookie" preference is read before requests and written back after the detail load,
 * and when a countdown ends onTimeOver reloads the same goods.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.customview.ShowView;
import com.selvaren.mobile.entity.AddCartEntity;
import com.selvaren.mobile.entity.GoodsDetailsEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.impl.OnTimerListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.CountDownUtils;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 商品详情展示页面
 *
 */
public class GoodsDetailsActivity extends Activity implements View.OnClickListener, OnAsyncCompletionListener,
        OnTimerListener {

    private ImageView bg_back;// 返回键
    private ImageView share_img;// 分享
    private ShowView slide_list;// 幻灯图片展示
    private TextView goods_no;// 商品编号
    private LinearLayout join_cart_layout;// 加入购物车布局
    private TextView tv_ac_title;// 活动状态标题
    private TextView all_need_no;// 总需 次数
    private TextView value_no;// 价值 次数
    private TextView residue_no;// 剩余 次数
    private TextView already_buy_nb;// 已经购买 次数/揭晓时显示为参与次数
    private TextView time_text;// 倒计时/中奖号码（活动成功时显示开奖号码）
    private TextView see_nb;// 查看购买幸运码
    private TextView join_cart;// 加入购物车
    private TextView partake;// 立即参与
    private TextView revealed_times;// 活动成功时对应上面字段“查看中奖码的截图" 活动进行时表示剩余次数
    private TextView rules_game;// 规则玩法
    private TextView tv_sing;// 活动标签
    private ImageView iv_sing;// 活动标签

    private MyProgressBar progressBar;// 进度条
    private RelativeLayout text_img_layout;// 查看图文详情点击事件
    private RelativeLayout past_won_layout;// 往期中奖点击事件
    private RelativeLayout show_list_layout;// 大家晒背点击事件
    private RelativeLayout join_list_layout;// 参与记录点击事件
    private RelativeLayout rv_daojishi;// 倒计时显示
    /**
     * Created only for status 2 in InitShow and null otherwise, which is why onDestroy checks it
     * before cancelling.
     */
    private CountDownUtils timer;// 倒计时实现
    /**
     * Same preference file the other activities here open; this page reads the "cookie" and "uid"
     * keys from it.
     */
    private SharedPreferences sharedata;
    private SharedPreferences.Editor editor;
    /**
     * Carries the goods id and period number from the intent into the detail request.
     */
    private GoodsEntity goods;
    /**
     * Both request and result holder: after loading, its goods list supplies every value shown on
     * the page and read in onClick.
     */
    private GoodsDetailsEntity goodsDetail;
    /**
     * Cart request whose goods id and cookie are filled in only when the "detail" result arrives.
     */
    private AddCartEntity add_cart;
    /**
     * Shown each time a request starts and closed in onPostExecute or onExecuteError.
     */
    private RoundProcessDialog dd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        ScreenStatusTool.setStatusBarTint(this);
        bg_back = (ImageView) findViewById(R.id.bg_back);
        share_img = (ImageView) findViewById(R.id.share_img);
        slide_list = (ShowView) findViewById(R.id.slide_list);
        tv_ac_title = (TextView) findViewById(R.id.tv_ac_title);
        goods_no = (TextView) findViewById(R.id.goods_no);
        all_need_no = (TextView) findViewById(R.id.all_need_no);
        value_no = (TextView) findViewById(R.id.value_no);
        residue_no = (TextView) findViewById(R.id.residue_no);
        already_buy_nb = (TextView) findViewById(R.id.already_buy_nb);
        time_text = (TextView) findViewById(R.id.time_text);
        see_nb = (TextView) findViewById(R.id.see_nb);
        join_cart = (TextView) findViewById(R.id.join_cart);
        partake = (TextView) findViewById(R.id.partake);
        rules_game = (TextView) findViewById(R.id.rules_game);
        tv_sing = (TextView) findViewById(R.id.tv_sing);
        iv_sing = (ImageView) findViewById(R.id.iv_sing);

        revealed_times = (TextView) findViewById(R.id.revealed_times);
        text_img_layout = (RelativeLayout) findViewById(R.id.text_img_layout);
        past_won_layout = (RelativeLayout) findViewById(R.id.past_won_layout);
        show_list_layout = (RelativeLayout) findViewById(R.id.show_list_layout);
        join_list_layout = (RelativeLayout) findViewById(R.id.join_list_layout);
        join_cart_layout = (LinearLayout) findViewById(R.id.join_cart_layout);
        rv_daojishi = (RelativeLayout) findViewById(R.id.rv_daojishi);
        progressBar = (MyProgressBar) findViewById(R.id.progressBar);
        // Starts full; only status 3 replaces this with a real percentage in InitShow.
        progressBar.setProgress(100);
        join_cart_layout.setVisibility(View.GONE); // 将按钮面板设置成默认隐藏
        rv_daojishi.setVisibility(View.GONE); // 将倒计时面板设置成默认隐藏
        dd = new RoundProcessDialog(GoodsDetailsActivity.this);
        // Opening the same file name as the list activities means they all share one cookie value.
        sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
        editor = sharedata.edit();
        goods = new GoodsEntity();
        goodsDetail = new GoodsDetailsEntity();

        goodsDetail.setListener(this);
        // An empty string here means no stored login cookie.
        goodsDetail.setCookie(sharedata.getString("cookie", ""));

        // The launching intent must carry extras with "goodsid" and "qishu"; the join button
        // passes an empty "qishu" to ask for the newest period.
        Bundle data = this.getIntent().getExtras(); // 获取参数
        goods.setGoodsId(data.getString("goodsid"));
        goods.setQishu(data.getString("qishu"));
        goodsDetail.setGoods_list(goods);
        add_cart = new AddCartEntity();
        add_cart.setListener(this);
        // Mode 3 load; its outcome is reported back through onPostExecute as a "detail" or
        // "detailErr" tag, or through onExecuteError.
        GoodsAcynService good = new GoodsAcynService(goodsDetail, 3);
        good.execute();
        dd.show();

        see_nb.setOnClickListener(this);
        bg_back.setOnClickListener(this);
        share_img.setOnClickListener(this);
        text_img_layout.setOnClickListener(this);
        past_won_layout.setOnClickListener(this);
        show_list_layout.setOnClickListener(this);
        join_list_layout.setOnClickListener(this);
        join_cart.setOnClickListener(this);
        partake.setOnClickListener(this);
        rules_game.setOnClickListener(this);

    }

    /**
     * 数据解析完成进行页面数据加载
     */
    @SuppressLint("NewApi")
    private void InitShow() {
        // Stays 0 when the status string is empty; 0 matches no case below, so buttons and
        // countdown stay hidden and only the common fields show.
        int goods_status = 0;
        if (!goodsDetail.getGoods_list().getStatus().isEmpty()) {
            goods_status = Integer.valueOf(goodsDetail.getGoods_list().getStatus().toString());
        }
        // yu_no is the bought count and all_no the total shares; both strings must parse as
        // integers.
        int yu_no = Integer.valueOf(goodsDetail.getGoods_list().getCanyushu().toString());
        int all_no = Integer.valueOf(goodsDetail.getGoods_list().getFenshu().toString());
        // For example period "12" and title "Phone" render as "（第12期）Phone".
        goods_no.setText("（第" + goodsDetail.getGoods_list().getQishu() + "期）"
                + goodsDetail.getGoods_list().getTitle().toString());
        all_need_no.setText(goodsDetail.getGoods_list().getFenshu());
        value_no.setText(goodsDetail.getGoods_list().getOriginprice());
        // Default value; only the in-progress case overwrites the remaining count.
        residue_no.setText("0");
        already_buy_nb.setText(goodsDetail.getGoods_list().getCanyushu().toString());
        int limit_no = goodsDetail.getGoods_list().getLimit_buy();
        // The limit badge is made visible only for a positive limit; zero or negative leaves it as
        // laid out.
        if (limit_no > 0) {
            tv_sing.setText("限购" + limit_no + "次数");
            iv_sing.setVisibility(View.VISIBLE);
            tv_sing.setVisibility(View.VISIBLE);
        }
        switch (goods_status) {
            case 1:// 活动成功
                join_cart_layout.setVisibility(View.VISIBLE);
                rv_daojishi.setVisibility(View.VISIBLE);
                tv_ac_title.setText("往期揭晓");
                join_cart.setText("新一期进行中");
                revealed_times.setText("中奖号码:");
                // A finished period has sold every share, so the total share count is shown as the
                // bought count.
                already_buy_nb.setText(goodsDetail.getGoods_list().getFenshu().toString());
                time_text.setText(goodsDetail.getGoods_list().getWinningcode());
                break;
            case 2:// 等待揭晓
                tv_ac_title.setText("等待揭晓");
                join_cart.setText("新一期进行中");
                join_cart_layout.setVisibility(View.VISIBLE);
                rv_daojishi.setVisibility(View.VISIBLE);
                already_buy_nb.setText(goodsDetail.getGoods_list().getFenshu().toString());
                // The countdown value is multiplied by 10 and ticks in steps of 10, for example
                // 300 becomes 3000. This activity is passed in as the OnTimerListener, so
                // onTimeOver runs when it ends.
                timer = new CountDownUtils(this, goodsDetail.getGoods_list().getCountdown() * 10L, 10L, time_text);
                timer.start();
                break;
            case 3:// 进行中
                join_cart_layout.setVisibility(View.VISIBLE);
                already_buy_nb.setText(goodsDetail.getGoods_list().getCanyushu().toString());
                // For example 100 total shares with 30 bought shows 70 remaining.
                residue_no.setText(String.valueOf(all_no - yu_no)); // 计算剩余
                // Multiplying before dividing keeps small ratios from truncating to zero; 30 of
                // 100 gives 30, and 1 of 3 gives 33 after integer truncation.
                int percent = yu_no * 100 / all_no;
                progressBar.setProgress(percent);
                break;
        }
    }

    /**
     * View点击事件处理方法
     */
    public void onClick(View v) {

        Intent intent;
        Bundle mData;
        // Read on every click from the loaded data, before the switch picks a target.
        String status = goodsDetail.getGoods_list().getStatus().toString();
        switch (v.getId()) {
            case R.id.bg_back: // 返回事件
                this.finish();
                break;
            case R.id.share_img: // 分享图片点击事件
                intent = new Intent(GoodsDetailsActivity.this, GoodsShareActivity.class);
                startActivity(intent);
                break;
            case R.id.see_nb: // 查看商品参与幸运编号事件
                intent = new Intent(GoodsDetailsActivity.this, GoodsSeeNumberActivity.class);
                mData = new Bundle();
                mData.putString("id", goodsDetail.getGoods_list().getGoodsId());
                mData.putString("qishu", goodsDetail.getGoods_list().getQishu());
                // The stored user id, or an empty string when none is saved.
                mData.putString("uid", sharedata.getString("uid", ""));
                intent.putExtras(mData);
                startActivity(intent);
                break;
            case R.id.rules_game: // 规则玩法点击事件
                intent = new Intent(GoodsDetailsActivity.this, ComputingActivity.class);
                startActivity(intent);
                break;
            case R.id.text_img_layout: // 查看图文详情点击事件
                intent = new Intent(GoodsDetailsActivity.this, GoodsImgsActivity.class);
                mData = new Bundle();
                mData.putString("id", goodsDetail.getGoods_list().getGoodsId());
                intent.putExtras(mData);
                startActivity(intent);
                break;
            case R.id.past_won_layout: // 往期中奖点击事件
                intent = new Intent(GoodsDetailsActivity.this, GoodsPastResultActivity.class);
                mData = new Bundle();
                mData.putString("id", goodsDetail.getGoods_list().getGoodsId());
                intent.putExtras(mData);
                startActivity(intent);
                break;
            case R.id.show_list_layout: // 大家晒背点击事件
                intent = new Intent(GoodsDetailsActivity.this, GoodsShowListActivity.class);
                startActivity(intent);
                break;
            case R.id.join_list_layout: // 参与记录点击事件
                intent = new Intent(GoodsDetailsActivity.this, GoodsJoinListActivity.class);
                mData = new Bundle();
                mData.putString("id", goodsDetail.getGoods_list().getGoodsId()); // 商品ID
                mData.putString("qishu", goodsDetail.getGoods_list().getQishu()); // 期数
                intent.putExtras(mData);
                startActivity(intent);
                break;
            case R.id.partake: // 立即参与事件
                // Only status "3" (in progress) can be joined; any other status opens the newest
                // period instead.
                if (status.equals("3")) {
                    // An empty cookie counts as logged out: MAIN_PAGE is set to 4, MainActivity is
                    // opened and this page closes.
                    if (sharedata.getString("cookie", "").equals("")) {
                        Toast.makeText(GoodsDetailsActivity.this, "请登录账号", Toast.LENGTH_SHORT).show();
                        CommParam.MAIN_PAGE = 4;
                        Intent toMain = new Intent(GoodsDetailsActivity.this, MainActivity.class);
                        startActivity(toMain);
                        this.finish();
                    } else {
                        // The only difference from the cart button's request is the extra argument
                        // 1; the dialog stays up until onPostExecute or onExecuteError closes it.
                        UserAcynService cartService = new UserAcynService(add_cart, 3, 1);
                        cartService.execute();
                        dd.show();
                    }
                } else {
                    // 跳到最新一期
                    intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
                    mData = new Bundle();
                    mData.putString("goodsid", goodsDetail.getGoods_list().getGoodsId());
                    // An empty period number requests the newest period; finishing afterwards
                    // means the new instance replaces this page rather than stacking on it.
                    mData.putString("qishu", "");
                    intent.putExtras(mData);
                    startActivity(intent);
                    this.finish();
                }

                break;
            case R.id.join_cart: // 加入购物车事件
                // Add-to-cart acts only for status "3"; for other statuses the click does nothing.
                if (status.equals("3")) {
                    if (sharedata.getString("cookie", "").equals("")) {
                        Toast.makeText(GoodsDetailsActivity.this, "请登录账号", Toast.LENGTH_SHORT).show();
                        CommParam.MAIN_PAGE = 4;
                        Intent toMain = new Intent(GoodsDetailsActivity.this, MainActivity.class);
                        startActivity(toMain);
                        this.finish();
                    } else {
                        UserAcynService cartService = new UserAcynService(add_cart, 3);
                        cartService.execute();
                        dd.show();
                    }
                }
                break;
        }
    }

    /**
     * 异步任务完成处理函数
     *
     * @param accord 异步任务返回结果
     */
    public void onPostExecute(Object accord) {
        // The detail load and both cart requests all report here, and the tag string selects the
        // branch; unknown tags are ignored apart from closing the dialog.
        String tag = accord.toString();
        // Closed before branching so the dialog never stays up, whichever tag arrives.
        dd.close();
        if (tag.equals("nowjoinErr") || tag.equals("addjoinErr") || tag.equals("joinErr")) {
            Toast.makeText(GoodsDetailsActivity.this, "添加购物车失败", Toast.LENGTH_SHORT).show();
        } else if (tag.equals("nowjoin")) {
            Toast.makeText(GoodsDetailsActivity.this, "打开购物车", Toast.LENGTH_SHORT).show();
            // MAIN_PAGE 3 is set before finishing so the main screen can switch to its cart page.
            CommParam.MAIN_PAGE = 3;
            // 判断当前商品ID是否在列表中存在
            if (!CommParam.CART_LIST.contains(goodsDetail.getGoods_list().getGoodsId())) {
                CommParam.CART_LIST.add(goodsDetail.getGoods_list().getGoodsId());
                CommParam.CART_NO++;
            }
            finish();
        } else if (tag.equals("addjoin")) {
            Toast.makeText(GoodsDetailsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
            // 判断当前商品ID是否在列表中存在
            if (!CommParam.CART_LIST.contains(goodsDetail.getGoods_list().getGoodsId())) {
                CommParam.CART_LIST.add(goodsDetail.getGoods_list().getGoodsId());
                CommParam.CART_NO++;
            }
        } else if (tag.equals("detail")) {
            // The image list is copied into an array sized to match, for the slideshow.
            slide_list.initData(goodsDetail.getGoods_list().getImages()
                    .toArray(new String[goodsDetail.getGoods_list().getImages().size()]));
            InitShow();
            // The cookie returned with the detail response is saved for later requests.
            editor.putString("cookie", goodsDetail.getCookie());
            editor.commit();

            // The cart request is only usable from here on, once it has the loaded goods id and
            // the cookie just saved.
            add_cart.setId(goodsDetail.getGoods_list().getGoodsId());
            add_cart.setCookie(sharedata.getString("cookie", ""));
            // Writes back the value add_cart was just given, which is the cookie committed above.
            editor.putString("cookie", add_cart.getCookie());
            editor.commit();
        } else if (tag.equals("detailErr")) {
            // A failed detail load closes the page, since nothing could be shown.
            Toast.makeText(GoodsDetailsActivity.this, "商品数据加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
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
        // Any failed task, including the cart requests, shows the load-failure message, but the
        // page stays open.
        dd.close();
        Toast.makeText(GoodsDetailsActivity.this, "商品数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Non-null only when a status-2 page started a countdown.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onTimeOver() {
        // 倒计时结束时处理 并重新访问该商品信息
        GoodsAcynService good = new GoodsAcynService(goodsDetail, 3);
        // Reuses goodsDetail, so the result arrives as a new "detail" tag and InitShow runs again
        // with the updated status; no dialog is shown for this reload.
        good.execute();

        // Placeholder text until the reloaded details replace it.
        time_text.setText("揭晓中...");
    }
}
