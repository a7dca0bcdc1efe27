/*
 * Single-method callback interface; implementers receive onTimeOver with no arguments and return
 * nothing.
 */
package com.selvaren.mobile.impl;

public interface OnTimerListener {
	public void onTimeOver();
}
