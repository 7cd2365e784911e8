package com.brilalio.Screens;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brilalio.SawDash.Device;

/** The way from the start to the store screens. */
public class StoreSteps {
	/** Starts the program, waits for the menu and taps its store button. */
	public static Device toStore(int width, int height) {
		Device device = new Device(width, height);
		// Five seconds for start-up, two for each later screen change.
		waitFor(device, MenuScreen.class, 5);
		device.tap((Actor) Device.field(device.screen(), "buttonStore"));
		waitFor(device, StoreScreen.class, 2);
		return device;
	}

	/** From a screen opened in the store: BACK to the store, then BACK to the menu. */
	public static void backToMenu(Device device) {
		device.key(Input.Keys.BACK);
		waitFor(device, StoreScreen.class, 2);
		device.key(Input.Keys.BACK);
		waitFor(device, MenuScreen.class, 2);
	}

	/** Taps the text on the current screen and waits for a screen of the given type. */
	public static <T extends Screen> T open(Device device, String text, Class<T> type) {
		device.tap(device.label(text));
		return waitFor(device, type, 2);
	}

	/** Waits for a screen of the given type and for its first layout. */
	public static <T extends Screen> T waitFor(Device device, Class<T> type, float seconds) {
		// The failure message names the screen type that never came.
		assertTrue(type.getSimpleName(), device.runUntil(() -> type.isInstance(device.screen()), seconds));
		// One more frame so the new screen is laid out before its labels are looked up or tapped.
		device.frame();
		return type.cast(device.screen());
	}
}
