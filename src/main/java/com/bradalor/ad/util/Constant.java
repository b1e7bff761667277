/*
 * Holds the server endpoint addresses for fetching ads and recommendations and for reporting
 * clicks, downloads, displays and app starts. Most endpoints share one base host, while the
 * app-start and show-switch endpoints use a second host. Each public array wraps one address, the
 * form that HttpUtil passes to HttpHelper.sendRequest.
 */
package com.bradalor.ad.util;

public class Constant {

	/**
	 * Base host prefixed to every path below, except the two addresses that spell out the second
	 * host.
	 */
	private static final String BASE_URL = "https://api-a.example";
	
	/**获取横幅广告接口*/
	private static final String BANNER_URL = BASE_URL+"/index.php/ads/adApps/getAdBannerList";
	/**获取全屏广告图片接口*/
	private static final String SCREEN_IMGAE_URL = BASE_URL+"/index.php/ads/adApps/getAdTablePlaqueList";
	/**提交点击次数*/
	private static final String CLICK_COUNT_URL = BASE_URL+"/index.php/ads/adApps/clickAdApps";
	/**下载成功提交*/
	private static final String DOWNLOAD_NUM_URL = BASE_URL+"/index.php/ads/adApps/downloadAdApps";
	/**提交广告显示次数接口地址*/
	private static final String AD_SHOW_NUM_URL = BASE_URL+"/index.php/ads/adApps/showAdApps";
	/**提交应用启动*/
	private static final String SUBMIT_APP_START_URL = "https://api-b.example/index.php/user/appsUser/appStart";
	/**获取推荐墙*/
	private static final String RECOMMEND_WALL_URL = BASE_URL+"/index.php/ads/adApps/getAdAppsList";
	/**是否显示推荐游戏*/
	public static final String WHETHER_SHOW_APP = "https://api-b.example/index.php/ads/adApps/isShowAdApps";
	
	
	//获取横幅广告接口地址
	public static final String[] BANNER_URLS = new String[]{
		BANNER_URL
	};
	
	//获取全屏广告图片接口地址
	public static final String[] SCREEN_IMGAE_URLS = new String[]{
		SCREEN_IMGAE_URL
	};
	
	//提交点击次数
	public static final String[] CLICK_COUNT_URLS = new String[]{
		CLICK_COUNT_URL
	};
	//下载成功提交
	public static final String[] DOWNLOAD_NUM_URLS = new String[]{
		DOWNLOAD_NUM_URL
	};
	//提交广告显示次数接口地址
	public static final String[] AD_SHOW_NUM_URLS = new String[]{
		AD_SHOW_NUM_URL
	};
	//提交应用启动
	public static final String[] SUBMIT_APP_START_URLS = new String[]{
		SUBMIT_APP_START_URL
	};
	//获取推荐墙
	public static final String[] RECOMMEND_WALL_URLS = new String[]{
		RECOMMEND_WALL_URL
	};
	//是否显示推荐游戏
	public static final String[] WHETHER_SHOW_APPS = new String[]{
		WHETHER_SHOW_APP
	};
}
