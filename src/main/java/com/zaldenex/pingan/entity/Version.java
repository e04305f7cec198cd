/*
 * Holds two strings, Id and Vcode, with plain accessors; both stay null after the no-arg
 * constructor.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;

/**
 * Table Version Description:版本表
 *
 */
public class Version implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String Id;
	
	private String Vcode;

	public Version() {
	}
	
	/**
	 * Assigns through unqualified names, which reach the fields because their capitalization
	 * differs from the parameters.
	 */
	public Version(String id, String vcode) {
		Id = id;
		Vcode = vcode;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getVcode() {
		return Vcode;
	}

	public void setVcode(String vcode) {
		Vcode = vcode;
	}
	
}
