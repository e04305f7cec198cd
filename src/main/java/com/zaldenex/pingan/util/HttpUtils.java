/*
 * Sends a blocking HTTP POST of form fields with the Apache client and reads a response body as
 * text.
 */
package com.zaldenex.pingan.util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

public class HttpUtils {
	/**
	 * type 2: 以UTF-8表单POST参数; 状态码200时返回响应实体,否则返回null
	 */
	public static HttpEntity execute(String url, List<NameValuePair> params, int type)
			throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		// Builds a new DefaultHttpClient on every call. Network errors come back as IOException,
		// and on Android this call must not run on the main thread.
		HttpResponse response = new DefaultHttpClient().execute(post);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return response.getEntity();
		}
		// Any status other than 200 gives null, so callers must check the result before calling
		// getString, since EntityUtils rejects a null entity.
		return null;
	}

	public static String getString(HttpEntity entity) throws IOException {
		return getString(entity, "UTF-8");
	}

	/**
	 * The charset is used only when the response's content type names none.
	 */
	public static String getString(HttpEntity entity, String charset) throws IOException {
		return EntityUtils.toString(entity, charset);
	}
}
