/*
 * Buys a locked level from the store with 5000 coins. The level priced 10000 is refused and leads
 * to the coins screen, then the first of the two levels priced 5000 is bought. Afterwards the
 * level list shows nine PLAY labels. The test also checks that visiting the coins screen and going
 * back leaves the managed texture count unchanged.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.StoreScreenTest.lastHit;
import static com.brilalio.Screens.StoreSteps.backToMenu;
import static com.brilalio.Screens.StoreSteps.open;
import static com.brilalio.Screens.StoreSteps.toStore;
import static com.brilalio.Screens.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreLevelScreenTest {
	@Test
	public void buyLockedLevelThenItIsPlayableInLevelList() {
		Device device = toStore(640, 360);
		// The managed texture count taken before the store screens is compared after going back,
		// to catch textures left allocated.
		int textures = Texture.getNumManagedTextures();
		SawDashPreferences preferences = device.game().getPreferences();
		device.game().addCoins(5000);
		open(device, "LEVELS", StoreLevelScreen.class);
		device.tap(device.label("10000"));
		assertNotNull(device.label("You don't have enough coins. Buy coins first!"));
		device.tap(device.label("OK"));
		waitFor(device, StoreCoinsScreen.class, 2);
		assertFalse(preferences.isLevelUnLocked(10));
		assertEquals(5000, device.game().getCoins());

		device.key(Input.Keys.BACK);
		waitFor(device, StoreScreen.class, 2);
		assertEquals(textures, Texture.getNumManagedTextures());
		open(device, "LEVELS", StoreLevelScreen.class);
		// Two levels cost 5000; tapping the first unlocks level 8 and spends the whole balance.
		assertEquals(2, device.labels("5000").size());
		device.tap(device.labels("5000").get(0));
		assertEquals(0, device.game().getCoins());
		assertTrue(preferences.isLevelUnLocked(8));
		assertEquals("Get Higher", lastHit(device).get("&el"));
		// The bought level no longer shows its price.
		assertEquals(1, device.labels("5000").size());

		backToMenu(device);
		device.tap(Device.<Actor>field(device.screen(), "buttonPlay"));
		waitFor(device, LevelScreen.class, 2);
		assertEquals(9, device.labels("PLAY").size());
	}
}
