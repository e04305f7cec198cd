/*
 * Declares no fields and holds only a serialization version id.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;

/**
 * Table UserAccount Description:开户的用户信息表
 *
 */
public class UserAccount implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
}
