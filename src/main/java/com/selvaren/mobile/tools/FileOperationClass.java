package com.selvaren.mobile.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileOperationClass {

	/**
	 * Writes the JPEG bytes to name.jpg in the app's cache directory and returns the file's path,
	 * or null when it cannot be written.
	 */
	public static String SaveUserImage(String name, byte[] data, Context context) {
		File file = new File(context.getCacheDir(), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return null;
		}
		return file.getAbsolutePath();
	}
}
