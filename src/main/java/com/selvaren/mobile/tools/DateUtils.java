package com.selvaren.mobile.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the times the server sends.
 */
public class DateUtils {

	/**
	 * Turns Unix seconds given as text (e.g. "1765000000") into "yyyy-MM-dd HH:mm:ss". Text that
	 * is not a number is returned as it is.
	 */
	public static String getStrTime(String cc_time) {
		long seconds;
		try {
			seconds = Long.parseLong(cc_time.trim());
		} catch (Exception e) {
			return cc_time;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(seconds * 1000L));
	}
}
