package com.gu.game.xmxxzkxtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradalor.ad.timing.Timing;
import com.bradalor.ad.timing.TimingService;
import com.bradalor.ad.util.AdSwitcher;
import com.gu.game.xmxxzkxtg.host.AdServer;
import com.gu.game.xmxxzkxtg.host.ServiceHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameTest extends AppTestBase {

	@Test
	public void startMakesHandlerAndStartsAdSdk() throws Exception {
		Robolectric.buildActivity(CandyCrash.class).setup();
		assertNotNull(CandyCrash.dialogHandler);
		assertTrue(waitFor(() -> AdSwitcher.isSwitchOn(app) && !AdServer.requestsTo(AdServer.UPDATE).isEmpty()
				&& !AdServer.requestsTo("/index.php/user/appsUser/appStart").isEmpty()));
		assertTrue(ServiceHost.isRunning(TimingService.class));
		assertEquals("30000", Timing.getTiming(app, "1").getInterval());
		assertEquals("60000", Timing.getTiming(app, "2").getInterval());
		System.out.println(AdServer.requests);
	}
}
