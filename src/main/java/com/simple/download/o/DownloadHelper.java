/*
 * Forwards a download URL to the ad package's DownloadHelper with a null id and a
 * DefaultDloadListener for the given context.
 */
package com.simple.download.o;

import android.content.Context;

import com.bradalor.ad.download.DefaultDloadListener;

public class DownloadHelper {

	/** 下载新版本安装包：通知栏显示进度，完成后启动安装 */
	public static void download(Context context, String url) {
		com.bradalor.ad.download.DownloadHelper.download(url, null,
				new DefaultDloadListener(context));
	}
}
