/*
 * Loads every texture atlas, font, skin, animation, sound and the menu music the game uses, and
 * holds them in static fields that any class reads directly. The factor field picks the sprite
 * resolution. setHD sets it to 2 or 1, and load reads it to choose hd or sd files, so setHD has to
 * come before load. load must also run before any field is read and before dispose, which releases
 * what load created. playSound decides at play time whether a sound is heard, using the
 * soundEnabled flag.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetLoader
{
	/**
	 * Stays null if the music fails to load, and dispose checks for that.
	 */
	public static Music backgroundMusic = null;

	public static TextureAtlas atlas  = null;
	/**
	 * Always built from the sd menu sheet, whatever the factor.
	 */
	public static TextureAtlas menuAtlas = null;
	public static Skin skin = null;

	public static BitmapFont gameFont;
	public static BitmapFont hudFont;
	public static BitmapFont countdownFont;

	public static TextureRegion banner;
	public static TextureRegion background;
	public static TextureRegion layerGrey;
	public static TextureRegion bar;

	public static Animation wingAnimation;
	public static Animation arrowAnimation;
	public static Animation goldCoin;
	public static Animation silverCoin;
	public static Animation bronzeCoin;

	public static Sound soundClick1;
	public static Sound soundClick2;
	public static Sound soundClick3;
	public static Sound soundClick4;

	public static Sound soundCharacterChange;
	public static Sound soundBeamerIn;
	public static Sound soundBeamerOut;
	public static Sound soundMagnet;
	public static Sound soundCheckpoint;
	public static Sound soundGravityChange;
	public static Sound soundBreakable;
	public static Sound soundShield;
	public static Sound soundExplosion;
	public static Sound soundFinish;
	public static Sound soundCoin;
	public static Sound soundNewBest;

	public static boolean soundEnabled;
	/**
	 * Scale of the sprite assets: 1 for sd, 2 for hd. Both isHd and load compare it against 2, so
	 * any other value behaves as sd.
	 */
	public static int factor = 1;

	public static void setHD(boolean status)
	{
		if(status)
			factor = 2;
		else
			factor = 1;
	}

	public static boolean isHd()
	{
		return factor == 2;
	}

	public static void load()
	{
		// Becomes part of the spritesheet and digit-font paths, for example spritesheet_hd.txt
		// when factor is 2.
		String spriteResolution = "sd";
		if(factor==2)
			spriteResolution = "hd";

		atlas = new TextureAtlas("data/img/spritesheet_" + spriteResolution + ".txt");
		menuAtlas = new TextureAtlas("data/img/menu_sd.txt");

		// The game font and the skin sit in separate sd and hd folders rather than using the
		// suffix, so this branch picks them.
		if(factor == 2)
		{
			gameFont = new BitmapFont(Gdx.files.internal("data/fonts/hemi/hd/font.fnt"));
			skin = new Skin(Gdx.files.internal("data/skins/hd/skin.json"), new TextureAtlas(Gdx.files.internal("data/skins/hd/skin.pack")));
		}
		else
		{
			gameFont = new BitmapFont(Gdx.files.internal("data/fonts/hemi/sd/font.fnt"));
			skin = new Skin(Gdx.files.internal("data/skins/sd/skin.json"), new TextureAtlas(Gdx.files.internal("data/skins/sd/skin.pack")));
		}

		// The countdown font has a single version used at both resolutions.
		countdownFont = new BitmapFont(Gdx.files.internal("data/fonts/countdown/font.fnt"));
		hudFont = new BitmapFont(Gdx.files.internal("data/fonts/digits/" + spriteResolution +"/font.fnt"));

		// Trims 4 pixels from each edge of the region, so a 64x64 region becomes 56x56 starting 4
		// pixels in. Moving the start already takes 4 from the width and height.
		layerGrey = atlas.findRegion("layer-grey");
		layerGrey.setRegionX(layerGrey.getRegionX() + 4);
		layerGrey.setRegionY(layerGrey.getRegionY() + 4);
		layerGrey.setRegionWidth(layerGrey.getRegionWidth() - 4);
		layerGrey.setRegionHeight(layerGrey.getRegionHeight() - 4);

		// Reset on every load, so a setSoundEnabled(false) call made before load does not survive
		// it.
		soundEnabled = true;

		// A failed music load is only logged. The rest of load still runs and the game starts
		// without music.
		try
		{
			backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("data/music/menu.mp3"));
			backgroundMusic.setLooping(true);
		} catch (Exception e) {
			Gdx.app.log("error", "can't load menu music: " + e.getMessage());
		}

		//region wing
		TextureRegion wing1 = atlas.findRegion("wing-1");
		TextureRegion wing2 = atlas.findRegion("wing-2");
		TextureRegion wing3 = atlas.findRegion("wing-3");
		TextureRegion wing4 = atlas.findRegion("wing-4");


		// Each frame lasts 1/12.5 seconds, which is 0.08 s. Ping-pong play runs the four frames as
		// 1,2,3,4,3,2,1,... so one full back-and-forth of six steps lasts about 0.48 s.
		TextureRegion[] wingKeyFrames = {wing1, wing2, wing3, wing4};
		wingAnimation = new Animation(1/12.5f, wingKeyFrames);
		wingAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		//endregion

		//arrow animation
		TextureRegion arrow1 = atlas.findRegion("arrow-1");
		TextureRegion arrow2 = atlas.findRegion("arrow-2");
		TextureRegion arrow3 = atlas.findRegion("arrow-3");
		// Three frames at 0.12 s each loop every 0.36 s.
		TextureRegion[] arrowKeyFrames = {arrow1, arrow2, arrow3};
		arrowAnimation = new Animation(0.12f, arrowKeyFrames);
		arrowAnimation.setPlayMode(Animation.PlayMode.LOOP);

		//Coin animation
		TextureRegion coinGoldFrame1 = atlas.findRegion("coin-gold-1");
		TextureRegion coinGoldFrame2 = atlas.findRegion("coin-gold-2");
		TextureRegion coinGoldFrame3 = atlas.findRegion("coin-gold-3");
		TextureRegion coinGoldFrame4 = atlas.findRegion("coin-gold-4");
		TextureRegion coinGoldFrame5 = atlas.findRegion("coin-gold-5");
		TextureRegion coinGoldFrame6 = atlas.findRegion("coin-gold-6");
		// Each coin colour has six frames at 0.12 s, giving a 0.72 s loop, and all three colours
		// use the same timing.
		TextureRegion[] coinGoldKeyFrames = {coinGoldFrame1, coinGoldFrame2, coinGoldFrame3, coinGoldFrame4, coinGoldFrame5, coinGoldFrame6};
		goldCoin = new Animation(0.12f, coinGoldKeyFrames);
		goldCoin.setPlayMode(Animation.PlayMode.LOOP);

		TextureRegion coinSilverFrame1 = atlas.findRegion("coin-silver-1");
		TextureRegion coinSilverFrame2 = atlas.findRegion("coin-silver-2");
		TextureRegion coinSilverFrame3 = atlas.findRegion("coin-silver-3");
		TextureRegion coinSilverFrame4 = atlas.findRegion("coin-silver-4");
		TextureRegion coinSilverFrame5 = atlas.findRegion("coin-silver-5");
		TextureRegion coinSilverFrame6 = atlas.findRegion("coin-silver-6");
		TextureRegion[] coinSilverKeyFrames = {coinSilverFrame1, coinSilverFrame2, coinSilverFrame3, coinSilverFrame4, coinSilverFrame5, coinSilverFrame6};
		silverCoin = new Animation(0.12f, coinSilverKeyFrames);
		silverCoin.setPlayMode(Animation.PlayMode.LOOP);

		TextureRegion coinBronzeFrame1 = atlas.findRegion("coin-bronze-1");
		TextureRegion coinBronzeFrame2 = atlas.findRegion("coin-bronze-2");
		TextureRegion coinBronzeFrame3 = atlas.findRegion("coin-bronze-3");
		TextureRegion coinBronzeFrame4 = atlas.findRegion("coin-bronze-4");
		TextureRegion coinBronzeFrame5 = atlas.findRegion("coin-bronze-5");
		TextureRegion coinBronzeFrame6 = atlas.findRegion("coin-bronze-6");
		TextureRegion[] coinBronzeKeyFrames = {coinBronzeFrame1, coinBronzeFrame2, coinBronzeFrame3, coinBronzeFrame4, coinBronzeFrame5, coinBronzeFrame6};
		bronzeCoin = new Animation(0.12f, coinBronzeKeyFrames);
		bronzeCoin.setPlayMode(Animation.PlayMode.LOOP);

		// Sounds are loaded whatever soundEnabled says; muting happens only at play time through
		// playSound.
		soundClick1 = Gdx.audio.newSound(Gdx.files.internal("data/sounds/click_1.mp3"));
		soundClick2 = Gdx.audio.newSound(Gdx.files.internal("data/sounds/click_2.mp3"));
		soundClick3 = Gdx.audio.newSound(Gdx.files.internal("data/sounds/click_3.mp3"));
		soundClick4 = Gdx.audio.newSound(Gdx.files.internal("data/sounds/click_4.mp3"));

		soundBeamerIn = Gdx.audio.newSound(Gdx.files.internal("data/sounds/beamer_in.mp3"));
		soundBeamerOut = Gdx.audio.newSound(Gdx.files.internal("data/sounds/beamer_out.mp3"));
		soundMagnet = Gdx.audio.newSound(Gdx.files.internal("data/sounds/magnet.mp3"));
		soundCheckpoint = Gdx.audio.newSound(Gdx.files.internal("data/sounds/checkpoint.mp3"));
		soundCharacterChange = Gdx.audio.newSound(Gdx.files.internal("data/sounds/character_change.mp3"));
		soundGravityChange = Gdx.audio.newSound(Gdx.files.internal("data/sounds/gravity_change.mp3"));
		soundBreakable = Gdx.audio.newSound(Gdx.files.internal("data/sounds/breakable.mp3"));
		soundShield = Gdx.audio.newSound(Gdx.files.internal("data/sounds/shield.mp3"));
		soundExplosion = Gdx.audio.newSound(Gdx.files.internal("data/sounds/explosion.mp3"));
		soundFinish = Gdx.audio.newSound(Gdx.files.internal("data/sounds/finish.mp3"));
		soundCoin = Gdx.audio.newSound(Gdx.files.internal("data/sounds/coin.mp3"));
		soundNewBest = Gdx.audio.newSound(Gdx.files.internal("data/sounds/newbest.mp3"));
	}

	/**
	 * Plays the sound only when soundEnabled is true and otherwise does nothing, so callers need
	 * not check the flag themselves.
	 */
	public static void playSound(Sound sound)
	{
		if(soundEnabled)
			sound.play();
	}

	public static void setSoundEnabled(boolean status)
	{
		soundEnabled = status;
	}

	/**
	 * Has to follow load, because every field here is dereferenced without a null check except
	 * backgroundMusic. The regions and animation frames come from the atlases, so disposing the
	 * atlases releases their textures as well.
	 */
	public static void dispose()
	{
		countdownFont.dispose();
		gameFont.dispose();
		hudFont.dispose();

		soundClick1.dispose();
		soundClick2.dispose();
		soundClick3.dispose();
		soundClick4.dispose();
		soundBeamerIn.dispose();
		soundBeamerOut.dispose();
		soundCharacterChange.dispose();
		soundCheckpoint.dispose();
		soundMagnet.dispose();
		soundGravityChange.dispose();
		soundBreakable.dispose();
		soundShield.dispose();
		soundExplosion.dispose();
		soundFinish.dispose();
		soundCoin.dispose();
		soundNewBest.dispose();

		if(backgroundMusic != null)
			backgroundMusic.dispose();

		atlas.dispose();
		menuAtlas.dispose();
		skin.dispose();
	}
}
