package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.zaldenex.pingan.util.SharePrefrenceUtil;

import java.io.File;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void launcherCopiesDatabaseAndOpensSignInWithoutSavedUser() throws Exception {
		File db = new File(Environment.getDataDirectory(), "data/" + context.getPackageName()
				+ "/databases/pingan.db");
		db.delete();
		SharePrefrenceUtil.setParam(context, "version", "v1");
		signInScreen();
		assertEquals("", SharePrefrenceUtil.getParam(context, "version", ""));
		until(db::exists);
		assertFalse(db.length() == 0);
	}
}
