/*
 * Logs a user in, checking the local database first and using the server as a fallback. gotoLogin
 * checks the trimmed fields on the UI thread, shows the progress dialog and then hands off to a
 * worker thread. The worker decides the outcome and sends a code to MyHandler: 1 success, 2 wrong
 * password, 3 local save failed, 4 account state not "0", 7 server or parse error. On success the
 * user's id is saved under "userid" in shared preferences, then MainActivity is started and this
 * screen finishes. initdata runs before the listeners are attached, so myhandler exists before any
 * click can start the worker.
 */
package com.zaldenex.pingan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenex.pingan.cons.Const;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.CommonData;
import com.zaldenex.pingan.entity.User;
import com.zaldenex.pingan.util.HttpUtils;
import com.zaldenex.pingan.util.InputMethodUtil;
import com.zaldenex.pingan.util.JsonParserUtil;
import com.zaldenex.pingan.util.LogUtil;
import com.zaldenex.pingan.util.SharePrefrenceUtil;
import com.zaldenex.pingan.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_login_username;
	private EditText et_login_pass;
	private TextView tv_getBackPass;
	private Button btn_login;
	private ProgressDialog pd;
	/**
	 * Set to false when the dialog is cancelled; here it is only logged.
	 */
	protected boolean progressShow;
	private MyHandler myhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		try {
			initdata();
			initView();
			setLisitener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 页面跳转
	 */
	public void jumpactivity() {
		// Finishing after starting MainActivity removes the login screen from the back stack.
		// Handler code 1 does the same steps inline.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	/**
	 * 对话框消失
	 */
	public void pdDismiss() {
		pd.dismiss();
	}

	/**
	 * 初始化myhandler
	 */
	private void initdata() {
		myhandler = new MyHandler(this);
	}

	/**
	 * 监听事件
	 */
	private void setLisitener() {
		btn_login.setOnClickListener(this);
		tv_getBackPass.setOnClickListener(this);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_pass = (EditText) findViewById(R.id.et_login_pass);
		tv_getBackPass = (TextView) findViewById(R.id.tv_getBackPass);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			try {
				gotoLogin();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_getBackPass:
			gotoGetPass();
			break;
		}
	}

	/**
	 * 跳转到找回密码界面
	 */
	private void gotoGetPass() {
		// The login screen is not finished here, so returning from the reset screen lands back on
		// it.
		startActivity(new Intent(getApplicationContext(),
				GetBackPassActivity.class));
	}

	/**
	 * 用户登录信息请求服务器验证
	 */
	@SuppressLint("InlinedApi")
	private void gotoLogin() {
		InputMethodUtil.hideKeyboard(this);
		final String username = et_login_username.getText().toString().trim();
		final String password = et_login_pass.getText().toString().trim();
		// With an empty field only a toast is shown; no dialog or thread is created, so nothing
		// needs dismissing.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			createProgressDialog();
			new Thread() {
				public void run() {
					try {
						// A cached local user is checked entirely offline; the server is contacted
						// only when the account is not found locally.
						User u = DBManager.getInstance(getApplicationContext())
								.getUserByAccount(username);
						if (u != null) {
							// A local mismatch gives code 2 at once, without asking the server.
							if (!password.equals(u.getUserPwd())) {
								if (myhandler != null) {
									myhandler.obtainMessage(2, pd)
											.sendToTarget();
								}
							} else {
								// Only state "0" allows login; any other state gives code 4 and
								// keeps the cached record.
								if ("0".equals(u.getUserState())) {
									if (myhandler != null) {
										SharePrefrenceUtil.setParam(
												LoginActivity.this, "userid",
												String.valueOf(u.getId()));
										// Reads the current "version" preference, defaulting to an
										// empty string, and writes it back as a String.
										SharePrefrenceUtil.setParam(
												LoginActivity.this,
												"version",
												String.valueOf(SharePrefrenceUtil
														.getParam(
																getApplicationContext(),
																"version", "")));
										myhandler.obtainMessage(1, pd)
												.sendToTarget();
									}
								} else {
									if (myhandler != null) {
										myhandler.obtainMessage(4, pd)
												.sendToTarget();
									}
								}
							}
						} else {
							// Only the account and ClickType "1" are sent. The entered password is
							// checked on the device against the password in the returned user.
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("UserAccount",
									username));
							params.add(new BasicNameValuePair("ClickType", "1"));
							HttpEntity entitys = HttpUtils.execute(
									Const.loginCheck, params, 2);
							if (entitys != null) {
								String json = HttpUtils.getString(entitys);
								Type type = new TypeToken<CommonData<User>>() {
								}.getType();
								CommonData<User> datamessage = (CommonData<User>) JsonParserUtil
										.getObject(json, type);
								if (datamessage != null
										&& datamessage.getS() == 20) {
									User u2 = datamessage.getData();
									if (password.equals(u2.getUserPwd())
											|| myhandler == null) {
										DBManager dbmanager = DBManager
												.getInstance(getApplicationContext());
										// isExistInUser looks up the returned user's id. The
										// answer sets updateUser's second argument: true for an
										// existing record, false for a new one.
										boolean isExist = dbmanager
												.isExistInUser(u2.getId());
										if (isExist) {
											boolean updateresult = dbmanager
													.updateUser(u2, true);
											// A failed local save gives code 3 even though the
											// server recognised the user.
											if (updateresult) {
												if ("0".equals(u2
														.getUserState())) {
													if (myhandler != null) {
														SharePrefrenceUtil
																.setParam(
																		LoginActivity.this,
																		"userid",
																		String.valueOf(u2
																				.getId()));
														SharePrefrenceUtil
																.setParam(
																		LoginActivity.this,
																		"version",
																		String.valueOf(SharePrefrenceUtil
																				.getParam(
																						getApplicationContext(),
																						"version",
																						"")));
														myhandler
																.obtainMessage(
																		1, pd)
																.sendToTarget();
													}
												} else {
													if (myhandler != null) {
														// A user whose state is not "0" is removed from the
														// local database, so the next attempt goes back to
														// the server instead of the local branch.
														dbmanager
																.deleteUserById(String
																		.valueOf(u2
																				.getId()));
														myhandler
																.obtainMessage(
																		4, pd)
																.sendToTarget();
													}
												}
											} else {
												if (myhandler != null) {
													myhandler
															.obtainMessage(
																	3, pd)
															.sendToTarget();
												}
											}
										} else {
											// This path matches the existing-record path except
											// that it writes only "userid", not "version".
											boolean updateresult = dbmanager
													.updateUser(u2, false);
											if (updateresult) {
												if ("0".equals(u2
														.getUserState())) {
													if (myhandler != null) {
														SharePrefrenceUtil
																.setParam(
																		LoginActivity.this,
																		"userid",
																		String.valueOf(u2
																				.getId()));
														myhandler
																.obtainMessage(
																		1, pd)
																.sendToTarget();
													}
												} else {
													if (myhandler != null) {
														dbmanager
																.deleteUserById(String
																		.valueOf(u2
																				.getId()));
														myhandler
																.obtainMessage(
																		4, pd)
																.sendToTarget();
													}
												}

											} else {
												if (myhandler != null) {
													myhandler
															.obtainMessage(
																	3, pd)
															.sendToTarget();
												}
											}
										}
									} else {
										if (myhandler != null) {
											myhandler.obtainMessage(2, pd)
													.sendToTarget();
										}
									}
								} else {
									// Reached when the reply is null or its status is not 20.
									if (myhandler != null) {
										myhandler.obtainMessage(7, pd)
												.sendToTarget();
									}
								}
							} else {
								if (myhandler != null) {
									myhandler.obtainMessage(7, pd)
											.sendToTarget();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (myhandler != null) {
							// Any exception still sends code 7, so the dialog is always dismissed.
							myhandler.obtainMessage(7, pd).sendToTarget();
						}
					}
				};
			}.start();
		} else {
			ToastUtil.toast(this, "请填写用户名或密码");
		}
	}

	/**
	 * 创建对话框
	 */
	private void createProgressDialog() {
		// Built once and reused. The cancel listener only records progressShow and does not stop a
		// running worker.
		if (pd == null) {
			pd = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
					LogUtil.e("progressShow==", progressShow);

				}
			});
			pd.setMessage("正在登录,请稍后...");
		}
		pd.show();
	}

	/**
	 * A static class holding a WeakReference, so pending login results do not keep a finished
	 * activity alive; results for a collected activity are ignored.
	 */
	static class MyHandler extends Handler {

		WeakReference<LoginActivity> mActiReference;

		MyHandler(LoginActivity mActivity) {
			mActiReference = new WeakReference<LoginActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity mactivity = mActiReference.get();
			if (null != mactivity) {
				switch (msg.what) {
				// Toast, dismiss, open MainActivity and finish, in that order. MainActivity reads
				// the "userid" saved just before this message was sent.
				case 1:
					ToastUtil.toast(mactivity, "登录成功!");
					mactivity.pdDismiss();
					mactivity.startActivity(new Intent(mactivity,
							MainActivity.class));
					mactivity.finish();
					break;
				case 2:
					ToastUtil.toast(mactivity, "密码错误!");
					mactivity.pdDismiss();
					break;
				case 3:
					ToastUtil.toast(mactivity, "登录失败!");
					mactivity.pdDismiss();
					break;
				case 4:
					ToastUtil.toast(mactivity, "没有此用户!");
					mactivity.pdDismiss();
					break;
				case 5:
					ToastUtil.toast(mactivity, "密码重置成功!");
					mactivity.pdDismiss();
					break;
				case 6:
					ToastUtil.toast(mactivity, "密码重置失败!");
					mactivity.pdDismiss();
					break;
				case 7:
					ToastUtil.toast(mactivity, "数据错误!");
					mactivity.pdDismiss();
					break;
				case 8:
					ToastUtil.toast(mactivity, "请填写用户账户");
					mactivity.pdDismiss();
					break;
				}
			}
		}
	}

}
