/*
 * Runs a background service that repeatedly asks the timing factory to fire scheduled ads, then
 * shows those ads on the main thread. start and stop send intents. onStartCommand launches one
 * pool task, guarded by isLooping, which loops until onDestroy sets isStop. Each listener callback
 * posts message 0 (banner) or 1 (full-screen) to a main-looper handler, which calls SdkUtil to
 * display the ad.
 */
package com.bradalor.ad.timing;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.bradalor.ad.util.SdkUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.List;

public class TimingService extends Service{
	/**
	 * Set only in onDestroy; it ends the worker loop at the loop's next check.
	 */
	private boolean isStop = false;
	/**
	 * Keeps repeated startService calls from spawning a second worker loop.
	 */
	private boolean isLooping = false;
	private ActivityManager activityManager;
	private String packageName;
	public static void stop(Context context) {
		if (isWorked(context)) {
			Intent intent = new Intent(context, TimingService.class);
			context.stopService(intent);
		}
	}
	
	public static void start(Context context) {
		Intent intent = new Intent(context, TimingService.class);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (isLooping) {
			return super.onStartCommand(intent, flags, startId);
		}
		isLooping = true;
		activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE); 
		packageName = getPackageName();
		ThreadPool.add(new Runnable() { 
			@Override
			public void run() {
				// Calls start again after each return until the service is destroyed.
				while(!isStop){
					TimingFactory.getInstance().start(getApplicationContext(),new TimingListener(){
						/**弹出横幅广告 */
						@Override
						public void onBannerStart(){
							handler.sendEmptyMessage(0);
						};
						/**弹出全屏广告 */
						@Override
						public void onScreenAdStart(){
							handler.sendEmptyMessage(1);
							
						};
						
					});
				}
			}
		});
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Bound to the main looper, so ad display runs on the UI thread whatever thread the listener
	 * callbacks fire on.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				SdkUtil.showBanner(getApplicationContext(), false, 0);
				break;
			case 1:
				SdkUtil.showScreenAds(getApplicationContext());
				break;
			}
		};
	};

	/**判断当前应用程序处于前台*/
	public boolean isAppOnForeground() { 
	    // Foreground means a process whose name equals the package name and whose importance is
	    // IMPORTANCE_FOREGROUND; a null process list yields false.
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses(); 
	    if (appProcesses == null) { 
	        return false; 
	    } 
	 
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) { 
	        if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
	            return true; 
	        } 
	    } 
	    return false; 
	}
	
	/**判断TimingService服务是否开启*/
	public static boolean isWorked(Context context) {
		ActivityManager activiManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked, matched against the full class name
		// string.
		List<ActivityManager.RunningServiceInfo> runningService = activiManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().equals("com.bradalor.ad.timing.TimingService")) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
	}
	
}
