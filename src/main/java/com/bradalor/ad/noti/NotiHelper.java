/*
 * Keeps one notification per download URL. showNoti creates it, and the update methods later
 * refresh its text and progress bar in a custom RemoteViews layout. Each showNoti takes the next
 * id from a counter, and stores the id and the Notification in two maps keyed by URL that the
 * update and cancel methods read. showNoti must come first for a URL: it alone resolves the
 * manager, and the other methods unbox the stored id, which throws if none exists.
 */
package com.bradalor.ad.noti;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.utils.lib.ss.common.ResourceHelper;

import java.io.File;
import java.util.HashMap;

public class NotiHelper {

	public static NotiHelper notiHelper = null;

	private NotificationManager manager = null;
	/**
	 * Holds the most recently shown or updated notification; every call overwrites it, and
	 * getNotification returns it.
	 */
	private Notification notification = null;
	/**
	 * Incremented before each notify, so the first id is 1. Showing a URL again gets a new id
	 * while its old notification stays displayed.
	 */
	private int noti_id = 0;

	HashMap<String, Integer> noti_id_Map = new HashMap<String, Integer>();
	HashMap<String, Notification> notiMap = new HashMap<String, Notification>();

	public static synchronized NotiHelper getInstance() {
		if (notiHelper == null) {
			notiHelper = new NotiHelper();
		}
		return notiHelper;
	}

	public synchronized void showNoti(Context context, String url) {
		initNotiMgr(context);
		notification = new Notification();
		// The icon and layout are looked up by resource name at runtime, so the host app must
		// contain them.
		notification.icon = ResourceHelper.findDrawable(context, "zz_app_icon");
		notification.when = System.currentTimeMillis();
		notification.contentView = new RemoteViews(context.getPackageName(),
				ResourceHelper.findLayout(context, "zz_remote_view"));
		noti_id++;
		manager.notify(noti_id, notification);
		noti_id_Map.put(url, noti_id);
		notiMap.put(url, notification);
	}

	public synchronized void updateNoti(Context context, String url, String text,
			int progress) {
		notification = notiMap.get(url);
		notification.contentView.setTextViewText(ResourceHelper.findViewId(
				context, "zz_pregress_textview"), text);
		notification.contentView.setProgressBar(ResourceHelper.findViewId(
				context, "zz_progress_bar"), 100, progress, false);
		int id = noti_id_Map.get(url);
		manager.notify(id, notification);
	}

	public synchronized void updateNoti(Context context, String url, String text,
			int progress, String downloadpth) {
		notification = notiMap.get(url);
		notification.contentView.setTextViewText(ResourceHelper.findViewId(
				context, "zz_pregress_textview"), text);
		notification.contentView.setProgressBar(ResourceHelper.findViewId(
				context, "zz_progress_bar"), 100, progress, false);
		// 点击通知栏安装
		Uri uri = Uri.fromFile(new File(downloadpth));
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		PendingIntent updatePendingIntent = PendingIntent.getActivity(context,
				0, installIntent, 0);
		notification.contentIntent = updatePendingIntent;
		// Auto-cancel removes the notification once the user taps it to install.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		int id = noti_id_Map.get(url);
		manager.notify(id, notification);
	}

	/**
	 * Removes the URL's notification from the screen but leaves both map entries in place.
	 */
	public synchronized void canceNoti(String url) {
		int notiId = noti_id_Map.get(url);
		manager.cancel(notiId);
	}

	public Notification getNotification() {
		return notification;
	}

	private void initNotiMgr(Context context) {
		if (manager == null) {
			manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

}
