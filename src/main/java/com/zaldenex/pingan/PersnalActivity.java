/*
 * Shows the logged-in user's name and code and offers four actions: update the question bank,
 * change password, open the explanation screen, or log out. The user record is read from the local
 * database on a worker thread and sent to the main thread through MyHandler. A bank update goes
 * through a confirm dialog, then update() asks the server for its version and compares it with the
 * stored "version" preference. If they differ, getquestions() clears the local tables and
 * downloads chapters and paged questions. The fields u, newversion and pd are shared between the
 * worker threads and the handler.
 */
package com.zaldenex.pingan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenex.pingan.application.MyApplication;
import com.zaldenex.pingan.biz.BTDParse;
import com.zaldenex.pingan.cons.Const;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.CommonData;
import com.zaldenex.pingan.entity.ListData;
import com.zaldenex.pingan.entity.ListInData;
import com.zaldenex.pingan.entity.Question;
import com.zaldenex.pingan.entity.User;
import com.zaldenex.pingan.entity.Version;
import com.zaldenex.pingan.util.HttpUtils;
import com.zaldenex.pingan.util.JsonParserUtil;
import com.zaldenex.pingan.util.LogUtil;
import com.zaldenex.pingan.util.SharePrefrenceUtil;
import com.zaldenex.pingan.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersnalActivity extends BaseActivity implements View.OnClickListener {
	private ProgressDialog pd;
	private TextView username;
	private TextView usercode;
	private TextView tv_login_out;
	/**
	 * Created in initdata before any worker thread starts, and every background result in this
	 * class is posted through it.
	 */
	private MyHandler mhandler;
	protected User u;
	/**
	 * Set by the update() thread and read by handler case 3, which saves it as "version" only
	 * after a full download succeeds.
	 */
	protected String newversion;
	/**
	 * Page size sent as GetSize, and also the threshold that marks a short, final page.
	 */
	protected static final int PAGECOUNT = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persnal);
		// Any exception here is printed and swallowed, so the activity stays open even if views or
		// data failed to set up.
		try {
			initview();
			initdata();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a worker thread and posts message 3 once every page is handed to BTDParse, or
	 * message 4 when a request fails. The stored version is written in case 3, so an interrupted
	 * run leaves the old version and the next update starts again from a cleared table.
	 */
	public void getquestions() {
		new Thread() {
			public void run() {
				try {
					long oldtime = System.currentTimeMillis();
					DBManager dbmanager = DBManager
							.getInstance(getApplicationContext());
					// 先删除之前解析的数据
					dbmanager.deletetestmulus();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String chapterjson = HttpUtils
							.getString(HttpUtils.execute(
									Const.chpaterinfo, params,
									2), "utf-8");
					// 解析章节目录数据插入数据库
					BTDParse parse = BTDParse.getInstance(
							getApplicationContext(), 1, BTDParse.Type.FIFO);
					parse.parseMuLuDatas(chapterjson);
					// 分页获取问题数据插入数据库
					int startid = 0;
					do {
						List<NameValuePair> questionparams = new ArrayList<NameValuePair>();
						questionparams
								.add(new BasicNameValuePair(
										"LastId",
										String.valueOf(startid)));
						questionparams
								.add(new BasicNameValuePair(
										"GetSize",
										String.valueOf(PAGECOUNT)));
						String questionjson = HttpUtils
								.getString(
										HttpUtils
												.execute(
														Const.questioninfo,
														questionparams,
														2),
										"utf-8");
						List<Question> questionlist = parequestionmsg(questionjson);
						// 解析问题数据
						parse.parseQuestionDatas(questionlist);
						int pagecount = questionlist.size();
						// parequestionmsg never returns null, so an empty page is what actually
						// ends the loop here.
						if (questionlist != null && pagecount > 0) {
							startid = questionlist.get(pagecount - 1).get_id();
						} else {
							break;
						}
						// With 250 questions the pages hold 100, 100 and 50, and the 50 ends the
						// loop. With exactly 200, the third request returns an empty page and the
						// check above ends it instead.
						if (startid > 0 && pagecount < PAGECOUNT) {
							break;
						}
					} while (true);

					LogUtil.e("花费时间",
							(System.currentTimeMillis() - oldtime));
					// Reached only after the paging loop finishes without an exception, so case 3
					// runs once per download.
					mhandler.obtainMessage(3).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mhandler.obtainMessage(4).sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * Returns an empty list when the JSON fails to parse or its inner status is not 200, and
	 * getquestions treats that the same as having no more pages.
	 */
	private List<Question> parequestionmsg(String json) {
		Log.e("进入解析数据", json);
		List<Question> list = new ArrayList<Question>();
		Type type = new TypeToken<ListData<ListInData<Question>>>() {
		}.getType();
		ListData<ListInData<Question>> datamessage = (ListData<ListInData<Question>>) JsonParserUtil
				.getObject(json, type);
		if (datamessage != null && datamessage.getData().getS() == 200) {
			list.addAll(datamessage.getData().getList());
		}
		return list;
	}

	private void initview() {
		username = (TextView) findViewById(R.id.username);
		usercode = (TextView) findViewById(R.id.usercode);
		RelativeLayout rl_question_update = (RelativeLayout) findViewById(R.id.rl_question_update);
		rl_question_update.setOnClickListener(this);
		RelativeLayout rl_pass_change = (RelativeLayout) findViewById(R.id.rl_pass_change);
		rl_pass_change.setOnClickListener(this);
		RelativeLayout rl_app_explain = (RelativeLayout) findViewById(R.id.rl_app_explain);
		rl_app_explain.setOnClickListener(this);
		tv_login_out = (TextView) findViewById(R.id.tv_login_out);
		tv_login_out.setOnClickListener(this);
	}

	public void setview(User u) {
		username.setText("用户姓名:" + u.getUserName());
		usercode.setText("业务编号:" + u.getUserCode());
	}

	private void initdata() {
		// Built on the main thread, so handleMessage runs there and can touch views.
		mhandler = new MyHandler(this);
		new Thread() {
			public void run() {
				// The "-1" default matches the value loginout writes, so a logged-out state and a
				// missing key look up the same id.
				String userid = String.valueOf(SharePrefrenceUtil.getParam(
						getApplicationContext(), "userid", "-1"));
				u = DBManager.getInstance(getApplicationContext()).getUserById(
						userid);
				// Message 0 carries the loaded User, which may be null, to the main thread for
				// setview.
				mhandler.obtainMessage(0, u).sendToTarget();
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_question_update:
			gotoUpdata();
			break;
		case R.id.rl_pass_change:
			Intent in = new Intent(getApplicationContext(),
					ChangePassActivity.class);
			// u is filled in by the initdata thread, so this extra carries whatever that thread
			// has stored by the time of the click.
			in.putExtra("user", u);
			startActivity(in);
			break;
		case R.id.rl_app_explain:
			startActivity(new Intent(getApplicationContext(),
					ExplainActivity.class));
			break;
		case R.id.tv_login_out:
			loginout(tv_login_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 升级题库
	 */
	private void gotoUpdata() {
		showUpdataDialog();
	}

	/**
	 * Message 1 means the stored version matches the server's, and message 2 starts the full
	 * download. Both are sent only when the reply parses with status 20; else message 4.
	 */
	@SuppressLint("NewApi")
	private void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builer.setTitle("您确定要升级题库吗?");
		// 当点确定按钮时升级题库
		builer.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				update();
			}

		});
		builer.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	@SuppressLint("InlinedApi")
	protected void update() {
		// Stays shown until the handler dismisses it in case 1, 3 or 4.
		pd = new ProgressDialog(PersnalActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		pd.setMessage("正在升级...,请不要退出");
		pd.show();
		new Thread() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String versionjson = HttpUtils.getString(HttpUtils.execute(
							Const.questionVersion, params, 2),
							"utf-8");
					// An empty reply skips parsing and posts failure, which dismisses the progress
					// dialog.
					if (!TextUtils.isEmpty(versionjson)) {
						Type type = new TypeToken<CommonData<Version>>() {
						}.getType();
						CommonData<Version> datamessage = (CommonData<Version>) JsonParserUtil
								.getObject(versionjson, type);
						if (datamessage != null
								&& datamessage.getS() == 20) {
							newversion = datamessage.getData().getVcode();
							LogUtil.e(
									"oldversion,newversion",
									String.valueOf(SharePrefrenceUtil
											.getParam(
													getApplicationContext(),
													"version",
													""))
											+ ","
											+ newversion);
							// The stored version defaults to "", so the first update always
							// differs and downloads. With stored "3" and server "3" message 1 is
							// posted, and with server "4" message 2 is posted and newversion keeps
							// "4" for case 3.
							if (String
									.valueOf(
											SharePrefrenceUtil.getParam(
													getApplicationContext(),
													"version", ""))
									.equals(newversion)) {
								mhandler.obtainMessage(1).sendToTarget();
							} else {
								mhandler.obtainMessage(2).sendToTarget();
							}

						} else {
							mhandler.obtainMessage(4).sendToTarget();
						}
					} else {
						mhandler.obtainMessage(4).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mhandler.obtainMessage(4).sendToTarget();
				}
			};
		}.start();

	}

	/**
	 * Holds the activity only weakly, so a pending message does not keep a finished activity in
	 * memory.
	 */
	static class MyHandler extends Handler {
		WeakReference<PersnalActivity> mActiReference;

		MyHandler(PersnalActivity mActivity) {
			mActiReference = new WeakReference<PersnalActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			PersnalActivity mactivity = mActiReference.get();
			// Messages that arrive after the activity has been collected are dropped, including a
			// finished download, so the version is not saved.
			if (mactivity != null) {
				switch (msg.what) {
				case 0:
					User u = (User) msg.obj;
					mactivity.setview(u);
					break;
				case 1:// 已经是最新题库
					mactivity.pd.dismiss();
					ToastUtil.toast(mactivity, "您已经是最新题库");
					break;
				case 2:// 更新题库
					// pd stays shown through the whole download until case 3 or 4 dismisses it.
					mactivity.getquestions();
					break;
				case 3:
					mactivity.pd.dismiss();
					SharePrefrenceUtil.setParam(mactivity, "version",
							mactivity.newversion);
					ToastUtil.toast(mactivity, "题库升级完毕");
					break;
				case 4:// 升级失败
					mactivity.pd.dismiss();
					ToastUtil.toast(mactivity, "题库升级失败");
					break;
				default:
					break;
				}
			}
		}
	}

	public void loginout(View v) {
		// Writing "-1" makes the next initdata lookup use the logged-out id before LoginActivity
		// is shown.
		SharePrefrenceUtil.setParam(getApplicationContext(), "userid", "-1");
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		MyApplication.mApplication.finish();
	}
}
