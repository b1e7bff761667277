/* Stand-in for Baidu's DK game SDK (a host SDK, not rebuilt here): its exit dialog is answered as the user confirming exit. */
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;

public class DKPlatform {

	private static DKPlatform instance = null;

	public static DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	/** 退出游戏：用户确认退出 */
	public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
		callBack.onResponse("exit");
	}
}
