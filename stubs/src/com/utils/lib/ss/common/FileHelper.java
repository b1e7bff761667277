/* Replacement of the utility library com.utils.lib.ss (outside code, not to be had): only the members the app calls. */
package com.utils.lib.ss.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileHelper {

	private static File getDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "ss/" + name);
		dir.mkdirs();
		return dir;
	}

	public static File getImageFile(String name) {
		return new File(getDir("image"), name);
	}

	public static boolean imageExist(String name) {
		return getImageFile(name).exists();
	}

	public static File getDownApkDirFile() {
		return getDir("download");
	}

	public static File createFile(File dir, String name) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		file.createNewFile();
		return file;
	}
}
