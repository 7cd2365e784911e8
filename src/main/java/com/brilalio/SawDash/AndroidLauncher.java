/*
 * Android activity that hosts the libGDX game and carries out the platform services the game asks
 * for through NativeInterface. These services are AdMob banner and interstitial ads, Unity Ads
 * reward videos, Google Play in-app billing, Play Games sign-in, achievements and leaderboards,
 * Google Analytics and Facebook app events, toasts, sharing and opening URLs. onCreate builds the
 * game view inside a RelativeLayout, then starts billing setup, the ads and the GameHelper.
 * Requests that touch views are posted as Handler messages, so the view work runs on the UI thread
 * whichever thread calls in. Billing listeners write purchases into the game's preferences and
 * coin balance, and coin packages are consumed before any coins are credited. Flags such as
 * isAdViewShown, isLoadingInterstitial, isConnectingToGooglePlus and isAchievementListLoaded are
 * shared by the handler, SDK callbacks and lifecycle methods so that calls don't overlap.
 */
package com.brilalio.SawDash;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.brilalio.GameObjects.CheckpointBox;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.Helpers.HeroCharacter;
import com.brilalio.Helpers.InAppProduct;
import com.brilalio.Helpers.Level;
import com.brilalio.Helpers.NativeInterface;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.basegameutils.GameHelper;
import com.brilalio.SawDash.util.IabHelper;
import com.brilalio.SawDash.util.IabResult;
import com.brilalio.SawDash.util.Inventory;
import com.brilalio.SawDash.util.Purchase;
import com.brilalio.SawDash.util.SkuDetails;
import com.brilalio.Screens.BasicScreen;
import com.brilalio.Screens.GameScreen;
import com.brilalio.Screens.PreferencesScreen;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreate registers the activity with GameHelper as its listener, so sign-in outcomes arrive at
 * onSignInSucceeded and onSignInFailed below.
 */
public class AndroidLauncher extends AndroidApplication implements NativeInterface, GameHelper.GameHelperListener {

	/**
	 * Keys for the lazily created analytics trackers kept in mTrackers; only GLOBAL_TRACKER is
	 * requested in this class.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	
	
	/**
	 * Set to true in onCreate; it gates Unity Ads init, the activity switch in onResume and both
	 * reward-ad methods.
	 */
	private boolean useUnityAds;
	/**
	 * Request codes for startActivityForResult and the purchase flow; onActivityResult hands every
	 * result to both helpers.
	 */
	private static final int REQUEST_STORE = 10001;
	private static final int REQUEST_ACHIEVEMENTS = 10002;
	private static final int REQUEST_LEADERBOARD = 10003;
	private static final int REQUEST_SIGN_IN = 10004;
	private static final String UNITY_ADS_GAME_ID = "YOUR_UNITY_ADS_GAME_ID";
	
	private static final String AD_UNIT_ID_BANNER = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	private static final String PUBLIC_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	
	/**
	 * Banner view, built only when advertising is enabled and left null otherwise, which every
	 * handler case and lifecycle method checks before using it.
	 */
	protected AdView adView = null;
	/**
	 * Same null rule as adView: it exists only when advertising was enabled at startup.
	 */
	private InterstitialAd interstitialAd = null;
	private RelativeLayout layout;
	/**
	 * Becomes true once a Unity Ads fetch completes and is not reset anywhere in this class.
	 */
	private boolean areRewardAdsAvailable = false;
	private SDGame game;
	private GameHelper gameHelper;
	
	/**
	 * Inventory with SKU details from the startup query; null until that query succeeds, in which
	 * case getProductDetails falls back to built-in texts.
	 */
	private Inventory inventoryData = null;
	/**
	 * Set only when IabHelper setup succeeds; every buy method checks it before touching mHelper.
	 */
	private boolean isStoreAvailable = false;
	
	/**
	 * When true, billing setup is skipped and the accelerometer is turned off.
	 */
	private boolean isEmulator = false;

	/**
	 * Message.what codes that handler dispatches on.
	 */
	private final int HIDE_MENU_ADS = 0;
	private final int SHOW_MENU_ADS = 1;
	private final int LOAD_INTERSTITIAL = 2;
	private final int SHOW_INTERSTITIAL = 3;
	private final int SHOW_SHORT_TOAST = 4;
	private final int LOGIN_GOOGLE_PLUS = 5;
	private final int LOGOUT_GOOGLE_PLUS = 6;

	/**
	 * Tracks whether adView is attached to layout, so show and hide never add or remove it twice;
	 * adding a view that already has a parent throws.
	 */
	private boolean isAdViewShown = false;
	/**
	 * True from the moment a load request is sent until the interstitial listener reports a load
	 * or a failure.
	 */
	private boolean isLoadingInterstitial = false;
	/**
	 * True between beginUserInitiatedSignIn and the sign-in callback, which clears it.
	 */
	private boolean isConnectingToGooglePlus = false;
	/**
	 * Set once loadAchievements has filled achievementList; until then unlockAchievement can't
	 * skip achievements that are already unlocked.
	 */
	private boolean isAchievementListLoaded = false;
	/**
	 * Play Games achievement id mapped to its unlocked state at load time.
	 */
	private Map<String, Boolean> achievementList = new HashMap<String, Boolean>();
	
	//global tracker
	private Tracker globalTracker = null;
	
