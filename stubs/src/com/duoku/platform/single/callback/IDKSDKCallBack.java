/* Stand-in for Baidu's DK game SDK (a host SDK, not rebuilt here): the callback the app implements. */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {

	void onResponse(String retcode);
}
