/*
 * Counts down with Android's CountDownTimer, writes the remaining time into a TextView on each
 * tick, and calls the listener's onTimeOver when the time runs out.
 */
package com.selvaren.mobile.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.selvaren.mobile.impl.OnTimerListener;

public class CountDownUtils extends CountDownTimer {
	private TextView tv_display;
	private OnTimerListener listener;
	private final String tag = "CountDownUtils";

	public CountDownUtils(OnTimerListener listener, long millisInFuture,
			long countDownInterval, TextView _tv_display) {
		super(millisInFuture, countDownInterval);
		this.tv_display = _tv_display;
		this.listener = listener;
	}

	@Override
	public void onFinish() {
		listener.onTimeOver();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Shows minutes, then seconds within the minute, then hundredths: 125340 ms gives 2, 5 and
		// 34, displayed as 2分5秒34.
		tv_display.setText(millisUntilFinished / (1000 * 60) + "分" + millisUntilFinished / 1000
				% 60 + "秒" +(millisUntilFinished/10%100));
	}

}
