/*
 * Splash screen that starts a background copy of the bundled pingan.db into the app's databases
 * folder when it is missing, then fades in the root layout. When the fade ends, a worker thread
 * reads the saved "userid" preference and opens MainActivity, or clears the preferences and opens
 * LoginActivity. That read is padded to take at least 600 ms. onDestroy interrupts the worker,
 * which stops its wait.
 */
package com.zaldenex.pingan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.zaldenex.pingan.util.ExceptionUtil;
import com.zaldenex.pingan.util.LogUtil;
import com.zaldenex.pingan.util.SharePrefrenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class WelComeActivity extends BaseActivity implements Animation.AnimationListener {
	/**
	 * Written only by the login thread; distime holds the milliseconds the preference read took.
	 */
	protected long starttime, endtime, distime;
	private RelativeLayout rl_welcome;
	private Thread checkLoginThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wel_come);
		try {
			copyDataBase();
			initView();
			startAnimation();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtil.handle(getApplicationContext(), e);

		}
	}

	private void initView() {
		rl_welcome=(RelativeLayout) findViewById(R.id.rl_welcome);
	}
       private void startAnimation(){
        LogUtil.e("执行动画", "执行动画");
        AnimationSet animationset = new AnimationSet(true);  
        // Fades from 10% to full opacity over 600 ms; the listener set on this inner animation is
        // what makes onAnimationEnd start the login check.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f); 
        animation.setDuration(600);//设置动画持续时间  
        animationset.addAnimation(animation);  
        animation.setAnimationListener(this);
        rl_welcome.startAnimation(animationset);  
       }
	private void gotoCheckIsLogin() {
		// 根据是否保存了用户id决定进入主页还是重新登录,读取用时不足600毫秒时先等待
		checkLoginThread = new Thread() {
			String userid;

			@Override
			public void run() {

				try {
					starttime = System.currentTimeMillis();
					Object o = SharePrefrenceUtil.getParam(
							getApplicationContext(), "userid", "-1");
					userid = String.valueOf(o);
					// "-1" is the default returned when no id was saved; a saved non-empty id
					// leads to the main page, an empty one to relogin.
					if (o != null && !"-1".equals(userid)) {
						if (TextUtils.isEmpty(userid)) {
							endtime = System.currentTimeMillis();
							// Pads the read to 600 ms: a read that took 150 ms sleeps 450 ms
							// before navigating, while a 700 ms read navigates at once.
							if ((distime = (endtime - starttime)) < 600) {
								Thread.sleep(600 - distime);
								relogin();
							} else {
								relogin();
							}
						} else {
							endtime = System.currentTimeMillis();
							if ((distime = (endtime - starttime)) < 600) {
								Thread.sleep(600 - distime);
								gotoMainPage();
							} else {
								gotoMainPage();
							}
						}
					} else {
						endtime = System.currentTimeMillis();
						if ((distime = (endtime - starttime)) < 600) {
							Log.e("剩余时间：", (distime) + "");
							Thread.sleep(600 - distime);
							relogin();
						} else {
							Log.e("没有剩余时间：", (endtime - starttime) + "");
							relogin();
						}
					}

				} catch (InterruptedException e) {
					finish();
				} catch (Exception e) {
					// Any other failure is reported and still routes to the login page with
					// cleared preferences.
					finish();
					ExceptionUtil.handle(getApplicationContext(), e);

					relogin();
				}
			}
		};
		checkLoginThread.start();
	}

	private void copyDataBase() {
		new Thread() {
			@Override
			public void run() {
				// Resolves to the data directory plus data/<package>/databases/pingan.db, the
				// folder where the app's SQLite databases live.
				String path = Environment.getDataDirectory()
						.getAbsoluteFile()
						+ "/data/"
						+ getPackageName()
						+ "/databases/pingan.db";

				File file = new File(path);
				File dir = file.getParentFile(); // 得到目录
				// Copies only when absent, so an existing database and its contents are kept
				// across launches.
				if (!new File(path).exists()) {// 判断数据库文件是否存在，若
					// 不存在则从assets导入
					try {
						if (!dir.exists()) {// 判断文件夹是否存在，不存在就新建一个
							dir.mkdirs();
						}
						LogUtil.e("没有数据库,开始赋值数据库", path);
						// 两个流在复制结束或出错时都会关闭
						try (FileOutputStream out = new FileOutputStream(path);// 导入的目标文件
								InputStream in = getAssets().open("pingan.db")) {
							// 获取数据库的输入流
							// 输出到文件
							byte[] buffer = new byte[1024];
							int temp = 0;
							// Reads in 1024-byte chunks and writes only the count actually read,
							// since the last chunk is usually shorter.
							while ((temp = in.read(buffer)) != -1) {
								out.write(buffer, 0, temp);
							}
						}
						// Logs whether the target file exists after the copy.
						LogUtil.e(Environment.getDataDirectory()
								+ "/data/"
								+ getPackageName()
								+ "/databases/pingan.db",
								Boolean.valueOf(new File(Environment.getDataDirectory()
										.getAbsoluteFile()
										+ "/data/"
										+ getPackageName()
										+ "/databases/pingan.db").exists()));
					} catch (Exception e) {
						e.printStackTrace();
						// 不完整的数据库文件删掉,下次启动重新复制
						file.delete();
					}
				} else {
					LogUtil.e("有数据库", "有数据库");
				}
			}
		}.start();
	}

	protected void gotoMainPage() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	/**
	 * Clears every stored preference, not just the user id, before showing the login page.
	 */
	private void relogin() {
		SharePrefrenceUtil.clearData(getApplicationContext());
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		finish();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LogUtil.e("执行动画", "执行动画结束");
		gotoCheckIsLogin();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	protected void onDestroy() {
		// Still null if the fade has not finished, because the thread is created only in
		// onAnimationEnd.
		if (checkLoginThread != null) {
			checkLoginThread.interrupt();
		}
		super.onDestroy();
	}

}
