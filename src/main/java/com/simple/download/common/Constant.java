/*
 * Holds the server endpoints for update checks and download-success reports, each exposed as a
 * one-element array of full URLs built on a shared base.
 */
package com.simple.download.common;

public class Constant {

	private static final String BASE_URL = "https://api-c.example";

	/**应用升级检测*/
	private static final String APP_UPDATE_URL = BASE_URL+"/index.php";
	/**下载成功提交*/
	private static final String DOWNLOAD_NUM_URL = BASE_URL+"/index.php/ads/adApps/downloadAdApps";

	//应用升级检测接口地址
	public static final String[] APP_UPDATE_URLS = new String[]{
		APP_UPDATE_URL
	};
	//下载成功提交
	public static final String[] DOWNLOAD_NUM_URLS = new String[]{
		DOWNLOAD_NUM_URL
	};
}
