package com.selvaren.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around the grid (or list) placed inside it in XML. A pull down while the grid
 * shows its first row calls onHeaderRefresh, a pull up while it shows its last row calls
 * onFooterRefresh. The header and footer sit just outside the layout's bounds and are scrolled
 * into view by the pull. OnDownListener hears the direction of every finger move: 0 for down,
 * 1 for up.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;

	private TextView header;
	private TextView footer;
	private AdapterView<?> adapterView;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private OnDownListener onDownListener;

	/** Height of the header and footer, also the distance a pull must reach. */
	private int barHeight;
	private int touchSlop;
	/** Start of the current pull, in this view's coordinates. */
	private float downY;
	/** Last position at which a move direction was reported to onDownListener. */
	private float lastMoveY;
	private int pullMode = PULL_NONE;
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
				break;
			}
		}
		// The negative margins keep both bars out of the space the grid gets.
		header = newBar("下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		params.topMargin = -barHeight;
		addView(header, 0, params);
		footer = newBar("上拉加载更多");
		params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		params.bottomMargin = -barHeight;
		addView(footer, params);
	}

	private TextView newBar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		return bar;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public void setOnDownListener(OnDownListener listener) {
		onDownListener = listener;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		scrollTo(0, 0);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setText("上拉加载更多");
		scrollTo(0, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastMoveY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && onDownListener != null) {
			float dy = ev.getY() - lastMoveY;
			if (Math.abs(dy) > touchSlop) {
				lastMoveY = ev.getY();
				onDownListener.onDownRefresh(dy > 0 ? 0 : 1);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(ev.getY());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == PULL_NONE) {
				startPull(ev.getY());
			}
			int distance = (int) (ev.getY() - downY) / 2;
			if (pullMode == PULL_HEADER) {
				distance = Math.max(0, distance);
				scrollTo(0, -distance);
				header.setText(distance >= barHeight ? "松开刷新" : "下拉刷新");
			} else if (pullMode == PULL_FOOTER) {
				distance = Math.max(0, -distance);
				scrollTo(0, distance);
				footer.setText(distance >= barHeight ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean farEnough = Math.abs(getScrollY()) >= barHeight;
			if (pullMode == PULL_HEADER && farEnough && onHeaderRefreshListener != null) {
				refreshing = true;
				scrollTo(0, -barHeight);
				header.setText("正在刷新...");
				onHeaderRefreshListener.onHeaderRefresh(this);
			} else if (pullMode == PULL_FOOTER && farEnough && onFooterRefreshListener != null) {
				refreshing = true;
				scrollTo(0, barHeight);
				footer.setText("正在加载...");
				onFooterRefreshListener.onFooterRefresh(this);
			} else if (!refreshing) {
				scrollTo(0, 0);
			}
			pullMode = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Chooses a header or footer pull for a move to y, if the grid is at that end. */
	private boolean startPull(float y) {
		if (refreshing)
			return false;
		float dy = y - downY;
		if (dy > touchSlop && isGridAtTop()) {
			pullMode = PULL_HEADER;
		} else if (dy < -touchSlop && isGridAtBottom()) {
			pullMode = PULL_FOOTER;
		}
		return pullMode != PULL_NONE;
	}

	private boolean isGridAtTop() {
		if (adapterView == null)
			return false;
		if (adapterView.getChildCount() == 0)
			return true;
		View first = adapterView.getChildAt(0);
		return adapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= adapterView.getPaddingTop();
	}

	private boolean isGridAtBottom() {
		if (adapterView == null)
			return false;
		if (adapterView.getChildCount() == 0)
			return true;
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnDownListener {
		void onDownRefresh(int act);
	}
}
