package com.example.bjhtpaysdk;

import android.app.Activity;

/**
 * Stand-in for the htpay payment SDK, whose R.java is all the tree holds. There is no payment
 * service here, so every payment ends unpaid and nothing is charged.
 */
public class HtPay {

	/** Told once a payment ends; paid is false when the money did not move. */
	public interface PayCallback {
		void onPayResult(boolean paid, String orderCode);
	}

	/** The payer the app uses. */
	public static HtPay payer = new HtPay();

	public void pay(Activity activity, String orderCode, String cost, PayCallback callback) {
		callback.onPayResult(false, orderCode);
	}
}
