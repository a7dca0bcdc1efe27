package com.selvaren.mobile.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Image to Base64 text, for sending images inside form fields.
 */
public class ReadImgToBinary2 {

	/**
	 * Base64 text of bitmap compressed as fmt ("PNG", otherwise JPEG). Without a bitmap the image
	 * is read from path.
	 */
	public static String imgToBase64(String path, Bitmap bitmap, String fmt) {
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		Bitmap.CompressFormat format = "PNG".equalsIgnoreCase(fmt) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
