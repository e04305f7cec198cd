/*
 * Lets a user change their password. A button click checks three fields on a worker thread and
 * posts the new password to the server. Each outcome goes back to the UI thread through MyHandler
 * as an integer code. The User comes from the intent's "user" extra, and its stored password is
 * what the old password is checked against. A 200 reply also updates the local database and sends
 * the user to LoginActivity. Every handled code dismisses the progress dialog shown before the
 * thread starts.
 */
package com.zaldenex.pingan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.zaldenex.pingan.cons.Const;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.CommonData;
import com.zaldenex.pingan.entity.User;
import com.zaldenex.pingan.util.HttpUtils;
import com.zaldenex.pingan.util.JsonParserUtil;
import com.zaldenex.pingan.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePassActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_oldpass;
	private EditText et_newpass;
	private EditText et_confirmpass;
	private ProgressDialog pd;
	private MyHandler myhandler;
	/**
	 * Read from the launching intent; its account is the request key and its stored password is
	 * the reference for the old-password check.
	 */
	private User u;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		try {
			initview();
			initdata();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initview() {
		et_oldpass = (EditText) findViewById(R.id.et_oldpass);
		et_newpass = (EditText) findViewById(R.id.et_newpass);
		et_confirmpass = (EditText) findViewById(R.id.et_confirmpass);
		Button btn_confrim_change = (Button) findViewById(R.id.btn_confrim_change);
		btn_confrim_change.setOnClickListener(this);
	}

	private void initdata() {
		myhandler = new MyHandler(this);
		u = (User) getIntent().getSerializableExtra("user");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.change_pass, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confrim_change:
			try {
				gotoCheck();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the dialog, then does all checks and the request off the main thread. Results come
	 * back only as codes: 8 empty field, 10 mismatch, 9 wrong old password, 5 success, 6 any
	 * failure.
	 */
	private void gotoCheck() {
		createProgressDialog();
		new Thread() {
			public void run() {
				try {

					String oldpass = et_oldpass.getText().toString().trim();
					String newpass = et_newpass.getText().toString().trim();
					String confrompass = et_confirmpass.getText().toString()
							.trim();
					if (TextUtils.isEmpty(oldpass) || TextUtils.isEmpty(newpass)
							|| TextUtils.isEmpty(confrompass))
						myhandler.obtainMessage(8).sendToTarget();
					else {
						// The mismatch check runs before the old-password comparison, so a wrong
						// old password with a mismatched confirmation reports code 10, not 9.
						if (!newpass.equals(confrompass)) {
							myhandler.obtainMessage(10).sendToTarget();
						}
						else if(!u.getUserPwd().equals(oldpass))
							myhandler.obtainMessage(9).sendToTarget();
						else {
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("UserAccount",
									u.getUserAccount()));
							params.add(new BasicNameValuePair("NewPwd", newpass));
							HttpEntity entitys = HttpUtils.execute(
									Const.changepassurl,
									params, 2);
							// A null entity, a null parse result, any status other than 200, or
							// any exception in this block all end as code 6.
							if (entitys != null) {
								String json = HttpUtils.getString(entitys);
								Type type = new TypeToken<CommonData<User>>() {
								}.getType();
								CommonData<User> datamessage = (CommonData<User>) JsonParserUtil
										.getObject(json, type);
								if (datamessage != null
										&& datamessage.getS() == 200) {
									//既然修改了密码就需要把数据库中的数据也随之修改
									DBManager.getInstance(getApplicationContext()).updateUser(newpass, u.getUserAccount());
									// Sent only after the database update returns; if that update
									// throws, the catch reports code 6 instead.
									myhandler.obtainMessage(5).sendToTarget();
								} else {
									myhandler.obtainMessage(6).sendToTarget();
								}
							} else {
								myhandler.obtainMessage(6).sendToTarget();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					myhandler.obtainMessage(6).sendToTarget();
				}
			};

		}.start();

	}

	private void createProgressDialog() {
		// Built once and reused on later clicks; touches outside do not dismiss it and its cancel
		// listener does nothing.
		if (pd == null) {
			pd = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage("正在登录,请稍后...");

		}

		pd.show();
	}

	/**
	 * Holds the activity only weakly so queued messages do not keep a finished screen alive;
	 * messages arriving after it is collected are ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<ChangePassActivity> mActiReference;

		MyHandler(ChangePassActivity mActivity) {
			mActiReference = new WeakReference<ChangePassActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			final ChangePassActivity mactivity = mActiReference.get();
			if (mactivity != null) {
				switch (msg.what) {
				case 6:
					ToastUtil.toast(mactivity, "密码修改失败");
					mactivity.pdDismiss();
					break;
				// Clears the dialog, opens LoginActivity and finishes this screen so back does not
				// return to it.
				case 5:
					ToastUtil.toast(mactivity, "密码修改成功,请重新登录");
					mactivity.pdDismiss();
					mactivity.startActivity(new Intent(mactivity,
							LoginActivity.class));
					mactivity.finish();
					break;
				case 9:
					ToastUtil.toast(mactivity, "旧密码填写不正确");
					mactivity.pdDismiss();
					break;
				case 10:
					ToastUtil.toast(mactivity, "新密码和确认密码不一致");
					mactivity.pdDismiss();
					break;
				case 8:
					ToastUtil.toast(mactivity, "请填写完整用户信息");
					mactivity.pdDismiss();
					break;
				default:
					break;

				}
			}
		}
	}

	/**
	 * Relies on createProgressDialog having run first, since pd is only assigned there.
	 */
	public void pdDismiss() {
		pd.dismiss();
	}

}
