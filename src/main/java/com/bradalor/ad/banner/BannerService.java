/*
 * Runs a started service that adds a full-width, non-focusable overlay window holding the rotating
 * banner view. startService stores the vertical anchor and the offset in static fields before
 * starting. onCreate then reads them while building the window, so new values only take effect
 * when the service is not already running. onDestroy removes the window and stops the view's
 * timer. dismissService stops the service, and isWorked looks for it among the running services by
 * class name.
 */
package com.bradalor.ad.banner;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.bradalor.ad.util.AdSwitcher;
import com.utils.lib.ss.common.ResourceHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.List;

/**
 * banner 广告
 *
 */
@SuppressLint("HandlerLeak")
public class BannerService extends Service {

	/**
	 * Offset in dp, measured from the top when relativeToTop is true and from the bottom
	 * otherwise.
	 */
	private static int topleft = 0;
	private static boolean relativeToTop = true;
	private LinearLayout mFloatLayout = null;
	private LayoutParams wmParams = null;
	private WindowManager mWindowManager = null;
	private BannerSwithView mFloatView = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started and stopped.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createFloatView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mFloatLayout != null) {
			// mWindowManager is assigned before mFloatLayout in createFloatView, so it is set
			// whenever the layout is. Removing the view keeps the overlay from outliving the
			// service.
			mWindowManager.removeView(mFloatLayout);
		}

		if (mFloatView != null) {
			// Cancels the view's tick timer so it stops posting work once the overlay is gone.
			mFloatView.reInitTimer();
		}
	}

	/**
	 * 弹出悬浮窗
	 */
	private void createFloatView() {
		wmParams = new LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		// A TYPE_PHONE window draws above other apps and needs the system alert window permission.
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		// Key input stays with the window underneath, while touches inside the banner still reach
		// it.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;

		if (relativeToTop) {
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		} else {
			wmParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		}

		wmParams.x = 0;
		// The dp offset is converted to pixels for the window's y position.
		wmParams.y = DeviceInfo.dip2px(getApplicationContext(), topleft);
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());

		mFloatLayout = (LinearLayout) inflater.inflate(ResourceHelper
				.findLayout(getApplicationContext(), "zz_adp_float_layout"),
				null);

		mWindowManager.addView(mFloatLayout, wmParams);

		// The banner view begins fetching and starts its timer in its own constructor, during the
		// inflate above.
		mFloatView = (BannerSwithView) mFloatLayout.findViewById(ResourceHelper
				.findViewId(getApplicationContext(), "zz_float_imageview"));
		mFloatLayout.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
	}

	public static void startService(Context context, boolean relativeToTop,
			int topleft) {
		// Nothing happens when the switch is off. If the service is already running, the method
		// returns before the statics change, so the new position is ignored.
		if (AdSwitcher.isSwitchOn(context)) {
			if (isWorked(context)) {
				return;
			}
			Intent intent = new Intent(context, BannerService.class);
			// The statics must be set before startService because onCreate reads them.
			BannerService.relativeToTop = relativeToTop;
			BannerService.topleft = topleft;
			context.startService(intent);
		}
	}

	public static void dismissService(Context context) {
		Intent intent = new Intent(context, BannerService.class);
		context.stopService(intent);
	}

	/**
	 * 检测服务是否已在运行
	 * 
	 * @param context
	 *            上下文
	 * @return true:在运行 false:未在运行
	 */
	public static boolean isWorked(Context context) {
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked, so with more running the service can be
		// missed.
		List<RunningServiceInfo> runningService = myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			// The hard-coded name must match this class if it is moved or renamed.
			if (runningService.get(i).service.getClassName()
					.equals("com.bradalor.ad.banner.BannerService")) {
				return true;
			}
		}
		return false;
	}
}
