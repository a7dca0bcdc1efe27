package com.selvaren.mobile.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads text files.
 */
public class TxtReader {

	/** The whole stream as UTF-8 text; the stream is closed. Returns what was read before an error. */
	public static String getString(InputStream in) {
		StringBuilder sb = new StringBuilder();
		try {
			Reader reader = new InputStreamReader(in, "UTF-8");
			try {
				char[] buffer = new char[4096];
				int len;
				while ((len = reader.read(buffer)) != -1) {
					sb.append(buffer, 0, len);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// Keep the text read so far.
		}
		return sb.toString();
	}
}
