/*
 * Opens the credits screen at HD size and checks each link. Tapping a link label must start an
 * ACTION_VIEW intent for its address, while ContactScreen stays shown.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.MenuScreenTest.nextIntent;
import static com.brilalio.Screens.MenuScreenTest.tapButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactScreenTest {
	@Test
	public void eachLinkOpensItsPageHd() {
		Device device = new Device(1280, 720);
		assertTrue(device.runUntil(() -> device.screen() instanceof MenuScreen, 5));
		device.run(0.4f);
		tapButton(device, "buttonCredits");
		assertTrue(device.runUntil(() -> device.screen() instanceof ContactScreen, 1));
		device.run(0.4f);
		// Each pair is a label text shown on screen and the address its tap must open; labels are
		// looked up by exact text.
		String[][] links = {
				{"www.game-site.example", "http://www.game-site.example"},
				{"DJVI - Techno Reactor", "https://www.youtube.com/user/DJVITechno"},
				{"DJ Waterflame - Conclusion", "https://www.youtube.com/watch?v=BcoURwJr9PI"},
				{"www.freesfx.co.uk", "http://www.freesfx.co.uk"}};
		for (String[] link : links) {
			// Each tap consumes one started intent in order, so a link that opened nothing would
			// make nextIntent return null and fail.
			device.tap(device.label(link[0]));
			Intent intent = nextIntent(device);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[1], intent.getDataString());
		}
		assertTrue(device.screen() instanceof ContactScreen);
	}
}