	//administration tracker to store all trackers
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	/**
	 * Creates each tracker on first request and caches it, so later calls return the same
	 * instance; synchronized so two threads can't both create one.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
	     if (!mTrackers.containsKey(trackerId)) {
	    	 Log.d("brilalio", "onCreate function in android launcher: 1.6.1");
	         GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	         Log.d("brilalio", "onCreate function in android launcher: 1.6.2");
	         // APP and GLOBAL keys use their own XML configs; any other key falls back to the
	         // e-commerce config.
	         Tracker tracker = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(R.xml.app_tracker)
	                 : (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker)
	                 : analytics.newTracker(R.xml.ecommerce_tracker);
            Log.d("brilalio", "onCreate function in android launcher: 1.6.3");
	         mTrackers.put(trackerId, tracker);

	     }
	     Log.d("brilalio", "onCreate function in android launcher: 1.6.4");
	     return mTrackers.get(trackerId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		useUnityAds = true;
		
		layout = new RelativeLayout(this);
		
		//no title bar in fullscreen mode
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//no status bar when starting the game
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// FLAG_FORCE_NOT_FULLSCREEN would override FLAG_FULLSCREEN, so it is cleared for the
		// fullscreen flag set above to take effect.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// The game must exist before anything below reads game.getPreferences().
		game = new SDGame(this);

	    // Only the global tracker is created; setTrackerScreenName, trackEvent and the level and
	    // character trackers all send through it.
	    globalTracker = getTracker(TrackerName.GLOBAL_TRACKER);
		globalTracker.enableAdvertisingIdCollection(true); //enable device adv id for tracking
		
		// Initialize the AppEventsLogger
		AppEventsLogger.newLogger(this);
		
		final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		
		if (!isEmulator) {
			// create the helper, passing it our context and the public key to verify
			// signatures with
			mHelper = new IabHelper(this, PUBLIC_KEY);
			
			// Setup finishes asynchronously; the inventory query is only started from the success
			// branch, and a failed setup leaves isStoreAvailable false so every buy method
			// refuses.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.e("brilalio", "IAB Problem setting up In-app Billing: " + result);
					} else {
						isStoreAvailable = true;
						Log.d("brilalio", "IAB Billing Success: " + result);
						
						//load data of google in-app products
						List<String> iapkList = new ArrayList<String>();
						
						iapkList.add("remove_ads");
						iapkList.add("remove_ads2");
						iapkList.add("unlimited_checkpoints");
						
						// Coin SKUs are the prefix plus the amount, so a package of 500 becomes
						// coins_500.
						for (int coinPackage : coinPackages) {
							iapkList.add(getSkuCoinsPrefix() + String.valueOf(coinPackage));
						}
						
						// Asks for SKU details along with purchases, so getProductDetails can show
						// store prices; the result arrives at mGotInventoryListener.
						mHelper.queryInventoryAsync(true, iapkList, mGotInventoryListener);
					}
				}
			});
			
			cfg.useAccelerometer = true;
		} else {
			Log.d("brilalio", "emulator modus is enabled");
			cfg.useAccelerometer = false;
		}
	
		// The game view is added first, so the banner added later draws above it in the
		// RelativeLayout.
		View gameView = initializeForView(game, cfg);
		layout.addView(gameView);
		
		if (game.getPreferences().isAdvertisingEnabled()) {
			// The banner is only built and loaded here; it joins the layout when the game sends
			// SHOW_MENU_ADS.
			adView = createAdView();
		
			final AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("3060CAE954E953983BA4807256972262")
					.addTestDevice("BDE3BE57E27B01935C6DA33BA3242CBC")
					.addTestDevice("31E0803504A50B74B26EAAF681BCC5FD")
					.build();
			adView.loadAd(adRequest);
			
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					//load interstitial finished
					isLoadingInterstitial = false;
				}
				@Override
			    public void onAdFailedToLoad(int errorCode) {
					Log.e("error", "interstitial failed to load: " + errorCode);
					isLoadingInterstitial = false;
			    }
				@Override
				public void onAdClosed() {
					// Each closed interstitial triggers loading the next one, and the world is
					// asked to restore its previous game state after the HOLD set in
					// SHOW_INTERSTITIAL.
					handler.sendEmptyMessage(LOAD_INTERSTITIAL);
					
					GameWorld world = GameScreen.getInstance().getWorld();
					if (world != null) {
						world.restoreOldGameState();
					}
				}
			});
			// Preloads the first interstitial so a later showInterstitial can display it at once.
			handler.sendEmptyMessage(LOAD_INTERSTITIAL);
		}
		
		setContentView(layout);

		if (useUnityAds) {
			IUnityAdsListener unityListener = new IUnityAdsListener() {
		    	
		    	@Override
		    	public void onFetchCompleted() {
		    		areRewardAdsAvailable = true;
		    	}
		    	@Override
		    	public void onFetchFailed() {
		    	}
		    	@Override
		    	public void onShow() {
		    	}
		    	@Override
		    	public void onHide() {
		    	}
		    	@Override
		    	public void onVideoStarted() {
		    	}
		    	@Override
		    	public void onVideoCompleted(String itemKey, boolean skipped) {
		    		// Only videos started with the checkpoint reward key grant anything; other
		    		// keys are ignored.
		    		if (itemKey != null && itemKey.equals("checkpoint")) {
		    			if (!skipped) {
		    				//add reward: +10 checkpoints
				    		int remainingCheckpoints = game.getPreferences().getRemainingCheckpoints();
							// One of the rewarded checkpoints is spent right away on continuing:
							// with 2 left and a reward of 10 the stored count becomes 11, and
							// increaseUsedCheckpoints below counts the used one.
							game.getPreferences().setRemainingCheckpoints(remainingCheckpoints + FREE_CHECKPOINTS_FOR_WATCHING_VIDEO - 1);
							GameScreen.getInstance().getWorld().updateRemainingCheckpoints();
							GameScreen.getInstance().getWorld().increaseUsedCheckpoints();
							
							//continue game
							GameScreen.getInstance().getWorld().setGameState(GameWorld.GameState.READY);
		    			} else {
		    				//player skipped ad, continue game and dont use the checkpoint
		    				GameScreen.getInstance().getWorld().dontUseCurrentCheckpoint();
		    			}
		    		}
		    	}
			};
		 
			// Every video result comes back to unityListener above; developer editions also switch
			// Unity Ads into debug and test mode.
			UnityAds.init(this, UNITY_ADS_GAME_ID, unityListener);
		 
		    if (game.isDeveloperEdition) {
				UnityAds.setDebugMode(true);
				UnityAds.setTestMode(true);
			}
		}
		
		
		// Create the Google Api Client with access to Plus and Games
		gameHelper = new GameHelper(this, 3);
	    if (game.isDeveloperEdition) {
	    	gameHelper.enableDebugLog(true);
	    }
	    // After setup, connecting and disconnecting follow the activity lifecycle through onStart
	    // and onStop.
	    gameHelper.setup(this);
		
	}

	@Override
	public void displayAchievements() {
		// Without a sign-in the user is sent to login instead, and the achievement list isn't
		// opened afterwards.
		if (gameHelper.isSignedIn()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(
					gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
		} else {
			Log.d("brilalio", "google api not connected, try to login user");
			loginUser();
		}
	}

	@Override
	public boolean unlockAchievement(String achievementId) {
		// The return value only reports whether the badge was newly unlocked in local preferences;
		// the Play Games unlock below happens independently.
		boolean wasAchievementUnlocked = false;
		
		//unlock achievement only if it was not unlocked before
		SawDashPreferences preferences = game.getPreferences();
		// Local preferences decide the analytics event, so each badge is tracked once per install.
		if (preferences.isAchievementUnlocked(achievementId) == false) {
			preferences.setAchievementUnlocked(achievementId);
			trackEvent("Achievement", "Unlock", achievementId, 0);
			wasAchievementUnlocked = true;
		}
		
		//check if achievement is unlocked at google play
		String googleAchievementId = "";

		// Maps the game's badge ids to Play Games achievement ids; an unknown id is only logged
		// and the local result returned without any online call.
		if (achievementId.equals("BADGE_JUMP_" + 1)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQDQ";
		} else if (achievementId.equals("BADGE_JUMP_" + 2)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQDg";
		} else if (achievementId.equals("BADGE_JUMP_" + 3)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQDw";
		} else if (achievementId.equals("BADGE_JUMP_" + 4)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQEA";
		} else if (achievementId.equals("BADGE_ATTEMPT_1")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQEQ";
		} else if (achievementId.equals("BADGE_ATTEMPT_2")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQEg";
		} else if (achievementId.equals("BADGE_ATTEMPT_3")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQEw";
		} else if (achievementId.equals("BADGE_ATTEMPT_4")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQFA";
		} else if (achievementId.equals("BADGE_PLAYTIME_1")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQFQ";
		} else if (achievementId.equals("BADGE_PLAYTIME_2")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQFg";
		} else if (achievementId.equals("BADGE_PLAYTIME_3")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQFw";
		} else if (achievementId.equals("BADGE_PLAYTIME_4")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQGA";
		} else if (achievementId.equals("BADGE_STAR1_LEVEL_" + 1)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQGQ";
		} else if (achievementId.equals("BADGE_STAR3_LEVEL_" + 1)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQGg";
		} else if (achievementId.equals("BADGE_STAR1_LEVEL_" + 2)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQGw";
		} else if (achievementId.equals("BADGE_STAR3_LEVEL_" + 2)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQHA";
		} else if (achievementId.equals("BADGE_STAR1_LEVEL_" + 3)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQHQ";
		} else if (achievementId.equals("BADGE_STAR3_LEVEL_" + 3)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQHg";
		} else if (achievementId.equals("BADGE_STAR1_LEVEL_" + 4)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQHw";
		} else if (achievementId.equals("BADGE_STAR3_LEVEL_" + 4)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQIA";
		} else if (achievementId.equals("BADGE_STAR1_LEVEL_" + 5)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQIQ";
		} else if (achievementId.equals("BADGE_STAR3_LEVEL_" + 5)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQIg";
		} else if (achievementId.equals("BADGE_STAR1_LEVEL_" + 6)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQIw";
		} else if (achievementId.equals("BADGE_STAR3_LEVEL_" + 6)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQJA";
		} else if (achievementId.equals("BADGE_STAR1_LEVEL_" + 7)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQJQ";
		} else if (achievementId.equals("BADGE_STAR3_LEVEL_" + 7)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQJg";
		} else if (achievementId.equals("BADGE_STAR1_LEVEL_" + 11)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQJw";
		} else if (achievementId.equals("BADGE_STAR3_LEVEL_" + 11)) {
			googleAchievementId = "CgkIg5uNrM8XEAIQKA";
		} else if (achievementId.equals("BADGE_SOCIAL_YOUTUBE")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQKQ";
		} else if (achievementId.equals("BADGE_SOCIAL_FB_LIKE")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQKg";
		} else if (achievementId.equals("BADGE_SOCIAL_FB_SHARE")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQKw";
		} else if (achievementId.equals("BADGE_SOCIAL_TWITTER")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQLA";
		} else if (achievementId.equals("BADGE_SOCIAL_GOOGLEPLUS")) {
			googleAchievementId = "CgkIg5uNrM8XEAIQLQ";
		} else {
			Log.d("brilalio", "google achievement id not found: " + achievementId);
			return wasAchievementUnlocked;
		}
		
		//with a loaded achievement list, unlock only achievements which are not unlocked yet
		if (isAchievementListLoaded && gameHelper.isSignedIn()) {
			if (achievementList.containsKey(googleAchievementId)) {
				boolean unlocked = achievementList.get(googleAchievementId);
				if (unlocked == false) {
					Games.Achievements.unlockImmediate(gameHelper.getApiClient(), googleAchievementId);
				} else {
					Log.d("brilalio", "achievement has been already unlocked");
				}
			} else {
				Log.e("brilalio", "achievement not found in achievement list: " + achievementId);
			}
		} else {
			// Before the list is loaded every unlock is sent, whether or not it was already
			// unlocked online; when not signed in nothing is sent.
			if (gameHelper.isSignedIn()) {
				//unlock every achievement, also achievements which were unlocked before
				Games.Achievements.unlockImmediate(gameHelper.getApiClient(), googleAchievementId);
			} else {
				Log.d("brilalio", "can't unlock google achievement because player is not signed in");
			}
		}
		
		return wasAchievementUnlocked;
	}
	
	public void loadAchievements() {
		//load the achievements and remember which ones are unlocked
		boolean fullLoad = false;
		
		// fullLoad false lets the Games API answer from its cached data instead of forcing a
		// reload from the server.
		PendingResult<Achievements.LoadAchievementsResult> loadAchievementsResult = Games.Achievements.load(gameHelper.getApiClient(), fullLoad);
		loadAchievementsResult.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
							
            @Override
            public void onResult(final Achievements.LoadAchievementsResult achievements) {
                // Overwrites entries for ids already present, so a reload after a new sign-in
                // refreshes the states.
                for (final Achievement achievement : achievements.getAchievements()) {
                    boolean unlocked = (achievement.getState() == Achievement.STATE_UNLOCKED);
                    
                    achievementList.put(achievement.getAchievementId(), unlocked);
                }
                isAchievementListLoaded = true;
                Log.d("brilalio", "achievement list was loaded successfully");
                
            }
     });
	}
	
	@Override
	public void displayLeaderboard() {
		// Same sign-in rule as displayAchievements: without a sign-in only the login is started.
		if (gameHelper.isSignedIn()) {
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
					gameHelper.getApiClient()), REQUEST_LEADERBOARD);
		} else {
			Log.d("brilalio", "google api not connected, try to login user");
			loginUser();
		}
	}

	@Override
	public void updateHighscore(String leaderboardId, int score) {
		String googlePlayLeaderBoardId = "";
		// Maps the game's leaderboard names to Play Games ids; unknown names print a message and
		// return without submitting.
		if (leaderboardId.equals("OVERALL")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQAw";
		} else if (leaderboardId.equals("LEVEL_1")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQAQ";
		} else if (leaderboardId.equals("LEVEL_2")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQAg";
		} else if (leaderboardId.equals("LEVEL_3")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQBA";
		} else if (leaderboardId.equals("LEVEL_4")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQBQ";
		} else if (leaderboardId.equals("LEVEL_5")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQBg";
		} else if (leaderboardId.equals("LEVEL_6")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQBw";
		} else if (leaderboardId.equals("LEVEL_7")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQCA";
		} else if (leaderboardId.equals("LEVEL_8")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQCg";
		} else if (leaderboardId.equals("LEVEL_9")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQCw";
		} else if (leaderboardId.equals("LEVEL_10")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQDA";
		} else if (leaderboardId.equals("LEVEL_11")) {
			googlePlayLeaderBoardId = "CgkIg5uNrM8XEAIQCQ";
		} else {
			System.out.println("leaderboardId " + leaderboardId + " not found");
			return; //leaderboard id not found
		}
		
		// Scores are only submitted while signed in; otherwise they are dropped, not queued.
		if (gameHelper.isSignedIn()) {
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), googlePlayLeaderBoardId, score);
		}
	}
	
	
	/**
	 * Builds a full-width smart banner anchored to the bottom centre with a transparent
	 * background; it also assigns the adView field besides returning it.
	 */
	private AdView createAdView() {
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId(AD_UNIT_ID_BANNER);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    adView.setLayoutParams(params);
	    adView.setBackgroundColor(Color.TRANSPARENT);
	    return adView;
	}
	
