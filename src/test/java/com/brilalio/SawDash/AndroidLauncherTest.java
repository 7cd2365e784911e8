/*
 * Runs the Android launcher on a simulated Device under Robolectric and checks three things: that
 * purchases owned at start are applied, that Play Games sign-in loads and unlocks achievements,
 * and that activity lifecycle steps reach the banner, the event logger, the billing helper and the
 * game. Each test seeds the billing and achievement helpers before it builds a Device, because the
 * launcher reads them while it starts. clearServices empties both helpers after every test.
 * Private fields of the launcher and screens are read through Device.field.
 */
package com.brilalio.SawDash;

import static com.brilalio.Screens.StoreSteps.backToMenu;
import static com.brilalio.Screens.StoreSteps.open;
import static com.brilalio.Screens.StoreSteps.toStore;
import static com.brilalio.Screens.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.basegameutils.GameHelper;
import com.brilalio.SawDash.util.IabHelper;
import com.brilalio.Screens.ErrorScreen;
import com.brilalio.Screens.MenuScreen;
import com.brilalio.Screens.PreferencesScreen;
import com.brilalio.Screens.StoreFreeCoinsScreen;
import com.brilalio.Screens.StoreScreen;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.achievement.Achievements;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * Achievement id that is defined before sign-in and that the free-coins like offer is expected
	 * to unlock.
	 */
	private static final String FB_LIKE = "CgkIg5uNrM8XEAIQKg";

	/**
	 * The seeding calls are static, so their purchases and achievements outlive a Device. Without
	 * this reset, one test's state would be seen when the next test starts.
	 */
	@After
	public void clearServices() {
		IabHelper.clearPurchasesForTest();
		Achievements.clearForTest();
	}

	@Test
	public void purchasesOwnedAtStartAreRestored() {
		// Reported before the Device exists, so both purchases are already owned when the launcher
		// queries billing during start-up.
		IabHelper.reportPurchaseForTest("remove_ads");
		IabHelper.reportPurchaseForTest("coins_32500");
		Device device = new Device(640, 360);
		SawDashPreferences preferences = device.game().getPreferences();
		assertFalse(preferences.isAdvertisingEnabled());
		assertTrue(preferences.isUnlimitedCheckpointsEnabled());
		// The coin pack is credited to the balance and is then no longer owned, while the 32500
		// coins remain.
		assertFalse(IabHelper.isOwnedForTest("coins_32500"));
		assertEquals(32500, device.game().getCoins());
	}

	@Test
	public void eachRestoredSkuGrantsOnlyItsOwnEffect() {
		// remove_ads2 only turns advertising off; unlike remove_ads in the test above, it must not
		// also grant unlimited checkpoints.
		IabHelper.reportPurchaseForTest("remove_ads2");
		SawDashPreferences preferences = new Device(640, 360).game().getPreferences();
		assertFalse(preferences.isAdvertisingEnabled());
		assertFalse(preferences.isUnlimitedCheckpointsEnabled());

		// Clearing and building a new Device simulates a fresh start where only the checkpoint
		// purchase is owned; unlike the coin pack, it stays owned afterwards.
		IabHelper.clearPurchasesForTest();
		IabHelper.reportPurchaseForTest("unlimited_checkpoints");
		preferences = new Device(640, 360).game().getPreferences();
		assertTrue(preferences.isUnlimitedCheckpointsEnabled());
		assertTrue(IabHelper.isOwnedForTest("unlimited_checkpoints"));
	}

	@Test
	public void signInLoadsAchievementsAndUnlocksReachGames() {
		Achievements.defineForTest(FB_LIKE);
		// After toStore, BACK must return to MenuScreen within 2 seconds of frames, where the
		// achievements button is.
		Device device = toStore(1280, 720);
		device.key(Input.Keys.BACK);
		waitFor(device, MenuScreen.class, 2);
		GameHelper helper = Device.field(device.launcher, "gameHelper");
		Actor achievements = Device.field(device.screen(), "buttonAchievements");
		// The first tap, made while signed out, only signs in and loads the achievement map; the
		// one defined achievement arrives as id to false.
		device.tap(achievements);
		assertTrue(helper.isSignedIn());
		Map<String, Boolean> loaded = Device.field(device.launcher, "achievementList");
		assertEquals(Collections.singletonMap(FB_LIKE, false), loaded);

		// Now signed in, a second tap starts the achievements activity for a result.
		device.tap(achievements);
		IntentForResult shown = shadowOf(device.launcher).getNextStartedActivityForResult();
		assertEquals(Achievements.ACTION_VIEW_ACHIEVEMENTS, shown.intent.getAction());
		// The cancelled result must reach both the sign-in helper and the billing helper, and each
		// records request code 10002.
		shadowOf(device.launcher).receiveResult(shown.intent, Activity.RESULT_CANCELED, null);
		assertEquals(10002, helper.getLastActivityRequestCodeForTest());
		assertEquals(10002, Device.<IabHelper>field(device.launcher, "mHelper").getLastActivityRequestCodeForTest());

		device.tap(Device.<Actor>field(device.screen(), "buttonStore"));
		waitFor(device, StoreScreen.class, 2);
		open(device, "FREE COINS", StoreFreeCoinsScreen.class);
		// Takes the first FREE label as the like offer and confirms it; half a second of frames
		// lets the unlock reach the API client.
		device.tap(device.labels("FREE").get(0));
		device.tap(device.label("OK - Like now"));
		device.run(0.5f);
		assertEquals(Arrays.asList(FB_LIKE), helper.getApiClient().getUnlockedAchievementIds());

		backToMenu(device);
		device.tap(Device.<Actor>field(device.screen(), "buttonSettings"));
		PreferencesScreen settings = waitFor(device, PreferencesScreen.class, 2);
		Actor signIn = Device.field(settings, "googlePlusButton");
		// The settings button toggles the session: the first tap signs out and the second signs in
		// again. The map read earlier is the same object, and it now shows the achievement as
		// unlocked.
		device.tap(signIn);
		assertFalse(helper.isSignedIn());
		device.tap(signIn);
		assertTrue(helper.isSignedIn());
		assertEquals(Collections.singletonMap(FB_LIKE, true), loaded);
	}

	@Test
	public void lifecycleStepsReachTheGameAndServices() {
		Device device = toStore(640, 360);
		// The toast is requested from the game side and appears only after a frame has run.
		device.game().getNativeInterface().showShortToast("toast");
		device.frame();
		assertEquals("toast", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		AdView banner = Device.field(device.launcher, "adView");
		// Pausing pauses the banner and deactivates the event logger; resuming reverses both and
		// keeps StoreScreen shown.
		device.lifecycle(() -> device.controller.pause());
		assertTrue(banner.isPaused());
		assertFalse(AppEventsLogger.isActive());
		device.lifecycle(() -> device.controller.resume());
		assertFalse(banner.isPaused());
		assertTrue(AppEventsLogger.isActive());
		assertTrue(device.screen() instanceof StoreScreen);
		// Stored coins are changed outside the game, so the next pause and resume must detect it
		// and switch to ErrorScreen within one second.
		device.launcher.getSharedPreferences("sawdash", Context.MODE_PRIVATE).edit().putInt("coins", 100000).commit();
		device.lifecycle(() -> device.controller.pause().resume());
		waitFor(device, ErrorScreen.class, 1);

		// The helper is read before destroy because the launcher's field is null afterwards.
		IabHelper billing = Device.field(device.launcher, "mHelper");
		device.lifecycle(() -> device.controller.pause().stop().destroy());
		assertTrue(billing.isDisposedForTest());
		assertNull(Device.field(device.launcher, "mHelper"));
		assertTrue(banner.isDestroyed());
	}
}
