/*
 * Static entry points into the ad module. initSdk sets up the ad switcher, starts the timing
 * service and reports an app start; the other methods start or dismiss the banner and screen-ad
 * services, or open the recommendation screen.
 */
package com.bradalor.ad.util;

import android.content.Context;
import android.content.Intent;

import com.bradalor.ad.banner.BannerService;
import com.bradalor.ad.recommend.RecommendActivity;
import com.bradalor.ad.screen.ScreenAdService;
import com.bradalor.ad.timing.TimingService;


public class SdkUtil {
	
	
	/**
	 * The switcher is initialised before the timing service starts, and the app-start report is
	 * submitted last.
	 */
	public static void initSdk(Context context) {
		AdSwitcher.initSwitcher(context);
		
		TimingService.start(context);
		
		HttpUtil.submitAppStart(context);
	}
	
	public static void setSwithcher(Context context, boolean switchOn) {
		AdSwitcher.updateSwither(context, switchOn);
	}
	
	/**
	 * isRelativeToTop and leftTop go to BannerService unchanged.
	 */
	public static void showBanner(Context context, boolean isRelativeToTop, int leftTop) {
		BannerService.startService(context, isRelativeToTop, leftTop);
	}
	
	public static void dissBanner(Context context) {
		BannerService.dismissService(context);
	}
	
	public static void showScreenAds(Context context) {
		ScreenAdService.startScreenAdService(context);
	}
	
	public static void dissmissScreenAds(Context context) {
		ScreenAdService.dissmissScreenAdService(context);
	}
	
	/**
	 * Starts RecommendActivity with a plain explicit intent on the given Context.
	 */
	public static void showRecommend(Context context) {
		Intent intent = new Intent(context, RecommendActivity.class);
		context.startActivity(intent);
	}

}
