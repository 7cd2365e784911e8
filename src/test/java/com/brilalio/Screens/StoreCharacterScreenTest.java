package com.brilalio.Screens;

import static com.brilalio.Screens.StoreScreenTest.lastHit;
import static com.brilalio.Screens.StoreSteps.open;
import static com.brilalio.Screens.StoreSteps.toStore;
import static com.brilalio.Screens.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreCharacterScreenTest {
	@Test
	public void buyAndSelectHeroesShownInLevelList() {
		Device device = toStore(1280, 720);
		SawDashPreferences preferences = device.game().getPreferences();
		device.game().addCoins(500);
		open(device, "CHARACTERS", StoreCharacterScreen.class);
		assertNotNull(device.label("SELECTED"));

		device.tap(device.label("400"));
		assertEquals(100, device.game().getCoins());
		assertNotNull(device.label(" x 100"));
		assertTrue(preferences.isHeroCharacterUnLocked(1));
		assertEquals(1, preferences.getHeroCharacter());
		assertEquals("Metal", lastHit(device).get("&el"));

		device.tap(device.label("SELECT"));
		assertEquals(0, preferences.getHeroCharacter());
		device.tap(device.label("SELECT"));
		assertEquals(1, preferences.getHeroCharacter());

		device.tap(device.label("600"));
		device.tap(device.label("OK"));
		waitFor(device, StoreCoinsScreen.class, 2);
		assertFalse(preferences.isHeroCharacterUnLocked(2));
		assertEquals(100, device.game().getCoins());

		device.key(Input.Keys.BACK);
		waitFor(device, StoreScreen.class, 2);
		device.key(Input.Keys.BACK);
		waitFor(device, MenuScreen.class, 2);
		device.tap(Device.<Actor>field(device.screen(), "buttonPlay"));
		LevelScreen levels = waitFor(device, LevelScreen.class, 2);
		assertTrue(shows(Device.field(levels, "characterButton"), device.game().getHeroCharacterList().get(1).getTextureRegion()));
	}

	private static boolean shows(Group group, TextureRegion region) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region
					|| actor instanceof Group && shows((Group) actor, region)) {
				return true;
			}
		}
		return false;
	}
}
