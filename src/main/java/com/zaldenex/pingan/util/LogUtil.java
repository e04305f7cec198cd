/*
 * Logs at error level only when BuildConfig.DEBUG is set; msg is turned into text with
 * String.valueOf, so null logs as "null".
 */
package com.zaldenex.pingan.util;

import android.util.Log;

import com.zaldenex.pingan.BuildConfig;

/**
 * 调试版本才打印日志
 */
public class LogUtil {
	public static void e(String tag, Object msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
