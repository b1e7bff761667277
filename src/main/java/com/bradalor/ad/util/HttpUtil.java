/*
 * Builds and sends the ad SDK's network requests. Each method fills a parameter map with the
 * channel ID from ResUtil and, for most, the device MAC address. It then hands the map to
 * HttpHelper with the matching address array from Constant. Fetch calls pass the caller's Handler
 * for the async result, while report calls pass null. whetherShowApps instead sends synchronously
 * on a pool thread and stores the reply through AdSwitcher.
 */
package com.bradalor.ad.util;

import android.content.Context;
import android.os.Handler;

import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

public class HttpUtil {

	/**获取横幅广告列表
	 * @param handler 网络异步消息处理*/
	public static void getBanners(Context context,Handler handler){
		String channelId = ResUtil.getChannelId(context);
		String mac = DeviceInfo.getLocalMacAddress(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", channelId);
		params.put("mac", mac);
		// The fixed platform value "2" is sent with every list fetch.
		params.put("platform", "2");
		HttpHelper.sendRequest(context, Constant.BANNER_URLS, params, handler);
	}

	
	/**获取全屏广告图片列表
	 * @param handler 网络异步消息处理*/
	public static void getScreenAds(Context context,Handler handler) {
		String channelId = ResUtil.getChannelId(context);
		String mac = DeviceInfo.getLocalMacAddress(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", channelId);
		params.put("mac", mac);
		params.put("platform", "2");
		HttpHelper.sendRequest(context, Constant.SCREEN_IMGAE_URLS, params,
				handler);
	}

	/**
	 * 广告被点击时调用 提交广告点击次数<br>
	 * @param ad_id 广告id 广告接口返回的数据中获取
	 **/
	public static void uploadAdClickCount(Context context,String ad_id) {
		// A null ad_id sends nothing; an empty string is still reported.
		if (ad_id != null) {
			String channelId = ResUtil.getChannelId(context);
			String mac = DeviceInfo.getLocalMacAddress(context);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("product_id", channelId);
			params.put("mac", mac);
			params.put("ad_id", ad_id);
			HttpHelper.sendRequest(context, Constant.CLICK_COUNT_URLS, params, null);
		}
	}
	
	
	/**
	 * 广告下载成功调用 提交广告下载次数<br>
	 * @param ad_id 广告id 广告接口返回的数据中获取
	 **/
	public static void downloadSuccess(Context context,String ad_id) {
		if (ad_id != null) {
			String channelId = ResUtil.getChannelId(context);
			String mac = DeviceInfo.getLocalMacAddress(context);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("product_id", channelId);
			params.put("mac", mac);
			params.put("ad_id", ad_id);
			HttpHelper.sendRequest(context, Constant.DOWNLOAD_NUM_URLS, params, null);
		}
	}
	
	
	/**
	 * 广告显示时调用 提交广告显示次数<br>
	 * @param ad_id 广告id 广告接口返回的数据中获取
	 **/
	public static void uploadAdShowCounts(Context context,String ad_id) {
		if (ad_id != null) {
			String channelId = ResUtil.getChannelId(context);
			String mac = DeviceInfo.getLocalMacAddress(context);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("product_id", channelId);
			params.put("mac", mac);
			params.put("ad_id", ad_id);
			HttpHelper.sendRequest(context, Constant.AD_SHOW_NUM_URLS,params, null);
		}
	}
	
	/**应用启动后提交应用启动次数*/
	public static void submitAppStart(Context context) {
		// Unlike the ad reports, the app start is sent with no guard and includes the app version.
		String channelId = ResUtil.getChannelId(context);
		String mac = DeviceInfo.getLocalMacAddress(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", channelId);
		String appVersionName = PkgHelper.getLocalAppVersionName(context,
				context.getPackageName());
		params.put("version", appVersionName);
		params.put("mac", mac);
		// The device token is always sent empty.
		params.put("device_token", "");
		HttpHelper.sendRequest(context, Constant.SUBMIT_APP_START_URLS, params,
				null);
	}
	
	/**广告接口获取推荐游戏
	 * @param handler 网络异步消息处理*/
	public static void getRecommeds(Context context,Handler handler){
		String channelId = ResUtil.getChannelId(context);
		String mac = DeviceInfo.getLocalMacAddress(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", channelId);
		params.put("mac", mac);
		params.put("platform", "2");
		HttpHelper.sendRequest(context, Constant.RECOMMEND_WALL_URLS, params, handler);
	}
	
	
	/**获取“显示”，“不显示”推荐游戏*/
	public static void whetherShowApps(final Context context){
		final String channelId = ResUtil.getChannelId(context);
		// The version comes from the installed package's version name and is read on the calling
		// thread before the request is queued.
		String version = PkgHelper.getLocalAppVersionName(context, context.getPackageName());
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", channelId);
		params.put("version", version);
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					// This overload returns the reply text, so the call waits for the reply here
					// on the pool thread rather than on the caller's thread.
					String result = HttpHelper.sendRequest(Constant.WHETHER_SHOW_APPS, params);
					// The raw reply becomes the switch value: null or empty stores "0", and only
					// "1" later reads as on. A thrown exception leaves the stored value unchanged.
					AdSwitcher.updateSwither(context, result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
}
