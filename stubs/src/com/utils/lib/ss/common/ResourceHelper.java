/* Replacement of the utility library com.utils.lib.ss (outside code, not to be had): only the members the app calls. */
package com.utils.lib.ss.common;

import android.content.Context;

public class ResourceHelper {

	public static int findLayout(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int findViewId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int findAnim(Context context, String name) {
		return find(context, name, "anim");
	}

	public static int findDrawable(Context context, String name) {
		return find(context, name, "drawable");
	}

	private static int find(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
