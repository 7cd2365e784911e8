/*
 * Top-level libGDX game: create() sets input and logging, loads assets (HD when the screen is at
 * least 800 wide) and fills fixed hero and level catalogs. It then shows an ErrorScreen if the
 * stored preferences report manipulation, otherwise the menu on iOS or the splash screen
 * elsewhere. The coin balance lives in SawDashPreferences; addCoins and useCoins reload it before
 * each change, write the result back and keep a copy in a field. checkAchievementRelease totals
 * per-level stats and play time and pays coins whenever the native interface reports an unlock.
 * resume repeats the manipulation check, and pause pauses a running world.
 */
package com.brilalio.SawDash;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Array;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.HeroCharacter;
import com.brilalio.Helpers.Level;
import com.brilalio.Helpers.NativeInterface;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.Screens.ErrorScreen;
import com.brilalio.Screens.GameScreen;
import com.brilalio.Screens.MenuScreen;
import com.brilalio.Screens.SplashScreen;

import java.util.ArrayList;

public class SDGame extends Game
{
	/**
	 * Copy of the stored balance, reloaded at the start of addCoins and useCoins; getCoins ignores
	 * it and reads preferences.
	 */
	private int coins;
	/**
	 * Set by the setScreen override so callers can ask which screen is shown.
	 */
	private Screen currentScreen = null;

	/**
	 * Chooses debug logging or no logging in create().
	 */
	public boolean isDeveloperEdition = false;
	/**
	 * When true, create() deletes stored preferences after the sound setting has already been read
	 * from them.
	 */
	public boolean deletePreferencesAtStartup = false;

	public float version = 1.2f;

	/**
	 * Hero catalog filled in create(). List position is not always the id (position 4 holds id 5
	 * and position 5 holds id 4), so lookups go by getId().
	 */
	ArrayList<HeroCharacter> heros = new ArrayList<HeroCharacter>();
	/**
	 * Level catalog filled in create(); ids are not in list order, since id 11 follows id 7.
	 */
	ArrayList<Level> levels = new ArrayList<Level>();

	private Array<String> achievementList = new Array<String>();

	/**
	 * Shared preferences singleton; the balance, hero choice and level stats read below come from
	 * it.
	 */
	private final SawDashPreferences preferences = SawDashPreferences.getInstance();
	private NativeInterface nativeInterface;

	public SDGame(NativeInterface nativeInterface)
	{
		this.nativeInterface = nativeInterface;
	}

	/**
	 * Called from create(); does nothing unless deletePreferencesAtStartup is set.
	 */
	public void deletePreferencesIfNecessary()
	{
		if(deletePreferencesAtStartup)
		{
			preferences.deletePreferences();
		}
	}

	public float getVersion()
	{
		return version;
	}

	/**
	 * Records the screen before delegating to Game.setScreen, which hides the old screen and shows
	 * the new one.
	 */
	@Override
	public void setScreen(Screen screen)
	{
		currentScreen = screen;
		super.setScreen(screen);
	}

	public Screen getCurrentScreen()
	{
		return currentScreen;
	}

	/**
	 * Reads the balance straight from preferences on each call, so it never depends on the coins
	 * field.
	 */
	public int getCoins()
	{
		return preferences.getCoins();
	}

	/**
	 * Reloads the stored balance, writes back balance plus amount and always returns true; with
	 * 100 stored, addCoins(20) stores 120.
	 */
	public boolean addCoins(int coins)
	{
		this.coins = preferences.getCoins();
		preferences.setCoins(this.coins + coins);
		this.coins = this.coins + coins;

		return true;
	}

	/**
	 * Reloads the stored balance and spends only if it covers the amount. With 50 stored,
	 * useCoins(80) logs and returns false, leaving 50, while useCoins(50) stores 0 and returns
	 * true.
	 */
	public boolean useCoins(int coins)
	{
		this.coins = preferences.getCoins();
		if(coins > this.coins)
		{
			Gdx.app.log("error","not enough coins");
			return false;
		}
		else
		{
			preferences.setCoins(this.coins - coins);
			this.coins = this.coins - coins;
			return true;
		}
	}

	public SawDashPreferences getPreferences()
	{
		return preferences;
	}

	public NativeInterface getNativeInterface()
	{
		return nativeInterface;
	}

	public ArrayList<HeroCharacter> getHeroCharacterList()
	{
		return heros;
	}

	/**
	 * Linear search for the hero whose id matches the stored choice. If none matches, it logs and
	 * returns the first catalog entry; that throws on an empty list, as before create() fills it.
	 */
	public HeroCharacter getCurrentHero()
	{
		int currentCharacterId = preferences.getHeroCharacter();

		for(HeroCharacter hero: heros)
		{
			if(hero.getId() == currentCharacterId)
			{
				return hero;
			}
		}

		Gdx.app.log("brilalio", "error: current hero not found");

		return heros.get(0);
	}

