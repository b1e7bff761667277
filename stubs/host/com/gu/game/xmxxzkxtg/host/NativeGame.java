/*
 * Stand-in for the game's C++ side (cocos2d-x, a host not rebuilt): Robolectric shadows of the JNI
 * callbacks in GameNative and GameNativeNew, registered in robolectric.properties. Each call is recorded
 * as "name(value)" so that the tests and the start can show what the game was told.
 */
package com.gu.game.xmxxzkxtg.host;

import com.lanrodex.comm.GameNative;
import com.lanrodex.comm.GameNativeNew;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeGame {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Implements(GameNative.class)
	public static class Native {
		@Implementation
		protected static void dialogCallBack(int result) {
			calls.add("dialogCallBack(" + result + ")");
		}

		@Implementation
		protected static void buyGameCallBack(int result) {
			calls.add("buyGameCallBack(" + result + ")");
		}

		@Implementation
		protected static void buyChallengeCallBack(int result) {
			calls.add("buyChallengeCallBack(" + result + ")");
		}
	}

	@Implements(GameNativeNew.class)
	public static class NativeNew {
		@Implementation
		protected static void dialogCDKeyCallBack(String cdkey) {
			calls.add("dialogCDKeyCallBack(" + cdkey + ")");
		}

		@Implementation
		protected static void SystemPauseCallBack(int result) {
			calls.add("SystemPauseCallBack(" + result + ")");
		}
	}
}
