/*
 * Checks that a coins package credits nothing while billing reports a cancel, and credits 18000
 * coins once IabHelper owns the sku. Crediting consumes the sku, which removes it from the owned
 * set. The @After hook clears IabHelper's static owned set between tests.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.StoreScreenTest.lastHit;
import static com.brilalio.Screens.StoreSteps.open;
import static com.brilalio.Screens.StoreSteps.toStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brilalio.SawDash.Device;
import com.brilalio.SawDash.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreCoinsScreenTest {
	@After
	public void clearStore() {
		IabHelper.clearPurchasesForTest();
	}

	@Test
	public void buyingAPackageCreditsItsCoinsOnlyWhenPaid() {
		Device device = toStore(1280, 720);
		open(device, "BUY COINS", StoreCoinsScreen.class);
		List<Label> prices = device.labels("Check");
		// All seven packages show a Check label, and index 1 is the one that reports coins_18000.
		assertEquals(7, prices.size());

		device.tap(prices.get(1));
		assertEquals("coins_18000", lastHit(device).get("&el"));
		assertEquals(0, device.game().getCoins());

		IabHelper.reportPurchaseForTest("coins_18000");
		device.tap(prices.get(1));
		// consumeAsync removed the sku, so the same package can be bought again.
		assertFalse(IabHelper.isOwnedForTest("coins_18000"));
		assertEquals(18000, device.game().getCoins());
		assertNotNull(device.label(" x 18000"));
	}
}
