/*
 * Reacts to download events by driving a progress notification keyed by URL. On completion it
 * reports the success for the ad id and launches the package installer for the saved file. onStart
 * must run before onLoading or onFinished for a URL, because NotiHelper looks up only the
 * notifications that showNoti created. Failure, cancel and web-page events keep the base class's
 * empty behavior.
 */
package com.bradalor.ad.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bradalor.ad.noti.NotiHelper;
import com.bradalor.ad.util.HttpUtil;

import java.io.File;

public class DefaultDloadListener extends DloadListener {

	private Context context = null;

	public DefaultDloadListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onStart(String url, String id) {
		NotiHelper.getInstance().showNoti(context, url);
		// A progress of 1 shows a barely started bar before any bytes arrive.
		NotiHelper.getInstance().updateNoti(context, url, "正在准备下载...", 1);
	}

	@Override
	public void onLoading(String url, String id, int totalSize,
			int loadedSize, int progress) {
		NotiHelper.getInstance().updateNoti(context, url,
				"当前进度" + progress + "%", progress);
	}

	@Override
	public void onFinished(String url, String id, String downloadPath) {
		// The five-argument update also makes a tap on the notification open the installer and
		// dismiss the notification.
		NotiHelper.getInstance().updateNoti(context, url, "下载已完成,点击安装",
				100, downloadPath);
        // The success is reported under the ad id before the installer screen is started.
        HttpUtil.downloadSuccess(context,id);
        Uri uri = Uri.fromFile(new File(downloadPath));
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because the stored context may not be an Activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
	}

	@Override
	public void onFailed(String url, String id, String reason) {
		super.onFailed(url, id, reason);
	}

	@Override
	public void onCanced() {
		super.onCanced();
	}

	@Override
	public void onWeb(String url, String id) {
		super.onWeb(url, id);
	}

}
