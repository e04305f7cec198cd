/*
 * Shows the static explanation screen from the activity_explain layout; everything else it does
 * comes from BaseActivity.
 */
package com.zaldenex.pingan;

import android.os.Bundle;

/**
 * 软件说明
 */
public class ExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain);
	}

}
