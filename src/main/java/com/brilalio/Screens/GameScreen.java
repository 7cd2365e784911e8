/*
 * Single shared screen that runs a level: loadLevel disposes any previous game world, Box2D world
 * and renderer, builds new ones with fixed gravity and a contact listener, installs the game input
 * handler and starts the world. render advances the world in fixed steps of 1/240 s through an
 * accumulator, counts steps per second for the renderer and then draws. setGame must be called
 * before loadLevel, and render does nothing until loadLevel has created the renderer.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.brilalio.GameWorld.GameRenderer;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.GameWorld.HeroContactListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.InputHandler;
import com.brilalio.Helpers.NativeInterface;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.SDGame;

public class GameScreen implements Screen {
	public static final float PIXELS_PER_METER = 60;
	//Legt den Wert der Gravitation in Y-Richtung fest
	public static final float VERTICAL_GRAVITY = -45f;
	
	/** Singleton */
	private static GameScreen instance = null;
	
	private SDGame game = null;
	
	/** Welt Box2D */
	private World worldBox2D = null;
	private GameWorld world = null;
	private GameRenderer renderer = null;
	private HeroContactListener contactListener = null;
	private int gridSize;
	private NativeInterface nativeInterface = null;
	
	private InputMultiplexer multiplexer = null;
	private InputHandler inputHandler = null;
	
	float dt;
	/**
	 * Carries the time left over from one frame into the next, so steps stay exactly dt long.
	 */
	float accumulator;
	private float runTime;
	
	private SawDashPreferences preferences = SawDashPreferences.getInstance();
	/**
	 * Auswertevariablen fuer FPS
	 */
	private long logic_lastRender;
	private long logic_now;
	/**
	 * Reporting interval in seconds; multiplied by 1000000000 it becomes one second in
	 * nanoseconds.
	 */
	private static final int logic_FPSupdateIntervall = 1;
	public int logic_frameCount = 0;
	public int logic_lastFPS = 0;
	
	
	/**
	 * Private so that getInstance is the only way to create the screen.
	 */
	private GameScreen() {
	}
	
	public int getGridSize() {
		return this.gridSize;
	}
	
	public SawDashPreferences getPreferences() {
		return this.preferences;
	}
	
	public GameRenderer getRenderer() {
		return this.renderer;
	}
	
	public GameWorld getWorld() {
		return this.world;
	}
	
	public SDGame getGame() {
		return this.game;
	}
	
	public void setGame(SDGame game) {
		this.nativeInterface = game.getNativeInterface();
		this.game = game;
	}
	
	public World getWorldBox2D() {
		return this.worldBox2D;
	}
	
	public HeroContactListener getContactListener() {
		return this.contactListener;
	}
	
	/**
	 * Reports whether getInstance has already run, without creating the instance.
	 */
	public static boolean isInstanceAvailable() {
		if (GameScreen.instance != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public static GameScreen getInstance() {
		if (GameScreen.instance == null) {
			GameScreen.instance = new GameScreen();
		}
		return GameScreen.instance;
	}
	
	public InputMultiplexer getInputMultiplexer() {
		return this.multiplexer;
	}
	
	public InputHandler getInputHandler() {
		return this.inputHandler;
	}
	
	public void loadLevel(int level) {
		//Tracker Informationen senden: Screenname, Level
		game.getNativeInterface().setTrackerScreenName(
				"com.brilalio.Screens.GameScreen");
		game.getNativeInterface().trackLoadLevel(level);
		
		game.getNativeInterface().stopMenuAdvertising();
		
		if (AssetLoader.backgroundMusic != null) {
			AssetLoader.backgroundMusic.stop();
		}
		
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		//Aspect ratio of Screen
		float factorX = screenWidth/screenHeight;
		// Example: 1920x1080 gives factorX 1.777…, so gameHeight is round(640 / 1.777…) = 360;
		// 800x480 gives 384.
		float gameWidth = 640;		//Fixed game width, height follows the aspect ratio
		gridSize = 32;
		float gameHeight = Math.round(gameWidth/factorX);
		
		// Old objects are released before the new ones are built, so reloading a level does not
		// keep two worlds alive.
		if (this.world != null) {
			this.world.dispose();
		}
		
		if (this.worldBox2D != null) {
			this.worldBox2D.dispose();
		}
		
		if (this.renderer != null) {
			this.renderer.dispose();
		}
		
		//Setup Box2D
		worldBox2D = new World(new Vector2(0, GameScreen.VERTICAL_GRAVITY), true);
		contactListener = new HeroContactListener();
		worldBox2D.setContactListener(contactListener);
		world = new GameWorld(this.worldBox2D); //Erstellt Spielwelt
		world.setGridSize(this.gridSize);
		
		//Handle input
		multiplexer = new InputMultiplexer();
		inputHandler = new InputHandler(world, gameWidth, gameHeight);
		multiplexer.addProcessor(inputHandler);
		// Replaces the menu's input multiplexer, so from here on only the game handler receives
		// input.
		Gdx.input.setInputProcessor(this.multiplexer);
		
		world.loadLevel(level);
		
		renderer = new GameRenderer(world, (int) gameWidth, (int)gameHeight);
		dt = 1/240f;
		runTime = 0;
		world.start();
	}
	
	@Override
	public void render(float delta) {
		if (renderer != null) {
			// Caps a long frame at 0.15 s, which is at most 36 steps of 1/240 s in the loop below.
			if (delta > .15f) {
				delta = .15f;
			}
			// Only in these states does the simulation advance; otherwise delta is zeroed so the
			// renderer still draws but runTime stands still.
			if (world.isRunning() || world.isReady() || 
					world.isFinish() || world.isGameOver() || 
					world.isCheckpoint()) {
				accumulator += delta;
				while(accumulator >= dt) {
					world.update(dt);
					accumulator -= dt;
					//Zaehle Bilder, Logik
					this.logic_frameCount++;
					this.logic_now = System.nanoTime();
					// Once at least a second has passed, the steps counted since then become the
					// rate shown; at a steady pace that is about 240.
					if (this.logic_now - this.logic_lastRender >= 
							this.logic_FPSupdateIntervall * 1000000000) {
						this.logic_lastFPS = this.logic_frameCount / 
								this.logic_FPSupdateIntervall;
						this.logic_frameCount = 0;
						this.logic_lastRender = System.nanoTime();
						renderer.fps_physic = this.logic_lastFPS;
					}
				}
				runTime += delta;
			} else {
				delta = 0;
			}
			renderer.render(delta, runTime);
		}
	}
	
	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void show() {
		
	}
	
	@Override
	public void hide() {
		
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void dispose() {
		// Needs a prior loadLevel, since these three fields are only assigned there.
		this.world.dispose();
		this.worldBox2D.dispose();
		this.renderer.dispose();
	}
}
