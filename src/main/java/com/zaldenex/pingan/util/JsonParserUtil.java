/*
 * Parses JSON into the given Type with a new Gson each time; callers cast the Object it returns.
 */
package com.zaldenex.pingan.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonParserUtil {
	/**
	 * 解析失败时返回null
	 */
	public static Object getObject(String json, Type type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			// Only the exception's text reaches the log, and only in debug builds.
			LogUtil.e("JsonParserUtil", e);
			return null;
		}
	}
}
