/*
 * Inner part of a list reply: an int status S and a typed List of items.
 */
package com.zaldenex.pingan.entity;

import java.util.List;

/**
 * 服务器返回的列表数据的内层:状态S和列表List
 */
public class ListInData<T> {

	private int S;

	private List<T> List;

	public int getS() {
		return S;
	}

	public List<T> getList() {
		return List;
	}

}
