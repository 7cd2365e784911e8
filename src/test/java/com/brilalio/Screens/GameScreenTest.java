/*
 * Loads every level in the game's list at widths 640 and 1280 through Play, using height
 * width*9/16. It checks the map and tileset tile widths and the HD renderer flag, and that each
 * world starts running before the test backs out to load the next one.
 */
package com.brilalio.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.brilalio.GameWorld.Play;
import com.brilalio.Helpers.Level;
import com.brilalio.SawDash.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	@Test
	public void everyLevelLoadsAtBothSizes() {
		for (int width : new int[] {640, 1280}) {
			Play play = new Play(width, width * 9 / 16);
			// Levels 8, 9 and 10 are unlocked first so that open can load them.
			for (int locked : new int[] {8, 9, 10}) {
				play.prefs().setLevelUnLocked(locked);
			}
			for (Level level : play.device.game().getLevelList()) {
				play.open(level.getId());
				TiledMap map = Play.world().getMap();
				// The map property stays at 32, while the tileset tile width scales with the
				// screen: 640/20 = 32 and 1280/20 = 64.
				assertEquals(32, (int) map.getProperties().get("tilewidth", Integer.class));
				assertEquals(width / 20, Integer.parseInt(map.getTileSets().getTileSet(0).getProperties().get("tilewidth").toString()));
				assertEquals(width == 1280, Device.field(Play.renderer().getMapRenderer(), "isMapHD"));
				assertTrue(play.until(() -> Play.world().isRunning(), 2));
				// Two BACK presses leave the level before the next one is opened.
				play.device.key(Input.Keys.BACK);
				play.device.key(Input.Keys.BACK);
			}
		}
	}
}
