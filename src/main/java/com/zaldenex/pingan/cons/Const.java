package com.zaldenex.pingan.cons;

public class Const {
	public static final String localhost = "http://203.0.113.10:8084/";
	public static final String loginCheck = localhost+"UserInfoInterface.ashx";
	public static final String questionVersion = localhost+"SystemInterface.ashx";
	public static final String questioninfo = localhost+"QuestionInterface.ashx";
	public static final String chpaterinfo = localhost+"SubjectInterface.ashx";
	public static final String changepassurl = localhost+"ChangePwd.ashx";
}
