/*
 * Looks up a color resource by id through the context's Resources and returns it as a
 * ColorStateList, so colors that change with view state are kept.
 */
package com.selvaren.mobile.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * 
 * 颜色资源相关的操作
 * 
 */
public class ColorTools {
	
	/**
	 * 获得字体颜色(res里的color values)
	 */
	public static ColorStateList GetResColor(Context context,int rid)
	{
		Resources resource = context.getResources();
		return resource.getColorStateList(rid);
	}

}
