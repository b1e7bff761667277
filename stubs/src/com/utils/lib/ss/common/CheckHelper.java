/* Replacement of the utility library com.utils.lib.ss (outside code, not to be had): only the members the app calls. */
package com.utils.lib.ss.common;

import java.util.List;

public class CheckHelper {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean listIsEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
