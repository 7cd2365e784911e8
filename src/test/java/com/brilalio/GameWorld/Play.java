package com.brilalio.GameWorld;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brilalio.GameObjects.Hero;
import com.brilalio.Helpers.Level;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;
import com.brilalio.Screens.GameScreen;
import com.brilalio.Screens.LevelScreen;
import com.brilalio.Screens.MenuScreen;
import com.brilalio.Screens.TutorialScreen;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Plays the game as a user does: menu, level list, taps in the level. Positions are map pixels. */
public class Play {
	/** Where to tap before level 1's spikes (columns 11 and 21). */
	public static final float SPIKE_1 = 302, SPIKE_2 = 622;

	public final Device device;

	public Play(int width, int height) {
		device = new Device(width, height);
	}

	/** Menu's play button, the level's panel (level 1: then TutorialScreen's GO!), until the countdown runs. */
	public Play open(int level) {
		await(MenuScreen.class);
		tapWhenShown(Device.field(device.screen(), "buttonPlay"));
		await(LevelScreen.class);
		Actor panel = find(stage(), a -> a.getUserObject() instanceof Level && ((Level) a.getUserObject()).getId() == level);
		// Pages right until the panel's right edge fits on the stage, with 0.5 s for each scroll.
		while (panel.localToStageCoordinates(new Vector2()).x + panel.getWidth() > stage().getWidth()) {
			device.tap((Actor) Device.field(device.screen(), "rightButton"));
			device.run(0.5f);
		}
		device.tap(panel);
		if (level == 1) {
			await(TutorialScreen.class);
			device.tap(find(stage(), a -> a instanceof Label && "GO!".contentEquals(((Label) a).getText())));
		}
		// Up to 5 s for the level to load and reach its countdown, then one more frame.
		assertTrue(device.runUntil(() -> device.screen() instanceof GameScreen && world().isReady(), 5));
		device.frame();
		return this;
	}

	/** Taps a button once its screen has faded in and nothing covers it. */
	public void tapWhenShown(Actor button) {
		assertTrue(device.runUntil(() -> {
			Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
			Actor hit = button.getStage().hit(centre.x, centre.y, true);
			// Shown means the hit test at the centre lands on the button and the root alpha is
			// exactly 1, so the fade-in is over.
			return hit != null && hit.isDescendantOf(button) && button.getStage().getRoot().getColor().a == 1;
		}, 5));
		device.tap(button);
	}

	/** Waits for a screen and its fade-in. */
	public void await(Class<?> screen) {
		assertTrue(String.valueOf(device.screen()), device.runUntil(() -> screen.isInstance(device.screen()), 5));
		device.run(0.5f);
	}

	public static GameWorld world() {
		return GameScreen.getInstance().getWorld();
	}

	public static GameRenderer renderer() {
		return GameScreen.getInstance().getRenderer();
	}

	public static Hero hero() {
		return world().getHero();
	}

	public SawDashPreferences prefs() {
		return device.game().getPreferences();
	}

	public static float x() {
		// Hero units times 60 give the map pixels used throughout the tests.
		return hero().getX() * 60;
	}

	public static float y() {
		return hero().getY() * 60;
	}

	/** Runs until the condition holds, tapping once as the running hero passes each given x. */
	public boolean until(BooleanSupplier condition, float seconds, float... tapAt) {
		int next = 0;
		// The limit is seconds*60 frames; a frame with a tap takes the place of a plain frame, so
		// taps add no time.
		for (int i = 0; i < seconds * 60; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			// Taps only while running, at most one per frame; a tap x that is passed fires on the
			// next running frame.
			if (next < tapAt.length && world().isRunning() && x() >= tapAt[next]) {
				next++;
				device.tap(320, 200);
			} else {
				device.frame();
			}
		}
		// Checked once more after the last frame.
		return condition.getAsBoolean();
	}

	public boolean finish(float... tapAt) {
		return until(() -> world().isFinish(), 30, tapAt);
	}

	public boolean die(float... tapAt) {
		return until(() -> world().isGameOver(), 30, tapAt);
	}

	/** Taps the middle of an in-game button given by its bottom-left corner and size in game units (640 wide). */
	public void button(float x, float y, float size) {
		float scale = Gdx.graphics.getWidth() / 640f;
		// Screen y points down and game y up: at 640x360 the button (585, 305, 50) is tapped at
		// (610, 30).
		device.tap((x + size / 2) * scale, Gdx.graphics.getHeight() - (y + size / 2) * scale);
	}

	public Stage stage() {
		return Device.field(device.screen(), "stage");
	}

	public static Actor find(Stage stage, Predicate<Actor> test) {
		return find(stage.getRoot(), test);
	}

	/**
	 * Depth-first, the actor before its children; returns the first match, or null.
	 */
	private static Actor find(Actor actor, Predicate<Actor> test) {
		if (test.test(actor)) {
			return actor;
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
