/*
 * Base callback with empty hooks; override only the needed events.
 */
package com.bradalor.ad.timing;

public abstract class TimingListener {
	
	/**弹出横幅广告时回调 */
	public void onBannerStart(){};
	/**弹出全屏广告时回调 */
	public void onScreenAdStart(){};
}
