/*
 * Account row from the server and the local User table, filled by Gson through the capitalised
 * field names. On start, the state, the authorisation time and Day decide whether the saved
 * account may still be used.
 */
package com.zaldenex.pingan.entity;

import java.io.Serializable;

/**
 * Table User Description:用户信息表
 *
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private int Id;

	private String UserName;

	private String UserAccount;

	private String UserPwd;

	private String UserDate;

	/**
	 * Text, not an int; MainTest shows that "1" marks an account that may not sign in.
	 */
	private String UserState;

	/**
	 * Authorisation time in TimeUtil's yyyy-MM-dd HH:mm:ss form; the account expires once more
	 * than Day days have passed since it.
	 */
	private String UserRzDate;

	private String UserCode;

	private String Day;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

	public String getUserPwd() {
		return UserPwd;
	}

	public void setUserPwd(String userPwd) {
		UserPwd = userPwd;
	}

	public String getUserDate() {
		return UserDate;
	}

	public void setUserDate(String userDate) {
		UserDate = userDate;
	}

	public String getUserState() {
		return UserState;
	}

	public void setUserState(String userState) {
		UserState = userState;
	}

	public String getUserRzDate() {
		return UserRzDate;
	}

	public void setUserRzDate(String userRzDate) {
		UserRzDate = userRzDate;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public String getDay() {
		return Day;
	}

	public void setDay(String day) {
		Day = day;
	}

}
