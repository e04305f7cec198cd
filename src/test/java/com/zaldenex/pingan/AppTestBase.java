/*
 * Base for Robolectric tests that drive the app through its real screens: launcher, welcome,
 * sign-in and home. Helpers seed the database and preferences the way the app does, start
 * activities from the intents the screens send, and pump the main looper while background threads
 * work. A test calls serve first when it needs the server. tearDown stops the server and drops the
 * DBManager and BTDParse singletons, so the next test does not reuse a database bound to an old
 * context.
 */
package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenex.pingan.biz.BTDParse;
import com.zaldenex.pingan.cons.Const;
import com.zaldenex.pingan.db.DBManager;
import com.zaldenex.pingan.entity.Question;
import com.zaldenex.pingan.entity.User;
import com.zaldenex.pingan.entity.test.TestMulu;
import com.zaldenex.pingan.util.SharePrefrenceUtil;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.CompanyServer;

/** Starts screens the way the app does, and the server stand-in from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Stays null unless serve was called, which is why tearDown checks it.
	 */
	private CompanyServer server;

	/** The stand-in on the loopback port that the build gives Const.localhost. */
	protected void serve(String dataFile) throws Exception {
		// Only the port of Const.localhost is taken, so the app's own request URLs reach this test
		// server.
		server = CompanyServer.start(URI.create(Const.localhost).getPort(), dataFile);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		// The database is closed before the instance is dropped, so the next test's getInstance
		// builds a new one for its own context.
		DBManager.getInstance(context).closeDB();
		DBManager.getInstance(context).setmInstanceNull();
		BTDParse.mInstance = null;
	}

	/** A user stored in the User table, authorised now, as sign-in stores it. */
	protected User stored(String userJson) {
		// Gson accepts the single-quoted, unquoted-key JSON these tests write.
		User u = new Gson().fromJson(userJson, User.class);
		DBManager.getInstance(context).updateUser(u, false);
		return u;
	}

	/** A stored user, signed in: its id saved as the app saves it. */
	protected User signedIn(String userJson) {
		User u = stored(userJson);
		// Saved as a String to match the String default "-1" that the app reads it with.
		SharePrefrenceUtil.setParam(context, "userid", String.valueOf(u.getId()));
		return u;
	}

	protected User signedIn() {
		// State "0" and Day 365 keep this user valid on start; MainTest changes both.
		return signedIn("{Id:1,UserName:'张明',UserAccount:'zhangming',UserPwd:'123456',"
				+ "UserState:'0',UserCode:'PA0001',Day:'365'}");
	}

	/** Two chapters; section 11 holds a single choice, a true/false and a multiple choice. */
	protected void bank() {
		// Chapter 1 holds 3 questions, all in section 11, with answers B, A and "A,C". Section 12
		// is empty, and chapter 2 holds only question 4, in section 21.
		DBManager db = DBManager.getInstance(context);
		db.insertMulus(new Gson().fromJson("[{Id:1,SubjectName:'第一章',Grade:0,ParentId:0},"
				+ "{Id:11,SubjectName:'第一节',Grade:1,ParentId:1},"
				+ "{Id:12,SubjectName:'第二节',Grade:1,ParentId:1},"
				+ "{Id:2,SubjectName:'第二章',Grade:0,ParentId:0},"
				+ "{Id:21,SubjectName:'第一节',Grade:1,ParentId:2}]",
				new TypeToken<List<TestMulu>>() {}.getType()));
		db.insertQuestions(new Gson().fromJson("[{_id:1,chapter_id:1,section_id:11,questiontype:'0',"
				+ "answer:'B',question:'单选',optionA:'a',optionB:'b',optionC:'c'},"
				+ "{_id:2,chapter_id:1,section_id:11,questiontype:'1',answer:'A',question:'判断',"
				+ "optionA:'正确',optionB:'错误'},"
				+ "{_id:3,chapter_id:1,section_id:11,questiontype:'2',answer:'A,C',question:'多选',"
				+ "optionA:'a',optionB:'b',optionC:'c',optionD:'d'},"
				+ "{_id:4,chapter_id:2,section_id:21,questiontype:'1',answer:'B',question:'判断',"
				+ "optionA:'正确',optionB:'错误'}]",
				new TypeToken<List<Question>>() {}.getType()));
	}

	/** From the launcher, past the welcome screen's fade, to the screen that it opens. */
	protected <T extends Activity> T afterWelcome(Class<T> expected) throws Exception {
		Activity welcome = launch();
		// Moves the fake clock past the fade so the welcome screen starts the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// Uses peek so the intent stays in place for next to take.
		until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		return next(welcome, expected);
	}

	/** From the launcher, with no user id saved, to the sign-in screen. */
	protected LoginActivity signInScreen() throws Exception {
		return afterWelcome(LoginActivity.class);
	}

	/** Types into the screen's fields, in order, and clicks the button. */
	protected void fill(Activity screen, int button, int[] fields, String... texts) {
		// texts needs at least fields.length entries; any extra entries are ignored.
		for (int i = 0; i < fields.length; i++) {
			((EditText) screen.findViewById(fields[i])).setText(texts[i]);
		}
		screen.findViewById(button).performClick();
	}

	/** From the launcher, with a user signed in, to the home page. */
	protected MainActivity home() throws Exception {
		MainActivity main = afterWelcome(MainActivity.class);
		// The home fragment can attach after the activity starts, so wait for its first entry.
		until(() -> main.findViewById(R.id.tv_zhangjie) != null);
		return main;
	}

	/** Clicks a view of the screen and opens the screen that the click started. */
	protected <T extends Activity> T open(Activity from, int id, Class<T> expected) throws Exception {
		from.findViewById(id).performClick();
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, expected);
	}

	/** The launcher entry of the manifest, as the host starts it. */
	protected Activity launch() throws Exception {
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		// setup runs create, start, resume and visible, as the system does for a launched screen.
		return (T) Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that the given one started last, which must be of the given class. */
	protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		// getNextStartedActivity removes the intent it returns, so the same intent is never seen
		// twice.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from, intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	/** Runs the main looper until the condition holds, while the screens' threads work. */
	protected void until(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 1000 rounds of idle plus a 10 ms sleep, about ten seconds; the sleep gives
		// worker threads time to post their results to the looper.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	protected void untilToast(String text) throws InterruptedException {
		// Only the latest toast is checked, and an earlier toast with the same text already
		// satisfies the wait.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
