/*
 * Opens each level that has a special object, plays it through Play and checks what the object did
 * to the hero, the map, the camera or the music. Each test builds a fresh 640 by 360 Play and
 * reads private fields with Device.field. The most array holds the running maximum that finish
 * records, and tests read it afterwards.
 */
package com.brilalio.GameObjects;

import static com.brilalio.GameWorld.Play.hero;
import static com.brilalio.GameWorld.Play.renderer;
import static com.brilalio.GameWorld.Play.world;
import static com.brilalio.GameWorld.Play.x;
import static com.brilalio.GameWorld.Play.y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.brilalio.GameWorld.Level.MyTiledMapRenderer;
import com.brilalio.GameWorld.Level.MyTiledMapTileLayer;
import com.brilalio.GameWorld.Play;
import com.brilalio.SawDash.Device;
import com.brilalio.SawDash.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.DoubleSupplier;

/** Each level with a mechanic, played to the finish. Positions are map pixels, 32 to a column. */
@RunWith(RobolectricTestRunner.class)
public class MechanicsTest {
	private Play play;
	/**
	 * One-element array, so the lambda in finish can write to it; callers read it after finish
	 * returns.
	 */
	private final float[] most = new float[1];

	private Play level(int id) {
		play = new Play(640, 360);
		if (id == 8) {
			play.prefs().setLevelUnLocked(id); // bought with coins otherwise
		}
		return play.open(id);
	}

	/** Runs to the finish, keeping the largest value seen. */
	private boolean finish(DoubleSupplier value, float... tapAt) {
		// Starts below every float, so the first sample always replaces it.
		most[0] = -Float.MAX_VALUE;
		return play.until(() -> {
			most[0] = Math.max(most[0], (float) value.getAsDouble());
			return world().isFinish();
		}, 30, tapAt);
	}

	/** Tiles drawn in a cell of the level layer. */
	private static int cells(int column, int row) {
		// Reads the map renderer's private levelLayer; a count that falls from 1 to 0 shows that a
		// tile was removed.
		MyTiledMapTileLayer layer = Device.field(renderer().getMapRenderer(), "levelLayer");
		return layer.getCellCount(column, row);
	}

	@Test
	public void levelMusicStartsWithItsIntro() {
		level(2);
		Music intro = Device.field(world(), "introMusic");
		Music music = Device.field(world(), "music");
		assertTrue(intro.isPlaying());
		assertFalse(music.isPlaying());
		// Advances Android's main looper by two seconds, past the intro; on the next frame the
		// main music is playing instead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		play.device.frame();
		assertFalse(intro.isPlaying());
		assertTrue(music.isPlaying());

		// paused and resumed after the intro, the main loop goes on
		assertTrue(play.until(() -> world().isRunning(), 2));
		// In game units, 585,305 is the pause button and 260,170 is the resume button.
		play.button(585, 305, 50);
		assertFalse(music.isPlaying());
		play.button(260, 170, 116);
		assertTrue(music.isPlaying());
		assertFalse(intro.isPlaying());
	}

	@Test
	public void magnetThrowsTheHeroOverTheSpikes() {
		level(2);
		assertTrue(play.until(() -> hero().isTrailing(), 5));
		// x / 32 truncates to the column, so with a tolerance of 1 the hero must start trailing in
		// columns 12 to 14.
		assertEquals(13, (int) (x() / 32), 1);
		assertTrue(finish(Play::y));
		assertTrue(most[0] > 200);
	}

	@Test
	public void beamerCarriesTheHeroPastTheWall() {
		level(3);
		assertTrue(play.until(() -> hero().isBeaming(), 5));
		// Centre of cell (24, 2): 24 * 32 + 16 = 784 and 2 * 32 + 16 = 80 pixels; the body stays
		// inactive while beaming.
		assertEquals(24 * 32 + 16, x(), 1);
		assertEquals(2 * 32 + 16, y(), 1);
		assertFalse(hero().getHeroBody().isActive());
		assertTrue(play.until(() -> !hero().isBeaming(), 2));
		assertTrue(hero().getHeroBody().isActive());
		assertTrue(play.finish());
	}

	@Test
	public void breakableBoxBreaksAndLadderBoxLifts() {
		level(4);
		assertEquals(1, cells(13, 1));
		assertTrue(play.until(() -> x() > 14 * 32, 5));
		assertEquals(0, cells(13, 1));
		// up the side of the ladder box in column 19
		assertTrue(play.until(() -> y() > 100, 2));
		assertTrue(x() < 20 * 32);
		assertTrue(play.finish(28 * 32 - 50));
		// The score board's restart button at 195,25 reloads the level, which brings back the
		// broken tile.
		play.button(195, 25, 70);
		assertEquals(1, cells(13, 1));
	}

	@Test
	public void gravityChangerSendsTheHeroToTheCeiling() {
		level(5);
		assertTrue(play.until(() -> hero().getGravityDirection() == -1, 5, 15 * 32 - 50));
		assertTrue(play.finish());
		// After the flip, Box2D gravity is +45, pointing up, and the hero ends at 11 * 32 - 16 =
		// 336 pixels.
		assertEquals(45, world().getWorldBox2D().getGravity().y, 0);
		assertEquals(11 * 32 - 16, y(), 1);
		assertEquals(1 + 3, world().getCurrentCoins());
	}

