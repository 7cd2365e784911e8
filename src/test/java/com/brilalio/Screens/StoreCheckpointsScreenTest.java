/*
 * Checks both ways the checkpoint store sells: three coin packs adding 1, 10 and 100 checkpoints,
 * and an unlimited option paid through IabHelper. IabHelper's test store owns nothing until
 * reportPurchaseForTest adds a sku, so a purchase flow ends as canceled before that call and
 * succeeds after it. The owned skus sit in a static set, so the @After hook empties it to keep
 * purchases from carrying into later tests.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.StoreScreenTest.lastHit;
import static com.brilalio.Screens.StoreSteps.open;
import static com.brilalio.Screens.StoreSteps.toStore;
import static com.brilalio.Screens.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;
import com.brilalio.SawDash.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreCheckpointsScreenTest {
	@After
	public void clearStore() {
		IabHelper.clearPurchasesForTest();
	}

	@Test
	public void packsOfOneTenAndHundredCostCoins() {
		Device device = toStore(1280, 720);
		SawDashPreferences preferences = device.game().getPreferences();
		// 8325 = 75 + 750 + 7500, so buying each pack once leaves exactly 0 coins.
		device.game().addCoins(8325);
		open(device, "CHECKPOINTS", StoreCheckpointsScreen.class);
		int remaining = preferences.getRemainingCheckpoints();
		String[][] packs = {{"75 Coins", "1", "One Checkpoint"}, {"750 Coins", "10", "Ten Checkpoint"},
				{"7500 Coins", "100", "Hundred Checkpoint"}};
		for (String[] pack : packs) {
			device.tap(device.label(pack[0]));
			// The expected count is carried forward, so each pass checks the running total: start
			// + 1, then start + 11, then start + 111.
			remaining += Integer.parseInt(pack[1]);
			assertEquals(remaining, preferences.getRemainingCheckpoints());
			assertNotNull(device.label(" x " + remaining));
			assertEquals(pack[2], lastHit(device).get("&el"));
		}
		assertEquals(0, device.game().getCoins());

		// At 0 coins the 75 pack is refused, OK leads to the coins screen and the checkpoint count
		// stays where it was.
		device.tap(device.label("75 Coins"));
		device.tap(device.label("OK"));
		waitFor(device, StoreCoinsScreen.class, 2);
		assertEquals(remaining, preferences.getRemainingCheckpoints());
	}

	@Test
	public void unlimitedCheckpointsAreBoughtThroughBilling() {
		Device device = toStore(640, 360);
		SawDashPreferences preferences = device.game().getPreferences();
		open(device, "CHECKPOINTS", StoreCheckpointsScreen.class);
		// Nothing is owned yet, so launchPurchaseFlow reports a user cancel and the option stays
		// off.
		device.tap(device.label("Check"));
		assertEquals("unlimited_checkpoints", lastHit(device).get("&el"));
		assertFalse(preferences.isUnlimitedCheckpointsEnabled());

		IabHelper.reportPurchaseForTest("unlimited_checkpoints");
		device.tap(device.label("Check"));
		assertTrue(preferences.isUnlimitedCheckpointsEnabled());
		// The unlimited purchase leaves advertising on.
		assertTrue(preferences.isAdvertisingEnabled());
		device.key(Input.Keys.BACK);
		waitFor(device, StoreScreen.class, 2);
		// Once unlimited checkpoints are bought, the store no longer shows the CHECKPOINTS tile.
		assertNull(device.label("CHECKPOINTS"));
	}
}
