/*
 * Checks the store hub: each of its five tiles opens its screen and BACK returns to the store,
 * then a final BACK reaches the menu. It also checks that the REMOVE ADS tile buys the remove_ads2
 * sku through IabHelper. Ads are watched through the launcher's AdView, read by reflection, which
 * is detached only after the purchase and a return to the store. lastHit lets the other store
 * tests read the last analytics hit recorded.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.StoreSteps.open;
import static com.brilalio.Screens.StoreSteps.toStore;
import static com.brilalio.Screens.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brilalio.SawDash.Device;
import com.brilalio.SawDash.util.IabHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest {
	@After
	public void clearStore() {
		IabHelper.clearPurchasesForTest();
	}

	@Test
	public void eachTileOpensItsScreenAndBackReturns() {
		Device device = toStore(1280, 720);
		String[] tiles = {"LEVELS", "CHARACTERS", "CHECKPOINTS", "BUY COINS", "FREE COINS"};
		Class<?>[] screens = {StoreLevelScreen.class, StoreCharacterScreen.class, StoreCheckpointsScreen.class,
				StoreCoinsScreen.class, StoreFreeCoinsScreen.class};
		for (int i = 0; i < tiles.length; i++) {
			// asSubclass turns Class<?> into a Class of BasicScreen so open's generic bound is
			// met; it throws if a listed class is not a BasicScreen.
			open(device, tiles[i], screens[i].asSubclass(BasicScreen.class));
			device.key(Input.Keys.BACK);
			waitFor(device, StoreScreen.class, 2);
		}
		device.key(Input.Keys.BACK);
		waitFor(device, MenuScreen.class, 2);
	}

	@Test
	public void removeAdsBuysRemoveAds2() {
		Device device = toStore(640, 360);
		AdView banner = Device.field(device.launcher, "adView");
		assertNotNull(banner.getParent());

		device.tap(device.label("REMOVE ADS"));
		assertEquals("remove_ads2", lastHit(device).get("&el"));
		// With no owned sku the purchase reports a cancel, so ads stay on and the banner stays
		// attached.
		assertTrue(device.game().getPreferences().isAdvertisingEnabled());
		assertNotNull(banner.getParent());

		IabHelper.reportPurchaseForTest("remove_ads2");
		device.tap(device.label("REMOVE ADS"));
		assertFalse(device.game().getPreferences().isAdvertisingEnabled());
		// remove_ads2 turns off ads only; unlimited checkpoints stay off.
		assertFalse(device.game().getPreferences().isUnlimitedCheckpointsEnabled());

		device.key(Input.Keys.BACK);
		waitFor(device, MenuScreen.class, 2);
		device.tap(Device.<Actor>field(device.screen(), "buttonStore"));
		waitFor(device, StoreScreen.class, 2);
		// By the time the store is reopened the banner is detached and the REMOVE ADS tile is
		// gone.
		assertNull(banner.getParent());
		assertNull(device.label("REMOVE ADS"));
	}

	/**
	 * Returns the newest hit of the last tracker in the list. List.get throws
	 * IndexOutOfBoundsException if there is no tracker or no hit, so call it only after a tap that
	 * records one.
	 */
	static Map<String, String> lastHit(Device device) {
		List<Tracker> trackers = GoogleAnalytics.getInstance(device.launcher).getTrackers();
		List<Map<String, String>> hits = trackers.get(trackers.size() - 1).getHits();
		return hits.get(hits.size() - 1);
	}
}