	@Test
	public void triggeredBodiesFallAndSlide() {
		level(6);
		List<GameObject> objects = Device.field(world(), "gameObjects");
		DynamicBody block = (DynamicBody) objects.stream().filter(o -> o instanceof DynamicBody).findFirst().get();
		KinematicBody column = (KinematicBody) objects.stream().filter(o -> o instanceof KinematicBody).findFirst().get();
		assertFalse(block.body.isActive());
		float blockY = block.body.getPosition().y;
		Vector2 columnStart = column.body.getPosition().cpy();
		assertTrue(play.until(block::isTriggered, 5, 15 * 32 - 50));
		assertEquals(24, (int) (x() / 32));
		// Two tenths of a second after the trigger, the block must be active and lower than where
		// it started.
		play.device.run(0.2f);
		assertTrue(block.body.isActive());
		assertTrue(block.body.getPosition().y < blockY);
		assertTrue(play.until(column::isTriggered, 2));
		assertEquals(26, (int) (x() / 32));
		play.device.run(0.2f);
		assertTrue(column.body.getPosition().x > columnStart.x);
		// The column slides right only; its y may differ from the start by at most 0.001.
		assertEquals(columnStart.y, column.body.getPosition().y, 0.001f);
		assertTrue(play.finish());
	}

	@Test
	public void mapEventsChangeColourCameraAndTiles() {
		level(7);
		assertEquals(Color.valueOf("102030"), renderer().getColor(0));
		OrthographicCamera cam = Device.field(renderer(), "cam");
		assertTrue(play.until(() -> x() >= 15 * 32, 5));
		// At column 15 the camera's y is held at 1 * 32 + 16 = 48.
		assertEquals(1 * 32 + 16, staticY());
		assertSame(MyTiledMapRenderer.AnimationEffect.ZOOM, renderer().getMapRenderer().getAnimationEffect());
		assertEquals(3, renderer().getMapRenderer().getLeftThreshold());
		most[0] = 0;
		assertTrue(play.until(() -> {
			most[0] = Math.max(most[0], 1 - cam.zoom);
			return x() >= 27 * 32;
		}, 5, 20 * 32 - 50));
		// The peak of 1 - zoom is near 0.2, so the zoom dips to about 0.8; by column 27 the hold
		// is off, shown as -1.
		assertEquals(0.2f, most[0], 0.05f);
		assertEquals(-1, staticY());
		assertEquals(Color.valueOf("4488FF"), renderer().getColor(4));
		assertEquals(Color.valueOf("202040"), renderer().getColor(0));
		assertTrue(play.finish());
	}

	private static int staticY() {
		return Device.field(renderer(), "cameraStaticY");
	}

	@Test
	public void cameraTurnsUpsideDownAndBack() {
		level(11);
		assertEquals(90, renderer().getCameraRotation(), 0);
		// The first drawable stored at cell (16, 4) must reach the renderer's draw list within
		// three seconds.
		DrawableObject saw = world().getDrawableStore().getObjectList(16, 4).first();
		assertTrue(saw instanceof DrawableSprite);
		assertTrue(play.until(() -> renderer().getDrawableObjectList().contains(saw, true), 3));
		assertTrue(finish(renderer()::getCameraRotation, 22 * 32 - 50));
		// During the run the rotation must pass 200 degrees, and afterwards it must return to 90.
		assertTrue(most[0] > 200);
		assertTrue(play.until(() -> renderer().getCameraRotation() == 90, 5));
	}

	@Test
	public void characterBoxesTurnTheHeroIntoAnAircraftAndBack() {
		level(8);
		assertTrue(play.until(() -> hero().getCharacter() == Hero.Character.AIRCRAFT, 5));
		assertEquals(0, cells(12, 1));
		// The aircraft falls at 0.35 of normal gravity.
		assertEquals(0.35f, hero().getHeroBody().getGravityScale(), 0);
		// flies over the spikes in columns 18-19, three high, tapping whenever low
		while (x() < 21 * 32 && world().isRunning()) {
			if (y() < 180) {
				play.device.tap(320, 200);
			} else {
				play.device.frame();
			}
		}
		assertTrue(play.until(() -> hero().getCharacter() == Hero.Character.NORMAL, 5));
		assertEquals(30, (int) (x() / 32), 1);
		assertEquals(1, hero().getHeroBody().getGravityScale(), 0);
		assertTrue(play.finish());
	}

	@Test
	public void checkpointPastTheAircraftBoxRestartsAnAircraft() {
		play = new Play(640, 360);
		play.prefs().setLevelUnLocked(8);
		play.prefs().setRemainingCheckpoints(1);
		play.open(8);
		// the stored checkpoint is spent at the checkpoint in column 15
		assertTrue(play.die());
		// BACK restarts at the column 15 checkpoint, 496 pixels. The hero is still an aircraft,
		// because the aircraft box in column 12 lies before that checkpoint.
		play.device.key(Input.Keys.BACK);
		assertTrue(world().isReady());
		assertEquals(15 * 32 + 16, x(), 1);
		assertSame(Hero.Character.AIRCRAFT, hero().getCharacter());

		// none left: buying unlimited checkpoints unlocks it
		assertTrue(play.die());
		// The checkpoint dialog follows the game-over screen by itself. The long limit allows for
		// that wait, which counts wall time while frames run much faster.
		assertTrue(play.until(() -> world().isCheckpoint(), 3600));
		IabHelper.reportPurchaseForTest("unlimited_checkpoints");
		play.button(431, 180, 70);
		// Purchases are cleared, so later tests start without them.
		IabHelper.clearPurchasesForTest();
		assertTrue(world().isReady());
		assertSame(Hero.Character.AIRCRAFT, hero().getCharacter());
	}
}
