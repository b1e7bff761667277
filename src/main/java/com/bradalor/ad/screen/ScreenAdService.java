/*
 * Keeps a full-screen overlay window up for as long as the service runs. onCreate adds the view
 * through the window manager, and onDestroy removes it and resets the view's timer.
 * startScreenAdService starts the service only when the ad switch is on and no instance is listed
 * as running. dissmissScreenAdService stops the service, which leads to onDestroy.
 */
package com.bradalor.ad.screen;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.bradalor.ad.util.AdSwitcher;

/**
 * 全屏广告
 *
 */
public class ScreenAdService extends Service {

	/**
	 * Kept from createScreenView so that onDestroy removes the same view through the same manager.
	 */
	private WindowManager mWindowManager = null;
	private ScreenAdSwithView mScreenView = null;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so no binder is offered.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createScreenView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the overlay from the screen first, then resets the view's own timer through
		// reInitTimer.
		if (mScreenView != null) {
			mWindowManager.removeView(mScreenView);
			mScreenView.reInitTimer();
		}
	}

	/**
	 * 弹出全屏悬浮窗
	 */
	private void createScreenView() {
		LayoutParams wmParams = new LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		// TYPE_PHONE places the window above app windows. FLAG_NOT_FOCUSABLE keeps key input away
		// from it, while touches on the full-screen view still reach it.
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.CENTER;
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.MATCH_PARENT;

		mScreenView = new ScreenAdSwithView(getApplication());
		mWindowManager.addView(mScreenView, wmParams);
	}

	public static void startScreenAdService(Context context) {
		// Both checks must pass. With the switch off nothing starts, and an instance already
		// listed as running gets no second startService call.
		if (AdSwitcher.isSwitchOn(context) && !isWorked(context)) {
			context.startService(new Intent(context, ScreenAdService.class));
		}
	}

	public static void dissmissScreenAdService(Context context) {
		context.stopService(new Intent(context, ScreenAdService.class));
	}

	/**
	 * 检测服务是否已在运行
	 */
	public static boolean isWorked(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks through at most 30 running services and compares class names; a match anywhere in
		// that list counts as running.
		for (RunningServiceInfo info : manager.getRunningServices(30)) {
			if (info.service.getClassName().equals(ScreenAdService.class.getName())) {
				return true;
			}
		}
		return false;
	}
}
