/*
 * Robolectric tests of the game activity's dialogs. Each test starts CandyCrash, posts a message
 * code with text to its static handler as the engine does, runs one step, and checks the latest
 * dialog's text and visible buttons plus the native calls recorded by NativeGame. The global
 * channel string decides buttons and exit behaviour, so it is saved before each test and restored
 * after, and both static flags are reset.
 */
package com.gu.game.xmxxzkxtg;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.bradalor.ad.timing.Timing;
import com.bradalor.ad.timing.TimingService;
import com.bradalor.ad.util.AdSwitcher;
import com.gu.game.xmxxzkxtg.host.AdServer;
import com.gu.game.xmxxzkxtg.host.NativeGame;
import com.gu.game.xmxxzkxtg.host.ServiceHost;
import com.lanrodex.comm.DialogHandler;
import com.lanrodex.comm.GameConst;
import com.lanrodex.comm.GameNativeNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;

public class GameTest extends AppTestBase {
	/**
	 * The channel in effect before the test, put back by restoreChannel.
	 */
	private String channel;

	@Before
	public void keepChannel() {
		channel = GameConst.CUR_CHANNEL;
		// Static flags outlive a test inside one JVM, so each test starts with both set to false.
		DialogHandler.is91Pause = false;
		GameNativeNew.isCurStage8 = false;
	}

	@After
	public void restoreChannel() {
		GameConst.CUR_CHANNEL = channel;
	}

	private static CandyCrash start() {
		return Robolectric.buildActivity(CandyCrash.class).setup().get();
	}

	/** the engine side posts a message to the game's handler */
	private static AlertDialog show(int what, String text) throws Exception {
		// obtain sets the message code and the text as obj; sendToTarget only queues it, so step
		// runs the handler that shows the dialog.
		Message.obtain(CandyCrash.dialogHandler, what, text).sendToTarget();
		ServiceHost.step();
		// Returns null when no dialog has been shown, as the TEST channel case relies on.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String buttons(AlertDialog dialog) {
		String text = "";
		// Lists only the visible buttons, positive first, for example "[确定][取消]".
		for (int which : new int[] { BUTTON_POSITIVE, BUTTON_NEGATIVE }) {
			if (dialog.getButton(which).getVisibility() == View.VISIBLE) {
				text += "[" + dialog.getButton(which).getText() + "]";
			}
		}
		return text;
	}

	private static void click(AlertDialog dialog, int which) throws Exception {
		dialog.getButton(which).performClick();
		ServiceHost.step();
	}

	@Test
	public void startMakesHandlerAndStartsAdSdk() throws Exception {
		start();
		assertNotNull(CandyCrash.dialogHandler);
		assertTrue(waitFor(() -> AdSwitcher.isSwitchOn(app) && !AdServer.requestsTo(AdServer.UPDATE).isEmpty()
				&& !AdServer.requestsTo("/index.php/user/appsUser/appStart").isEmpty()));
		assertTrue(ServiceHost.isRunning(TimingService.class));
		// The activity's 30 s and 60 s constants are stored as ms intervals under timing ids "1"
		// and "2".
		assertEquals("30000", Timing.getTiming(app, "1").getInterval());
		assertEquals("60000", Timing.getTiming(app, "2").getInterval());
	}

	@Test
	public void exitDialogAnswersTheGame() throws Exception {
		start();
		AlertDialog dialog = show(DialogHandler.EXITGAME, "退出游戏？");
		assertEquals("退出游戏？", shadowOf(dialog).getMessage());
		assertEquals("[确定][取消]", buttons(dialog));
		click(dialog, BUTTON_POSITIVE);
		// Null text shows "Undefined error". The positive button answers 1 and the negative
		// answers 0.
		dialog = show(DialogHandler.EXITGAME, null);
		assertEquals("Undefined error", shadowOf(dialog).getMessage());
		click(dialog, BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("dialogCallBack(1)", "dialogCallBack(0)"), NativeGame.calls);
	}

