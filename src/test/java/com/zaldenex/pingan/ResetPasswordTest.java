package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldenex.pingan.db.DBManager;

import org.junit.Test;

public class ResetPasswordTest extends AppTestBase {
	private static final int[] FIELDS = { R.id.et_user_acount, R.id.et_user_code };

	@Test
	public void resetFromSignInLinkUpdatesServerAndLocalUser() throws Exception {
		serve("stubs/bank.tsv");
		stored("{Id:2,UserName:'李华',UserAccount:'lihua',UserPwd:'654321',UserState:'0',Day:'30'}");
		LoginActivity login = signInScreen();
		GetBackPassActivity reset = open(login, R.id.tv_getBackPass, GetBackPassActivity.class);

		fill(reset, R.id.btn_back_pass, FIELDS, "lihua", "");
		untilToast("请填写完整用户信息");
		assertFalse(reset.isFinishing());

		fill(reset, R.id.btn_back_pass, FIELDS, "lihua", "newpass");
		untilToast("密码重置成功,请重新登录");
		assertTrue(reset.isFinishing());
		assertEquals("newpass", DBManager.getInstance(context).getUserByAccount("lihua").getUserPwd());

		// the server holds the new password: an account it alone knows signs in with it
		fill(reset, R.id.btn_back_pass, FIELDS, "zhangming", "abc");
		untilToast("密码重置成功,请重新登录");
		fill(login, R.id.btn_login, new int[] { R.id.et_login_username, R.id.et_login_pass },
				"zhangming", "abc");
		untilToast("登录成功!");
	}

	@Test
	public void unreachableServerIsToldAndTheScreenStays() throws Exception {
		GetBackPassActivity reset = open(signInScreen(), R.id.tv_getBackPass, GetBackPassActivity.class);
		fill(reset, R.id.btn_back_pass, FIELDS, "lihua", "newpass");
		untilToast("密码重置失败!");
		assertFalse(reset.isFinishing());
	}
}
