/*
 * Callback base for DownloadHelper with empty default methods, so a subclass overrides only the
 * events it needs.
 */
package com.bradalor.ad.download;

public abstract class DloadListener {

	public void onStart(String url,String id){
	}

	public void onLoading(String url, String id, int totalSize, int loadedSize,
			int progress) {
	}

	public void onFinished(String url, String id, String downloadPath) {
	}

	public void onFailed(String url, String id, String reason) {
	}

	public void onCanced() {
	}

	/**
	 * Called instead of onStart when the URL serves an HTML page rather than a file.
	 */
	public void onWeb(String url,String id) {
	}

}
