/*
 * Compresses a Bitmap into JPEG bytes at quality 100, collected in memory and returned as one
 * array.
 */
package com.selvaren.mobile.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public class BitmapToolsClass {

	/** The bitmap as JPEG bytes. */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
