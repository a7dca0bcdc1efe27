/*
 * Single-method callback that hands the implementer a title string and a type string together.
 */
package com.selvaren.mobile.impl;

public interface OnTypeSelectListener {
	public void onSelectOver(String title,String type);
}
