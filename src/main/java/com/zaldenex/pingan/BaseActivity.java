/*
 * Adds every activity built on it to MyApplication.listactivity when created, and lets layout
 * clicks call back(View) to finish it.
 */
package com.zaldenex.pingan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zaldenex.pingan.application.MyApplication;

/**
 * 用于添加所有的activity的栈和点击返回的方法
 * */
public class BaseActivity extends FragmentActivity {
	protected void onCreate(Bundle savedInstanceState) {
		MyApplication.listactivity.add(this);
		super.onCreate(savedInstanceState);
	}

	public void back(View v) {
		finish();

	}

}
