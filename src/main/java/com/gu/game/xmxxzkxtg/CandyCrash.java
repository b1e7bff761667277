/*
 * On creation, publishes a static dialog handler that the engine side posts to. It then hands the
 * 60-second screen-ad timing and the 30-second banner timing to ZmarkControl.contorl.
 */
package com.gu.game.xmxxzkxtg;

import android.app.Activity;
import android.os.Bundle;

import com.bradalor.ad.z.ZmarkControl;
import com.lanrodex.comm.DialogHandler;

/** 游戏主界面：游戏本体运行在 cocos2d-x 引擎的 C++ 端 */
public class CandyCrash extends Activity {
	/** 全屏广告首次弹出的延迟及之后的间隔（秒） */
	private static final int SCREEN_AD_TIME = 60;
	/** 横幅广告首次弹出的延迟及之后的间隔（秒） */
	private static final int BANNER_TIME = 30;

	/** 引擎一侧通过它弹出对话框 */
	public static DialogHandler dialogHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dialogHandler is static, so each newly created activity replaces the previous activity's
		// handler.
		dialogHandler = new DialogHandler(this);
		ZmarkControl.contorl(this, SCREEN_AD_TIME, BANNER_TIME);
	}
}
