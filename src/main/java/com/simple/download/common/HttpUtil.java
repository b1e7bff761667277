/*
 * Builds request parameters for two server calls and hands them to HttpUtil's caller-facing
 * HttpHelper.sendRequest: an update check whose reply goes to the caller's Handler, and a download
 * report sent without one. Both calls read the channel id from ResUtil and the local MAC from
 * DeviceInfo each time they run.
 */
package com.simple.download.common;

import android.content.Context;
import android.os.Handler;

import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

public class HttpUtil {

	/**
	 * 应用升级检测
	 * @param context
	 * @param handler
	 */
	public static void appUpdate(Context context, Handler handler) {
		// 媒体ID
		String channelId = ResUtil.getChannelId(context);
		// 本地的MACID
		String mac = DeviceInfo.getLocalMacAddress(context);

		HashMap<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("action", "games");
		parameterMap.put("operation", "checkAppVersion");
		parameterMap.put("mac", mac);
		parameterMap.put("version",
				PkgHelper.getLocalAppVersionName(context, context.getPackageName()));
		parameterMap.put("from", "3");
		parameterMap.put("channel_id", channelId);
		parameterMap.put("token", "");
		// The sign is computed before time is put, so time is not in the map passed to getSign,
		// while the empty token is.
		parameterMap.put("sign", MD5Utils.getSign(parameterMap));
		parameterMap.put("time", System.currentTimeMillis() + "");
		HttpHelper.sendRequest(context,
				Constant.APP_UPDATE_URLS, parameterMap, handler);
	}
	
	/**
	 * 下载完成后上报具体细节(下载量统计)
	 * @param context
	 * @param adId
	 */
	public static void downloadSuccess(Context context, String adId) {
		// A null adId sends nothing, but an empty adId is still reported.
		if (adId != null) {
			// 媒体ID
			String channelId = ResUtil.getChannelId(context);
			// 本地的MACID
			String mac = DeviceInfo.getLocalMacAddress(context);

			HashMap<String, String> parameterMap = new HashMap<String, String>();
			// product_id carries the channel id from ResUtil, not a separate product value.
			parameterMap.put("product_id", channelId);
			parameterMap.put("mac", mac);
			parameterMap.put("ad_id", adId);
			// No Handler is passed, so the caller receives no response.
			HttpHelper.sendRequest(context, Constant.DOWNLOAD_NUM_URLS, parameterMap, null);
		}
	}

}
