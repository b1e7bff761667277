/*
 * Base for Robolectric tests that clears shared static state before each test: the cached database
 * handle, the notification helper and the recorded native calls. It also starts AdServer before
 * each test and stops all services after it. waitFor lets pending work run until a condition holds
 * or a limit of 10000 passes.
 */
package com.gu.game.xmxxzkxtg;

import android.app.Application;

import com.bradalor.ad.db.SQLiteDBase;
import com.bradalor.ad.noti.NotiHelper;
import com.gu.game.xmxxzkxtg.host.AdServer;
import com.gu.game.xmxxzkxtg.host.NativeGame;
import com.gu.game.xmxxzkxtg.host.ServiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Each test starts with a fresh database, notification helper, server stand-in and native record. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Cleared through reflection so that no test reuses a database handle left by an earlier
		// test.
		ReflectionHelpers.setStaticField(SQLiteDBase.class, "sqLiteDatabase", null);
		NotiHelper.notiHelper = null;
		NativeGame.calls.clear();
		AdServer.start();
	}

	@After
	public void stopServices() throws Exception {
		ServiceHost.stopAll();
	}

	protected static boolean waitFor(BooleanSupplier condition) throws Exception {
		// Returns whether the condition came true in time; callers assert on the result.
		return ServiceHost.runUntil(condition, 10000);
	}
}
