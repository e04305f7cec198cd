/*
 * Keeps a process-wide static list of activities and a static reference to the running
 * Application, so any code can close every listed screen at once, as sign-out does.
 */
package com.zaldenex.pingan.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存所有打开的activity,退出登录时一起关闭
 */
public class MyApplication extends Application {
	public static List<Activity> listactivity = new ArrayList<Activity>();
	public static MyApplication mApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
	}

	/**
	 * 关闭所有的activity
	 */
	public void finish() {
		for (Activity activity : listactivity) {
			activity.finish();
		}
		listactivity.clear();
	}
}
