package com.selvaren.mobile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when it has been scrolled to the bottom of its content.
 * The listener is called once each time the bottom is reached.
 */
public class BottomScrollView extends ScrollView {

	private OnScrollToBottomListener onScrollToBottomListener;
	private boolean atBottom;

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		onScrollToBottomListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (getChildCount() == 0)
			return;
		boolean bottom = t + getHeight() - getPaddingBottom() >= getChildAt(0).getBottom();
		if (bottom && !atBottom && onScrollToBottomListener != null) {
			onScrollToBottomListener.onScrollBottomListener(true);
		}
		atBottom = bottom;
	}

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}
}
