/*
 * Starts an update check through HttpUtil and, when the reply arrives, downloads the file it names
 * via DownloadHelper. The Handler is bound to the main looper at construction, so replies are
 * handled on the UI thread.
 */
package com.simple.download.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.simple.download.common.HttpUtil;
import com.simple.download.o.DownloadHelper;
import com.utils.lib.ss.common.CheckHelper;

import org.json.JSONObject;

/**
 * 应用更新检测类
 *
 */
public class AppUpdate {

	private Context context = null;

	public AppUpdate(Context c) {
		context = c;
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Messages with any other what value are ignored.
			case 9999999:
				String message = String.valueOf(msg.obj);
				try {
					JSONObject jsonObj = new JSONObject(message);
					// A download starts only when status is "ok" and download is a non-empty
					// string. Malformed JSON is logged and dropped.
					if (!jsonObj.isNull("status")) {
						String status = jsonObj.getString("status");

						if ("ok".equals(status)) {
							if (!jsonObj.isNull("download")) {
								String httpUrl = jsonObj.getString("download");
								if (!CheckHelper.isNullOrEmpty(httpUrl)) {
									DownloadHelper.download(context, httpUrl);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * 检测是否需要升级
	 */
	public void update() {
		HttpUtil.appUpdate(context, handler);
	}

}
