/*
 * Exercises LevelScreen: paging the level list, opening the tutorial, free and locked levels, the
 * star and progress dialogs, and buying levels with coins. Other tests reuse these helpers: one
 * opens the list from the menu, one waits for GameScreen after a level tap, and one checks that
 * GameScreen holds a loaded, ready world with a tracked LoadLevel event. Tests that need stored
 * stars, progress or coins set them before levels() opens the list.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.MenuScreenTest.lastHit;
import static com.brilalio.Screens.MenuScreenTest.tapButton;
import static com.brilalio.Screens.MenuScreenTest.tracker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {
	/** Taps PLAY in the menu. */
	static Device levels(Device device) {
		tapButton(device, "buttonPlay");
		assertTrue(device.runUntil(() -> device.screen() instanceof LevelScreen, 1));
		device.run(0.4f);
		return device;
	}

	/** Runs the frames in which GameScreen.loadLevel runs, until GameScreen is shown. */
	static void runIntoLevel(Device device) {
		assertTrue(device.runUntil(() -> device.screen() instanceof GameScreen, 1));
	}

	/** GameScreen shows a world built from the level's map, counting down, and the load was tracked. */
	static void assertLevelLoaded(Device device, int id, String name) {
		// GameScreen is a single instance, and the level id is read from the world's private
		// currentLevel field.
		assertSame(GameScreen.getInstance(), device.screen());
		GameWorld world = GameScreen.getInstance().getWorld();
		assertEquals(id, (int) Device.<Integer>field(world, "currentLevel"));
		assertNotNull(world.getMap());
		assertTrue(world.isReady());
		// Both the screen name and the newest hit must reflect the load; the hit's label is the
		// level title.
		assertEquals("com.brilalio.Screens.GameScreen", tracker(device).getScreenName());
		Map<String, String> hit = lastHit(device);
		assertEquals("LoadLevel", hit.get("&ea"));
		assertEquals(name, hit.get("&el"));
	}

	/**
	 * Each rightButton tap advances one page. The following second of frames lets the scroll
	 * finish before the position is read or a label is tapped.
	 */
	private static void scrollRight(Device device, int pages) {
		for (int i = 0; i < pages; i++) {
			tapButton(device, "rightButton");
		}
		device.run(1);
	}

	@Test
	public void arrowsScrollAPageClampedHd() {
		Device device = levels(MenuScreenTest.menu(1280, 720));
		ScrollPane content = Device.field(device.screen(), "content");
		tapButton(device, "leftButton");
		// Left at the start stays at 0. One page is 519*2 = 1038 pixels at HD; three more pages
		// pass the end, so scrollX is clamped to getMaxX, and one left tap from there moves back
		// exactly one page.
		assertEquals(0, content.getScrollX(), 0);
		scrollRight(device, 1);
		assertEquals(519 * 2, content.getScrollX(), 0);
		scrollRight(device, 3);
		assertEquals(content.getMaxX(), content.getScrollX(), 0);
		tapButton(device, "leftButton");
		assertEquals(content.getMaxX() - 519 * 2, content.getScrollX(), 0);
	}

	@Test
	public void levelOneOpensTutorial() {
		Device device = levels(MenuScreenTest.menu());
		device.tap(device.label("Easy Lift"));
		assertTrue(device.screen() instanceof LevelScreen);
		// Right after the tap, input is detached and a loading bar is on the stage; the tutorial
		// replaces the screen only on the next frame.
		assertNull(Gdx.input.getInputProcessor());
		assertNotNull(((Actor) Device.field(device.screen(), "loadingBar")).getStage());
		device.frame();
		assertTrue(device.screen() instanceof TutorialScreen);
	}

	@Test
	public void otherFreeLevelLoadsInGame() {
		Device device = levels(MenuScreenTest.menu());
		device.tap(device.label("Green Plasma"));
		runIntoLevel(device);
		assertLevelLoaded(device, 2, "Green Plasma");
	}

	@Test
	public void lockedLevelOpensLevelStore() {
		Device device = levels(MenuScreenTest.menu());
		// Three pages right bring the locked "Get Higher" row into view.
		scrollRight(device, 3);
		device.tap(device.label("Get Higher"));
		assertTrue(device.runUntil(() -> device.screen() instanceof StoreLevelScreen, 1));
		assertEquals("com.brilalio.Screens.StoreLevelScreen", tracker(device).getScreenName());
	}

	@Test
	public void starsAndProgressDialogs() {
		Device device = MenuScreenTest.menu();
		SawDashPreferences preferences = device.game().getPreferences();
		preferences.setLevelStars(1, 2);
		preferences.setLevelProgress(1, 40);
		preferences.setLevelScore(1, 300);
		preferences.setLevelJumps(1, 12);
		preferences.setLevelAttempts(1, 3);
		levels(device);

		Actor progress = device.label("40% - 300pt");
		// The stars group is the second child of the row two levels above the progress label; 2
		// stars for level 1 show as star, star, star-off.
		Group stars = (Group) progress.getParent().getParent().getChildren().get(1);
		String shown = "";
		for (Actor star : stars.getChildren()) {
			shown += ((AtlasRegion) ((TextureRegionDrawable) ((Image) star).getDrawable()).getRegion()).name + " ";
		}
		assertEquals("star star star-off ", shown);

		// Tapping the third star opens its rule dialog; OK plus half a second of frames removes
		// it.
		device.tap(stars.getChildren().get(2));
		assertNotNull(device.label("Two stars: Finish level with less than 5 checkpoints"));
		device.tap(device.label("OK"));
		device.run(0.5f);
		assertNull(device.label("Two stars: Finish level with less than 5 checkpoints"));

		// The progress dialog shows jumps and attempts and leads on to the score explanation.
		// After one second input is back on LevelScreen.
		device.tap(progress);
		assertNotNull(device.label("12 jumps"));
		assertNotNull(device.label("3 attempts"));
		device.tap(device.label("Score calculation"));
		assertNotNull(device.label("Score is the sum of following components. (max. 1000 points)"));
		device.run(1);
		assertTrue(device.screen() instanceof LevelScreen);
		assertNotNull(Gdx.input.getInputProcessor());
	}

	@Test
	public void buyLockedLevelWithCoinsThenPlayIt() {
		Device device = MenuScreenTest.menu();
		device.game().addCoins(5000);
		levels(device);
		// 5000 coins exactly pay for level 9. The tap spends all of them, unlocks the level,
		// tracks BuyLevel with its name and stays on LevelScreen, and the coin label drops to " x
		// 0".
		assertNotNull(device.label(" x 5000"));
		scrollRight(device, 3);
		device.tap(device.label("5000"));
		SawDashPreferences preferences = device.game().getPreferences();
		assertEquals(0, preferences.getCoins());
		assertTrue(preferences.isLevelUnLocked(9));
		assertEquals("BuyLevel", lastHit(device).get("&ea"));
		assertEquals("Find The Way", lastHit(device).get("&el"));
		assertNotNull(device.label(" x 0"));
		assertTrue(device.screen() instanceof LevelScreen);

		device.tap(device.label("PLAY"));
		runIntoLevel(device);
		assertLevelLoaded(device, 9, "Find The Way");
	}

	@Test
	public void tooFewCoinsLeadToCoinStore() {
		Device device = MenuScreenTest.menu();
		device.game().addCoins(9999);
		levels(device);
		scrollRight(device, 3);
		// 9999 is one short of the 10000 price, so no coins are taken and an OK dialog appears. OK
		// leads to StoreCoinsScreen with the balance unchanged.
		device.tap(device.label("10000"));
		assertEquals(9999, device.game().getCoins());
		assertTrue(device.screen() instanceof LevelScreen);
		device.tap(device.label("OK"));
		assertTrue(device.runUntil(() -> device.screen() instanceof StoreCoinsScreen, 1));
		assertEquals("com.brilalio.Screens.StoreCoinsScreen", tracker(device).getScreenName());
		assertEquals(9999, device.game().getCoins());
	}

	@Test
	public void changeCharacterOpensCharacterStore() {
		Device device = levels(MenuScreenTest.menu());
		device.tap(device.label("Change character"));
		assertTrue(device.runUntil(() -> device.screen() instanceof StoreCharacterScreen, 1));
		assertEquals("com.brilalio.Screens.StoreCharacterScreen", tracker(device).getScreenName());
	}
}
