/*
 * On start, decides on a worker thread whether the saved login is still valid before showing any
 * content. It reads "userid" from shared preferences, loads that user from the local database, and
 * checks the user's state and how old the certification date is. Results go to MyHandler as codes:
 * 0 adds HomePageFragment, while 1 and 2 show a toast, open LoginActivity and finish. onDestroy
 * closes the database and clears the DBManager instance.
 */
package com.zaldenex.pingan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.User;
import com.zaldenex.pingan.fragment.HomePageFragment;
import com.zaldenex.pingan.util.ExceptionUtil;
import com.zaldenex.pingan.util.LogUtil;
import com.zaldenex.pingan.util.SharePrefrenceUtil;
import com.zaldenex.pingan.util.TimeUtil;
import com.zaldenex.pingan.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	private static final int N = -30;
	protected MyHandler mhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try {
			mhandler = new MyHandler(this);
			new Thread() {
				public void run() {
					String userid = String.valueOf(SharePrefrenceUtil.getParam(
							getApplicationContext(), "userid", "-1"));
					LogUtil.e("登录之后的userid", userid);
					if (!"-1".equals(userid)) {
						User u = DBManager.getInstance(getApplicationContext())
								.getUserById(userid);
						LogUtil.e("用户信息", u);
						// An id is saved but no matching local record exists, so the user is sent
						// back to login.
						if (u == null) {
							mhandler.obtainMessage(1).sendToTarget();
						} else {
							if (("1").equals(u.getUserState())) {
								DBManager.getInstance(
										getApplicationContext()).deleteUserById(
										userid);
								// 删除失败时同样不允许登录
								mhandler.obtainMessage(2).sendToTarget();
							} else {
								/**
								 * 认证日期早于getDay()天之前时用户已过期
								 */
								int timecompare = 1;
								// When getDay() is empty, timecompare stays 1 and the user counts
								// as valid. Otherwise getDay() "30" passes getdayTime(-30) to
								// compareDate along with the certification date.
								if (!TextUtils.isEmpty(u.getDay())) {
									LogUtil.e("多少天以前或者以后的日期时间",
											TimeUtil.getdayTime(0
													- Integer.valueOf(u.getDay())));
									LogUtil.e("用户认证日期", u.getUserRzDate());
									timecompare = TimeUtil
											.compareDate(
													u.getUserRzDate(),
													TimeUtil.getdayTime(0
															- Integer.valueOf(u
																	.getDay())));
								}
								// A negative result deletes the local user and resets "userid" to
								// "-1", so the next start skips the lookup and goes to login.
								if (timecompare < 0) {
									boolean issuccess = DBManager.getInstance(
											getApplicationContext())
											.deleteUserById(userid);
									if (issuccess) {
										SharePrefrenceUtil.setParam(
												getApplicationContext(),
												"userid", "-1");
										mhandler.obtainMessage(1).sendToTarget();
									}
								} else {
									// Code 0 is the only path that builds the home content; until
									// it arrives the layout has no fragment.
									mhandler.obtainMessage(0).sendToTarget();
								}

							}
						}
					} else {
						mhandler.obtainMessage(1).sendToTarget();
					}
				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtil.handle(getApplicationContext(), e);
		}
	}

	/**
	 * 初始数据,加载fragment界面
	 */
	private void initdata() {
		initFragemnt();
	}

	/**
	 * 初始主界面fragment
	 */
	private void initFragemnt() {
		// Runs from MyHandler on the main thread. The fragment is added into rl_main_content under
		// the tag "homepagefragment".
		HomePageFragment homefragment = new HomePageFragment();
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.rl_main_content, homefragment, "homepagefragment");
		t.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the DBManager instance is cleared.
		DBManager.getInstance(getApplicationContext()).closeDB();
		DBManager.getInstance(getApplicationContext()).setmInstanceNull();
		super.onDestroy();
	}

	/**
	 * Static with a WeakReference so the startup check cannot keep a destroyed activity alive;
	 * codes arriving after it is collected are ignored.
	 */
	static class MyHandler extends Handler {

		WeakReference<MainActivity> mActiReference;

		MyHandler(MainActivity mActivity) {
			mActiReference = new WeakReference<MainActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity mactivity = mActiReference.get();
			if (null != mactivity) {
				switch (msg.what) {
				case 0:
					mactivity.initdata();
					break;
				case 1:
					ToastUtil.toast(mactivity, "用户已过期,请重新登录");
					mactivity.startActivity(new Intent(mactivity,
							LoginActivity.class));
					mactivity.finish();
					break;
				case 2:
					ToastUtil.toast(mactivity, "您当前帐户为不允许登录");
					mactivity.startActivity(new Intent(mactivity,
							LoginActivity.class));
					mactivity.finish();
					break;
				}
			}
		}
	}
}
