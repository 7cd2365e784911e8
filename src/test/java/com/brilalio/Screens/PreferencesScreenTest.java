/*
 * Checks the settings toggles for sound, music and accelerometer, each by its button and by its
 * text label, plus the Google sign-in button. Each toggle must update stored preferences and apply
 * at once to AssetLoader state. The sound test also starts a new Device to see the stored value
 * applied at start. The sign-in checks compare the button's drawable with the screen's sign-in and
 * sign-out images.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.MenuScreenTest.tapButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesScreenTest {
	/** Taps settings in the menu (laid out in a frame). */
	static Device settings(Device device) {
		// Runs a frame first so the menu is laid out and the settings button can be hit.
		device.frame();
		tapButton(device, "buttonSettings");
		assertTrue(device.runUntil(() -> device.screen() instanceof PreferencesScreen, 1));
		device.run(0.4f);
		return device;
	}

	@Test
	public void soundToggleStoredAndApplied() {
		Device device = settings(MenuScreenTest.menu());
		SawDashPreferences preferences = device.game().getPreferences();
		assertTrue(preferences.isSoundEffectsEnabled());
		tapButton(device, "soundButton");
		assertFalse(preferences.isSoundEffectsEnabled());
		assertFalse(AssetLoader.soundEnabled);
		// The label toggles the same setting as its button.
		device.tap(device.label("SOUND"));
		assertTrue(preferences.isSoundEffectsEnabled());
		assertTrue(AssetLoader.soundEnabled);

		tapButton(device, "soundButton");
		// With sound switched off again, a new start must read the stored value and keep sound
		// disabled.
		new Device(640, 360);
		assertFalse(AssetLoader.soundEnabled);
	}

	@Test
	public void musicToggleStoredAndApplied() {
		Device device = settings(MenuScreenTest.menu());
		assertTrue(AssetLoader.backgroundMusic.isPlaying());
		tapButton(device, "musicButton");
		assertFalse(device.game().getPreferences().isMusicEnabled());
		assertFalse(AssetLoader.backgroundMusic.isPlaying());
		// Music must stay stopped after returning to the menu.
		device.key(Input.Keys.BACK);
		assertTrue(device.runUntil(() -> device.screen() instanceof MenuScreen, 1));
		assertFalse(AssetLoader.backgroundMusic.isPlaying());

		settings(device);
		device.tap(device.label("MUSIC"));
		assertTrue(device.game().getPreferences().isMusicEnabled());
		assertTrue(AssetLoader.backgroundMusic.isPlaying());
	}

	@Test
	public void accelerometerToggleStored() {
		Device device = settings(MenuScreenTest.menu());
		SawDashPreferences preferences = device.game().getPreferences();
		assertFalse(preferences.isAccelerometerEnabled());
		tapButton(device, "accelerometerButton");
		assertTrue(preferences.isAccelerometerEnabled());
		device.tap(device.label("ACCELEROMETER"));
		assertFalse(preferences.isAccelerometerEnabled());
	}

	/** The image the button shows once its 0.1 s pressed look is over. */
	private static void assertSignInImage(Device device, String image) throws InterruptedException {
		// Sleeps 150 ms of wall-clock time, which is longer than the 0.1 s pressed look, then runs
		// a frame so the button shows its resting image. The image is compared by drawable
		// identity.
		Thread.sleep(150);
		device.frame();
		ImageButton button = Device.field(device.screen(), "googlePlusButton");
		assertSame(((Image) Device.field(device.screen(), image)).getDrawable(), button.getImage().getDrawable());
	}

	@Test
	public void googleSignInAndOut() throws InterruptedException {
		Device device = settings(MenuScreenTest.menu());
		assertSignInImage(device, "gpSignIn");
		tapButton(device, "googlePlusButton");
		assertTrue(device.launcher.isUserSignedIn());
		assertSignInImage(device, "gpSignOut");

		// A second tap signs out, and the button must return to the sign-in image.
		tapButton(device, "googlePlusButton");
		assertFalse(device.launcher.isUserSignedIn());
		device.frame();
		assertSignInImage(device, "gpSignIn");
	}
}
