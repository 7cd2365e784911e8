/*
 * Tests each menu button and the quit and rate prompts, and holds helpers other screen tests
 * reuse. The helpers start a game and settle on the menu, read the newest analytics tracker and
 * hit, tap a screen's private actor field by name, and take the next started intent. Hits are maps
 * keyed by Measurement Protocol parameters: &t hit type, &ec category, &ea action, &el label. The
 * rate prompt tests rely on preferences persisting across Devices within one test, so repeated
 * menu() calls count as successive starts.
 */
package com.brilalio.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
	static Device menu() {
		return menu(640, 360);
	}

	static Device menu(int width, int height) {
		Device device = new Device(width, height);
		// Waits up to 5 seconds for the splash to hand over, then runs 0.4 s more before callers
		// tap.
		assertTrue(device.runUntil(() -> device.screen() instanceof MenuScreen, 5));
		device.run(0.4f);
		return device;
	}

	static Tracker tracker(Device device) {
		// The last tracker in the list is taken as the one in use, and lastHit takes its newest
		// hit. Callers must therefore read it right after the action that sent it.
		List<Tracker> trackers = GoogleAnalytics.getInstance(device.launcher).getTrackers();
		return trackers.get(trackers.size() - 1);
	}

	static Map<String, String> lastHit(Device device) {
		List<Map<String, String>> hits = tracker(device).getHits();
		return hits.get(hits.size() - 1);
	}

	static void tapButton(Device device, String name) {
		device.tap((Actor) Device.field(device.screen(), name));
	}

	static Intent nextIntent(Device device) {
		// Removes and returns the oldest started intent not yet taken, or null if there is none.
		return shadowOf(device.launcher).getNextStartedActivity();
	}

	private static void opens(String button, Class<?> screen, String trackerName) {
		// A fresh Device must already have tracked the menu; after the tap the new screen must
		// appear within a second and send a screenview.
		Device device = menu();
		assertEquals("com.brilalio.Screens.MenuScreen", tracker(device).getScreenName());
		tapButton(device, button);
		assertTrue(device.runUntil(() -> screen.isInstance(device.screen()), 1));
		assertEquals(trackerName, tracker(device).getScreenName());
		assertEquals("screenview", lastHit(device).get("&t"));
	}

	@Test
	public void playOpensLevels() {
		opens("buttonPlay", LevelScreen.class, "com.brilalio.Screens.LevelScreen");
	}

	@Test
	public void settingsOpensPreferences() {
		opens("buttonSettings", PreferencesScreen.class, "com.brilalio.Screens.PreferencesScreen");
	}

	@Test
	public void storeOpensStore() {
		opens("buttonStore", StoreScreen.class, "com.brilalio.Screens.StoreScreen");
	}

	@Test
	public void creditsOpensContact() {
		opens("buttonCredits", ContactScreen.class, "com.brilalio.Screens.ContactScreen");
	}

	private static void assertEvent(Device device, String label) {
		Map<String, String> hit = lastHit(device);
		// Menu clicks are tracked as category Menu, action ButtonClick, with the button's own
		// label.
		assertEquals("Menu", hit.get("&ec"));
		assertEquals("ButtonClick", hit.get("&ea"));
		assertEquals(label, hit.get("&el"));
	}

	@Test
	public void socialButtonsOpenTheirPages() {
		Device device = menu();
		tapButton(device, "buttonFacebook");
		assertEvent(device, "Facebook");
		Intent intent = nextIntent(device);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.facebook.example/pages/sample-page", intent.getDataString());

		tapButton(device, "buttonTwitter");
		assertEvent(device, "Twitter");
		assertEquals("https://twitter.example/sample_account", nextIntent(device).getDataString());
		assertTrue(device.screen() instanceof MenuScreen);
	}

	@Test
	public void rateOpensMarket() {
		Device device = menu();
		tapButton(device, "buttonRate");
		assertEvent(device, "Rate");
		Intent intent = nextIntent(device);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.brilalio.SawDash", intent.getDataString());
	}

	@Test
	public void shareOpensChooser() {
		Device device = menu();
		tapButton(device, "buttonShare");
		assertEvent(device, "Share");
		Intent chooser = nextIntent(device);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("My recommendation: Saw Jump", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.brilalio.SawDash"));
	}

	/** Signed out, the button signs in (and opens nothing); signed in, it opens Play Games. */
	private static void playGames(String button, String label, String action) {
		Device device = menu();
		tapButton(device, button);
		assertEvent(device, label);
		// Signed out, the first tap signs in and starts no activity; the second tap must start the
		// view with the given action.
		assertNull(nextIntent(device));
		assertTrue(device.launcher.isUserSignedIn());

		tapButton(device, button);
		assertEquals(action, nextIntent(device).getAction());
	}

	@Test
	public void highscoresSignInThenOpenLeaderboards() {
		playGames("buttonHighscore", "Highscore", "com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	@Test
	public void achievementsSignInThenOpenAchievements() {
		playGames("buttonAchievements", "Achievements", "com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	@Test
	public void backAndEscapeAskToQuit() {
		Device device = menu();
		// BACK and ESCAPE both open the quit dialog. No closes it after half a second of frames
		// without finishing; Yes finishes the activity.
		device.key(Input.Keys.BACK);
		assertNotNull(device.label("Are you sure you want to quit?"));
		device.tap(device.label("No"));
		device.run(0.5f);
		assertNull(device.label("Are you sure you want to quit?"));
		assertFalse(device.launcher.isFinishing());

		device.key(Input.Keys.ESCAPE);
		device.tap(device.label("Yes"));
		assertTrue(device.launcher.isFinishing());
	}

	private static final String PROMPT = "Rate Saw Jump with 5 stars in google play store to get this diamond saw for free!";

	/** The third start shows the prompt (the first two do not); taps the answer. */
	private static Device answerPromptAtThirdStart(String answer) {
		// Each menu() is a new start on the same stored preferences, so the third call sees a
		// start count of three.
		menu();
		assertNull(menu().label(PROMPT));
		Device device = menu();
		device.tap(device.label(answer));
		return device;
	}

	@Test
	public void ratePromptRateNowUnlocksDiamond() {
		Device device = answerPromptAtThirdStart("RATE NOW");
		SawDashPreferences preferences = device.game().getPreferences();
		assertEquals("yes", preferences.getRateAnswer());
		assertTrue(preferences.isHeroCharacterUnLocked(5));
		assertEquals(5, preferences.getHeroCharacter());
		assertEquals("market://details?id=com.brilalio.SawDash", nextIntent(device).getDataString());
		assertEquals("yes", lastHit(device).get("&el"));
		// After the player agrees to rate, a later start shows no prompt.
		assertNull(menu().label(PROMPT));
	}

	@Test
	public void ratePromptNotNowWaitsADay() {
		Device device = answerPromptAtThirdStart("Not now");
		SawDashPreferences preferences = device.game().getPreferences();
		assertEquals("no", preferences.getRateAnswer());
		// The answer time is stored within the last minute, and a start right after shows no
		// prompt because a day has not passed.
		assertTrue(TimeUtils.millis() - preferences.getLastRateAnswerTime() < 60000);
		assertEquals("DiamondRate", lastHit(device).get("&ea"));
		assertEquals("no", lastHit(device).get("&el"));
		assertNull(nextIntent(device));
		assertNull(menu().label(PROMPT));
	}

	@Test
	public void ratePromptNeverStopsIt() {
		Device device = answerPromptAtThirdStart("Never");
		// The stored answer is "never2" while the tracked label is "never", and the diamond
		// character stays locked.
		assertEquals("never2", device.game().getPreferences().getRateAnswer());
		assertEquals("never", lastHit(device).get("&el"));
		assertFalse(device.game().getPreferences().isHeroCharacterUnLocked(5));
		assertNull(menu().label(PROMPT));
	}
}
