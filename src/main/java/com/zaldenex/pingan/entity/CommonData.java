/*
 * Generic holder for one server reply: an int status S and a typed payload Data, read only through
 * getters.
 */
package com.zaldenex.pingan.entity;

/**
 * 服务器返回的数据:状态S和数据Data
 */
public class CommonData<T> {

	private int S;

	private T Data;

	public int getS() {
		return S;
	}

	public T getData() {
		return Data;
	}

}