	@Override
	public void startMenuAdvertising() {
		// Posts to the handler instead of touching the view directly, so the layout change runs on
		// the UI thread.
		handler.sendEmptyMessage(SHOW_MENU_ADS);
	}

	@Override
	public void stopMenuAdvertising() {
		handler.sendEmptyMessage(HIDE_MENU_ADS);
	}
	
	@Override
	public void loginUser() {
		// Sign-in goes through the handler, where isConnectingToGooglePlus blocks a second attempt
		// while one is in progress.
		handler.sendEmptyMessage(LOGIN_GOOGLE_PLUS);
	}
	
	@Override
	public void logoutUser() {
		handler.sendEmptyMessage(LOGOUT_GOOGLE_PLUS);
	}
	
	@Override
	public boolean isUserSignedIn() {
		return gameHelper.isSignedIn();
 	}
	
	/**
	 * Created with no looper argument, so it runs on the thread that constructs the activity, the
	 * UI thread; every view, ad and sign-in request is funnelled through it.
	 */
	protected Handler handler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			
			switch (msg.what) {
            case HIDE_MENU_ADS: {
                	// Hiding pauses the banner and detaches it from the layout; the isAdViewShown
                	// check makes repeated hide requests harmless.
                	if (adView != null && isAdViewShown == true) {
						adView.pause();
						
						//remove adView from layout view
						adView.setVisibility(View.GONE);
				    	layout.removeView(adView);
						
						isAdViewShown = false;
					}
	            break;
            }
            case SHOW_MENU_ADS: {
            	// Showing reattaches the banner and resumes it; a null adView, as when ads were
            	// disabled, leaves isAdViewShown false.
            	if (isAdViewShown == false) {
					if (adView != null) {
						isAdViewShown = true;
				    	layout.addView(adView);
						adView.setVisibility(View.VISIBLE);				
				    	adView.resume();
					}
				}
	            break;
            }
            case LOAD_INTERSTITIAL: {
            	if (interstitialAd != null) {
            		// Set before loadAd so SHOW_INTERSTITIAL won't queue a second load while this
            		// one is running.
            		isLoadingInterstitial = true;
            		final AdRequest interstitialRequest = new AdRequest.Builder()
    						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    						.addTestDevice("3060CAE954E953983BA4807256972262")
    						.addTestDevice("BDE3BE57E27B01935C6DA33BA3242CBC")
    						.addTestDevice("31E0803504A50B74B26EAAF681BCC5FD")
    						.build();
            		interstitialAd.loadAd(interstitialRequest);
            	}
            	
            	break;
            }
           case SHOW_INTERSTITIAL: {
        	   if (interstitialAd != null) {
        		   // A ready ad is shown right away; otherwise loading starts and this request is
        		   // dropped, so the game must call showInterstitial again later.
        		   if (interstitialAd.isLoaded()) {
        			   
        			   GameWorld world = GameScreen.getInstance().getWorld();
        			   if (world != null) {
        				    // Puts the world on hold while the ad covers the screen; onAdClosed
        				    // restores its state.
        				    world.setGameState(GameWorld.GameState.HOLD);
        			   }
        			   
        			   interstitialAd.show();
        		   } else {
        			   //load interstitial first
        			   if (!isLoadingInterstitial) {
        				   //start loading interstitial if no loading is already in progress
        				   handler.sendEmptyMessage(LOAD_INTERSTITIAL);
        			   }
        		   }
        	   }
        	   break;
           }
           case SHOW_SHORT_TOAST: {
        	   // The text travels in the message Bundle under the key message, as set by
        	   // showShortToast.
        	   String toastMessage = msg.getData().getString("message"); //retrieve the string with the key "message"
        	   Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
        	   break;
           }
           
           case LOGIN_GOOGLE_PLUS: {
        	   // A second sign-in while one is running is only logged, since GameHelper allows a
        	   // new attempt only after the success or failure callback.
        	   if (isConnectingToGooglePlus) {
        		   //only call beginUserInitiatedSignIn() when not currently connecting
        		   Log.d("brilalio", "beginUserInitatedSignIn() can only be called of onSignInSucceeded() or onSignInFailed()");
        	   } else {
        		   isConnectingToGooglePlus = true;
        		   gameHelper.beginUserInitiatedSignIn();
        	   }
        	   break;
           }
           case LOGOUT_GOOGLE_PLUS: {
        	   // Signs out at once; isConnectingToGooglePlus is left as it is.
        	   gameHelper.signOut();
        	   break;
           }
           
			}
	 	}
	};//end of handler
		
		public void onPause() {
			// The banner is paused only while attached, matching what HIDE_MENU_ADS already
			// paused.
			if (adView != null && isAdViewShown == true) {
				adView.pause();
			}
		    super.onPause();
		    
		    AppEventsLogger.deactivateApp(this);
		}
		
		@Override
		public void onResume() {
		   super.onResume();
		   // Resumes the banner only if it is attached, since a detached banner stays paused until
		   // SHOW_MENU_ADS.
		   if (adView != null && isAdViewShown == true) {
			   adView.resume();
		   }
		  	
		   AppEventsLogger.activateApp(this);
		   
		   //change unity ads activity
		   if (useUnityAds) {
			   // Hands Unity Ads the current activity each time it resumes.
			   UnityAds.changeActivity(this);
		   }
		}
		
		public void onDestroy() {
		   // The banner is destroyed before the activity itself goes down.
		   if (adView != null) {
			   adView.destroy();
		   }
		   super.onDestroy();
		   if (mHelper != null) {
			   // Any exception from dispose is swallowed so teardown continues.
			   try {
				   mHelper.dispose();
			   } catch (Exception e) {
				   
			   }
		   }
		   
		   // Clearing mHelper lets the billing listeners see the teardown and return early.
		   mHelper = null;
		}
		
		// developer payload passed with every purchase
		static final String developerPayload = "HANDLE_PAYLOADS";
		
		// The helper object
		IabHelper mHelper;
		
		/** Buys premium */
		public void buyPremimum() {
			Log.d("brilalio", "buy premium");
			// Starts the remove_ads purchase without an analytics event, unlike buySKU.
			if (isStoreAvailable) {
				mHelper.launchPurchaseFlow(this, "remove_ads", REQUEST_STORE, mPurchaseFinishedListener, developerPayload);
			} else {
				Log.e("brilalio", "store is not available");
			}
		}
		
		@Override
		public void buySKU(String skuToBuy) {
			Log.d("brilalio", "buy " + skuToBuy);
			if (isStoreAvailable) {
				// The analytics event is sent when the flow starts, before the outcome of the
				// purchase is known.
				trackEvent("Google Play Store", "Buy", skuToBuy, 0);
				mHelper.launchPurchaseFlow(this, skuToBuy, REQUEST_STORE, mPurchaseFinishedListener, developerPayload);
			} else {
				Log.e("brilalio", "store is not available");
			}
		}
		
		public void buyCoins(int amount) {
			if (isStoreAvailable) {
				// Only amounts listed in coinPackages start anything; any other amount returns
				// quietly.
				for (int coinPackage : coinPackages) {
					if (coinPackage == amount) {
						
						// In emulator mode coins are credited directly and the current screen is
						// refreshed, without any purchase flow.
						if (isEmulator) {
							game.addCoins(amount);
							
							Screen screen = game.getCurrentScreen();
							
							if (screen instanceof BasicScreen) {
								BasicScreen basicScreen = (BasicScreen) screen;
								basicScreen.update();
							}
							
							return;
						}
						trackEvent("Google Play Store", "Buy", getSkuCoinsPrefix() + String.valueOf(coinPackage), 0);
						// Coins aren't added here; they are credited after the purchase is
						// consumed, in mConsumeFinishedListener.
						mHelper.launchPurchaseFlow(this, getSkuCoinsPrefix() + String.valueOf(coinPackage), REQUEST_STORE,
								mPurchaseFinishedListener, developerPayload);
						return;
					}
				}
			} else {
				Log.e("brilalio", "store is not available");
			}
		}
		
		@Override
		public String getSkuCoinsPrefix() {
			// Shared by every coin SKU, both when buying and when matching purchases back to
			// packages.
			return "coins_";
		}
		
		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		    
			@Override
		    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		        // Failed or cancelled flows and a missing purchase only log and change no
		        // preferences.
		        if (result.isFailure()) {
		            Log.e("brilalio", "purchase listener: " + result.getMessage());
		            return;
		        }
		        
		        if (purchase == null) {
		        	Log.e("brilalio", "purchase is null");
		        	return;
		        }
		        
		        Log.d("brilalio", "IAB Purchase finished: " + result + ", purchase: " + purchase);
		        // if we were disposed of in the meantime, quit.
		        if (mHelper == null) {
		        	return;
		        }
		        
		        Log.d("brilalio", "IAB Purchase successful.");
		        Log.d("brilalio", "IAB Purchase is " + purchase.getSku());

		        String skuString = purchase.getSku();
		        
		        // remove_ads grants both ad removal and unlimited checkpoints, while remove_ads2
		        // and unlimited_checkpoints each grant one of them.
		        if (skuString.equals("remove_ads") || skuString.equals("remove_ads2")) {
		        	game.getPreferences().setAdsEnabled(false);
		        	Log.d("brilalio", "Saved data: show_ads -> false ");
		        }
		        
		        if (skuString.equals("remove_ads") || skuString.equals("unlimited_checkpoints")) {
		        	game.getPreferences().setUnlimitedCheckpointsEnabled(true);
		        	Log.d("brilalio", "Saved data: unlimited checkpoints -> true ");
		        
		        	Screen screen = game.getCurrentScreen();
					// The checkpoints in the running world are only unlocked while the game screen
					// is showing; other screens just get the saved preference.
					if (screen instanceof GameScreen) {
						GameWorld world = GameScreen.getInstance().getWorld();
						if (world != null) {
							 //make all checkpoints unlocked
							for (CheckpointBox checkpoint : world.getCheckpoints()) {
								checkpoint.setUnlocked(true);
							}
							
							// Lets the player continue from the current checkpoint right after
							// buying.
							world.useCurrentCheckpoint(); //call only if GUI is in GameScreen
						}
					}
		        }

				// Coin packages are consumed so they can be bought again; the coins themselves are
				// added once consumption succeeds.
				for (int coinPackage : coinPackages) {
					if (skuString.equals(getSkuCoinsPrefix() + String.valueOf(coinPackage))) {
						// coin packages are consumable
			            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			            
					}
				}
			}
		};
		
		// Called when consumption is complete
		IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		    
			@Override
		    public void onConsumeFinished(Purchase purchase, IabResult result) {
		        // A disposed helper means the activity was torn down, so the result is ignored.
		        if (mHelper == null) {
		        	return;
		        }
		        
		        if (result.isSuccess()) {
		        	// Stays 0 when the SKU matches no package, so addCoins gets 0 and no screen
		        	// refresh happens.
		        	int coinsToAdd = 0;
		        	//match bought coins with coin packages and add this value
		        	for (int coinPackage : coinPackages) {
		        		if (purchase.getSku().equals(getSkuCoinsPrefix() + String.valueOf(coinPackage))) {
		        			coinsToAdd = coinPackage;
		        			break;
		        		}
		        	}
		        	
		        	
		        	game.addCoins(coinsToAdd);

		        	// Refreshes the current screen, if it is a BasicScreen, so the new balance
		        	// shows.
		        	if (coinsToAdd > 0) {
				        Screen screen = game.getCurrentScreen();
						
						if (screen instanceof BasicScreen) {
							BasicScreen basicScreen = (BasicScreen) screen;
							basicScreen.update();
						}
		        	}
		        	
		            Log.d("brilalio", "IAB" + String.valueOf(coinsToAdd) + " coins added");
		        } else {
		        	Log.e("brilalio", "IAB can't consume purchase");
		        }
		    }
		};
		
		@Override
		public void restorePurchases() {
			
		}
		
		@Override
		public void openAppStore() {
		    // The market scheme opens the Play Store app page for this package.
		    openUrl("market://details?id=com.brilalio.SawDash");
		}
		
		@Override
		public void openUrl(String url) {
			Uri myUri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
			startActivity(intent);
		}
		
		@Override
		public void showShortToast(String message) {
			// obtainMessage reuses a pooled Message; the text rides in a Bundle because the toast
			// must be made on the UI thread.
			Message msgObj = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("message", message);
			msgObj.setData(b);
			
			msgObj.what = SHOW_SHORT_TOAST;
			handler.sendMessage(msgObj);
		}
		
		//share text with other friends on google play, facebook, ....
		@Override
		public void share()
		{
			// Plain-text share offered through the system chooser.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "Take a look: https://play.google.com/store/apps/details?id=com.brilalio.SawDash";
			String shareSubject = "My recommendation: Saw Jump";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}
		
		@Override
		public void setTrackerScreenName(String path) {
			// Each call records a screen view on the global tracker; it does nothing if the
			// tracker wasn't created.
			if (globalTracker != null) {
				globalTracker.setScreenName(path);
				globalTracker.send(new HitBuilders.AppViewBuilder().build());
			}
			
		}
		
		@Override
		public void trackEvent(String category, String action, String label, long value) {
			if (globalTracker != null) {
				// Silently skipped when globalTracker is null.
				globalTracker.send(new HitBuilders.EventBuilder()
			    .setCategory(category)
			    .setAction(action)
			    .setLabel(label)
			    .setValue(value)
			    .build());
			}
		}
		
		/** send load level event to analytics tracker */
		@Override
		public void trackLoadLevel(int levelId) {
			// The label falls back to the numeric id when no level matches, so an unknown id 42 is
			// sent as "42".
			String levelName = String.valueOf(levelId);
			
			for (Level level : game.getLevelList()) {
				if (level.getId() == levelId) {
					levelName = level.getName();
					break;
				}
			}
			
			//send to google analytics tracker
			if (globalTracker != null) {
				globalTracker.send(new HitBuilders.EventBuilder()
				    .setCategory("Menu")
				    .setAction("LoadLevel")
				    .setLabel(levelName)
				    .build());
			}
		}
		
		/** send buy level event to analytics tracker */
		@Override
		public void trackBuyLevel(int levelId) {
			// Same lookup and numeric fallback as trackLoadLevel.
			String levelName = String.valueOf(levelId);

			for (Level level : game.getLevelList()) {
				if (level.getId() == levelId) {
					levelName = level.getName();
					break;
				}
			}
			
			//send to google analytics tracker
			if (globalTracker != null) {
				globalTracker.send(new HitBuilders.EventBuilder()
				    .setCategory("Menu")
				    .setAction("BuyLevel")
				    .setLabel(levelName)
				    .build());
			}
		}
		
		/** send buy character event to analytics tracker */
		@Override
		public void trackBuyCharacter(int characterId) {
			// Label is the hero's name, or the id as text when no hero matches.
			String heroName = String.valueOf(characterId);

			for (HeroCharacter hero : game.getHeroCharacterList()) {
				if (hero.getId() == characterId) {
					heroName = hero.getName();
					break;
				}
			}

			//send to google analytics tracker
			if (globalTracker != null) {
				globalTracker.send(new HitBuilders.EventBuilder()
				    .setCategory("Menu")
				    .setAction("BuyCharacter")
				    .setLabel(heroName)
				    .build());
			}
		}
		
		private void sendDataToTwoTrackers(Map<String, String> params) {
	
			
		}
		
		@Override
		public void showInterstitial() {
			handler.sendEmptyMessage(SHOW_INTERSTITIAL);
		}
		
		
		@Override
		public boolean isRewardAdAvailable() {
			// All four checks must pass; areRewardAdsAvailable stays false until the first fetch
			// completes.
			return  (useUnityAds && areRewardAdsAvailable && UnityAds.canShow() && UnityAds.canShowAds());
		}

		@Override
		public void showRewardAd(String reward) {
			if (useUnityAds) {
				// If any check fails the call does nothing, and only the last one logs.
				if (areRewardAdsAvailable) {
					if (UnityAds.canShow() && UnityAds.canShowAds()) {
						//show Ad
						if (reward.equals("checkpoint")) {
							//show checkpoint zone when there are no remaining checkpoints
							UnityAds.setZone("rewardedVideoZone"); //only rewarded video zone has rewards
							// This key comes back as itemKey in onVideoCompleted, which only
							// rewards "checkpoint".
							UnityAds.setRewardItemKey("checkpoint");
						}
						// For any other reward no zone or key is set here, so whatever was set
						// before still applies.
						UnityAds.show();
					} else {
						Log.d("brilalio", "no reward ad available");
					}
				}
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {

			// The billing flow reports back through this method, so its result has to be passed on
			// to mHelper.
			super.onActivityResult(requestCode, resultCode, data);
			
			// Pass on the activity result to the helper for handling
			if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
				Log.d("brilalio", "IAB onActivityResult handled by IABUtil.");
		        
		    }
			
			// gameHelper receives every result, whether or not the billing helper handled it.
			if (gameHelper != null) {
				gameHelper.onActivityResult(requestCode, resultCode, data);
			}
		}

		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		    public void onQueryInventoryFinished(IabResult uselessResult, Inventory inventory) {
		    	Log.d("brilalio", "IAB Query inventory finished.");
		        // The query can finish after onDestroy cleared mHelper; then nothing is restored.
		        if (mHelper == null) {
		        	Log.e("brilalio", "mhelper has been disposed in meantime");
		        	return;
		        } 
		        
		        if (uselessResult.isFailure()) {
		        	Log.e("brilalio", "inventory listener: " + uselessResult.getMessage());
		            return;
		        }
		         
		        // Kept for getProductDetails even if none of the checks below grant anything.
		        inventoryData = inventory;
		        
		        Purchase premiumPurchase = inventory.getPurchase("remove_ads");
		        // Restores remove_ads on each start: turns ads off and unlocks checkpoints,
		        // writing each preference only when it isn't already set.
		        if (premiumPurchase != null && premiumPurchase.getPurchaseState() == 0) {
		        	if (game.getPreferences().isAdvertisingEnabled()) {
		        		game.getPreferences().setAdsEnabled(false);
			        	Log.d("brilalio", "Saved data: show_ads -> false");
		        	}
		        	
		        	if (game.getPreferences().isUnlimitedCheckpointsEnabled() == false) {
		        		game.getPreferences().setUnlimitedCheckpointsEnabled(true);
			        	Log.d("brilalio", "Saved data: unlimited_checkpoints -> true\"");
						
		        	}
				}
		        
		        // remove_ads2 restores only the ad setting.
		        Purchase removeAdPurchase = inventory.getPurchase("remove_ads2");
		        if (removeAdPurchase != null && removeAdPurchase.getPurchaseState() == 0) {

		        	if (game.getPreferences().isAdvertisingEnabled()) {
		        		game.getPreferences().setAdsEnabled(false);
			        	Log.d("brilalio", "Saved data: show_ads -> false ");
		        	}
				}
		        
		        // unlimited_checkpoints restores only the checkpoint setting.
		        Purchase unlimitedCheckpointsPurchase = inventory.getPurchase("unlimited_checkpoints");
		        if (unlimitedCheckpointsPurchase != null && unlimitedCheckpointsPurchase.getPurchaseState() == 0) {
		        	if (game.getPreferences().isUnlimitedCheckpointsEnabled() == false) {
		        		game.getPreferences().setUnlimitedCheckpointsEnabled(true);
			        	Log.d("brilalio", "Saved data: unlimited_checkpoints -> true\"");
						
		        	}
				}
		        
		        // A coin package still owned at startup is consumed now, and
		        // mConsumeFinishedListener then credits its coins.
		        for (int coinPackage : coinPackages) {
					String curSku = getSkuCoinsPrefix() + String.valueOf(coinPackage);
					Purchase coinPackagePurchase = inventory.getPurchase(curSku);
					if (coinPackagePurchase != null && coinPackagePurchase.getPurchaseState() == 0) {
						// consume coin packages which are still owned
				        mHelper.consumeAsync(coinPackagePurchase, mConsumeFinishedListener);
				        Log.d("brilalio", "consume coin package: " + curSku);
				        
					}
				}
		     }
		};
		
		@Override
		public ArrayList<InAppProduct> getProductDetails() {
			//request details for each sku
			ArrayList<InAppProduct> list = new ArrayList<InAppProduct>();
		
			// The list holds the coin packages in coinPackages order, then remove_ads,
			// unlimited_checkpoints and remove_ads2.
			for (int coinPackage : coinPackages) {
				
				InAppProduct product = new InAppProduct();
				String sku = getSkuCoinsPrefix() + String.valueOf(coinPackage);
				product.setId(sku);
				product.setType("coins");
								
				// Store details are used when the inventory has them; otherwise the price shows as
				// Check with built-in title and description.
				if (inventoryData != null && inventoryData.hasDetails(sku)) {
					
					SkuDetails details = inventoryData.getSkuDetails(sku);
					
					product.setPrice(String.valueOf(details.getPrice()));
					product.setTitle(details.getTitle());
					product.setDescription(details.getDescription());
				} else {
					product.setPrice("Check");
					product.setTitle(String.valueOf(coinPackage) + " Coins");
					product.setDescription("Package of " + String.valueOf(coinPackage) + " coins");
				}
				
				list.add(product);
			}
			
			InAppProduct productPremium = new InAppProduct();
			productPremium.setId("remove_ads");
			
			
			// Same fallback as the coin packages, but checked through getSkuDetails returning null
			// instead of hasDetails.
			if (inventoryData != null && inventoryData.getSkuDetails("remove_ads") != null) {
				SkuDetails details = inventoryData.getSkuDetails("remove_ads");
				productPremium.setPrice(String.valueOf(details.getPrice()));
				productPremium.setTitle(details.getTitle());
				productPremium.setDescription(details.getDescription());
			} else {
				productPremium.setPrice("Check");
				productPremium.setTitle("Unlimited checkpoints and remove Ads");
				productPremium.setDescription("Unlimited checkpoints and remove all ads in app");
			}
			
			list.add(productPremium);
			
			
			InAppProduct productUnlimitedCheckpoints = new InAppProduct();
			productUnlimitedCheckpoints.setId("unlimited_checkpoints");
			
			if (inventoryData != null && inventoryData.getSkuDetails("unlimited_checkpoints") != null) {
				SkuDetails details = inventoryData.getSkuDetails("unlimited_checkpoints");
				productUnlimitedCheckpoints.setPrice(String.valueOf(details.getPrice()));
				productUnlimitedCheckpoints.setTitle(details.getTitle());
				productUnlimitedCheckpoints.setDescription(details.getDescription());
			} else {
				productUnlimitedCheckpoints.setPrice("Check");
				productUnlimitedCheckpoints.setTitle("Unlimited Checkpoints");
				productUnlimitedCheckpoints.setDescription("Unlimited Checkpoints");
			}
			
			list.add(productUnlimitedCheckpoints);
			
			
			InAppProduct productRemoveAds = new InAppProduct();
			productRemoveAds.setId("remove_ads2");
			
			if (inventoryData != null && inventoryData.getSkuDetails("remove_ads2") != null) {
				SkuDetails details = inventoryData.getSkuDetails("remove_ads2");
				productRemoveAds.setPrice(String.valueOf(details.getPrice()));
				productRemoveAds.setTitle(details.getTitle());
				productRemoveAds.setDescription(details.getDescription());
			} else {
				productRemoveAds.setPrice("Check");
				productRemoveAds.setTitle("Remove Ads");
				productRemoveAds.setDescription("Remove all ads in app");
			}
			
			list.add(productRemoveAds);
			
			return list;
		}

		@Override
		public void onSignInFailed() {
			// Clearing the flag allows a new sign-in attempt.
			isConnectingToGooglePlus = false;
			System.out.println("Sign in failed");
		}
		
		@Override
		public void onSignInSucceeded() {
			// Cleared first so a later login request isn't blocked.
			isConnectingToGooglePlus = false;
			System.out.println("Sign in succeeded");
			
			// Fills achievementList so later unlocks can skip achievements that are already
			// unlocked.
			loadAchievements(); //load the achievement list
			
			//update menu -> preferences screen
			Screen screen = game.getCurrentScreen();
			// A preferences screen on display is refreshed so it shows the new sign-in state.
			if (screen instanceof PreferencesScreen) {
				((PreferencesScreen) screen).update();
			}
		}
		@Override
		public void onStart() {
			super.onStart();
			
			// Lets GameHelper connect when the activity becomes visible.
			this.gameHelper.onStart(this);
		}
		@Override
		public void onStop() {
			super.onStop();
			
			// Lets GameHelper disconnect when the activity is no longer visible.
			this.gameHelper.onStop();
		}
		
}
