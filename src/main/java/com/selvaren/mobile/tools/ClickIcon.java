package com.selvaren.mobile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Small clickable text icon, such as the cart's - and + buttons; its look comes from the layout.
 */
public class ClickIcon extends TextView {

	public ClickIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
