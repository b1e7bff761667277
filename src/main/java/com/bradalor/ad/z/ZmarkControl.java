/*
 * Initialises the ad module, runs an app update check, then schedules banner and screen ads,
 * passing each given time as both arguments of the matching delay setter.
 */
package com.bradalor.ad.z;

import android.content.Context;

import com.bradalor.ad.timing.TimingHelper;
import com.bradalor.ad.util.SdkUtil;
import com.simple.download.sdk.AppUpdate;

public class ZmarkControl {
	public static void contorl(Context context, int screenTime, int bannerTime) {
		SdkUtil.initSdk(context);

		AppUpdate update = new AppUpdate(context);
		update.update();

		TimingHelper.setBannerDelayed(context, bannerTime, bannerTime);

		TimingHelper.setScreenAdDelayed(context, screenTime, screenTime);
	}
}
