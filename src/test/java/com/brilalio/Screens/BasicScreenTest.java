/*
 * Checks that three routes lead back to MenuScreen: the title bar's back button, the BACK key and
 * ESCAPE. It also checks that the ad banner is attached to the launcher layout only on screens
 * with ads. The shared helper performs one back action, waits up to a second for the menu, and
 * then runs a frame so the menu is laid out before the next tap.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.MenuScreenTest.tapButton;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.brilalio.SawDash.Device;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicScreenTest {
	private static void backToMenu(Device device, Runnable back) {
		back.run();
		assertTrue(device.runUntil(() -> device.screen() instanceof MenuScreen, 1));
		device.frame();
	}

	@Test
	public void backButtonAndKeysReturnToMenu() {
		Device device = LevelScreenTest.levels(MenuScreenTest.menu());
		backToMenu(device, () -> device.tap(38, 24)); // the title bar's back button
		PreferencesScreenTest.settings(device);
		backToMenu(device, () -> device.key(Input.Keys.BACK));
		// Credits is reached by tapping the menu's private button field, then ESCAPE is tried from
		// there.
		tapButton(device, "buttonCredits");
		assertTrue(device.runUntil(() -> device.screen() instanceof ContactScreen, 1));
		backToMenu(device, () -> device.key(Input.Keys.ESCAPE));
	}

	@Test
	public void bannerShownOnlyWhereAdsAreOn() {
		Device device = MenuScreenTest.menu();
		AdView adView = Device.field(device.launcher, "adView");
		// On the menu the banner has no parent. LevelScreen adds it to the launcher's layout
		// unpaused, and going back removes and pauses it.
		assertNull(adView.getParent());
		LevelScreenTest.levels(device);
		assertSame(Device.field(device.launcher, "layout"), adView.getParent());
		assertFalse(adView.isPaused());
		backToMenu(device, () -> device.key(Input.Keys.BACK));
		assertNull(adView.getParent());
		assertTrue(adView.isPaused());

		// With ads disabled in preferences, opening settings leaves the banner unattached.
		device.game().getPreferences().setAdsEnabled(false);
		PreferencesScreenTest.settings(device);
		assertNull(adView.getParent());
	}
}
