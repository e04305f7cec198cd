/*
 * Resets a user's password. A button click shows a progress dialog, then a worker thread checks
 * both inputs and posts the account and new password to the server. If the server accepts, the
 * worker also rewrites the locally stored password, but only when that account already exists in
 * the local database. The worker never touches the dialog itself. It sends integer codes to
 * MyHandler: 5 for success, 6 for failure and 8 for missing input. MyHandler shows a toast,
 * dismisses the dialog and, on success, closes the screen.
 */
package com.zaldenex.pingan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.zaldenex.pingan.util.InputMethodUtil;
import com.zaldenex.pingan.util.JsonParserUtil;
import com.zaldenex.pingan.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户找回或重置密码
 */
public class GetBackPassActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_user_acount;
	private EditText et_user_code;
	private ProgressDialog pd;
	/**
	 * Created in initdata during onCreate; the worker thread sends every outcome through it.
	 */
	private MyHandler myhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_back_pass);
		try {
			initview();
			initdata();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		myhandler = new MyHandler(this);
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		et_user_acount = (EditText) findViewById(R.id.et_user_acount);
		et_user_code = (EditText) findViewById(R.id.et_user_code);
		Button btn_back_pass = (Button) findViewById(R.id.btn_back_pass);
		btn_back_pass.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.get_back_pass, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_pass:
			gotoGetPass();
			break;
		}
	}

	/**
	 * 用户信息向服务器请求处理
	 */
	private void gotoGetPass() {
		// The dialog is shown before validation, so every branch below, including the catch, must
		// send 5, 6 or 8 to get it dismissed.
		createProgressDialog();
		InputMethodUtil.hideKeyboard(this);
		new Thread() {
			public void run() {
				try {
					if (TextUtils.isEmpty(et_user_acount.getText().toString()
							.trim())
							|| TextUtils.isEmpty(et_user_code.getText()
									.toString().trim())) {
						// Input is trimmed before the emptiness test, so a field holding only
						// spaces also gives code 8 and no request is sent.
						myhandler.obtainMessage(8).sendToTarget();
					} else {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("UserAccount", et_user_acount
								.getText().toString().trim()));
						params.add(new BasicNameValuePair("NewPwd", et_user_code
								.getText().toString().trim()));
						HttpEntity entitys = HttpUtils
								.execute(Const.changepassurl, params, 2);
						// A null entity is treated the same as a rejected request and gives code
						// 6.
						if (entitys != null) {
							String json = HttpUtils.getString(entitys);
							// The anonymous TypeToken subclass keeps the full generic type
							// CommonData<User> at runtime, which plain erasure would lose, so the
							// parser can build the nested User.
							Type type = new TypeToken<CommonData<User>>() {
							}.getType();
							CommonData<User> datamessage = (CommonData<User>) JsonParserUtil
									.getObject(json, type);
							// Only a getS() value of exactly 200 counts as success; a null parse
							// result or any other value gives code 6.
							if (datamessage != null
									&& datamessage.getS() == 200) {
								User u = DBManager.getInstance(
										getApplicationContext()).getUserByAccount(
										et_user_acount.getText().toString()
												.trim());
								// Server success is reported with code 5 whether or not a local
								// copy existed to update.
								if (u != null) {
									DBManager.getInstance(
											getApplicationContext()).updateUser(
											et_user_code.getText().toString()
													.trim(),
											et_user_acount.getText()
													.toString().trim());
								}
								myhandler.obtainMessage(5).sendToTarget();
							} else {
								myhandler.obtainMessage(6).sendToTarget();
							}
						} else {
							myhandler.obtainMessage(6).sendToTarget();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, network or parsing, still ends in code 6 so the dialog does
					// not stay on screen.
					myhandler.obtainMessage(6).sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * 创建对话框
	 */
	private void createProgressDialog() {
		// The dialog is built once and reused on later clicks; only pd.show() runs each time.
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
	 * Called only from MyHandler, after gotoGetPass has already created pd through
	 * createProgressDialog.
	 */
	public void pdDismiss() {
		pd.dismiss();
	}

	/**
	 * The class is static and holds the activity through a WeakReference, so queued messages do
	 * not keep a closed screen alive. Messages that arrive after the activity is gone are dropped.
	 */
	static class MyHandler extends Handler {

		WeakReference<GetBackPassActivity> mActiReference;

		MyHandler(GetBackPassActivity mActivity) {
			mActiReference = new WeakReference<GetBackPassActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			GetBackPassActivity mactivity = mActiReference.get();
			if (null != mactivity) {
				switch (msg.what) {
				case 5:
					ToastUtil.toast(mactivity, "密码重置成功,请重新登录");
					mactivity.pdDismiss();
					// Success closes this screen and returns to whichever screen opened it.
					mactivity.finish();
					break;
				case 6:
					ToastUtil.toast(mactivity, "密码重置失败!");
					mactivity.pdDismiss();
					break;
				case 8:
					ToastUtil.toast(mactivity, "请填写完整用户信息");
					mactivity.pdDismiss();
					break;
				}
			}
		}
	}

}
