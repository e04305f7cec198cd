/*
 * Outer wrapper of a list reply, holding only its typed Data payload.
 */
package com.zaldenex.pingan.entity;

/**
 * 服务器返回的列表数据的外层:Data
 */
public class ListData<T> {

	private T Data;

	public T getData() {
		return Data;
	}

}
