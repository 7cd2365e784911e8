/*
 * Triggers the preference-tampering error at start and checks two things: that ErrorScreen sends
 * an Error event carrying the message, and that both the BACK key and the title bar's back button
 * finish the activity.
 */
package com.brilalio.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Input;
import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ErrorScreenTest {
	@Test
	public void errorIsTrackedAndBackExits() {
		Device first = new Device(640, 360);
		// Coins written directly into storage make the next Device start straight on ErrorScreen.
		first.launcher.getSharedPreferences("sawdash", Context.MODE_PRIVATE).edit().putInt("coins", 100000).commit();

		Device device = new Device(640, 360);
		assertTrue(device.screen() instanceof ErrorScreen);
		Map<String, String> hit = MenuScreenTest.lastHit(device);
		assertEquals("Error", hit.get("&ec"));
		assertEquals("message", hit.get("&ea"));
		assertEquals("preferences are manipulated", hit.get("&el"));
		device.key(Input.Keys.BACK);
		assertTrue(device.launcher.isFinishing());

		// A third start is expected to show the error again; after 0.4 s of frames the activity is
		// still running until the back button is tapped.
		Device again = new Device(640, 360);
		again.run(0.4f);
		assertFalse(again.launcher.isFinishing());
		again.tap(38, 24); // the title bar's back button
		assertTrue(again.launcher.isFinishing());
	}
}
