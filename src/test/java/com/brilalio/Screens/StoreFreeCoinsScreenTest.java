/*
 * Walks through the four free-coin actions, reopening the free coins screen for each one. A FREE
 * tap asks for confirmation, and confirming starts an activity for the action's page, pays 500
 * coins and unlocks an achievement in SawDashPreferences. A used action is not offered again, so
 * one FREE label fewer appears each round. At the end all four used flags are set, the screen
 * reports nothing left and the balance is 4 × 500.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.StoreSteps.open;
import static com.brilalio.Screens.StoreSteps.toStore;
import static com.brilalio.Screens.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;
import com.brilalio.SawDash.basegameutils.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreFreeCoinsScreenTest {
	@Test
	public void eachActionPaysOnceAndThenDisappears() {
		Device device = toStore(640, 360);
		SawDashPreferences preferences = device.game().getPreferences();
		String[][] actions = {
				{"OK - Like now", "https://facebook.example/pages/game-page", "BADGE_SOCIAL_FB_LIKE"},
				{"OK - Follow now", "https://twitter.example/game-account", "BADGE_SOCIAL_TWITTER"},
				{"OK - Like now", "https://youtube.example/user/game-channel", "BADGE_SOCIAL_GOOGLEPLUS"},
				{"OK - Follow now", "https://youtube.example/user/game-channel", "BADGE_SOCIAL_YOUTUBE"}};
		for (int i = 0; i < actions.length; i++) {
			open(device, "FREE COINS", StoreFreeCoinsScreen.class);
			// Used actions vanish, so round i sees 4 - i FREE labels and always takes the first
			// one.
			assertEquals(actions.length - i, device.labels("FREE").size());
			Label free = device.labels("FREE").get(0);
			device.tap(free);
			// In the first round only, Cancel is checked (no coins and no activity started), then
			// FREE is tapped again to bring the prompt back.
			if (i == 0) {
				device.tap(device.label("Cancel"));
				device.run(0.5f);
				assertEquals(0, device.game().getCoins());
				assertNull(shadowOf(device.launcher).getNextStartedActivity());
				device.tap(free);
			}
			device.tap(device.label(actions[i][0]));
			device.run(0.5f);
			assertEquals(actions[i][1], shadowOf(device.launcher).getNextStartedActivity().getDataString());
			// Coins accumulate: 500 after round 0, 1000 after round 1, up to 2000 after round 3.
			assertEquals(500 * (i + 1), device.game().getCoins());
			assertNotNull(device.label(" x " + 500 * (i + 1)));
			assertTrue(preferences.isAchievementUnlocked(actions[i][2]));

			// A second tap on the same FREE label must not bring the confirm button back.
			device.tap(free);
			assertNull(device.label(actions[i][0]));
			device.key(Input.Keys.BACK);
			waitFor(device, StoreScreen.class, 2);
		}
		assertTrue(preferences.isFreeCoinsUsedFacebookLike() && preferences.isFreeCoinsUsedTwitterFollow()
				&& preferences.isFreeCoinsUsedGooglePlus() && preferences.isFreeCoinsUsedYoutubeSubscribe());
		open(device, "FREE COINS", StoreFreeCoinsScreen.class);
		assertNotNull(device.label("No free coins available at the moment"));
		assertEquals(2000, device.game().getCoins());
		// The unlock shows in preferences, while the GameHelper client read by reflection from the
		// launcher reports no unlocked achievement ids.
		assertTrue(Device.<GameHelper>field(device.launcher, "gameHelper").getApiClient().getUnlockedAchievementIds().isEmpty());
	}
}