	@Test
	public void buyDialogsAnswerTheGame() throws Exception {
		start();
		// On "DX" the message dialog offers 确定 and 返回; on "UUC" showBuyGameDialogCommon offers 购买
		// and 返回. Negative answers 0 and positive answers 1.
		GameConst.CUR_CHANNEL = "DX";
		AlertDialog dialog = show(DialogHandler.BUYGAME, "购买正版");
		assertEquals("[确定][返回]", buttons(dialog));
		click(dialog, BUTTON_NEGATIVE);
		GameConst.CUR_CHANNEL = "UUC";
		CandyCrash.dialogHandler.showBuyGameDialogCommon("购买正版", 0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[购买][返回]", buttons(dialog));
		click(dialog, BUTTON_POSITIVE);
		assertEquals(Arrays.asList("buyGameCallBack(0)", "buyGameCallBack(1)"), NativeGame.calls);
	}

	@Test
	public void buyDialogButtonsFollowTheChannel() throws Exception {
		start();
		// Each case gives the channel, the buttons of the BUYGAME message dialog, then the buttons
		// of showBuyGameDialogCommon; the channel serves as the failure message.
		String[][] cases = { { "MM", "[确定]", "[确定]" }, { "UUC", "[确定]", "[购买][返回]" },
				{ "MMSMS_XX2_TGFS_FREE", "[确定][返回]", "[确定]" }, { "mmsms_free", "[确定][返回]", "[购买][返回]" } };
		for (String[] c : cases) {
			GameConst.CUR_CHANNEL = c[0];
			assertEquals(c[0], c[1], buttons(show(DialogHandler.BUYGAME, "")));
			CandyCrash.dialogHandler.showBuyGameDialogCommon("", 0);
			assertEquals(c[0], c[2], buttons(ShadowAlertDialog.getLatestAlertDialog()));
		}
		// With stage 8 flagged, the buy dialog shows only 确定, and it answers 1.
		GameNativeNew.isCurStage8 = true;
		AlertDialog dialog = show(DialogHandler.BUYGAME, "");
		assertEquals("[确定]", buttons(dialog));
		click(dialog, BUTTON_POSITIVE);
		assertEquals(Arrays.asList("buyGameCallBack(1)"), NativeGame.calls);
	}

	@Test
	public void cdkeyReachesTheGameLowerCased() throws Exception {
		start();
		AlertDialog dialog = show(DialogHandler.CDKEY, null);
		((EditText) shadowOf(dialog).getView()).setText("AbC-123");
		// The typed "AbC-123" reaches the engine lowercased. The second dialog, left empty, sends
		// nothing.
		click(dialog, BUTTON_POSITIVE);
		click(show(DialogHandler.CDKEY, null), BUTTON_POSITIVE);
		assertEquals(Arrays.asList("dialogCDKeyCallBack(abc-123)"), NativeGame.calls);
	}

	@Test
	public void challengeIsFreeOnTheTestChannel() throws Exception {
		start();
		GameConst.CUR_CHANNEL = "TEST";
		// On "TEST" no dialog appears and the engine gets 1 at once; on "MM" the dialog's negative
		// button answers 0.
		assertNull(show(DialogHandler.BUYCHALLENGE, "挑战模式"));
		GameConst.CUR_CHANNEL = "MM";
		AlertDialog dialog = show(DialogHandler.BUYCHALLENGE, "挑战模式");
		assertEquals("[购买][返回]", buttons(dialog));
		click(dialog, BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("buyChallengeCallBack(1)", "buyChallengeCallBack(0)"), NativeGame.calls);
	}

	@Test
	public void systemTipShowsTheText() throws Exception {
		start();
		AlertDialog dialog = show(DialogHandler.SYSTEMTIP, "网络异常");
		assertEquals("网络异常", shadowOf(dialog).getMessage());
		assertEquals("[确定]", buttons(dialog));
		click(dialog, BUTTON_POSITIVE);
		// The tip dialog closes without any native call.
		assertFalse(dialog.isShowing());
		assertTrue(NativeGame.calls.isEmpty());
	}

	@Test
	public void pauseTellsTheGameOnceOnMM91() throws Exception {
		start();
		// Three pause messages, one before and two after switching to "MM91", yield exactly two
		// SystemPauseCallBack(1) calls.
		show(DialogHandler.SYSPAUSE, null);
		GameConst.CUR_CHANNEL = "MM91";
		show(DialogHandler.SYSPAUSE, null);
		show(DialogHandler.SYSPAUSE, null);
		assertEquals(Arrays.asList("SystemPauseCallBack(1)", "SystemPauseCallBack(1)"), NativeGame.calls);
	}

	/** what SYSEXIT does on a channel; System.exit is caught so that the test JVM goes on */
	private static String exitOn(String channel) throws Exception {
		CandyCrash game = start();
		GameConst.CUR_CHANNEL = channel;
		// A SecurityManager that allows everything but throws on exit turns System.exit into an
		// exception carrying its status, so the JVM keeps running. The previous manager is
		// restored in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit(" + status + ")");
			}
		});
		try {
			show(DialogHandler.SYSEXIT, null);
			return game.isFinishing() ? "finish" : "stays";
		} catch (SecurityException e) {
			// The stack trace shows whether the exit went through DKPlatform.bdgameExit.
			boolean viaDk = Arrays.toString(e.getStackTrace()).contains("DKPlatform.bdgameExit");
			return (game.isFinishing() ? "finish, " : "") + e.getMessage() + (viaDk ? " via DK" : "");
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void systemExitFollowsTheChannel() throws Exception {
		// "MM91" keeps the activity. "MMSMS_DK" finishes it and exits through the DK path, and the
		// other channels finish it and call exit(0) directly.
		assertEquals("stays", exitOn("MM91"));
		assertEquals("finish, exit(0) via DK", exitOn("MMSMS_DK"));
		assertEquals("finish, exit(0)", exitOn("UUC"));
		assertEquals("finish, exit(0)", exitOn("MM"));
	}

	@Test
	public void channelRules() {
		// getStage8NeedPay is false for "MM_NS" and "UUC", true for "mm" and "MMSMS_FREE", and
		// false once stage 8 is flagged. The DX and test checks accept lower case.
		GameConst.CUR_CHANNEL = "MM_NS";
		assertFalse(GameConst.getStage8NeedPay());
		GameConst.CUR_CHANNEL = "mm";
		assertTrue(GameConst.getStage8NeedPay());
		GameConst.CUR_CHANNEL = "UUC";
		assertFalse(GameConst.getStage8NeedPay());
		GameConst.CUR_CHANNEL = "MMSMS_FREE";
		assertTrue(GameConst.getStage8NeedPay());
		GameNativeNew.isCurStage8 = true;
		assertFalse(GameConst.getStage8NeedPay());
		assertFalse(GameConst.getCurChannelIsDX());
		assertFalse(GameConst.isTest());
		GameConst.CUR_CHANNEL = "dx";
		assertTrue(GameConst.getCurChannelIsDX());
		GameConst.CUR_CHANNEL = "test";
		assertTrue(GameConst.isTest());
	}
}
