package com.gu.game.xmxxzkxtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gu.game.xmxxzkxtg.host.AdServer;
import com.gu.game.xmxxzkxtg.host.ServiceHost;
import com.simple.download.sdk.AppUpdate;
import com.simple.download.sdk.MainActivity;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UpdateTest extends AppTestBase {

	@Test
	public void updateCheckDownloadsTheNewApk() throws Exception {
		new AppUpdate(app).update();
		// The started activity is the last visible step of an update, so waiting for it lets every
		// later assertion see the finished run.
		assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		assertTrue(AdServer.requestsTo(AdServer.UPDATE).get(0).secure && AdServer.requestsTo("/files/CandyCrash.apk").get(0).secure);
		Map<String, String> check = AdServer.requestsTo(AdServer.UPDATE).get(0).params;
		HashMap<String, String> signed = new HashMap<String, String>(check);
		// The signature is recomputed below from what remains. The sign must therefore cover every
		// parameter except itself and time.
		signed.remove("sign");
		signed.remove("time");
		// The TreeMap sorts the keys so that the expected string has a fixed order.
		assertEquals("{action=games, channel_id=50056, from=3, mac=02:00:00:00:00:00, operation=checkAppVersion, token=, version=1.0}",
				new TreeMap<String, String>(signed).toString());
		assertEquals(MD5Utils.getSign(signed), check.get("sign"));
		assertEquals(Uri.fromFile(new File(FileHelper.getDownApkDirFile(), "CandyCrash.apk")),
				shadowOf(app).getNextStartedActivity().getData());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void otherAnswersDownloadNothing() throws Exception {
		// These are: a status other than ok, no download key, an empty download and a body that is
		// not JSON.
		String[] answers = { "{\"status\":\"no\",\"download\":\"https://api-c.example/files/new.apk\"}",
				"{\"status\":\"ok\"}", "{\"status\":\"ok\",\"download\":\"\"}", "<html>" };
		for (int i = 0; i < answers.length; i++) {
			final int count = i + 1;
			AdServer.answer(AdServer.UPDATE, answers[i]);
			new AppUpdate(app).update();
			// AdServer records a request only after answering it, so the app already holds its
			// reply here.
			assertTrue(waitFor(() -> AdServer.requestsTo(AdServer.UPDATE).size() == count));
		}
		// The condition is never true, so this just runs the looper and services for 300 ms,
		// giving any wrongly started download time to reach the server.
		ServiceHost.runUntil(() -> false, 300);
		// Four requests are just the four checks, with no APK fetched.
		assertEquals(4, AdServer.requests.size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void demoActivityShowsItsLayoutAndChecks() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
		assertTrue(waitFor(() -> !AdServer.requestsTo(AdServer.UPDATE).isEmpty()));
	}
}
