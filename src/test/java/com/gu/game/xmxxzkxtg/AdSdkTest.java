/*
 * Robolectric tests of the ad SDK from the outside. Each test calls SdkUtil, TimingHelper,
 * DownloadHelper or HttpUtil, lets pending work run through ServiceHost, and checks results in
 * three places: requests recorded by AdServer, views held by the shadow window manager, and stored
 * state such as clicked ad ids, timings and saved image files. Floating ad views are found by id
 * across all overlay windows, and report parameters are read from the first request to a path.
 */
package com.gu.game.xmxxzkxtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradalor.ad.banner.Banner;
import com.bradalor.ad.banner.BannerService;
import com.bradalor.ad.download.DefaultDloadListener;
import com.bradalor.ad.download.DloadListener;
import com.bradalor.ad.download.DownloadHelper;
import com.bradalor.ad.recommend.RecommendActivity;
import com.bradalor.ad.screen.ScreenAdService;
import com.bradalor.ad.timing.Timing;
import com.bradalor.ad.timing.TimingHelper;
import com.bradalor.ad.timing.TimingService;
import com.bradalor.ad.timing.TimingUtil;
import com.bradalor.ad.util.AdHepler;
import com.bradalor.ad.util.AdSwitcher;
import com.bradalor.ad.util.HttpUtil;
import com.bradalor.ad.util.ResUtil;
import com.bradalor.ad.util.SdkUtil;
import com.gu.game.xmxxzkxtg.host.AdServer;
import com.gu.game.xmxxzkxtg.host.ServiceHost;
import com.utils.lib.ss.common.FileHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * These are the show, click and download report paths; tests read their "ad_id" parameter to see
 * which ad was reported.
 */
public class AdSdkTest extends AppTestBase {
	private static final String SHOWN = "/index.php/ads/adApps/showAdApps";
	private static final String CLICKED = "/index.php/ads/adApps/clickAdApps";
	private static final String DOWNLOADED = "/index.php/ads/adApps/downloadAdApps";
	/**
	 * A request reaching AdServer.APK shows that an APK download began.
	 */
	private static final String APK_URL = "https://api-a.example" + AdServer.APK;

	/**
	 * Returns every overlay window currently added; an empty list means no ad is on screen.
	 */
	private static List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** a view in the floating windows */
	private static View find(int id) {
		// Returns the first match across all windows, or null when no window holds the id, for
		// example after the ad has closed.
		for (View window : windows()) {
			if (window.findViewById(id) != null) {
				return window.findViewById(id);
			}
		}
		return null;
	}

	/**
	 * get(0) throws on a path with no requests, so callers first waitFor a non-empty request list.
	 */
	private static String param(String path, String name) {
		return AdServer.requestsTo(path).get(0).params.get(name);
	}

	@Test
	public void initSdkStoresSwitchStartsTimingAndReportsStart() throws Exception {
		SdkUtil.initSdk(app);
		String start = "/index.php/user/appsUser/appStart";
		// The stored switch and the start report can arrive after initSdk returns, so the test
		// polls for both instead of asserting at once.
		assertTrue(waitFor(() -> AdSwitcher.isSwitchOn(app) && !AdServer.requestsTo(start).isEmpty()));
		// The whole parameter map is compared as one string, so key order and the empty
		// device_token are part of the expectation.
		assertEquals("{device_token=, mac=02:00:00:00:00:00, product_id=50056, version=1.0}",
				AdServer.requestsTo(start).get(0).params.toString());
		// The start report must have been sent as a secure request.
		assertTrue(AdServer.requestsTo(start).get(0).secure);
		assertTrue(ServiceHost.isRunning(TimingService.class));
	}

	@Test
	public void switchOffShowsNoAds() throws Exception {
		// The banner is requested before the switch is set, then the switch goes on and off. The
		// final off state must leave both services stopped after a step, with no window shown.
		SdkUtil.showBanner(app, true, 0);
		SdkUtil.setSwithcher(app, true);
		SdkUtil.setSwithcher(app, false);
		SdkUtil.showScreenAds(app);
		ServiceHost.step();
		assertFalse(ServiceHost.isRunning(BannerService.class) || ServiceHost.isRunning(ScreenAdService.class));
		assertTrue(windows().isEmpty());
	}

