/*
 * Gives an image load one placeholder drawable for the loading, empty-address and failure states,
 * and caches results in memory and on disk.
 */
package com.bradalor.ad.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

	/** 加载中、地址为空、加载失败时显示 drawableId，缓存到内存和磁盘 */
	public static DisplayImageOptions initImageOptions(int drawableId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableId)
				.showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
