/*
 * The program's start on the device stand-in (README): AndroidLauncher at 1280x720 for some
 * seconds of frames, printing each screen it shows.
 */
package com.brilalio.SawDash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Device.printScreens = true;
		Device device = new Device(1280, 720);
		device.run(Float.parseFloat(System.getProperty("seconds", "5")));
	}
}