	@Test
	public void bannerShowsLeavesClickedOutAndDownloadsOnClick() throws Exception {
		SdkUtil.setSwithcher(app, true);
		// Marks banner "1" as already clicked, so the banner shown must be a different one, here
		// "2".
		AdHepler.updateBannerDelId(app, "1");
		SdkUtil.showBanner(app, true, 0);
		assertTrue(waitFor(() -> !AdServer.requestsTo(SHOWN).isEmpty()));
		View switcher = find(R.id.zz_switcher);
		assertEquals("2", ((Banner) switcher.getTag()).getId());
		assertEquals("2", param(SHOWN, "ad_id"));
		// The portrait ("v") image of ad 2 must be saved locally; the landscape test below expects
		// the "h" file instead.
		assertTrue(FileHelper.imageExist("banner_v2.png"));
		// One click must close the overlay, fetch the APK and report the click. It must also
		// append "2" to the stored clicked ids after "1".
		switcher.performClick();
		assertTrue(waitFor(() -> windows().isEmpty() && !AdServer.requestsTo(AdServer.APK).isEmpty()
				&& !AdServer.requestsTo(CLICKED).isEmpty()));
		assertEquals("2", param(CLICKED, "ad_id"));
		assertEquals(Arrays.asList("1", "2"), AdHepler.getBannerDelIds(app));
	}

	@Test
	@Config(qualifiers = "land")
	public void bannerImageFollowsOrientation() throws Exception {
		SdkUtil.setSwithcher(app, true);
		SdkUtil.showBanner(app, false, 10);
		assertTrue(waitFor(() -> !AdServer.requestsTo(SHOWN).isEmpty()));
		assertTrue(FileHelper.imageExist("banner_h1.png"));
		assertFalse(FileHelper.imageExist("banner_v1.png"));
	}

	@Test
	@Config(qualifiers = "land")
	public void entriesWithoutTheirImageAreSkipped() throws Exception {
		// Entry template: the first %s is the id, and the second adds an optional image field to
		// otherwise identical entries.
		String entry = "{\"id\":\"%s\",\"download_url\":\"\",\"package\":\"p\",\"process_name\":\"p\",\"identifier\":\"g\","
				+ "\"show_time\":\"5\"%s}";
		// In landscape, banner 1 has only a portrait image and banner 2 only a landscape one;
		// screen ad 3 has no image and screen ad 4 has one. The shown pair must therefore be "2"
		// and "4".
		AdServer.answer(AdServer.BANNERS, "[" + String.format(entry, "1", ",\"banner_v_img\":\"https://api-a.example/images/v1.png\"")
				+ "," + String.format(entry, "2", ",\"banner_h_img\":\"https://api-a.example/images/h2.png\"") + "]");
		AdServer.answer(AdServer.SCREEN_ADS, "[" + String.format(entry, "3", "") + ","
				+ String.format(entry, "4", ",\"table_plaque_img\":\"https://api-a.example/images/s4.png\"") + "]");
		SdkUtil.setSwithcher(app, true);
		SdkUtil.showBanner(app, false, 10);
		SdkUtil.showScreenAds(app);
		// Two show reports, one for the banner and one for the screen ad, mean both overlays have
		// picked their entry.
		assertTrue(waitFor(() -> AdServer.requestsTo(SHOWN).size() == 2));
		assertEquals(Arrays.asList("2", "4"), Arrays.asList(((Banner) find(R.id.zz_switcher).getTag()).getId(),
				((Banner) find(R.id.zz_chapin_switcher).getTag()).getId()));
	}

	@Test
	public void bannerDismissedOnRequestAndOnEmptyList() throws Exception {
		SdkUtil.setSwithcher(app, true);
		SdkUtil.showBanner(app, true, 0);
		// One step runs the pending start, after which the banner is the only window.
		ServiceHost.step();
		assertEquals(1, windows().size());
		SdkUtil.dissBanner(app);
		ServiceHost.step();
		assertTrue(windows().isEmpty());
		// An empty banner list must end with the service stopped and no window, not with an empty
		// overlay.
		AdServer.answer(AdServer.BANNERS, "[]");
		SdkUtil.showBanner(app, true, 0);
		ServiceHost.step();
		assertTrue(waitFor(() -> !ServiceHost.isRunning(BannerService.class) && windows().isEmpty()));
	}

