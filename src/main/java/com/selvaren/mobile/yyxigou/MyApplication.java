package com.selvaren.mobile.yyxigou;

import android.app.Application;

/**
 * Application subclass that only calls the platform onCreate.
 */
public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
