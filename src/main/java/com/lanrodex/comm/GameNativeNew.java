package com.lanrodex.comm;

/** 回调游戏 C++ 端（cocos2d-x）的 JNI 接口 */
public class GameNativeNew {
	/** 当前是否第 8 关，由 C++ 端设置 */
	public static boolean isCurStage8 = false;

	/**
	 * Tests see the key arrive lower-cased, and no call when the entry is empty.
	 */
	public static native void dialogCDKeyCallBack(String cdkey);

	public static native void SystemPauseCallBack(int result);
}
