/*
 * Turns libGDX touch and key events into actions on the GameWorld and its hero, choosing by the
 * world's state: running, pause, ready, checkpoint, game over, finish or high score. Touches are
 * converted from screen pixels, counted from the top-left, into game units counted from the
 * bottom-left. The panel buttons are created once in the constructor. touchDown only calls
 * isTouchDown on the current panel's buttons, and the actions happen in touchUp. Leaving for
 * another screen, buying items, ads and leaderboards all go through the SDGame application
 * listener.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;
import com.brilalio.GameObjects.Hero;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.SawDash.SDGame;
import com.brilalio.Screens.GameScreen;
import com.brilalio.Screens.LevelScreen;
import com.brilalio.Screens.MenuScreen;
import com.brilalio.Screens.StoreScreen;
import com.brilalio.ui.SimpleButton;

import java.util.ArrayList;
import java.util.List;

public class InputHandler implements InputProcessor
{
	private GameWorld myWorld;
	private Hero myHero;
	/**
	 * Screen pixels per game unit on each axis, read once in the constructor.
	 */
	private float scaleFactorX;
	private float scaleFactorY;
	/**
	 * Screen height in pixels, kept to flip y because screen touches count downward from the top.
	 */
	private float screenHeight;

	private SimpleButton pauseButton;

	/**
	 * These lists are only handed out by getters; the input methods below test the individual
	 * button fields instead.
	 */
	private List<SimpleButton> menuButtons;
	private List<SimpleButton> checkpointButtons;
	private List<SimpleButton> gameOverButtons;
	private List<SimpleButton> finishButtons;

	private SimpleButton resumeButton;
	private SimpleButton restartButton;
	private SimpleButton menuButton;
	private SimpleButton storeButton;

	private SimpleButton closeCheckpointButton;
	private SimpleButton videoAdButton;
	private SimpleButton noVideoAdButton;
	private SimpleButton store2Button;

	private SimpleButton scoreCloseButton;
	private SimpleButton scoreResumeButton;
	private SimpleButton scoreShareButton;
	private SimpleButton scoreHighscoreButton;
	private SimpleButton scoreInfoButton;

	/**
	 * Chooses which of the two ad buttons, placed at the same spot, takes input at a checkpoint.
	 */
	private boolean isRewardVideoAvailable = false;

	/**
	 * Reads atlas regions from AssetLoader, so AssetLoader.load has to run first. Button positions
	 * and sizes are in game units. For example, on a 1280-pixel-wide screen with gameWidth 640, a
	 * 70-unit button covers 140 pixels.
	 */
	public InputHandler(GameWorld myWorld, float gameWidth, float gameHeight)
	{
		this.myWorld = myWorld;
		screenHeight = Gdx.graphics.getHeight();
		scaleFactorX = Gdx.graphics.getWidth()/gameWidth;
		scaleFactorY = screenHeight/gameHeight;

		myHero = myWorld.getHero();

		menuButtons = new ArrayList<>();
		checkpointButtons = new ArrayList<>();
		gameOverButtons = new ArrayList<>();
		finishButtons = new ArrayList<>();

		TextureRegion playTextureRegion = AssetLoader.menuAtlas.findRegion("play2-button");
		this.resumeButton = new SimpleButton(260, 170, 116, 116, playTextureRegion, playTextureRegion);

		TextureRegion restartTextureRegion = AssetLoader.menuAtlas.findRegion("reload-button");
		this.restartButton = new SimpleButton(200, 90, 70, 70, restartTextureRegion, restartTextureRegion);

		TextureRegion menuTextureRegion = AssetLoader.menuAtlas.findRegion("menu-button");
		this.menuButton = new SimpleButton(285, 90, 70, 70, menuTextureRegion, menuTextureRegion);

		TextureRegion storeTextureRegion = AssetLoader.menuAtlas.findRegion("buy-button");
		this.storeButton = new SimpleButton(370, 90, 70, 70, storeTextureRegion, storeTextureRegion);

		menuButtons.add(this.restartButton);
		menuButtons.add(this.resumeButton);
		menuButtons.add(this.menuButton);
		menuButtons.add(this.storeButton);

		//checkpoint
		TextureRegion closeCheckpointTextureRegion = AssetLoader.menuAtlas.findRegion("close-button");
		this.closeCheckpointButton = new SimpleButton(187, 285, 60, 60, closeCheckpointTextureRegion, closeCheckpointTextureRegion);

		TextureRegion videoAdTextureRegion = AssetLoader.menuAtlas.findRegion("movie-button");
		this.videoAdButton = new SimpleButton(431, 80, 70, 70, videoAdTextureRegion, videoAdTextureRegion);

		TextureRegion noVideoAdTextureRegion = AssetLoader.menuAtlas.findRegion("nomovie-button");
		// Same position and size as videoAdButton; only one of the two is active and tested at a
		// time.
		this.noVideoAdButton = new SimpleButton(431, 80, 70, 70, noVideoAdTextureRegion, noVideoAdTextureRegion);

		this.store2Button = new SimpleButton(431, 180, 70, 70, storeTextureRegion, storeTextureRegion);

		checkpointButtons.add(this.closeCheckpointButton);
		checkpointButtons.add(this.store2Button);
		checkpointButtons.add(this.videoAdButton);
		checkpointButtons.add(this.noVideoAdButton);

		//score board
		this.scoreCloseButton = new SimpleButton(128, 285, 60, 60, closeCheckpointTextureRegion, closeCheckpointTextureRegion);
		this.scoreResumeButton = new SimpleButton(195, 25, 70, 70, restartTextureRegion, restartTextureRegion);

		TextureRegion shareTextureRegion = AssetLoader.menuAtlas.findRegion("share-button");
		this.scoreShareButton = new SimpleButton(375, 25, 70, 70, shareTextureRegion, shareTextureRegion);

		TextureRegion highscoreTextureRegion = AssetLoader.menuAtlas.findRegion("highscore-button");
		this.scoreHighscoreButton = new SimpleButton(285, 25, 70, 70, highscoreTextureRegion, highscoreTextureRegion);

		TextureRegion infoTextureRegion = AssetLoader.menuAtlas.findRegion("info-button");
		this.scoreInfoButton = new SimpleButton(427, 250, 40, 40, infoTextureRegion, infoTextureRegion);

		// Unlike the finish list, the game-over list has no close button, and touchUp only acts on
		// close in the finish state.
		gameOverButtons.add(this.scoreHighscoreButton);
		gameOverButtons.add(this.scoreResumeButton);
		gameOverButtons.add(this.scoreInfoButton);

		finishButtons.add(this.scoreCloseButton);
		finishButtons.add(this.scoreHighscoreButton);
		finishButtons.add(this.scoreResumeButton);
		finishButtons.add(this.scoreInfoButton);

		//game
		TextureRegion pauseTextureRegion = AssetLoader.atlas.findRegion("pause-button");
		// Placed 55 units in from the top-right corner with a size of 50, which leaves a 5-unit
		// margin.
		this.pauseButton = new SimpleButton(gameWidth-55, gameHeight-55, 50, 50, pauseTextureRegion, pauseTextureRegion);
	}

	/**
	 * Keeps the flag and both buttons' active states in step; call it whenever reward availability
	 * changes.
	 */
	public void setRewardVideoAvailability(boolean status)
	{
		isRewardVideoAvailable = status;
		noVideoAdButton.setActive(!status);
		videoAdButton.setActive(status);
	}

	/**
	 * While running, a hit on the pause button pauses and any other touch goes to the hero. In
	 * ready, any touch starts the game. In the panel states, touchDown only calls isTouchDown on
	 * that panel's buttons. It always returns true.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		screenX = scaleX(screenX);
		screenY = scaleY(screenY);

		if(myWorld.isRunning())
		{
			if(pauseButton.isTouchDown(screenX, screenY))
				myWorld.pause();
			else
				myHero.onClick();
		}
		else if(myWorld.isPause())
		{
			this.resumeButton.isTouchDown(screenX, screenY);
			this.restartButton.isTouchDown(screenX, screenY);
			this.menuButton.isTouchDown(screenX, screenY);
			this.storeButton.isTouchDown(screenX, screenY);

		}
		else if(myWorld.isReady())
		{
			myWorld.start();
		}
		else if(myWorld.isCheckpoint())
		{
			this.closeCheckpointButton.isTouchDown(screenX, screenY);
			this.store2Button.isTouchDown(screenX, screenY);
			// Only the visible ad button is tested, following isRewardVideoAvailable.
			if(isRewardVideoAvailable)
				this.videoAdButton.isTouchDown(screenX, screenY);
			else
				this.noVideoAdButton.isTouchDown(screenX, screenY);
		}
		else if(myWorld.isGameOver() || myWorld.isFinish())
		{
			this.scoreResumeButton.isTouchDown(screenX, screenY);
			this.scoreHighscoreButton.isTouchDown(screenX, screenY);
			this.scoreCloseButton.isTouchDown(screenX, screenY);
			this.scoreInfoButton.isTouchDown(screenX, screenY);
		}

		return true;
	}

	/**
	 * While running, touchUp always releases the hero wherever the finger lifts. It returns true
	 * only when a resume, restart or menu action fires from the pause panel, and false otherwise.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		screenX = scaleX(screenX);
		screenY = scaleY(screenY);

		if(myWorld.isRunning())
		{
			myHero.onClickUp();
		}
		else if(myWorld.isPause())
		{
			// The buttons are checked in order, and the first three return at once so no later
			// check runs after the state has changed.
			if(resumeButton.isTouchUp(screenX, screenY))
			{
				myWorld.resume();
				return true;
			}
			if(restartButton.isTouchUp(screenX, screenY))
			{
				myWorld.restart();
				return true;
			}
			if(menuButton.isTouchUp(screenX, screenY))
			{
				GameScreen.getInstance().getWorld().stopMusic();
				// The application listener is cast to SDGame, so any other listener type would
				// throw ClassCastException.
				SDGame game = (SDGame)Gdx.app.getApplicationListener();
				game.setScreen(new MenuScreen(game));
				return true;
			}
			if(storeButton.isTouchUp(screenX, screenY))
			{
				GameScreen.getInstance().getWorld().stopMusic();
				SDGame game = (SDGame)Gdx.app.getApplicationListener();
				game.setScreen(new StoreScreen(game));
			}
		}
		else if(myWorld.isCheckpoint())
		{
			// These checks are separate ifs rather than an else-if chain, so more than one can run
			// on the same release.
			if(closeCheckpointButton.isTouchUp(screenX, screenY))
			{
				myWorld.dontUseCurrentCheckpoint();
			}
			if(store2Button.isTouchUp(screenX, screenY))
			{
				SDGame game = (SDGame) Gdx.app.getApplicationListener();
				game.getNativeInterface().buySKU("unlimited_checkpoints");
			}

			if(isRewardVideoAvailable)
			{
				if(videoAdButton.isTouchUp(screenX, screenY))
				{
					SDGame game = (SDGame) Gdx.app.getApplicationListener();

					// Without advertising, the reward is granted directly: the stored count
					// becomes old + bonus - 1, because one checkpoint is used at once as the world
					// returns to READY.
					if(!game.getPreferences().isAdvertisingEnabled())
					{
						int remainingCheckpoints = game.getPreferences().getRemainingCheckpoints();
						remainingCheckpoints += NativeInterface.FREE_CHECKPOINTS_FOR_WATCHING_VIDEO; //reward without advertising
						game.getPreferences().setRemainingCheckpoints(remainingCheckpoints-1);
						GameScreen.getInstance().getWorld().updateRemainingCheckpoints();
						GameScreen.getInstance().getWorld().setGameState(GameWorld.GameState.READY);
					}
					else
					{
						if(game.getNativeInterface().isRewardAdAvailable())
						{
							myWorld.resetInterstitialInterval();
							// The time is saved before the ad is shown, and the no-video branch
							// below counts one hour from it.
							game.getPreferences().setLastRewardVideoTime(TimeUtils.millis()); //remember last time player has watched a video
							game.getNativeInterface().showRewardAd("checkpoint");
						}
						else
							game.getNativeInterface().showShortToast("There is no reward video available at the moment!");
					}
				}
			}
			else
			{
				if(noVideoAdButton.isTouchUp(screenX, screenY))
				{
					SDGame game = (SDGame) Gdx.app.getApplicationListener();
					// The next video is due one hour (3,600,000 ms) after the last one, and
					// integer division truncates the wait. For example, a video watched 20 m 30 s
					// ago leaves 2,370,000 ms, which is shown as 39 minutes. A last video more
					// than an hour old gives zero or a negative count.
					long futureTime = game.getPreferences().getLastRewardVideoTime() + 60 * 60 * 1000;
					int minutesUntilnextAd = (int) ((futureTime - TimeUtils.millis())/1000/60);
					game.getNativeInterface().showShortToast("Next reward video is available in " + minutesUntilnextAd + " minutes");
				}
			}
		}
		else if(myWorld.isGameOver() || myWorld.isFinish())
		{
			// This is an else-if chain, so one release triggers at most one action. Resume calls
			// restart after game over but restartAtBeginning after a finish.
			if(scoreResumeButton.isTouchUp(screenX, screenY))
			{
				if(myWorld.isGameOver())
					myWorld.restart();
				else
					myWorld.restartAtBeginning();
			}
			else if(scoreHighscoreButton.isTouchUp(screenX, screenY))
			{
				SDGame game = (SDGame) Gdx.app.getApplicationListener();
				game.getNativeInterface().displayLeaderboard();
			}
			else if(scoreInfoButton.isTouchUp(screenX, screenY))
			{
				GameScreen.getInstance().getRenderer().showScoreInfo(myWorld.getProgress(), myWorld.getUsedCheckpoints(), myWorld.getUsedShields(), myWorld.getUsedAttempts());
			}
			else if(myWorld.isFinish() && scoreCloseButton.isTouchUp(screenX, screenY))
			{
				myWorld.pause();
				SDGame game = (SDGame)Gdx.app.getApplicationListener();
				game.setScreen(new LevelScreen(game));
			}
		}
		return false;
	}

	/**
	 * Releasing SPACE while running releases the hero, as touchUp does.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if(keycode == Input.Keys.SPACE && myWorld.isRunning())
			myHero.onClickUp();

		return false;
	}

	/**
	 * SPACE stands in for a tap. BACK or ESCAPE steps back: it pauses while running, goes to the
	 * level screen after a finish, leaves for the menu from pause, declines a checkpoint, restarts
	 * after game over, and pauses in any other state.
	 */
	@Override
	public boolean keyDown(int keycode) {

		if(keycode == Input.Keys.SPACE)
		{
			if(myWorld.isRunning())
			{
				myHero.onClick();
			}
			else if(myWorld.isPause())
			{
				myWorld.resume();
			}
			else if(myWorld.isGameOver() || myWorld.isHighScore())
			{
				myWorld.restart();
			}
			else if(myWorld.isFinish())
			{
				SDGame game = (SDGame)Gdx.app.getApplicationListener();
				game.setScreen(new LevelScreen(game));
			}
			else if(myWorld.isCheckpoint())
			{
				// Unlike a tap, SPACE at a checkpoint skips the panel: the hero restarts and the
				// world goes straight to READY.
				myWorld.getHero().restart();
				myWorld.setGameState(GameWorld.GameState.READY);
			}
		}

		if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
		{
			if(myWorld.isRunning())
				myWorld.pause();
			else if(myWorld.isFinish())
			{
				SDGame game = (SDGame)Gdx.app.getApplicationListener();
				game.setScreen(new LevelScreen(game));
			}
			else if(myWorld.isPause())
			{
				GameScreen.getInstance().getWorld().stopMusic();
				SDGame game = (SDGame)Gdx.app.getApplicationListener();
				game.setScreen(new MenuScreen(game));
				return true;
			}
			else if(myWorld.isCheckpoint())
			{
				myWorld.dontUseCurrentCheckpoint();
			}

			else if(myWorld.isGameOver())
			{
				myWorld.restart();
			}
			else
				myWorld.pause();
		}
		return false;
	}

	public SimpleButton getPauseButton()
	{
		return this.pauseButton;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Converts screen pixels to game units, truncating toward zero; for example, a scale of 2 maps
	 * pixel 901 to 450.
	 */
	private int scaleX(int screenX)
	{
		return (int)(screenX/scaleFactorX);
	}

	/**
	 * Flips y so that 0 is the bottom, then scales it. With a 720-pixel screen and a scale of 2, a
	 * touch at y 700 becomes (720 - 700) / 2 = 10.
	 */
	private int scaleY(int screenY)
	{
		return (int)(((int)screenHeight - screenY)/scaleFactorY);
	}

	/**
	 * Returns the live list built in the constructor, not a copy, as do the other list getters.
	 */
	public List<SimpleButton> getMenuButtons() {
		return menuButtons;
	}

	public List<SimpleButton> getCheckpointButtons() {
		return checkpointButtons;
	}

	public List<SimpleButton> getGameOverButtons() {return gameOverButtons;}

	public List<SimpleButton> getFinishButtons() {return finishButtons;}
}
