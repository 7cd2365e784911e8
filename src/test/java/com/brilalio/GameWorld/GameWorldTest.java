/*
 * Drives level 1 through Play as a player would and checks the game world's states: countdown,
 * running, pause, game over, checkpoint dialog and finish. For each it also checks what is stored
 * in preferences and what reaches analytics, Google Play Games, ads and in-app billing. Buttons
 * are tapped through Play.button in game units of a 640-wide layout. Tests that report purchases
 * or define achievements clear them again.
 */
package com.brilalio.GameWorld;

import static com.brilalio.GameWorld.Play.SPIKE_1;
import static com.brilalio.GameWorld.Play.SPIKE_2;
import static com.brilalio.GameWorld.Play.hero;
import static com.brilalio.GameWorld.Play.world;
import static com.brilalio.GameWorld.Play.x;
import static com.brilalio.GameWorld.Play.y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.TimeUtils;
import com.brilalio.GameObjects.CheckpointBox;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.Device;
import com.brilalio.SawDash.basegameutils.GameHelper;
import com.brilalio.SawDash.util.IabHelper;
import com.brilalio.Screens.LevelScreen;
import com.brilalio.Screens.MenuScreen;
import com.brilalio.Screens.PreferencesScreen;
import com.brilalio.Screens.StoreScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.unity3d.ads.android.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameWorldTest {
	/**
	 * Hero x in map pixels: 80 = 2 * 32 + 16 is the spawnpoint, and 496 = 15 * 32 + 16 is level
	 * 1's checkpoint.
	 */
	private static final float SPAWN_X = 80, CHECKPOINT_X = 496;

	private Play play;

	private Play level1() {
		play = new Play(640, 360).open(1);
		return play;
	}

	private void running() {
		assertTrue(play.until(() -> world().isRunning(), 2));
	}

	private Object rendererField(String name) {
		return Device.field(Play.renderer(), name);
	}

	@Test
	public void levelLoadsAndCountsDownToTheRun() {
		level1();
		// The newest tracker belongs to the game screen; its last hit is the LoadLevel event
		// labelled with level 1's name.
		List<Tracker> trackers = GoogleAnalytics.getInstance(play.device.launcher).getTrackers();
		Tracker tracker = trackers.get(trackers.size() - 1);
		assertEquals("com.brilalio.Screens.GameScreen", tracker.getScreenName());
		Map<String, String> hit = tracker.getHits().get(tracker.getHits().size() - 1);
		assertEquals("LoadLevel", hit.get("&ea"));
		assertEquals("Easy Lift", hit.get("&el"));
		assertEquals(1, play.prefs().getLevelAttempts(1));
		assertEquals("3", world().getReadyCountdown());

		// a tap while counting down starts the run again: one more stored attempt, still counting
		play.device.tap(320, 200);
		assertEquals(2, play.prefs().getLevelAttempts(1));
		play.device.run(0.4f);
		assertEquals("2", world().getReadyCountdown());
		play.device.run(0.35f);
		assertEquals("1", world().getReadyCountdown());
		running();
		// Velocity is in world units per second; Play.x scales by 60, so 5 means 300 map pixels
		// per second.
		assertEquals(5, hero().getVelocity().x, 0.01f);
		assertEquals(SPAWN_X, x(), 1);
	}

	@Test
	public void tapJumpsAndHoldingAtTheTopJumpsAgain() {
		level1();
		running();
		play.device.tap(320, 200);
		float top = y();
		// Frames run until both the jump and the fall end, tracking the highest y; a single tap
		// peaks at about 110 pixels, within 6.
		while (hero().isJumping() || hero().isFalling()) {
			play.device.frame();
			top = Math.max(top, y());
		}
		assertEquals(110, top, 6);

		// Holding the touch lifts the hero above 130 pixels, higher than a tap alone. getHeroJumps
		// then counts 3 for the tap and the held touch together.
		play.device.touchDown(320, 200);
		assertTrue(play.until(() -> y() > 130, 1));
		play.device.touchUp(320, 200);
		assertTrue(play.until(() -> !hero().isJumping() && !hero().isFalling() && y() < 50, 2));
		assertEquals(3, hero().getHeroJumps());
		assertTrue(world().isRunning());
	}

	@Test
	public void pauseFreezesTheRunAndResumes() {
		level1();
		running();
		Music music = Device.field(world(), "music");
		assertTrue(music.isPlaying());
		play.button(585, 305, 50);
		assertTrue(world().isPause());
		assertFalse(music.isPlaying());
		// While paused, half a second of frames leaves x exactly unchanged.
		float x = x();
		play.device.run(0.5f);
		assertEquals(x, x(), 0);

		play.button(260, 170, 116);
		assertTrue(world().isRunning());
		assertTrue(music.isPlaying());
		// BACK pauses a running level and SPACE resumes it, the same as the buttons do.
		play.device.key(Input.Keys.BACK);
		assertTrue(world().isPause());
		play.device.key(Input.Keys.SPACE);
		assertTrue(world().isRunning());
	}

	@Test
	public void pauseRestartStartsAgainFromTheSpawnpoint() {
		level1();
		running();
		play.device.run(0.5f);
		play.button(585, 305, 50);
		// A restart from pause at 200,90 must leave the managed texture count as it was. It also
		// counts as a second attempt, both in preferences and in the world.
		int textures = Texture.getNumManagedTextures();
		play.button(200, 90, 70);
		assertTrue(world().isReady());
		assertEquals(textures, Texture.getNumManagedTextures());
		assertEquals(SPAWN_X, x(), 1);
		assertEquals(2, play.prefs().getLevelAttempts(1));
		assertEquals(2, world().getUsedAttempts());
	}

	@Test
	public void pauseLeadsToTheStoreAndToTheMenu() {
		level1();
		running();
		play.button(585, 305, 50);
		// 370,90 on the pause menu opens the store; BACK from there goes to the menu, not back to
		// the level.
		play.button(370, 90, 70);
		play.await(StoreScreen.class);
		play.device.key(Input.Keys.BACK);
		play.await(MenuScreen.class);

		play.open(1);
		// BACK during the countdown also pauses, and BACK on the pause menu leaves for the menu.
		play.device.key(Input.Keys.BACK);
		assertTrue(world().isPause());
		play.device.key(Input.Keys.BACK);
		play.await(MenuScreen.class);
	}

	@Test
	public void deathShowsTheNewBestThenRestartsByItself() {
		level1();
		// The first death sets a new best, stored in preferences together with the progress. Three
		// seconds later the world is still in game over, waiting for input.
		assertTrue(play.die());
		assertTrue(world().isNewBest());
		int score = world().getScore();
		assertTrue(score > 0);
		assertEquals(score, play.prefs().getLevelScore(1));
		assertEquals(world().getProgress(), play.prefs().getLevelProgress(1));
		play.device.run(3);
		assertTrue(world().isGameOver());

		// SPACE on the game-over screen restarts at once, at the spawnpoint.
		play.device.key(Input.Keys.SPACE);
		assertTrue(world().isReady());
		assertEquals(SPAWN_X, x(), 1);
		assertTrue(play.die());
		assertFalse(world().isNewBest());
		// GAMEOVER without a new best restarts one second of wall time later (frames run much faster)
		assertTrue(play.until(() -> world().isReady(), 3600));
		assertEquals(SPAWN_X, x(), 1);
		assertEquals(score, play.prefs().getLevelScore(1));
	}

	@Test
	public void scoreBoardButtonsThenTheFinishStoresTheResults() {
		level1();
		assertTrue(play.die());
		assertEquals(9, play.prefs().getCoins());
		// 427,250 opens the score board stage, whose sum label reads score/1000 pt; tapping its
		// text button closes that stage again.
		play.button(427, 250, 40);
		Stage stage = (Stage) rendererField("stage");
		Label sum = (Label) Play.find(stage, a -> a instanceof Label && ((Label) a).getText().toString().endsWith("/1000 pt"));
		assertEquals(world().getScore() + "/1000 pt", sum.getText().toString());
		assertTrue((Boolean) rendererField("isStageInUse"));
		play.device.tap(Play.find(stage, a -> a instanceof TextButton));
		assertFalse((Boolean) rendererField("isStageInUse"));

		// The first tap at 285,25 signs in; the second tap, now signed in, starts an activity for
		// a result.
		play.button(285, 25, 70);
		assertTrue(gameHelper().isSignedIn());
		play.button(285, 25, 70);
		assertNotNull(shadowOf(play.device.launcher).getNextStartedActivityForResult());

		play.button(195, 25, 70);
		assertTrue(world().isReady());
		// getCurrentCoins must reach 9 + 9 = 18 within three seconds of the restart, the total the
		// renderer shows at the finish.
		assertTrue(play.until(() -> world().getCurrentCoins() == 9 + 9, 3));
		// A run with taps at both spikes scores 999, three stars and 100 progress. Two jumps and
		// two attempts are stored, 999 is submitted under two ids, and at least 4 seconds of play
		// time are counted.
		assertTrue(play.finish(SPIKE_1, SPIKE_2));
		assertEquals(18, (int) (Integer) rendererField("coins"));
		SawDashPreferences prefs = play.prefs();
		assertEquals(3, prefs.getLevelStars(1));
		assertEquals(999, world().getScore());
		assertEquals(999, prefs.getLevelScore(1));
		assertEquals("[CgkIg5uNrM8XEAIQAQ=999, CgkIg5uNrM8XEAIQAw=999]", scores().toString());
		assertEquals(100, prefs.getLevelProgress(1));
		assertEquals(2, prefs.getLevelJumps(1));
		assertEquals(2, prefs.getLevelAttempts(1));
		assertTrue(prefs.getPlayTime() >= 4);

		play.button(128, 285, 60);
		play.await(LevelScreen.class);
	}

	private GameHelper gameHelper() {
		return Device.field(play.device.launcher, "gameHelper");
	}

	private List<GoogleApiClient.SubmittedScore> scores() {
		return gameHelper().getApiClient().getSubmittedScores();
	}

	@Test
	public void finishScoreBoardStartsTheLevelOverOrLeaves() {
		level1();
		assertTrue(play.finish(SPIKE_1, SPIKE_2));
		// After a new best, 195,25 restarts from the spawnpoint and getUsedAttempts reads 1.
		assertTrue(world().isNewBest());
		play.button(195, 25, 70);
		assertTrue(world().isReady());
		assertEquals(SPAWN_X, x(), 1);
		assertEquals(1, world().getUsedAttempts());

		assertTrue(play.finish(SPIKE_1, SPIKE_2));
		assertFalse(world().isNewBest());
		// The second finish is no new best, and BACK leaves for the level list.
		play.device.key(Input.Keys.BACK);
		play.await(LevelScreen.class);
	}

	@Test
	public void checkpointDialogCloseGoesBackToTheStart() {
		level1();
		assertTrue(play.die(SPIKE_1));
		// With no stored checkpoints the dialog shows the cross. Closing it with 187,285 restarts
		// at the spawnpoint and spends nothing.
		assertSame(rendererField("checkpointCross"), rendererField("checkpointSymbol"));
		play.device.key(Input.Keys.BACK);
		assertTrue(world().isCheckpoint());
		play.button(187, 285, 60);
		assertTrue(world().isReady());
		assertEquals(SPAWN_X, x(), 1);
		assertEquals(0, play.prefs().getRemainingCheckpoints());

		// dying there again asks again; SPACE starts from the spawnpoint too
		assertTrue(play.die(SPIKE_1));
		// This time the dialog opens by itself; the long limit covers its wall-time wait.
		assertTrue(play.until(() -> world().isCheckpoint(), 3600));
		play.device.key(Input.Keys.SPACE);
		assertTrue(world().isReady());
		assertEquals(SPAWN_X, x(), 1);
	}

	@Test
	public void storedCheckpointIsSpentOnRestart() {
		play = new Play(640, 360);
		play.prefs().setRemainingCheckpoints(2);
		// With two checkpoints stored, the dialog shows the checkmark and BACK restarts at the
		// checkpoint. One checkpoint is spent, in preferences and in the world alike.
		play.open(1);
		assertTrue(play.die(SPIKE_1));
		assertSame(rendererField("checkpointCheckmark"), rendererField("checkpointSymbol"));
		play.device.key(Input.Keys.BACK);
		assertTrue(world().isReady());
		assertEquals(CHECKPOINT_X, x(), 1);
		assertEquals(1, play.prefs().getRemainingCheckpoints());
		assertEquals(1, world().getRemainingCheckpoints());
		assertEquals(1, world().getUsedCheckpoints());
	}

	@Test
	public void freeCheckpointWithUnlimitedCheckpointsCostsOneStar() {
		play = new Play(640, 360);
		// Unlimited checkpoints restart there without touching the stored count. Using one still
		// costs a star, so the finish gives 2 stars instead of 3.
		play.prefs().setUnlimitedCheckpointsEnabled(true);
		play.open(1);
		assertTrue(play.die(SPIKE_1));
		play.device.key(Input.Keys.BACK);
		assertTrue(world().isReady());
		assertEquals(CHECKPOINT_X, x(), 1);
		assertEquals(0, play.prefs().getRemainingCheckpoints());
		assertTrue(play.finish(SPIKE_2));
		assertEquals(1, world().getUsedCheckpoints());
		assertEquals(2, play.prefs().getLevelStars(1));
	}

	@Test
	public void shieldTakesTheHitOnce() {
		play = new Play(640, 360);
		play.prefs().setHeroCharacter(6); // Glass, one shield
		play.open(1);
		assertEquals(1, hero().getNumberOfShields());
		assertTrue(play.until(() -> hero().getNumberOfShields() == 0, 5));
		play.device.frame();
		assertTrue(world().isRunning());
		assertTrue(hero().isAlive());
		assertEquals(1, world().getUsedShields());
	}

	@Test
	public void accelerometerSettingTiltsTheCameraFromTheNextLevelLoad() {
		play = new Play(640, 360);
		// Registers an accelerometer, then pauses and resumes the app before loading. With the
		// setting off, a tilt of (7, 7, 0) leaves the camera at 90 degrees.
		ShadowSensorManager sensors = shadowOf((SensorManager) play.device.launcher.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		play.device.lifecycle(() -> play.device.controller.pause());
		play.device.lifecycle(() -> play.device.controller.resume());
		play.open(1);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {7, 7, 0}).build());
		play.device.run(1);
		assertEquals(90, Play.renderer().getCameraRotation(), 0);

		play.device.key(Input.Keys.BACK);
		play.device.key(Input.Keys.BACK);
		play.await(MenuScreen.class);
		play.tapWhenShown(Device.field(play.device.screen(), "buttonSettings"));
		play.await(PreferencesScreen.class);
		// Turning the setting on takes effect at the next load: reopened after the earlier tilt,
		// the camera reads about 85 degrees.
		play.tapWhenShown(Device.field(play.device.screen(), "accelerometerButton"));
		assertTrue(play.prefs().isAccelerometerEnabled());
		play.device.key(Input.Keys.BACK);
		play.open(1);
		play.device.run(1);
		assertEquals(85, Play.renderer().getCameraRotation(), 0.3f);
	}

	@Test
	public void androidPauseDuringTheRunShowsThePauseMenuOnReturn() {
		level1();
		// An Android pause during the countdown returns to the countdown. During the run it pauses
		// the world, which stays paused after resume until the resume button is tapped.
		play.device.lifecycle(() -> play.device.controller.pause());
		play.device.lifecycle(() -> play.device.controller.resume());
		assertTrue(world().isReady());
		running();
		play.device.lifecycle(() -> play.device.controller.pause());
		assertTrue(world().isPause());
		play.device.lifecycle(() -> play.device.controller.resume());
		assertTrue(world().isPause());
		play.button(260, 170, 116);
		assertTrue(world().isRunning());
	}

	@Test
	public void achievementsPayOnceAndReachGoogleOnlyWhenSignedIn() {
		String star1 = "CgkIg5uNrM8XEAIQGQ", star3 = "CgkIg5uNrM8XEAIQGg";
		Achievements.defineForTest(star1);
		Achievements.defineForTest(star3);
		level1();
		assertTrue(play.finish(SPIKE_1, SPIKE_2));
		SawDashPreferences prefs = play.prefs();
		// The first finish marks both badges in preferences and pays 20 + 40 coins on top of the
		// run's 9. While signed out, nothing is sent to Google.
		assertTrue(prefs.isAchievementUnlocked("BADGE_STAR1_LEVEL_1"));
		assertTrue(prefs.isAchievementUnlocked("BADGE_STAR3_LEVEL_1"));
		assertEquals(9 + 20 + 40, prefs.getCoins());
		assertTrue(gameHelper().getApiClient().getUnlockedAchievementIds().isEmpty());
		assertTrue(scores().isEmpty());

		// signed in, the next finish unlocks the badges at Google without paying again
		play.button(285, 25, 70);
		assertTrue(gameHelper().isSignedIn());
		play.button(195, 25, 70);
		assertTrue(play.finish(SPIKE_1, SPIKE_2));
		// The second finish, now signed in, adds only the run's 9 coins and unlocks both ids at
		// Google, but submits no score.
		assertEquals(9 + 20 + 40 + 9, prefs.getCoins());
		assertEquals(List.of(star1, star3), gameHelper().getApiClient().getUnlockedAchievementIds());
		assertTrue(scores().isEmpty());
		Achievements.clearForTest();
	}

	/**
	 * Dies after one tap at SPIKE_1, which is past the checkpoint, then opens the checkpoint
	 * dialog with BACK.
	 */
	private void checkpointDialog() {
		assertTrue(play.die(SPIKE_1));
		play.device.key(Input.Keys.BACK);
		assertTrue(world().isCheckpoint());
	}

	private void continuesAtTheCheckpoint() {
		assertTrue(world().isReady());
		assertEquals(CHECKPOINT_X, x(), 1);
		assertEquals(1, world().getUsedCheckpoints());
	}

	@Test
	public void checkpointDialogBuysUnlimitedCheckpoints() {
		IabHelper.clearPurchasesForTest();
		level1();
		checkpointDialog();
		// Without a reported purchase, 431,180 leaves the dialog open and enables nothing. With
		// one, every checkpoint box unlocks and the run continues from the checkpoint.
		play.button(431, 180, 70);
		assertTrue(world().isCheckpoint());
		assertFalse(play.prefs().isUnlimitedCheckpointsEnabled());

		IabHelper.reportPurchaseForTest("unlimited_checkpoints");
		play.button(431, 180, 70);
		assertTrue(play.prefs().isUnlimitedCheckpointsEnabled());
		for (CheckpointBox checkpoint : world().getCheckpoints()) {
			assertTrue(checkpoint.isUnlocked());
		}
		continuesAtTheCheckpoint();
		IabHelper.clearPurchasesForTest();
	}

	@Test
	public void rewardVideoGivesTenCheckpointsLessTheOneUsed() {
		level1();
		checkpointDialog();
		long before = TimeUtils.millis();
		// 431,80 plays a video in the reward zone. It gives 10 checkpoints, the restart spends
		// one, and the time of the video is stored.
		play.button(431, 80, 70);
		assertEquals("rewardedVideoZone", UnityAds.getZone());
		assertEquals(9, play.prefs().getRemainingCheckpoints());
		assertEquals(9, world().getRemainingCheckpoints());
		assertTrue(play.prefs().getLastRewardVideoTime() >= before);
		continuesAtTheCheckpoint();
	}

	@Test
	public void noVideoWithinTheHourThenTheVideoButtonWithoutAds() {
		play = new Play(640, 360);
		play.prefs().setAdsEnabled(false);
		// The last video was 24.5 minutes ago, so 35.5 minutes of the hour remain, shown as 35;
		// the dialog stays open.
		long watched = TimeUtils.millis() - 25 * 60 * 1000 + 30 * 1000;
		play.prefs().setLastRewardVideoTime(watched);
		play.open(1);
		checkpointDialog();
		play.button(431, 80, 70);
		assertEquals("Next reward video is available in 35 minutes", ShadowToast.getTextOfLatestToast());
		assertTrue(world().isCheckpoint());
		play.device.key(Input.Keys.BACK);

		// an hour after the last video the button gives the checkpoints at once, without an ad
		watched = TimeUtils.millis() - 61 * 60 * 1000;
		play.prefs().setLastRewardVideoTime(watched);
		checkpointDialog();
		play.button(431, 80, 70);
		assertNull(UnityAds.getZone());
		assertEquals(9, play.prefs().getRemainingCheckpoints());
		assertEquals(watched, play.prefs().getLastRewardVideoTime());
		assertTrue(world().isReady());
		assertEquals(CHECKPOINT_X, x(), 1);
	}

	@Test
	public void interstitialHoldsTheWorldAfterFiveRestarts() {
		level1();
		// Wraps the launcher's own ad listener to record the world's state when the ad closes, and
		// passes loaded and closed on to it.
		InterstitialAd ad = Device.field(play.device.launcher, "interstitialAd");
		AdListener launcherListener = Device.field(ad, "listener");
		List<Object> statesWhileShown = new ArrayList<>();
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				launcherListener.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				statesWhileShown.add(Device.field(world(), "currentState"));
				launcherListener.onAdClosed();
			}
		});
		// Six pause-and-restart rounds: the ad is first shown at the fifth restart and not again
		// at the sixth, and during its one showing the world was in HOLD.
		for (int restart = 1; restart <= 6; restart++) {
			running();
			play.button(585, 305, 50);
			play.button(200, 90, 70);
			assertTrue(world().isReady());
			assertEquals(restart < 5 ? 0 : 1, ad.getShowCount());
		}
		assertEquals(List.of(GameWorld.GameState.HOLD), statesWhileShown);
		assertTrue(ad.isLoaded());
	}
}
