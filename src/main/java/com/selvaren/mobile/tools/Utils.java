package com.selvaren.mobile.tools;

import java.util.Locale;
import java.util.UUID;

/**
 * Small text helpers.
 */
public class Utils {

	/**
	 * Turns half-width characters into full-width ones (space into U+3000, '!'..'~' moved by
	 * 65248), so that a TextView wraps mixed text evenly.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] >= 33 && c[i] <= 126) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * Formats a number with two decimals, e.g. 12.5 as "12.50".
	 */
	public static String setStringDoubleFormate(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * Returns a new random UUID as text.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