	@Test
	public void screenAdOpensSiteClosesAndDownloadsOnClick() throws Exception {
		SdkUtil.setSwithcher(app, true);
		SdkUtil.showScreenAds(app);
		ServiceHost.step();
		find(R.id.zz_chapin_switcher).performClick();
		assertEquals("http://site.example/", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(waitFor(() -> !AdServer.requestsTo(SHOWN).isEmpty()));
		assertTrue(FileHelper.imageExist("screen1.png"));
		// The close text view removes the overlay.
		find(R.id.zz_close_textview).performClick();
		assertTrue(waitFor(() -> windows().isEmpty()));
		// Showing and then dismissing must also leave no window after each step.
		SdkUtil.showScreenAds(app);
		ServiceHost.step();
		SdkUtil.dissmissScreenAds(app);
		ServiceHost.step();
		assertTrue(windows().isEmpty());
		SdkUtil.showScreenAds(app);
		// Waits until the view exists and holds its ad tag, so the click acts on ad "1" rather
		// than on the site link.
		assertTrue(waitFor(() -> find(R.id.zz_chapin_switcher) != null && find(R.id.zz_chapin_switcher).getTag() != null));
		find(R.id.zz_chapin_switcher).performClick();
		assertTrue(waitFor(() -> windows().isEmpty() && !AdServer.requestsTo(AdServer.APK).isEmpty()
				&& !AdServer.requestsTo(CLICKED).isEmpty()));
		assertEquals("1", param(CLICKED, "ad_id"));
		// As with banners, the clicked screen ad id is stored.
		assertEquals(Arrays.asList("1"), AdHepler.getScreenDelIds(app));
	}

	/**
	 * Builds one recommend entry carrying all seven keys that RecommendInfo.fromJson reads; %1$s
	 * reuses the id in the name and in the icon URL.
	 */
	private static String recommend(String id, String description, String pkg, String url) {
		return String.format("{\"id\":\"%s\",\"name\":\"游戏%1$s\",\"icon\":\"https://api-a.example/images/icon%1$s.png\","
				+ "\"description\":\"%s\",\"size\":\"12.5\",\"package\":\"%s\",\"download_url\":\"%s\"}", id, description, pkg, url);
	}

	@Test
	public void recommendWallListsOpensAndDownloads() throws Exception {
		// Row 0 uses this app's own package, row 1 has a long description and no URL, and row 2
		// has an uninstalled package with the APK URL. UPDATE answers "{}".
		AdServer.answer(AdServer.RECOMMENDS, "[" + recommend("1", "好玩", app.getPackageName(), "") + ","
				+ recommend("2", "一二三四五六七八九十甲乙丙", "com.example.none", "") + ","
				+ recommend("3", "", "com.example.none", APK_URL) + "]");
		AdServer.answer(AdServer.UPDATE, "{}");
		// showRecommend starts the wall from the game, and the test builds the wall activity from
		// that recorded intent.
		SdkUtil.showRecommend(Robolectric.buildActivity(CandyCrash.class).setup().get());
		RecommendActivity wall = Robolectric.buildActivity(RecommendActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("发现", ((TextView) wall.findViewById(R.id.zz_tv_title)).getText().toString());
		ListView list = wall.findViewById(R.id.zz_lv_recommend);
		// The adapter fills only after the list loads, so its count is polled.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) {
			rows[i] = list.getAdapter().getView(i, null, list);
		}
		assertEquals("游戏2", ((TextView) rows[1].findViewById(R.id.zz_tv_name)).getText().toString());
		// A 13-character description is cut to its first 12 characters plus "...", while the short
		// "好玩" shows unchanged.
		assertEquals("一二三四五六七八九十甲乙...", ((TextView) rows[1].findViewById(R.id.zz_tv_note)).getText().toString());
		assertEquals("好玩", ((TextView) rows[0].findViewById(R.id.zz_tv_note)).getText().toString());
		// The raw size "12.5" is shown with a label and an MB suffix.
		assertEquals("大小： 12.5MB", ((TextView) rows[1].findViewById(R.id.zz_tv_size)).getText().toString());
		// The full-width line shows only under the last row (row 2); row 1 has it hidden, and row
		// 2 hides the other line.
		assertEquals(View.GONE, rows[1].findViewById(R.id.zz_full_line).getVisibility());
		assertEquals(View.VISIBLE, rows[2].findViewById(R.id.zz_full_line).getVisibility());
		assertEquals(View.GONE, rows[2].findViewById(R.id.zz_not_full_line).getVisibility());

		// A package that is already installed (the app itself) launches the game activity instead
		// of downloading.
		rows[0].findViewById(R.id.zz_btn_download).performClick();
		assertEquals(CandyCrash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// An empty URL for a package that is not installed only shows an error toast.
		rows[1].findViewById(R.id.zz_btn_download).performClick();
		assertEquals("下载地址不正确，正确失败", ShadowToast.getTextOfLatestToast());
		// A real URL starts the APK download.
		rows[2].findViewById(R.id.zz_btn_download).performClick();
		assertTrue(waitFor(() -> !AdServer.requestsTo(AdServer.APK).isEmpty()));
		wall.findViewById(R.id.zz_tv_go_back).performClick();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void timingSettersStoreTheirTimings() throws Exception {
		// A time one hour ahead, in the format that the setters parse.
		String inAnHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
		TimingHelper.setBanner(app, inAnHour);
		TimingHelper.setBanner(app, inAnHour, 5);
		TimingHelper.setBannerDelayed(app, 10);
		TimingHelper.setBannerDelayed(app, 10, 20);
		TimingHelper.setScreenAd(app, inAnHour);
		TimingHelper.setScreenAd(app, inAnHour, 5);
		TimingHelper.setScreenAdDelayed(app, 10);
		TimingHelper.setScreenAdDelayed(app, 10, 20);
		String stored = "";
		// Each timing prints as getType and getIsCircle joined, then "/" and the interval. Setters
		// given a repeat count in seconds store it times 1000 (5 → 5000, 20 → 20000), and the
		// others store 0.
		for (Timing timing : Timing.getTurnOnTimings(app)) {
			stored += timing.getType() + timing.getIsCircle() + "/" + timing.getInterval() + " ";
			assertEquals(timing.getTime(), timing.getNextTime());
		}
		assertEquals("12/0 11/5000 12/0 11/20000 22/0 21/5000 22/0 21/20000 ", stored);
		// Dated setters store the date as epoch milliseconds.
		assertEquals(TimingUtil.date2TimeStamp(inAnHour) + "", Timing.getTurnOnTimings(app).get(0).getTime());
		// Delayed setters store now plus 10 × 1000 ms; the test allows 2 s of slack for time spent
		// running.
		long delayed = Long.parseLong(Timing.getTurnOnTimings(app).get(2).getTime()) - System.currentTimeMillis();
		assertTrue(delayed > 8000 && delayed <= 10000);
	}

	@Test
	public void timingSettersRejectPastAndMalformedDates() {
		// A past date is rejected with a toast for both setters, and nothing is stored. A
		// malformed date throws a RuntimeException instead.
		TimingHelper.setBanner(app, "2014-09-15 16:32:25");
		assertEquals("设定的时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
		TimingHelper.setScreenAd(app, "2014-09-15 16:32:25", 5);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(Timing.getTurnOnTimings(app).isEmpty());
		try {
			TimingHelper.setScreenAd(app, "15/09/2014");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Time format exception", e.getMessage());
		}
	}

	@Test
	public void timingServiceShowsAdsInTheirSecond() throws Exception {
		SdkUtil.setSwithcher(app, true);
		// The banner is due in 1 s with no repeat; the screen ad is due in 2 s and repeats every
		// 60 s.
		TimingHelper.setBannerDelayed(app, 1);
		TimingHelper.setScreenAdDelayed(app, 2, 60);
		Timing screen = Timing.getTiming(app, "2");
		// Started twice so the final thread count can show that only one timing loop runs.
		TimingService.start(app);
		TimingService.start(app);
		assertTrue(waitFor(() -> ServiceHost.isRunning(BannerService.class)));
		assertFalse(ServiceHost.isRunning(ScreenAdService.class));
		// The one-shot banner timing "1" is deleted once it fires, before the screen ad is due.
		assertNull(Timing.getTiming(app, "1"));
		assertTrue(waitFor(() -> ServiceHost.isRunning(ScreenAdService.class)));
		assertTrue(System.currentTimeMillis() >= Long.parseLong(screen.getTime()));
		// After firing, the repeating timing's next time has moved forward by its 60000 ms
		// interval.
		assertEquals(Long.parseLong(screen.getNextTime()) + 60000 + "", Timing.getTiming(app, "2").getNextTime());
		// Counts live threads with a run frame from a TimingService inner class. Exactly one means
		// the second start added no loop.
		long loops = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(frame ->
				frame.getClassName().startsWith(TimingService.class.getName() + "$") && frame.getMethodName().equals("run"))).count();
		assertEquals(1, loops);
	}

	@Test
	public void downloadNotifiesSavesReportsAndInstalls() throws Exception {
		// Ad id "7" must reach the download report.
		DownloadHelper.download(APK_URL, "7", new DefaultDloadListener(app));
		assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
				&& !AdServer.requestsTo(DOWNLOADED).isEmpty()));
		File apk = new File(FileHelper.getDownApkDirFile(), "game1.apk");
		// The file must be saved as game1.apk, 64 × 1024 = 65536 bytes long.
		assertEquals(64 * 1024, apk.length());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		// The install intent views the saved file with the package-archive MIME type, and the
		// notification's intent carries the same data.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("7", param(DOWNLOADED, "ad_id"));
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		View shown = notification.contentView.apply(app, null);
		assertEquals("下载已完成,点击安装", ((TextView) shown.findViewById(R.id.zz_pregress_textview)).getText().toString());
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.zz_progress_bar)).getProgress());
		assertEquals(install.getData(), shadowOf(notification.contentIntent).getSavedIntent().getData());

		// Repeating the same URL and then a second file each add one report, giving three
		// notifications that all show completion.
		DownloadHelper.download(APK_URL, "7", new DefaultDloadListener(app));
		assertTrue(waitFor(() -> AdServer.requestsTo(DOWNLOADED).size() == 2));
		DownloadHelper.download("https://api-a.example/files/game2.apk", "8", new DefaultDloadListener(app));
		assertTrue(waitFor(() -> AdServer.requestsTo(DOWNLOADED).size() == 3));
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(3, all.size());
		for (Notification each : all) {
			View view = each.contentView.apply(app, null);
			assertEquals("下载已完成,点击安装", ((TextView) view.findViewById(R.id.zz_pregress_textview)).getText().toString());
		}
	}

	@Test
	public void downloadHandsOnWebPagesAndFailures() throws Exception {
		// page.html is served as text/html, so the download path treats it as a web page.
		AdServer.answer("/page.html", "text/html", "<html></html>");
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		DloadListener listener = new DloadListener() {
			@Override
			public void onStart(String url, String id) {
				events.add("start " + id);
			}

			@Override
			public void onFailed(String url, String id, String reason) {
				events.add("failed " + id);
			}

			@Override
			public void onWeb(String url, String id) {
				events.add("web " + id);
			}
		};
		// The plain-http APK URL produces no event and no APK request. The page produces only
		// onWeb, and the missing file produces onStart then onFailed.
		DownloadHelper.download("http://api-a.example" + AdServer.APK, "0", listener);
		DownloadHelper.download("https://api-a.example/page.html", "1", listener);
		// Waits for the page's event before the next download, which fixes the expected event
		// order.
		assertTrue(waitFor(() -> events.size() == 1));
		DownloadHelper.download("https://api-a.example/files/missing.bin", "2", listener);
		assertTrue(waitFor(() -> events.size() == 3));
		assertEquals(Arrays.asList("web 1", "start 2", "failed 2"), events);
		assertTrue(AdServer.requestsTo(AdServer.APK).isEmpty());
	}

	@Test
	public void reportsNeedAnIdAndIdsComeFromBpfile() throws Exception {
		// Reports with a null id send nothing, so only the "9" show report is recorded.
		HttpUtil.uploadAdClickCount(app, null);
		HttpUtil.uploadAdShowCounts(app, null);
		HttpUtil.downloadSuccess(app, null);
		com.simple.download.common.HttpUtil.downloadSuccess(app, null);
		HttpUtil.uploadAdShowCounts(app, "9");
		assertTrue(waitFor(() -> !AdServer.requestsTo(SHOWN).isEmpty()));
		// Lets work run for 300 more, so that any late request from the null-id calls would appear
		// in the list.
		ServiceHost.runUntil(() -> false, 300);
		assertEquals("[https " + SHOWN + " {ad_id=9, mac=02:00:00:00:00:00, product_id=50056}]", AdServer.requests.toString());

		// getResources returns null here. Both ResUtil copies then return the second pair of ids
		// instead of the pair they read with resources.
		Context noAssets = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return null;
			}
		};
		assertEquals(Arrays.asList("50056", "10002", "50055", "10001"), Arrays.asList(ResUtil.getChannelId(app),
				ResUtil.getGameId(app), ResUtil.getChannelId(noAssets), ResUtil.getGameId(noAssets)));
		assertEquals(Arrays.asList("50056", "10002", "50055", "10001"), Arrays.asList(
				com.simple.download.common.ResUtil.getChannelId(app), com.simple.download.common.ResUtil.getGameId(app),
				com.simple.download.common.ResUtil.getChannelId(noAssets), com.simple.download.common.ResUtil.getGameId(noAssets)));
	}
}
