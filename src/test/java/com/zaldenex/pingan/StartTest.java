package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void launcherCopiesDatabaseAndOpensSignInWithoutSavedUser() throws Exception {
		File db = new File(Environment.getDataDirectory(), "data/" + context.getPackageName()
				+ "/databases/pingan.db");
		db.delete();
		Activity welcome = launch();
		assertTrue(welcome instanceof WelComeActivity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		next(welcome, LoginActivity.class);
		assertTrue(welcome.isFinishing());
		assertTrue(db.exists());
	}
}
