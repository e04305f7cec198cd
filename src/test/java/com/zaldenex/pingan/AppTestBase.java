package com.zaldenex.pingan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zaldenex.pingan.biz.BTDParse;
import com.zaldenex.pingan.cons.Const;
import com.zaldenex.pingan.db.DBManager;

import java.net.URI;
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
	private CompanyServer server;

	/** The stand-in on the loopback port that the build gives Const.localhost. */
	protected void serve(String dataFile) throws Exception {
		server = CompanyServer.start(URI.create(Const.localhost).getPort(), dataFile);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		DBManager.getInstance(context).closeDB();
		DBManager.getInstance(context).setmInstanceNull();
		BTDParse.mInstance = null;
	}

	/** The launcher entry of the manifest, as the host starts it. */
	protected Activity launch() throws Exception {
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that the given one started last, which must be of the given class. */
	protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from, intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	/** Runs the main looper until the condition holds, while the screens' threads work. */
	protected void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	protected void untilToast(String text) throws InterruptedException {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
