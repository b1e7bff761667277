/*
 * Shows a rotating list of ad banners in an ImageSwitcher. The list is fetched over HTTP, and the
 * view advances one image about every five seconds. A Timer thread ticks every 500 ms and posts
 * START_EXECUTE to a main-looper handler on the first tick and on every tenth. The handler also
 * receives the fetched JSON under code 9999999, drops ids already clicked and resets the tick
 * counter. Each image loads into a hidden ImageView, moves into the switcher, is cached to a file
 * and is reported as shown. A click reports the ad, starts its download, records its id and
 * dismisses the hosting service.
 */
package com.bradalor.ad.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.bradalor.ad.download.DefaultDloadListener;
import com.bradalor.ad.download.DownloadHelper;
import com.bradalor.ad.util.AdHepler;
import com.bradalor.ad.util.HttpUtil;
import com.bradalor.ad.util.ImageLoaderHelper;
import com.bradalor.ad.util.ImageloaderListener;
import com.bradalor.ad.util.SdkUtil;
import com.utils.lib.ss.common.BitmapHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.common.ResourceHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * banner view
 *
 */
@SuppressLint("HandlerLeak")
public class BannerSwithView extends RelativeLayout {

	private static final int START_EXECUTE = 0;

	private Context context = null;
	private ImageSwitcher imageSwitcher;
	private View view = null;

	/**
	 * Off-screen staging view: the loader draws into it, and its drawable is then handed to the
	 * switcher.
	 */
	private ImageView mImageCurrent;

	private ArrayList<Banner> bannersList = new ArrayList<Banner>();
	/**
	 * Counts advance attempts; the shown position is index modulo the list size.
	 */
	private long index = 0;

	private Animation inAnimation = null;
	private Animation outAnimation = null;

	private MyTimerTask mTimerTask;
	private Timer mThread;

	public BannerSwithView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public BannerSwithView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public BannerSwithView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// handler, onClickListener and runCount are field initializers, so they already exist when
		// a constructor calls this method. The JSON reply comes back to handler as a message.
		HttpUtil.getBanners(context, handler);
		inAnimation = AnimationUtils.loadAnimation(context,
				ResourceHelper.findAnim(context, "zz_bp_slide_in_from_top"));
		inAnimation.setDuration(1000);

		outAnimation = AnimationUtils.loadAnimation(context,
				ResourceHelper.findAnim(context, "zz_abp_slide_out_to_bottom"));
		outAnimation.setDuration(1000);

		// Starts the tick timer immediately. An early tick finds bannersList empty and does
		// nothing. Once data arrives, runCount is reset so the next tick counts as 1 and shows the
		// first banner at once.
		setAnimation();

		view = LayoutInflater.from(context).inflate(
				ResourceHelper.findLayout(context,
						"zz_adp_switch_image_view"), this);
		imageSwitcher = (ImageSwitcher) view.findViewById(ResourceHelper
				.findViewId(context, "zz_switcher"));

