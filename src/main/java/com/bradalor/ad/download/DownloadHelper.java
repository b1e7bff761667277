/*
 * Downloads a file on a ThreadPool worker into the APK download directory, streaming it in 5 KB
 * chunks and reporting to an optional DloadListener. download only queues the work. downloads then
 * connects, diverts HTML responses to onWeb, and calls onStart, onLoading at roughly 2-point
 * steps, and onFinished with the saved path. Any exception goes to onFailed instead. All listener
 * calls happen on the worker thread, not the main thread.
 */
package com.bradalor.ad.download;

import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadHelper {

	private static final String HTML = "text/html";

	public static void download(final String httpUrl,final String id,
			final DloadListener dloadListener) {
		ThreadPool.add(new Runnable() {
			public void run() {
				downloads(httpUrl,id, dloadListener);
			}
		});
	}
	
	private static void downloads(String httpUrl,String id,
			DloadListener dloadListener) {
		// Only URLs beginning with "https" are fetched; an empty or other URL returns silently
		// with no listener call.
		if (CheckHelper.isNullOrEmpty(httpUrl) || !httpUrl.startsWith("https"))
			return;
		URL url = null;
		URLConnection urlConnection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			url = new URL(httpUrl);
			urlConnection = url.openConnection();
			urlConnection.connect();
			String type = urlConnection.getContentType();
			// A missing content type is treated as a file rather than a page.
			if (type != null && type.startsWith(HTML)) {
				if(dloadListener != null){
					dloadListener.onWeb(httpUrl,id);
				}
				return;
			}
			if (dloadListener != null) {
				dloadListener.onStart(httpUrl,id);
			}
			// getContentLength gives -1 when the server sends no length; the computed progress is
			// then negative, so no onLoading call fires.
			int totalSize = urlConnection.getContentLength();
			inputStream = urlConnection.getInputStream();
			File downLoadFile = FileHelper
					.createFile(FileHelper.getDownApkDirFile(),
							getFileName(httpUrl));
			fileOutputStream = new FileOutputStream(downLoadFile);
			byte[] buffer = new byte[1024 * 5];
			int offset = 0;
			int loadedSize = 0;
			int oldProgress = 0;
			int progress = 0;
			while (true) {
				offset = inputStream.read(buffer);
				if (offset == -1) {
					break;
				}
				fileOutputStream.write(buffer, 0, offset);
				loadedSize += offset;
				// Example: 51,200 of 1,024,000 bytes loaded gives 5.
				progress = (int) ((float) loadedSize / totalSize * 100);
				if(dloadListener != null){
					// Reports only when progress has risen at least 2 points since the last
					// report: 1 to 3 fires, 1 to 2 does not.
					if((oldProgress != progress) && (progress-oldProgress>=2)){
						oldProgress = progress;
						dloadListener.onLoading(httpUrl,id, totalSize, loadedSize,
								progress);
					}
				}
			}
			// The streams are closed here so the file is complete before onFinished hands its path
			// to the installer. The second flush and close in finally sit inside a catch that
			// swallows any error.
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
			if (dloadListener != null) {
				dloadListener.onFinished(httpUrl,id, downLoadFile.getAbsolutePath());
			}
		} catch (Exception exception) {
			if (dloadListener != null) {
				dloadListener.onFailed(httpUrl,id,
						exception == null ? "unKnown reason"
								: exception.getLocalizedMessage());
			}
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
			}
		}
	}


	private static String getFileName(String httpUrl) {
		String name = "unkown.apk";
		if (httpUrl.contains("/")) {
			int begin = httpUrl.lastIndexOf("/");
			name = httpUrl.substring(begin + 1);
		}
		return name;
	}


}
