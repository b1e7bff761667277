package com.bradalor.ad.util;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** 图片加载回调，调用方只需重写 onLoadingComplete */
public abstract class ImageloaderListener extends SimpleImageLoadingListener {
}
