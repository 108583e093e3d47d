/*
 * Formats epoch milliseconds as date-time strings and parses such strings back, making a new
 * SimpleDateFormat per call from a pattern such as the constants below. It also defines
 * millisecond lengths for a minute, hour, day and week.
 */
package com.zentafen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/**
	 * The products are computed in int and widened to long; the largest, Week, is 604800000 and
	 * fits in an int, so none overflows.
	 */
	public static final long Day = 1000*60*60*24;
	public static final long Hour = 1000*60*60;
	public static final long Minute = 1000*60;
	public static final long Week = 1000*60*60*24*7;

	public static final String yMd = "yyyy-MM-dd";
	public static final String yMdHms = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Same as yMdHms but with underscores in place of colons.
	 */
	public static final String yMdHms4Name = "yyyy-MM-dd HH_mm_ss";

	public static String getCurrentTime(String format) {
		return getTime(System.currentTimeMillis(), format);
	}

	public static String getTime(long time, String format) {
		// A fresh formatter per call keeps callers from sharing one SimpleDateFormat, which is not
		// thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(time));
	}

	public static long getTimeMillis(String timeStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(timeStr);
		} catch (ParseException e) {
			// Unparseable input comes out as an unchecked IllegalArgumentException wrapping the
			// ParseException, so date is never null at the return.
			throw new IllegalArgumentException(e);
		}
		return date.getTime();
	}
}
