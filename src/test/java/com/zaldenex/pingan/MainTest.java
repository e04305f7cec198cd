/*
 * Checks the start-up gate of MainActivity. A valid saved user gets the home fragment; a disabled
 * or expired user gets a toast, is removed from the User table and is sent to sign-in; with no
 * saved user, start-up also goes to sign-in.
 */
package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenex.pingan.db.DBHelper;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.util.TimeUtil;

import org.junit.Test;

public class MainTest extends AppTestBase {

	private void startMainExpecting(String toast) throws Exception {
		MainActivity main = afterWelcome(MainActivity.class);
		untilToast(toast);
		next(main, LoginActivity.class);
		// No home entry means the home fragment was never attached.
		assertNull(main.findViewById(R.id.tv_zhangjie));
	}

	@Test
	public void validUserGetsHomePage() throws Exception {
		signedIn();
		MainActivity main = home();
		assertEquals(R.id.rl_main_content,
				main.getSupportFragmentManager().findFragmentByTag("homepagefragment").getId());
	}

	@Test
	public void disabledUserIsRemovedAndSentToSignIn() throws Exception {
		// State "1" is refused even though Day allows 365 days.
		signedIn("{Id:3,UserName:'王强',UserAccount:'wangqiang',UserPwd:'1',UserState:'1',Day:'365'}");
		startMainExpecting("您当前帐户为不允许登录");
		assertNull(DBManager.getInstance(context).getUserById("3"));
	}

	@Test
	public void userAuthorisedLongerAgoThanDayDaysIsRemovedAndSentToSignIn() throws Exception {
		signedIn("{Id:2,UserName:'李华',UserAccount:'lihua',UserPwd:'1',UserState:'0',Day:'30'}");
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		ContentValues old = new ContentValues();
		// Moves the authorisation time back past Day's 30 days by writing the table directly,
		// since stored records the time as now.
		old.put("UserRzDate", TimeUtil.getdayTime(-31));
		db.update("User", old, "_id=?", new String[] { "2" });
		startMainExpecting("用户已过期,请重新登录");
		assertNull(DBManager.getInstance(context).getUserById("2"));
	}

	@Test
	public void noSavedUserIsSentToSignIn() throws Exception {
		// Started directly with no userid saved, so the expired-user toast appears without going
		// through the welcome screen.
		MainActivity main = start(new Intent(context, MainActivity.class));
		untilToast("用户已过期,请重新登录");
		next(main, LoginActivity.class);
	}
}
