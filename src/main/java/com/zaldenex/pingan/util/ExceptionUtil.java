/*
 * Logs an exception's full stack trace, which LogUtil prints only in debug builds.
 */
package com.zaldenex.pingan.util;

import android.content.Context;
import android.util.Log;

public class ExceptionUtil {
	public static void handle(Context context, Exception e) {
		LogUtil.e("ExceptionUtil", Log.getStackTraceString(e));
	}
}
