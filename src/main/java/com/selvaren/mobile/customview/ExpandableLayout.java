/*
 * Builds a drop-down filter bar with a category header and a sort header that share one content
 * panel holding a ListView. isExpand records whether the panel is open and isType whether it shows
 * categories or sort orders. Header taps open, close or switch the panel, and DropDownAnim grows
 * or shrinks its height. A list tap writes the choice into mySortData, collapses the panel and
 * passes the category id and sort type to the OnTypeSelectListener. onFinishInflate finds the
 * child views, which the layout XML must supply, and starts a service that reports back to
 * onPostExecute.
 */
package com.selvaren.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvaren.mobile.adapter.AllgoodsSortAdapter;
import com.selvaren.mobile.adapter.AllgoodsTypeAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.GoodsTypeEntity;
import com.selvaren.mobile.entity.SortDataEntity;
import com.selvaren.mobile.entity.SortEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.impl.OnTypeSelectListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.yyxigou.R;

public class ExpandableLayout extends LinearLayout implements
        OnAsyncCompletionListener {
    private TextView tv_type_goods;
    private TextView tv_type_sort;
    private Context mContext;
    private Animation animationUp;
    private Animation animationDown;
    private RelativeLayout mContentView;
    private LinearLayout mHandleView;
    /**
     * Natural heights measured once in onMeasure; zero means not measured yet.
     */
    int mContentHeight = 0;
    int mTitleHeight = 0;
    private ImageView iv_type_goods;
    private ImageView iv_type_sort;
    /**
     * isType decides which adapter setAdapter installs while the panel is open.
     */
    private boolean isExpand;
    private ListView lv_type;
    private AllgoodsTypeAdapter typeAdapter;
    private AllgoodsSortAdapter sortAdapter;
    private RelativeLayout rv_type_layout;
    private RelativeLayout rv_sort_layout;
    private boolean isType = false;
    /**
     * Holds the sort and category lists with the current selection, and is the data that both
     * adapters show.
     */
    private SortDataEntity mySortData;
    private OnTypeSelectListener listener;

    /**
     * This constructor sets the listener; the XML constructor leaves it null until setListener is
     * called, and a list tap calls it.
     */
    public ExpandableLayout(Context context, OnTypeSelectListener listener) {
        super(context);
        this.mContext = context;
        setListener(listener);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Sort entries get indices 0 to 4 in display order, and the category list starts with one
     * entry whose id is "" at index 0. Mode 4 of the service runs with mySortData, whose listener
     * is this layout, so the result arrives in onPostExecute.
     */
    private void initSortData() {
        mySortData = new SortDataEntity();
        mySortData.setListener(this);
        mySortData.setSortIndex(0);
        mySortData.setSelectIndex(0);
        SortEntity my = new SortEntity();
        my.setIndex(0);
        my.setSortTitle("即将揭晓");
        my.setSortType("jxDesc");
        mySortData.getMySort().add(my);
        SortEntity my1 = new SortEntity();
        my1.setIndex(1);
        my1.setSortTitle("人气推荐");
        my1.setSortType("hot");
        mySortData.getMySort().add(my1);
        SortEntity my2 = new SortEntity();
        my2.setIndex(2);
        my2.setSortTitle("价值(由高到低)");
        my2.setSortType("allNeedDesc");
        mySortData.getMySort().add(my2);
        SortEntity my3 = new SortEntity();
        my3.setIndex(3);
        my3.setSortTitle("价值(由低到高)");
        my3.setSortType("allNeedAsc");
        mySortData.getMySort().add(my3);
        SortEntity my4 = new SortEntity();
        my4.setIndex(4);
        my4.setSortTitle("最新");
        my4.setSortType("new");
        mySortData.getMySort().add(my4);

        GoodsTypeEntity my5 = new GoodsTypeEntity();
        my5.setId("");
        my5.setIndex(0);
        my5.setTitle("全部分类");
        mySortData.getMyType().add(my5);

        // The starting category comes from CommParam.COMM_TYPE.
        mySortData.setType(CommParam.COMM_TYPE);

        GoodsAcynService goods_acyn = new GoodsAcynService(mySortData, 4);
        goods_acyn.execute();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED height lets the content report its natural height;
        // DropDownAnim uses that height as its target. A layout made in code has neither view.
        if (mContentHeight == 0 && mContentView != null) {
            mContentView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            mContentHeight = mContentView.getMeasuredHeight();
        }
        if (mTitleHeight == 0 && mHandleView != null) {
            mHandleView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            mTitleHeight = mHandleView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * A new adapter is built on every call, so the list always reflects mySortData as it is now.
     * While the panel is closed nothing happens.
     */
    private void setAdapter() {
        if (isExpand && isType) {
            typeAdapter = new AllgoodsTypeAdapter(mContext, mySortData);
            lv_type.setAdapter(typeAdapter);
            typeAdapter.notifyDataSetChanged();
            lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {

                    // arg2 is the tapped position; the title, index and id all come from that same
                    // entry.
                    tv_type_goods.setText(mySortData.getMyType().get(arg2)
                            .getTitle());
                    mySortData.setSelectIndex(arg2);
                    mySortData.setType(mySortData.getMyType().get(arg2)
                            .getId());
                    isExpand = false;

                    // The collapse animation is made on first use and then reused, keeping the
                    // height mContentHeight had at that moment.
                    if (animationUp == null) {
                        animationUp = new DropDownAnim(mContentView,
                                mContentHeight, false);
                        animationUp.setDuration(200);
                    }
                    startAnimation(animationUp);
                    iv_type_goods.setImageResource(R.drawable.sort_down);
                    // The listener gets the new category id together with the sort type still in
                    // place.
                    listener.onSelectOver(mySortData.getType(),
                            mySortData.getSortType());
                }
            });
        } else if (isExpand && !isType) {
            sortAdapter = new AllgoodsSortAdapter(mContext, mySortData);
            lv_type.setAdapter(sortAdapter);
            sortAdapter.notifyDataSetChanged();
            lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {

                    tv_type_sort.setText(mySortData.getMySort().get(arg2)
                            .getSortTitle());
                    mySortData.setSortIndex(arg2);
                    mySortData.setSortType(mySortData.getMySort().get(arg2)
                            .getSortType());
                    isExpand = false;

                    if (animationUp == null) {
                        animationUp = new DropDownAnim(mContentView,
                                mContentHeight, false);
                        animationUp.setDuration(200);
                    }
                    startAnimation(animationUp);
                    iv_type_sort.setImageResource(R.drawable.sort_down);
                    listener.onSelectOver(mySortData.getType(),
                            mySortData.getSortType());
                }
            });
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandleView = (LinearLayout) findViewById(R.id.ll_type_select);
        mContentView = (RelativeLayout) findViewById(R.id.rv_sort_list);
        tv_type_goods = (TextView) findViewById(R.id.tv_type_goods);
        iv_type_goods = (ImageView) findViewById(R.id.iv_type_goods);
        tv_type_sort = (TextView) findViewById(R.id.tv_type_sort);
        iv_type_sort = (ImageView) findViewById(R.id.iv_type_sort);
        lv_type = (ListView) findViewById(R.id.lv_type);
        rv_type_layout = (RelativeLayout) findViewById(R.id.rv_type_layout);
        rv_sort_layout = (RelativeLayout) findViewById(R.id.rv_sort_layout);

        // The panel itself and both headers share the listener, which tells them apart by view id.
        mContentView.setOnClickListener(new ExpandListener());
        rv_type_layout.setOnClickListener(new ExpandListener());
        rv_sort_layout.setOnClickListener(new ExpandListener());
        // The panel starts GONE; DropDownAnim makes it visible on its first frame.
        mContentView.setVisibility(View.GONE);

        // This runs after the child views are found, because onPostExecute writes to
        // tv_type_goods.
        initSortData();

    }

    private class ExpandListener implements OnClickListener {
        public final void onClick(View v) {
            switch (v.getId()) {

            case R.id.rv_type_layout:
                // Any running height animation is stopped before a new one starts or the state
                // changes.
                clearAnimation();
                if (!isExpand) {
                    if (animationDown == null) {
                        animationDown = new DropDownAnim(mContentView,
                                mContentHeight, true);
                        animationDown.setDuration(200);
                    }
                    // The height animation runs on this layout but resizes mContentView, which it
                    // was given; the alpha animation plays on the panel at the same time.
                    startAnimation(animationDown);
                    mContentView.startAnimation(AnimationUtils.loadAnimation(
                            mContext, R.anim.animalpha));
                    iv_type_goods.setImageResource(R.drawable.sort_up);
                    isExpand = true;
                    isType = true;
                    setAdapter();
                } else if (isExpand && isType) {
                    isExpand = false;
                    if (animationUp == null) {
                        animationUp = new DropDownAnim(mContentView,
                                mContentHeight, false);
                        animationUp.setDuration(200);
                    }
                    startAnimation(animationUp);
                    iv_type_goods.setImageResource(R.drawable.sort_down);
                } else if (isExpand && !isType) {
                    isType = true;
                    iv_type_goods.setImageResource(R.drawable.sort_up);
                    iv_type_sort.setImageResource(R.drawable.sort_down);
                    setAdapter();
                }

                break;
            case R.id.rv_sort_layout:
                clearAnimation();

                if (!isExpand) {
                    if (animationDown == null) {
                        animationDown = new DropDownAnim(mContentView,
                                mContentHeight, true);
                        animationDown.setDuration(200);
                    }
                    startAnimation(animationDown);
                    mContentView.startAnimation(AnimationUtils.loadAnimation(
                            mContext, R.anim.animalpha));
                    iv_type_sort.setImageResource(R.drawable.sort_up);
                    isExpand = true;
                    // This opens with whatever isType was left at. The separate if below then
                    // corrects it: after a category pick isType is still true, so it flips to
                    // false and setAdapter runs again with the sort list.
                    setAdapter();
                } else if (isExpand && !isType) {
                    isExpand = false;
                    if (animationUp == null) {
                        animationUp = new DropDownAnim(mContentView,
                                mContentHeight, false);
                        animationUp.setDuration(200);
                    }
                    startAnimation(animationUp);
                    iv_type_sort.setImageResource(R.drawable.sort_down);
                }
                // This is a plain if, not else-if, so it also runs right after the opening branch
                // above. After the collapse branch isExpand is false, so it is skipped.
                if (isExpand && isType) {
                    isType = false;
                    iv_type_sort.setImageResource(R.drawable.sort_up);
                    iv_type_goods.setImageResource(R.drawable.sort_down);
                    setAdapter();
                }

                break;
            // A tap on the panel background closes it and points both arrows down, leaving isType
            // as it was.
            case R.id.rv_sort_list:
                clearAnimation();
                isExpand = false;
                if (animationUp == null) {
                    animationUp = new DropDownAnim(mContentView,
                            mContentHeight, false);
                    animationUp.setDuration(200);
                }
                startAnimation(animationUp);
                iv_type_goods.setImageResource(R.drawable.sort_down);
                iv_type_sort.setImageResource(R.drawable.sort_down);
                break;
            }

        }
    }

    /**
     * Each frame sets the view's layout height to a fraction of targetHeight. With a target of
     * 600, halfway is 300 in either direction; going up, the last frame gives 0 while the view
     * stays visible.
     */
    class DropDownAnim extends Animation {
        private int targetHeight;
        private View view;
        private boolean down;

        public DropDownAnim(View view, int targetHeight, boolean down) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.down = down;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if (down) {
                newHeight = (int) (targetHeight * interpolatedTime);
            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
            // Needed because the panel starts GONE, and a zero-height VISIBLE view shows nothing
            // anyway.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

        }

        /**
         * Returning true tells the framework that this animation changes layout bounds.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }

    }

    /**
     * @return the listener
     */
    public OnTypeSelectListener getListener() {
        return listener;
    }

    /**
     * @param listener
     *            the listener to set
     */
    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the category title that mySortData reports after the category task ends.
     */
    @Override
    public void onPostExecute(Object obj) {
        tv_type_goods.setText(mySortData.getTextTitle());
    }

    @Override
    public void onProgressUpdate(Object obj) {

    }

    @Override
    public void onExecuteError(Object obj) {

    }

}
