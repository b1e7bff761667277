/*
 * Shows a full-screen ad slideshow whose banner list arrives as JSON through the main-thread
 * handler, leaving out banners the user already clicked. A Timer ticks every 250 ms and, while the
 * app is in the foreground, asks the handler for a display step on the first tick and on every
 * twentieth tick after that. Each step loads one image into an off-screen ImageView and then
 * cross-fades it into the ImageSwitcher. The switcher is tagged with its banner, so a tap can
 * report the click, start the download and dismiss the screen service. With a single banner the
 * timer is cancelled after it has been shown once.
 */
package com.bradalor.ad.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bradalor.ad.banner.Banner;
import com.bradalor.ad.download.DefaultDloadListener;
import com.bradalor.ad.download.DownloadHelper;
import com.bradalor.ad.util.AdHepler;
import com.bradalor.ad.util.HttpUtil;
import com.bradalor.ad.util.ImageLoaderHelper;
import com.bradalor.ad.util.ImageloaderListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.lib.ss.common.BitmapHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.common.ResourceHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class ScreenAdSwithView extends RelativeLayout {
	private Context context = null;

	private ImageSwitcher imageSwitcher = null;
	private TextView closeTextView = null;
	private View view = null;
	private ArrayList<Banner> bannersList = new ArrayList<Banner>();
	protected ImageLoader imageLoader = null;

	private ImageView mImageCurrent;
	private LinearLayout mlinearLayout = null;

	/**
	 * Number of display steps taken. Taken modulo the list size it picks the next banner, so the
	 * banners keep cycling.
	 */
	private long index = 0;
	// 设置动画
	private Animation inAnimation = null;
	private Animation outAnimation = null;

	private Timer mThread;
	private MyTimerTask mTimerTask;
	private final static int START_EXECUTE = 0;

	public ScreenAdSwithView(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	public ScreenAdSwithView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ScreenAdSwithView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {

		// Requests the banner list before anything else. The handler and click listener are field
		// initializers, so they already exist here although they are declared below. The handler
		// runs on the main looper, so if the view is built on the main thread its messages wait
		// until this method has inflated the views.
		HttpUtil.getScreenAds(context, handler);

		// 加载图片
		imageLoader = ImageLoader.getInstance();

		// 准备好动画
		inAnimation = AnimationUtils.loadAnimation(context, ResourceHelper.findAnim(
				context, "zz_fade_in"));
		// Both fades last 2000 ms and run together during a switch, so the old and new images
		// cross-fade.
		inAnimation.setDuration(2000);
		outAnimation = AnimationUtils.loadAnimation(context,
				ResourceHelper.findAnim(context, "zz_fade_out"));
		outAnimation.setDuration(2000);
		// Off-screen target for the image loader. The switcher only receives its drawable once
		// loading completes, so a slow or failed load leaves the current ad showing.
		mImageCurrent = new ImageView(context);
		mImageCurrent.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageCurrent
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));

		setAnimation();

		// Inflating with this as root attaches the layout to this view, so view.findViewById and
		// findViewById search the same tree.
		view = LayoutInflater.from(context).inflate(
				ResourceHelper.findLayout(context, "zz_adp_cha_pin_dialog"), this);

		mlinearLayout = (LinearLayout) findViewById(ResourceHelper.findViewId(context,
				"zz_m_layout"));
		imageSwitcher = (ImageSwitcher) view.findViewById(ResourceHelper.findViewId(
				context, "zz_chapin_switcher"));
		closeTextView = (TextView) view.findViewById(ResourceHelper.findViewId(context,
				"zz_close_textview"));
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

		imageSwitcher.setOnClickListener(onClickListener);
		closeTextView.setOnClickListener(onClickListener);

	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == closeTextView) {
				ScreenAdService.dissmissScreenAdService(context);
			}
			if (v == imageSwitcher) {
				Object object = v.getTag();

				// A missing tag means no banner image has been shown yet, so the tap opens a fixed
				// web page instead.
				if (object == null) {
					openTouTaiJiWeb();
				} else {
					Banner adpBanner = (Banner) object;
					String adId = adpBanner.getId();
					HttpUtil.uploadAdClickCount(context, adId);
					String downloadurl = adpBanner.getDownload_url();
					DownloadHelper.download(downloadurl, adId,
							new DefaultDloadListener(context));

					ScreenAdService.dissmissScreenAdService(context);
					// Records the clicked id. When a list arrives, banners whose ids are in
					// AdHepler.getScreenDelIds are dropped.
					AdHepler.updateScreenDelId(context, adId);
				}
			}

		}
	};

	/**
	 * 打开投胎记的网站
	 */
	private void openTouTaiJiWeb() {
		Intent intent = new Intent();
		// NEW_TASK is needed because the context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		// 投胎记链接
		Uri uri = Uri
				.parse("http://site.example/");
		intent.setData(uri);
		context.startActivity(intent);
	}

	/** 设置自动下载并展示动画 */
	private void setAnimation() {

		mThread = new Timer();
		mTimerTask = new MyTimerTask();
		// The first run is immediate, then one every 250 ms. At 20 ticks per display step, the
		// banners change about every 5 seconds.
		mThread.schedule(mTimerTask, 0, 250);

	}

	/**
	 * 设置广告动画样式
	 */
	private void getAnimations() {
		inAnimation.setFillAfter(true);
		outAnimation.setFillAfter(true);
		imageSwitcher.setInAnimation(inAnimation);
		imageSwitcher.setOutAnimation(outAnimation);
	}

	/** 停止动画和刷新 */
	private void stopAnimation() {
		// Guarded so that uninitialized animations are left alone; the timer is cancelled in
		// either case.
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

	/**
	 * Cancels the tick task and the Timer and drops both. Nothing in this class restarts them, so
	 * afterwards no more display steps are posted.
	 */
	public void reInitTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mThread != null) {
			mThread.cancel();
			mThread = null;
		}
	}

	/**
	 * Runs on the main looper so the view changes below happen on the UI thread, even though the
	 * ticks come from the Timer thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case START_EXECUTE:
				int size = bannersList.size();

				if (size > 0) {
					// With one banner, the first step shows it and the next step stops the
					// animations and the timer, so a lone ad is shown once and left in place.
					if (1 == size && index >= 1)
						stopAnimation();
					else {
						// For example, 3 banners and index 7 give position 1.
						int postion = (int) (index % size);

						final Banner adpBanner = bannersList.get(postion);

						String imageUrl = adpBanner.getTableImageUrl();
						// A banner without an image is skipped by advancing index, and the next
						// step tries the following banner.
						if (imageUrl == null) {
							index++;
							break;
						}
						// The cache file name is the URL's last path segment, for example
						// ".../ads/a1.png" gives "a1.png".
						final String loadImageName = imageUrl.substring(imageUrl
								.lastIndexOf("/") + 1);

						final boolean imageFileExist = FileHelper
								.imageExist(loadImageName);

						/*
						 * 可能图片还没有下载下来，使用loader加载图片
						 */
						if (imageFileExist) {
							imageUrl = "file://" + FileHelper
									.getImageFile(loadImageName).getAbsolutePath();
						}

						ImageLoaderHelper.displayImage(context, imageUrl, mImageCurrent,
								new ImageloaderListener() {

									@Override
									public void onLoadingComplete(String imageUri,
											View loadView, Bitmap loadedImage) {

										// The container is stretched and given its frame and close
										// button only once an image has loaded, so nothing framed
										// appears before the first ad is ready.
										ViewGroup.LayoutParams params = mlinearLayout
												.getLayoutParams();

										params.height = ViewGroup.LayoutParams.FILL_PARENT;
										params.width = ViewGroup.LayoutParams.FILL_PARENT;
										mlinearLayout.setLayoutParams(params);
										mlinearLayout
												.setBackgroundResource(ResourceHelper
														.findDrawable(context,
																"zz_adp_filled_box"));
										closeTextView
												.setBackgroundResource(ResourceHelper
														.findDrawable(context,
																"zz_adp_chapin_close_selector"));
										closeTextView.setText("关闭");

										// Moves the loaded drawable into the switcher, which fades
										// it in over the previous one, then clears the off-screen
										// view for the next load.
										imageSwitcher.setImageDrawable(mImageCurrent
												.getDrawable());
										// The click listener reads this tag to know which banner
										// was tapped.
										imageSwitcher.setTag(adpBanner);
										mImageCurrent.setImageDrawable(null);

										getAnimations();

										// Only images loaded from the network are saved, so later
										// showings of this banner read the cached file.
										if (!imageFileExist) {
											BitmapHelper.saveBmpToFile(loadedImage,
													loadImageName);
										}

										HttpUtil.uploadAdShowCounts(
												ScreenAdSwithView.this.context,
												adpBanner.getId());

									}
								});
						// index advances when the load is requested, not when it completes, so a
						// failed load is not retried on the next step.
						index++;
					}
				}

				break;
			// Banner list result: msg.obj is parsed as JSON and the kept banners are appended to
			// the existing list, not swapped in for it.
			case 9999999:
				String Json = String.valueOf(msg.obj);
				ArrayList<Banner> chapinResultList = Banner.fromJson(Json);

				ArrayList<String> clickedIdList = AdHepler.getScreenDelIds(context);
				int lenght = chapinResultList.size();
				for (int i = 0; i < lenght; i++) {
					Banner banner = chapinResultList.get(i);
					String id = banner.getId();
					if (!clickedIdList.contains(id)) {
						bannersList.add(banner);
					}
				}
				// Resetting the tick counter makes the next tick count 1, which posts a display
				// step at once instead of waiting up to 20 ticks.
				runCount.set(0);
				if (bannersList.isEmpty()) {
					ScreenAdService.dissmissScreenAdService(context);
				}
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Shared between the Timer thread, which increments it, and the main thread, which resets it.
	 */
	final AtomicInteger runCount = new AtomicInteger();

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// The counter rises on every tick, even in the background; only the posting depends on
			// the app being in the foreground.
			int runCount = ScreenAdSwithView.this.runCount.incrementAndGet();

			if (PkgHelper.isAppOnForeground(context)) {

				// Tick 1 posts a step at once; after that, ticks 20, 40, 60 and so on each post
				// another.
				int result = runCount % 20;

				if (runCount == 1) {
					handler.obtainMessage(START_EXECUTE).sendToTarget();
				}
				if (result == 0) {
					handler.obtainMessage(START_EXECUTE).sendToTarget();
				}
			}
		}
	}

}
