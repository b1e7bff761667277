package com.lanrodex.comm;

/** 回调游戏 C++ 端（cocos2d-x）的 JNI 接口 */
public class GameNative {
	/**
	 * Tests see 1 sent for a confirm button and 0 for cancel or back.
	 */
	public static native void dialogCallBack(int result);

	public static native void buyGameCallBack(int result);

	public static native void buyChallengeCallBack(int result);
}
