/*
 * The contract shared game code calls for platform services: purchases and restores, achievements
 * and leaderboards, banner, interstitial and reward ads, analytics tracking, sign-in, toasts,
 * links, sharing and the app store page. It also holds constants that implementations and callers
 * share: product SKU strings, the reward-video checkpoint amount and timing, and the coin package
 * table.
 */
package com.brilalio.Helpers;

import java.util.ArrayList;

public interface NativeInterface {

    /**
     * Interface fields are implicitly public static final, so these values are compile-time
     * constants shared by every implementation.
     */
    int FREE_CHECKPOINTS_FOR_WATCHING_VIDEO = 10;

    int REWARD_VIDEO_INTERVAL = 60;

    String SKU_REMOVE_ALL_ADS = "remove_ads2";

    String SKU_UNLIMITED_CHECKPOINTS_AND_REMOVE_ADS = "remove_ads";

    String SKU_UNLIMITED_CHECKPOINTS = "unlimited_checkpoints";

    String SKU_COINS_PREFIX = "coins_";

    /**
     * Seven coin amounts in ascending order; for example, index 2 holds 32500.
     */
    int[] coinPackages = {10000, 18000, 32500, 67500, 140000, 225000, 400000};

    void buyPremimum();

    void buySKU(String sku);

    void buyCoins(int coinsIndex);

    void restorePurchases();

    ArrayList<InAppProduct> getProductDetails();

    boolean unlockAchievement(String id);

    boolean isUserSignedIn();

    void displayAchievements();

    void startMenuAdvertising();

    void stopMenuAdvertising();

    void showInterstitial();

    void displayLeaderboard();

    void updateHighscore(String levelId, int score);

    void showShortToast(String message);

    void openUrl(String url);

    void trackEvent(String category, String action, String label, long value);

    void openAppStore();

    void share();

    void showRewardAd(String request);

    boolean isRewardAdAvailable();

    void loginUser();

    void logoutUser();

    String getSkuCoinsPrefix();

    void trackLoadLevel(int levelId);

    void trackBuyCharacter(int characterId);

    void trackBuyLevel(int levelId);

    void setTrackerScreenName(String screenName);

}
