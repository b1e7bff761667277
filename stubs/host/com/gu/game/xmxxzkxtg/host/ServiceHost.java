/*
 * Plays the Android host's part for services: Robolectric records startService/stopService but creates
 * no service. This builds each started service (create, then onStartCommand), destroys the stopped ones,
 * and runs the main looper in between, for the tests and the start. Its shadow of ActivityManager reports
 * the services it runs.
 */
package com.gu.game.xmxxzkxtg.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class ServiceHost {

	private static final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();

	/** runs the main looper and the services until the condition holds or the time is up */
	public static boolean runUntil(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	public static void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = running.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				running.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = app.getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean isRunning(Class<? extends Service> service) {
		return running.containsKey(service.getName());
	}

	/** destroys every running service and gives their threads time to see it */
	public static void stopAll() throws Exception {
		for (ServiceController<? extends Service> service : running.values()) {
			service.destroy();
		}
		running.clear();
		Thread.sleep(100);
	}

	@Implements(ActivityManager.class)
	public static class RunningServices extends ShadowActivityManager {
		@Implementation
		protected List<RunningServiceInfo> getRunningServices(int maxNum) {
			ArrayList<RunningServiceInfo> services = new ArrayList<RunningServiceInfo>();
			for (String name : running.keySet()) {
				RunningServiceInfo info = new RunningServiceInfo();
				info.service = new ComponentName(RuntimeEnvironment.getApplication(), name);
				services.add(info);
			}
			return services;
		}
	}
}