	public ArrayList<Level> getLevelList()
	{
		return levels;
	}

	@Override
	public void create()
	{
		// Back key events go to the app instead of closing it.
		Gdx.input.setCatchBackKey(true);

		if(isDeveloperEdition)
		{
			Gdx.app.setLogLevel(Application.LOG_DEBUG);
		}
		else
		{
			Gdx.app.setLogLevel(Application.LOG_NONE);
		}

		// Set before load() so the loader sees the HD flag.
		if(Gdx.graphics.getWidth() >= 800)
		{
			AssetLoader.setHD(true);
		}
		AssetLoader.load();

		// The catalog is built after AssetLoader.load() because each entry takes a region from
		// AssetLoader.atlas; the explicit indices equal the current size, so each add appends.
		heros.add(0, new HeroCharacter(0, "Sawy", 0, 0, false, AssetLoader.atlas.findRegion("character-1"), "sparks_1.p"));
		heros.add(1, new HeroCharacter(1, "Metal", 400, 0, false, AssetLoader.atlas.findRegion("character-2"), "sparks_2.p"));
		heros.add(2, new HeroCharacter(2, "Woody", 600, 0, false, AssetLoader.atlas.findRegion("character-3"), "sparks_3.p"));
		heros.add(3, new HeroCharacter(3, "Red", 1200, 0, false, AssetLoader.atlas.findRegion("character-4"), "sparks_4.p"));
		heros.add(4, new HeroCharacter(5, "Diamond", 1800, 0, false, AssetLoader.atlas.findRegion("character-6"), "sparks_6.p"));
		heros.add(5, new HeroCharacter(4, "Gold", 3500, 0, false, AssetLoader.atlas.findRegion("character-5"), "sparks_5.p"));
		heros.add(6, new HeroCharacter(6, "Glass", 5000, 1, false, AssetLoader.atlas.findRegion("character-7"), "sparks_7.p"));
		heros.add(7, new HeroCharacter(7, "Zebra", 5000, 1, false, AssetLoader.atlas.findRegion("character-8"), "sparks_8.p"));
		heros.add(8, new HeroCharacter(8, "Shade", 10000, 2, false, AssetLoader.atlas.findRegion("character-9"), "sparks_1.p"));
		heros.add(9, new HeroCharacter(9, "Extreme", 10000, 2, false, AssetLoader.atlas.findRegion("character-10"), "sparks_1.p"));
		heros.add(10, new HeroCharacter(10, "Blaze", 15000, 3, false, AssetLoader.atlas.findRegion("character-11"), "sparks_1.p"));
		heros.add(11, new HeroCharacter(11, "Spider", 15000, 3, false, AssetLoader.atlas.findRegion("character-12"), "sparks_1.p"));
		heros.add(12, new HeroCharacter(12, "Disco", 25000, 4, false, AssetLoader.atlas.findRegion("character-13"), "sparks_1.p"));
		heros.add(13, new HeroCharacter(13, "Electric", 50000, 5, false, AssetLoader.atlas.findRegion("character-14"), "sparks_14.p"));

		// limited items
		heros.add(14, new HeroCharacter(14, "Rusty", 20000, 1, true, AssetLoader.atlas.findRegion("character-15"), "sparks_1.p"));
		heros.add(15, new HeroCharacter(15, "Frosty", 20000, 1, true, AssetLoader.atlas.findRegion("character-16"), "sparks_16.p"));
		heros.add(16, new HeroCharacter(16, "Fire", 25000, 2, true, AssetLoader.atlas.findRegion("character-17"), "sparks_17.p"));
		heros.add(17, new HeroCharacter(17, "Octopus", 25000, 2, true, AssetLoader.atlas.findRegion("character-18"), "sparks_1.p"));
		heros.add(18, new HeroCharacter(18, "Rainbow", 35000, 3, true, AssetLoader.atlas.findRegion("character-19"), "sparks_1.p"));
		heros.add(19, new HeroCharacter(19, "King", 40000, 3, true, AssetLoader.atlas.findRegion("character-20"), "sparks_1.p"));
		heros.add(20, new HeroCharacter(20, "Ghost", 100000, 3, true, AssetLoader.atlas.findRegion("character-21"), "sparks_1.p"));
		heros.add(21, new HeroCharacter(21, "Future", 15000, 0, true, AssetLoader.atlas.findRegion("character-22"), "sparks_1.p"));
		heros.add(22, new HeroCharacter(22, "Origami", 15000, 0, true, AssetLoader.atlas.findRegion("character-23"), "sparks_1.p"));
		heros.add(23, new HeroCharacter(23, "Shadow", 18000, 0, true, AssetLoader.atlas.findRegion("character-24"), "sparks_1.p"));
		heros.add(24, new HeroCharacter(24, "Laser", 18000, 0, true, AssetLoader.atlas.findRegion("character-25"), "sparks_1.p"));

		// Levels with cost 0 are the ones checkAchievementRelease rewards with star badges.
		levels.add(new Level(1, 0, "Easy Lift", Level.MEDIUM, true, false));
		levels.add(new Level(2, 0, "Green Plasma", Level.MEDIUM, true, false));
		levels.add(new Level(3, 0, "Beam Me Up", Level.MEDIUM, true, false));
		levels.add(new Level(4, 0, "The Block", Level.MEDIUM, true, false));
		levels.add(new Level(5, 0, "Strong Gravity", Level.MEDIUM, true, false));
		levels.add(new Level(6, 0, "Hanging Column", Level.MEDIUM, true, false));
		levels.add(new Level(7, 0, "Crazy Cam", Level.MEDIUM, true, false));
		levels.add(new Level(11, 0, "Just Get Dizzy", Level.MEDIUM, true, false));

		// Levels with a nonzero cost; checkAchievementRelease skips their star badges.
		levels.add(new Level(8, 5000, "Get Higher", Level.LARGE, false, true));
		levels.add(new Level(9, 5000, "Find The Way", Level.LARGE, false, true));
		levels.add(new Level(10, 10000, "Metal Pyramid", Level.EXTRA_LARGE, false, true));

		// Reads the sound flag before deletePreferencesIfNecessary, so the value comes from the
		// preferences as they were before any deletion.
		AssetLoader.setSoundEnabled(preferences.isSoundEffectsEnabled());

		deletePreferencesIfNecessary();

		// On manipulated preferences the error screen is shown, and the coin load and game-start
		// count are skipped.
		if(preferences.isManipulated())
		{
			String errorMessage = "preferences are manipulated";
			Gdx.app.log("error", errorMessage);
			ErrorScreen es = new ErrorScreen(this);
			es.setMessage(errorMessage);
			this.setScreen(es);
		}
		else
		{
			coins = preferences.getCoins();

			preferences.increaseGameStarts();

			// iOS goes straight to the menu; other platforms see the splash screen first.
			if(Gdx.app.getType() == Application.ApplicationType.iOS)
			{
				this.setScreen(new MenuScreen(this));
			}
			else
			{
				this.setScreen(new SplashScreen(this));
			}
		}
	}
	
