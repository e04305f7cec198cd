/*
 * Builds each endpoint URL by appending a handler path to one base address, read once at class
 * load from the pingan.server property, so that value must end with a slash.
 */
package com.zaldenex.pingan.cons;

public class Const {
	// 服务器地址,系统属性pingan.server可指向别的服务器(如本机的stubs/CompanyServer)
	public static final String localhost = System.getProperty("pingan.server", "http://203.0.113.10:8084/");
	public static final String loginCheck = localhost+"UserInfoInterface.ashx";
	public static final String questionVersion = localhost+"SystemInterface.ashx";
	public static final String questioninfo = localhost+"QuestionInterface.ashx";
	public static final String chpaterinfo = localhost+"SubjectInterface.ashx";
	public static final String changepassurl = localhost+"ChangePwd.ashx";
}
