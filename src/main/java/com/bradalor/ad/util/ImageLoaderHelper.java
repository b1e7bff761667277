/*
 * Wraps the Universal Image Loader singleton so callers can show an image from a URI in an
 * ImageView or ImageAware target without configuring the loader themselves. Every displayImage
 * overload first calls initImageLoader, which configures the shared ImageLoader on first use and
 * returns it. The overload then forwards its arguments unchanged to the matching
 * ImageLoader.displayImage. The loader is the library's process-wide instance, so the
 * configuration built from the first caller's Context stays in effect for all later calls.
 */
package com.bradalor.ad.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoaderHelper {

    /**
     * The overloads differ only in target type (ImageAware or ImageView) and in which of options,
     * listener and progress listener they take; each passes them straight through to the loader.
     */
    public static void displayImage(Context context, String uri, ImageAware imageAware) {
        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageAware);
    }

    public static void displayImage(Context context, String uri, ImageView imageView) {
        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageView);
    }

    public static void displayImage(Context context, String uri, ImageAware imageAware,
                                    DisplayImageOptions options) {

        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageAware,  options);
    }

    public static void displayImage(Context context, String uri, ImageAware imageAware,
                                    ImageLoadingListener listener) {

        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageAware, listener);
    }

    public static void displayImage(Context context, String uri, ImageView imageView,
                                    DisplayImageOptions options) {
        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageView, options);

    }

    public static void displayImage(Context context, String uri, ImageView imageView,
                                    ImageLoadingListener listener) {
        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageView, listener);

    }


    public static void displayImage(Context context, String uri, ImageAware imageAware,
                                    DisplayImageOptions options, ImageLoadingListener listener) {

        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageAware, options, listener);
    }

    /**
     * Fullest overload: display options, a loading listener and a progress listener are all handed
     * to the library in one call.
     */
    public static void displayImage(Context context, String uri, ImageAware imageAware,
                                    DisplayImageOptions options, ImageLoadingListener listener,
                                    ImageLoadingProgressListener progressListener) {

        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageAware, options, listener, progressListener);
    }


    public static void displayImage(Context context, String uri, ImageView imageView,
                                    DisplayImageOptions options, ImageLoadingListener listener,
                                    ImageLoadingProgressListener progressListener) {

        ImageLoader loader = initImageLoader(context);
        loader.displayImage(uri, imageView, options, listener, progressListener);
    }

    /**
     * Returns the shared ImageLoader and builds a configuration only when isInited reports false,
     * so later calls skip the builder and keep whatever configuration the first call set.
     */
    private static ImageLoader initImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();

        if(!loader.isInited()) {
            // Worker threads run at NORM_PRIORITY - 2 (5 - 2 = 3). The memory cache keeps one
            // decoded size per image URI, and disk cache files are named by an MD5 hash of the
            // URI. Queued tasks run last-in-first-out, so the most recently requested image is
            // loaded first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();

            // Reached only on the first call in the process; init is what makes isInited true for
            // later calls.
            loader.init(config);
        }

        return loader;
    }
}
