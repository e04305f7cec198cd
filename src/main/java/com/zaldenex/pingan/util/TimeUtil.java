/*
 * Formats and compares times as yyyy-MM-dd HH:mm:ss strings in the device's time zone.
 */
package com.zaldenex.pingan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String datetimestring(Date date) {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间之前(负数)或之后(正数)days天的时间
	 */
	public static String getdayTime(int days) {
		// getdayTime(-31) gives the time 31 days before now, at the same time of day.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return datetimestring(calendar.getTime());
	}

	/**
	 * a早于b时小于0,相等时为0,晚于b时大于0
	 */
	public static int compareDate(String a, String b) {
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
		try {
			return format.parse(a).compareTo(format.parse(b));
		} catch (ParseException e) {
			// Unparseable text becomes an unchecked IllegalArgumentException, so callers need no
			// try block.
			throw new IllegalArgumentException(e);
		}
	}
}
