/*
 * Starts the game at HD and SD sizes and checks the path from splash to menu, the asset scale that
 * is chosen, and the start counter. It also checks that preferences edited outside the game send
 * the next start to ErrorScreen, since a second Device in the same test reads what the first one
 * stored.
 */
package com.brilalio.SawDash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Screens.ErrorScreen;
import com.brilalio.Screens.MenuScreen;
import com.brilalio.Screens.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void hdStartShowsSplashThenMenu() {
		Device device = new Device(1280, 720);
		// At 1280x720 the game opens on SplashScreen and must reach MenuScreen within 5 seconds of
		// frames, with HD assets selected.
		assertTrue(device.screen() instanceof SplashScreen);
		assertTrue(device.runUntil(() -> device.screen() instanceof MenuScreen, 5));
		assertTrue(AssetLoader.isHd());
	}

	@Test
	public void sdStartReachesMenu() {
		Device device = new Device(640, 360);
		assertTrue(device.runUntil(() -> device.screen() instanceof MenuScreen, 5));
		// At 640x360 the asset factor is 1, and this first start is counted once.
		assertEquals(1, AssetLoader.factor);
		assertEquals(1, device.game().getPreferences().getGameStarts());
	}

	@Test
	public void alteredPreferencesShowErrorAtNextStart() {
		Device first = new Device(640, 360);
		// Writing coins straight into the "sawdash" store, bypassing the game, is what the next
		// start reports as manipulation.
		first.launcher.getSharedPreferences("sawdash", Context.MODE_PRIVATE).edit().putInt("coins", 100000).commit();

		Device next = new Device(640, 360);
		next.run(1);
		assertTrue(next.screen() instanceof ErrorScreen);
		assertEquals("preferences are manipulated", Device.field(next.screen(), "message"));
	}
}
