/*
 * The start (not a test; the test command leaves it out): launches CandyCrash under Robolectric with the
 * server stand-in, plays the host's part (main looper, services) until the first timed banner has been
 * shown, lets the engine side ask for the exit dialog and answer it, and prints what happens.
 * Run it with: mvn test -Dtest=GameStart
 */
package com.gu.game.xmxxzkxtg.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.gu.game.xmxxzkxtg.CandyCrash;
import com.lanrodex.comm.DialogHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

	private int printedRequests = 0;
	private final List<View> printedWindows = new ArrayList<View>();

	@Test
	public void start() throws Exception {
		AdServer.start();
		System.out.println("== CandyCrash starts");
		Robolectric.buildActivity(CandyCrash.class).setup();
		System.out.println("== running until the first timed banner is shown (30 s)");
		ServiceHost.runUntil(() -> {
			print();
			return !AdServer.requestsTo("/index.php/ads/adApps/showAdApps").isEmpty();
		}, 45000);
		print();

		System.out.println("== the game asks for the exit dialog");
		Message.obtain(CandyCrash.dialogHandler, DialogHandler.EXITGAME, "确定要退出游戏吗？").sendToTarget();
		ServiceHost.step();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog: " + shadowOf(dialog).getMessage() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
				+ "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ServiceHost.step();
		System.out.println("the game was told: " + NativeGame.calls);
		ServiceHost.stopAll();
	}

	private void print() {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE))).getViews();
		while (printedRequests < AdServer.requests.size()) {
			System.out.println("server got: " + AdServer.requests.get(printedRequests++));
		}
		for (View window : windows) {
			if (!printedWindows.contains(window)) {
				printedWindows.add(window);
				View content = window instanceof ViewGroup ? ((ViewGroup) window).getChildAt(0) : null;
				System.out.println("window shown: " + window.getClass().getSimpleName()
						+ (content == null ? "" : " holding " + content.getClass().getSimpleName()));
			}
		}
	}
}
