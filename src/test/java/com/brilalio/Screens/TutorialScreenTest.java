/*
 * Reaches the tutorial from the menu through the level list by tapping the level Easy Lift, then
 * checks that GO! loads level 1 and BACK returns to the level list.
 */
package com.brilalio.Screens;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialScreenTest {
	/**
	 * Waits up to 1 s for the tutorial screen, then advances 0.4 s of game time before handing the
	 * device to the test's taps.
	 */
	static Device tutorial() {
		Device device = LevelScreenTest.levels(MenuScreenTest.menu());
		device.tap(device.label("Easy Lift"));
		assertTrue(device.runUntil(() -> device.screen() instanceof TutorialScreen, 1));
		device.run(0.4f);
		return device;
	}

	@Test
	public void goLoadsLevelOne() {
		Device device = tutorial();
		device.tap(device.label("GO!"));
		LevelScreenTest.runIntoLevel(device);
		LevelScreenTest.assertLevelLoaded(device, 1, "Easy Lift");
	}

	@Test
	public void backReturnsToLevels() {
		Device device = tutorial();
		device.key(Input.Keys.BACK);
		assertTrue(device.runUntil(() -> device.screen() instanceof LevelScreen, 1));
	}
}
