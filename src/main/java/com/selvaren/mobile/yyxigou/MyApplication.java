package com.selvaren.mobile.yyxigou;

import android.app.Application;

import com.selvaren.mobile.comm.InitApplication;

/**
 * Application subclass: sets CommParam's screen size, file path and text colours at start.
 */
public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		InitApplication.InitParams(getResources().getDisplayMetrics(), this);
	}
}
