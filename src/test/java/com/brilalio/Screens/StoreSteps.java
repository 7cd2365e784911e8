package com.brilalio.Screens;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brilalio.SawDash.Device;

import java.util.ArrayList;
import java.util.List;

/** The way from the start to the store screens, and the actors shown with a given text. */
public class StoreSteps {
	/** Starts the program, waits for the menu and taps its store button. */
	public static Device toStore(int width, int height) {
		Device device = new Device(width, height);
		waitFor(device, MenuScreen.class, 5);
		device.tap((Actor) Device.field(device.screen(), "buttonStore"));
		waitFor(device, StoreScreen.class, 2);
		return device;
	}

	/** Taps the text on the current screen and waits for a screen of the given type. */
	public static <T extends Screen> T open(Device device, String text, Class<T> type) {
		device.tap(text(device, text));
		return waitFor(device, type, 2);
	}

	/** Waits for a screen of the given type and for its first layout. */
	public static <T extends Screen> T waitFor(Device device, Class<T> type, float seconds) {
		assertTrue(type.getSimpleName(), device.runUntil(() -> type.isInstance(device.screen()), seconds));
		device.frame();
		return type.cast(device.screen());
	}

	/** The last label on the current screen's stage that shows the text, or null. */
	public static Label text(Device device, String text) {
		List<Label> labels = texts(device, text);
		return labels.isEmpty() ? null : labels.get(labels.size() - 1);
	}

	/** The labels on the current screen's stage that show the text, in drawing order. */
	public static List<Label> texts(Device device, String text) {
		List<Label> labels = new ArrayList<Label>();
		find(((BasicScreen) device.screen()).stage.getRoot(), text, labels);
		return labels;
	}

	private static void find(Group group, String text, List<Label> labels) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
				labels.add((Label) actor);
			} else if (actor instanceof Group) {
				find((Group) actor, text, labels);
			}
		}
	}
}
