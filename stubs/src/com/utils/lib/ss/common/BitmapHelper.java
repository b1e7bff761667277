/* Replacement of the utility library com.utils.lib.ss (outside code, not to be had): only the members the app calls. */
package com.utils.lib.ss.common;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

public class BitmapHelper {

	public static void saveBmpToFile(Bitmap bitmap, String name) {
		try (FileOutputStream out = new FileOutputStream(FileHelper.getImageFile(name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