		mImageCurrent = new ImageView(context);
		mImageCurrent.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageCurrent.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Supplies the two ImageViews the switcher alternates between, each stretched to fill with
		// FIT_XY.
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				return imageView;
			}
		});

		// Before the first image loads the tag is null, so clicks are ignored.
		imageSwitcher.setOnClickListener(onClickListener);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object object = v.getTag();
			if (object != null) {
				// The tag is only ever set to the Banner whose image is currently shown.
				Banner adpBanner = (Banner) object;
				String adId = adpBanner.getId();
				HttpUtil.uploadAdClickCount(context, adId);
				String downloadurl = adpBanner.getDownload_url();
				DownloadHelper.download(downloadurl, adId,
						new DefaultDloadListener(context));
				BannerService.dismissService(context);

				// The stored id is filtered out of the next fetched list.
				AdHepler.updateBannerDelId(context, adId);
			}
		}
	};

	private void setAnimation() {
		mThread = new Timer();
		mTimerTask = new MyTimerTask();
		// Period 500 ms; with posts on tick 1 and every tenth tick, later images change about
		// every 5 s.
		mThread.schedule(mTimerTask, 0, 500);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_EXECUTE:
				int size = bannersList.size();
				if (size > 0) {
					// With one banner, the timer is stopped after the first advance, so that
					// single image stays in place.
					if (size == 1 && index >= 1) {
						stopAnimation();
						break;
					}
					// For example, with 3 banners and index 7, position 7 % 3 = 1 shows the second
					// banner.
					int postion = (int) (index % size);
					final Banner adpBanner = bannersList.get(postion);
					String imageUrl = null;
					// Landscape uses the horizontal image and any other orientation the vertical
					// one.
					if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						imageUrl = adpBanner.getBanner_h_img();
					} else {
						imageUrl = adpBanner.getBanner_v_img();
					}
					// An entry without an image for this orientation is skipped, but nothing new
					// appears until the next post, about 5 s later.
					if (imageUrl == null) {
						index++;
						break;
					}

					// The text after the last '/' is the cache file name, so two URLs ending in
					// the same segment share one file.
					final String loadImageName = imageUrl
							.substring(imageUrl.lastIndexOf("/") + 1);
					final boolean imageFileExist = FileHelper
							.imageExist(loadImageName);
					if (imageFileExist) {
						imageUrl = "file://"
								+ FileHelper.getImageFile(loadImageName)
										.getAbsolutePath();
					}
					// The switcher is only updated in the callback, once the image has fully
					// loaded.
					ImageLoaderHelper.displayImage(context, imageUrl,
							mImageCurrent, new ImageloaderListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									imageSwitcher
											.setImageDrawable(mImageCurrent
													.getDrawable());
									imageSwitcher.setTag(adpBanner);
									mImageCurrent.setImageDrawable(null);
									// The first image is set before any animation is installed, so
									// it appears without sliding; later ones slide in and out.
									getAnimations();
									// Only images fetched from the network are written to the
									// cache.
									if (!imageFileExist) {
										BitmapHelper.saveBmpToFile(loadedImage,
												loadImageName);
									}
									HttpUtil.uploadAdShowCounts(context,
											adpBanner.getId());
								}
							});

					// index advances as soon as the load is requested, so a failed load still
					// moves on.
					index++;
					
				}
				break;
			
			case 9999999:
				// String.valueOf turns a null obj into "null", which fromJson cannot parse, giving
				// an empty list.
				String json = String.valueOf(msg.obj);
				ArrayList<Banner> bannerResultList = Banner.fromJson(json);
				ArrayList<String> clickedIdList = AdHepler
						.getBannerDelIds(context);
				int lenght = bannerResultList.size();
				for (int i = 0; i < lenght; i++) {
					Banner banner = bannerResultList.get(i);
					String id = banner.getId();
					if (!clickedIdList.contains(id)) {
						bannersList.add(banner);
					}
				}

				// runCount is reset here on the main thread while the timer thread increments it,
				// which is why it is an AtomicInteger.
				runCount.set(0);
				if (bannersList.isEmpty()) {
					// With no banners left after filtering, the service and its overlay are
					// stopped.
					BannerService.dismissService(context);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Installs the slide animations on the switcher; repeating this on each load gives the same
	 * result.
	 */
	private void getAnimations() {
		inAnimation.setFillAfter(true);// 重要的属性（动画结束之后不恢复）
		outAnimation.setFillAfter(true);
		imageSwitcher.setInAnimation(inAnimation);
		imageSwitcher.setOutAnimation(outAnimation);
	}

	private void stopAnimation() {
		// isInitialized limits reset and cancel to animations that have been prepared.
		if (inAnimation != null && inAnimation.isInitialized()) {
			inAnimation.reset();
			inAnimation.cancel();
		}

		if (outAnimation != null && outAnimation.isInitialized()) {
			outAnimation.reset();
			outAnimation.cancel();
		}

		reInitTimer();
	}

	// 重新初始化计时器
	public void reInitTimer() {
		// Nulling both fields makes a second call harmless, such as stopAnimation followed later
		// by onDestroy.
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mThread != null) {
			mThread.cancel();
			mThread = null;
		}
	}

	final AtomicInteger runCount = new AtomicInteger();

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			int runCount = BannerSwithView.this.runCount.incrementAndGet();
			
			// When the app is in the background, each tick calls SdkUtil.dissBanner instead of
			// advancing.
			if (PkgHelper.isAppOnForeground(context)) {
				// For example, count 1 posts, counts 2 to 9 do nothing, and counts 10 and 20 post
				// again.
				int result = runCount % 10;
				if (runCount == 1) {
					handler.obtainMessage(START_EXECUTE).sendToTarget();
				} 
				
				if (result == 0) {
					handler.obtainMessage(START_EXECUTE).sendToTarget();
				}

			} else {
				SdkUtil.dissBanner(context);
			}
		}
	}

}