	@Override
	public void dispose()
	{
		// Game.dispose hides the current screen before the shared assets are released.
		super.dispose();
		AssetLoader.dispose();
	}

	/**
	 * Sums jumps and attempts over every level and grants star badges for cost-0 levels, then
	 * checks jump, attempt, play-time and social thresholds. Coins are added only when
	 * unlockAchievement returns true. Example: level 4 with 3 stars passes both star checks and
	 * can earn 40 + 80 = 120 coins.
	 */
	public void checkAchievementRelease()
	{
		long totalJumps = 0;
		long totalAttempts = 0;
		for(Level level : getLevelList())
		{
			totalJumps += preferences.getLevelJumps(level.getId());
			totalAttempts += preferences.getLevelAttempts(level.getId());
			if(level.getCosts() == 0)
			{
				int stars = preferences.getLevelStars(level.getId());
				if(stars >= 1)
				{
					// The badge name is built from the level id, e.g. BADGE_STAR1_LEVEL_11; ids
					// without a case add no coins.
					if(nativeInterface.unlockAchievement("BADGE_STAR1_LEVEL_" + level.getId()))
					{
						switch (level.getId())
						{
							case 1: addCoins(20); break;
							case 2: addCoins(20); break;
							case 3: addCoins(20); break;
							case 4: addCoins(40); break;
							case 5: addCoins(50); break;
							case 6: addCoins(60); break;
							case 7: addCoins(70); break;
							case 11: addCoins(80); break;
						}
					}
				}
				// Independent of the check above, so three stars can unlock both badges in one
				// pass.
				if(stars == 3)
				{
					if (nativeInterface.unlockAchievement("BADGE_STAR3_LEVEL_" + level.getId()))
					{
						switch (level.getId())
						{
							case 1: addCoins(40); break;
							case 2: addCoins(40); break;
							case 3: addCoins(40); break;
							case 4: addCoins(80); break;
							case 5: addCoins(100); break;
							case 6: addCoins(120); break;
							case 7: addCoins(140); break;
							case 11: addCoins(160); break;
						}
					}
				}
			}
		}

		// Thresholds use strict > and are checked independently, so 6000 total jumps tries both
		// BADGE_JUMP_1 and BADGE_JUMP_2.
		if(totalJumps > 1000)
		{
			if(nativeInterface.unlockAchievement("BADGE_JUMP_1"))
			{
				addCoins(20);
			}
		}
		if(totalJumps > 5000)
		{
			if(nativeInterface.unlockAchievement("BADGE_JUMP_2"))
			{
				addCoins(50);
			}
		}
		if(totalJumps > 20000)
		{
			if(nativeInterface.unlockAchievement("BADGE_JUMP_3"))
			{
				addCoins(100);
			}
		}
		if(totalJumps > 50000)
		{
			if(nativeInterface.unlockAchievement("BADGE_JUMP_4"))
			{
				addCoins(500);
			}
		}

		// Same tiered pattern for attempts: more than 100, 500, 2000 and 10000 attempts pay 20,
		// 50, 100 and 500 coins.
		if(totalAttempts > 100)
		{
			if(nativeInterface.unlockAchievement("BADGE_ATTEMPT_1"))
			{
				addCoins(20);
			}
		}
		if(totalAttempts > 500)
		{
			if(nativeInterface.unlockAchievement("BADGE_ATTEMPT_2"))
			{
				addCoins(50);
			}
		}
		if(totalAttempts > 2000)
		{
			if(nativeInterface.unlockAchievement("BADGE_ATTEMPT_3"))
			{
				addCoins(100);
			}
		}
		if(totalAttempts > 10000)
		{
			if(nativeInterface.unlockAchievement("BADGE_ATTEMPT_4"))
			{
				addCoins(500);
			}
		}

		// Thresholds are written as seconds, per the comments beside them: 60*15 = 900.
		long playTime = preferences.getPlayTime();

		if(playTime > 60*15) // 15 minutes
		{
			if(nativeInterface.unlockAchievement("BADGE_PLAYTIME_1"))
			{
				addCoins(20);
			}
		}
		if(playTime > 60*60) // 60 minutes
		{
			if(nativeInterface.unlockAchievement("BADGE_PLAYTIME_2"))
			{
				addCoins(50);
			}
		}
		if(playTime > 60*60*5) // 5 hours
		{
			if(nativeInterface.unlockAchievement("BADGE_PLAYTIME_3"))
			{
				addCoins(100);
			}
		}
		if(playTime > 60*60*10) // 10 hours
		{
			if(nativeInterface.unlockAchievement("BADGE_PLAYTIME_4"))
			{
				addCoins(500);
			}
		}

		// social network
		if(preferences.isFreeCoinsUsedFacebookLike())
		{
			// Each social flag set in preferences can unlock its badge for 500 coins.
			if(nativeInterface.unlockAchievement("BADGE_SOCIAL_FB_LIKE"))
			{
				addCoins(500);
			}
		}
		if(preferences.isFreeCoinsUsedFacebookShare())
		{
			if(nativeInterface.unlockAchievement("BADGE_SOCIAL_FB_SHARE"))
			{
				addCoins(500);
			}
		}
		if(preferences.isFreeCoinsUsedTwitterFollow())
		{
			if(nativeInterface.unlockAchievement("BADGE_SOCIAL_TWITTER"))
			{
				addCoins(500);
			}
		}
		if(preferences.isFreeCoinsUsedYoutubeSubscribe())
		{
			if(nativeInterface.unlockAchievement("BADGE_SOCIAL_YOUTUBE"))
			{
				addCoins(500);
			}
		}
		if(preferences.isFreeCoinsUsedGooglePlus())
		{
			if(nativeInterface.unlockAchievement("BADGE_SOCIAL_GOOGLEPLUS"))
			{
				addCoins(500);
			}
		}

	}

	/**
	 * Only repeats the manipulation check from create(); a resume without manipulation changes
	 * nothing here.
	 */
	@Override
	public void resume()
	{
		if(preferences.isManipulated())
		{
			String errorMessage = "preferences are manipulated";
			Gdx.app.error("brilalio", errorMessage);
			ErrorScreen es = new ErrorScreen(this);
			es.setMessage(errorMessage);
			this.setScreen(es);
		}
	}

	@Override
	public void pause()
	{
		// Guarded so nothing is touched when no GameScreen instance exists; the world is paused
		// only if present and running.
		if(GameScreen.isInstanceAvailable())
		{
			GameWorld world = GameScreen.getInstance().getWorld();
	
			if(world != null && world.isRunning())
			{
				world.pause();
			}
		}
	}

}
