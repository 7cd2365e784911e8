package com.brilalio.SawDash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	@After
	public void clearStore() {
		IabHelper.clearPurchasesForTest();
	}

	@Test
	public void purchasesOwnedAtStartAreRestored() {
		IabHelper.reportPurchaseForTest("remove_ads");
		IabHelper.reportPurchaseForTest("coins_32500");
		Device device = new Device(640, 360);
		SawDashPreferences preferences = device.game().getPreferences();
		assertFalse(preferences.isAdvertisingEnabled());
		assertTrue(preferences.isUnlimitedCheckpointsEnabled());
		assertFalse(IabHelper.isOwnedForTest("coins_32500"));
		assertEquals(32500, device.game().getCoins());
	}
}
