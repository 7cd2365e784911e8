/*
 * Drives the character store end to end: with 500 coins it buys the hero priced 400, flips the
 * selection both ways, is refused the hero priced 600 and sent to the coins screen, then checks
 * that the level list's character button and a played level both use the bought hero. The state
 * under test lives in SawDashPreferences and the game's coin count, and each assertion reads one
 * of them back after a tap.
 */
package com.brilalio.Screens;

import static com.brilalio.Screens.StoreScreenTest.lastHit;
import static com.brilalio.Screens.StoreSteps.backToMenu;
import static com.brilalio.Screens.StoreSteps.open;
import static com.brilalio.Screens.StoreSteps.toStore;
import static com.brilalio.Screens.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brilalio.GameWorld.Play;
import com.brilalio.Helpers.HeroCharacter;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreCharacterScreenTest {
	@Test
	public void buyAndSelectHeroesShownInLevelListAndPlayed() {
		Device device = toStore(1280, 720);
		SawDashPreferences preferences = device.game().getPreferences();
		device.game().addCoins(500);
		open(device, "CHARACTERS", StoreCharacterScreen.class);
		assertNotNull(device.label("SELECTED"));

		device.tap(device.label("400"));
		// 500 added minus the 400 price leaves 100, and the balance label shows the same figure.
		assertEquals(100, device.game().getCoins());
		assertNotNull(device.label(" x 100"));
		assertTrue(preferences.isHeroCharacterUnLocked(1));
		// Buying also selects the hero, so index 1 is current before any SELECT tap.
		assertEquals(1, preferences.getHeroCharacter());
		assertEquals("Metal", lastHit(device).get("&el"));

		// Each SELECT tap changes the selection: the test expects hero 0 after the first tap and
		// hero 1 again after the second.
		device.tap(device.label("SELECT"));
		assertEquals(0, preferences.getHeroCharacter());
		device.tap(device.label("SELECT"));
		assertEquals(1, preferences.getHeroCharacter());

		// With 100 coins the 600 hero can't be bought, so OK on the prompt leads to the coins
		// screen and neither the lock nor the balance changes.
		device.tap(device.label("600"));
		device.tap(device.label("OK"));
		waitFor(device, StoreCoinsScreen.class, 2);
		assertFalse(preferences.isHeroCharacterUnLocked(2));
		assertEquals(100, device.game().getCoins());

		backToMenu(device);
		device.tap(Device.<Actor>field(device.screen(), "buttonPlay"));
		LevelScreen levels = waitFor(device, LevelScreen.class, 2);
		HeroCharacter metal = device.game().getHeroCharacterList().get(1);
		// The match is by the very same TextureRegion instance the hero list holds, found anywhere
		// among the button's descendants.
		assertTrue(shows(Device.field(levels, "characterButton"), metal.getTextureRegion()));

		// the level is played with the selected hero and its sparks
		device.tap(device.label("Green Plasma"));
		LevelScreenTest.runIntoLevel(device);
		assertSame(metal.getTextureRegion(), Play.hero().getTextureRegion());
		// The renderer's sparks field is read by reflection, and the test expects its first
		// emitter to be named sparks_2 for hero 1.
		ParticleEffect sparks = Device.field(Play.renderer(), "sparks");
		assertEquals("sparks_2", sparks.getEmitters().first().getName());
	}

	/**
	 * Depth-first search of a group tree: true as soon as a descendant Image draws region through
	 * a TextureRegionDrawable, compared by reference; false for a group with no children.
	 */
	private static boolean shows(Group group, TextureRegion region) {
		for (Actor actor : group.getChildren()) {
			// && binds tighter than ||, so this reads as (matching Image) || (Group containing
			// one), and the recursion happens only for Groups.
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region
					|| actor instanceof Group && shows((Group) actor, region)) {
				return true;
			}
		}
		return false;
	}
}
