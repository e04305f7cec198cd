package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.User;
import com.zaldenex.pingan.util.SharePrefrenceUtil;
import com.zaldenex.pingan.util.TimeUtil;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {
	private static final int[] FIELDS = { R.id.et_login_username, R.id.et_login_pass };

	@Test
	public void accountKnownOnlyToServerIsStoredAndOpensMain() throws Exception {
		serve("stubs/bank.tsv");
		LoginActivity login = signInScreen();
		fill(login, R.id.btn_login, FIELDS, "zhangming", "123456");
		untilToast("登录成功!");
		next(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("1", SharePrefrenceUtil.getParam(context, "userid", "-1"));
		User u = DBManager.getInstance(context).getUserById("1");
		assertEquals("张明", u.getUserName());
		assertEquals("365", u.getDay());
		assertTrue(u.getUserRzDate().startsWith(TimeUtil.datetimestring(new Date()).substring(0, 10)));
	}

	@Test
	public void emptyFieldWrongPasswordDisabledAccountAndBadReplyStayOnSignIn() throws Exception {
		LoginActivity login = signInScreen();
		fill(login, R.id.btn_login, FIELDS, "zhangming", "");
		assertEquals("请填写用户名或密码", ShadowToast.getTextOfLatestToast());

		stored("{Id:7,UserName:'赵六',UserAccount:'zhaoliu',UserPwd:'777',UserState:'0',Day:'30'}");
		fill(login, R.id.btn_login, FIELDS, "zhaoliu", "778");
		untilToast("密码错误!");

		stored("{Id:8,UserName:'钱七',UserAccount:'qianqi',UserPwd:'888',UserState:'1',Day:'30'}");
		fill(login, R.id.btn_login, FIELDS, "qianqi", "888");
		untilToast("没有此用户!");

		serve("stubs/bank.tsv");
		fill(login, R.id.btn_login, FIELDS, "nobody", "123");
		untilToast("数据错误!");
		fill(login, R.id.btn_login, FIELDS, "wangqiang", "111111");
		untilToast("没有此用户!");
		assertNull(DBManager.getInstance(context).getUserByAccount("wangqiang"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("-1", SharePrefrenceUtil.getParam(context, "userid", "-1"));
	}
}
