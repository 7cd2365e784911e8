/*
 * A single shared store, kept in the libGDX preferences file named by PREFS_NAME, for settings,
 * level progress, coins, unlocks, purchases and achievement flags, protected by a salted MD5
 * digest saved under the key "hash". Each setter follows the same steps: take a digest snapshot of
 * the current contents, put the new value, then call instantCommit. instantCommit accepts the
 * write only if the stored hash matches that snapshot or one of the exempt cases applies, then
 * flushes and stores a fresh digest. avoidInstantCommit and commit bracket several setters so they
 * share one snapshot and one final hash. Getters only make sure the file is loaded.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SawDashPreferences {

    private static final String PREF_CHARACTER = "character_";
    private static final String PREF_LEVEL = "level_";
    private static final String PREF_LEVEL_PROGRESS = "level_progress_";
    private static final String PREF_LEVEL_SCORE = "level_score_";
    private static final String PREF_LEVEL_STARS = "level_stars_";
    private static final String PREF_LEVEL_JUMPS = "level_jumps_";
    private static final String PREF_LEVEL_ATTEMPTS = "level_attempts_";
    private static final String PREF_GAME_STARTS = "game_starts";
    private static final String PREF_RATE_ANSWER = "rate_answer";
    private static final String PREF_LAST_RATE_ANSWER_TIME = "last_rate_answer_time";
    private static final String PREF_SOUND_ENABLED = "sound.enabled";
    private static final String PREF_ACCELEROMETER_ENABLED = "accelerometer.enabled";
    private static final String PREF_MUSIC_ENABLED = "music.enabled";
    private static final String PREF_FREE_COINS_USED_FACEOOK_LIKE = "freecoins.used";
    private static final String PREF_FREE_COINS_USED_FACEOOK_SHARE = "freecoins.facebookshare";
    private static final String PREF_FREE_COINS_USED_YOUTUBE_SUBSCRIBE = "freecoins.youtube";
    private static final String PREF_FREE_COINS_USED_TWITTER_FOLLOW = "freecoins.twitter";
    private static final String PREF_FREE_COINS_USED_GOOGLE_PLUS = "freecoins.googleplus";

    private static final String PREF_HERO_CHARACTER = "hero_character";

    private static final String PREF_REMAINING_CHECKPOINTS = "remaining_checkpoints";

    private static final String PREF_UNLIMITED_CHECKPOINTS_ENABLED = "unlimited.checkpoints.enabled";

    private static final String PREF_PLAY_TIME = "playtime";

    private static final String PREF_COINS = "coins";

    private static final String PREF_ADS_ENABLED = "ads.enabled";
    private static final String PREF_ADS2_ENABLED = "ads2.enabled";

    private static final String PREF_LAST_REWARD_VIDEO_TIME = "last_video_reward_time";

    /**
     * Written to the file by the first commit that finds no stored version.
     */
    private static final int VERSION = 10;
    public static final String PREF_VERSION = "version";
    public static final String PREFS_NAME = "sawdash";

    public static final String BADGE_ATTEMPT_4 = "BADGE_ATTEMPT_4";
    public static final String BADGE_ATTEMPT_3 = "BADGE_ATTEMPT_3";
    public static final String BADGE_ATTEMPT_2 = "BADGE_ATTEMPT_2";
    public static final String BADGE_ATTEMPT_1 = "BADGE_ATTEMPT_1";
    public static final String BADGE_JUMP_4 = "BADGE_JUMP_4";
    public static final String BADGE_JUMP_3 = "BADGE_JUMP_3";
    public static final String BADGE_JUMP_2 = "BADGE_JUMP_2";
    public static final String BADGE_JUMP_1 = "BADGE_JUMP_1";

    public static final String BADGE_STAR3_LEVEL_ = "BADGE_STAR3_LEVEL_";
    public static final String BADGE_STAR1_LEVEL_ = "BADGE_STAR1_LEVEL_";
    public static final String BADGE_PLAYTIME_4 = "BADGE_PLAYTIME_4";
    public static final String BADGE_PLAYTIME_3 = "BADGE_PLAYTIME_3";
    public static final String BADGE_PLAYTIME_2 = "BADGE_PLAYTIME_2";
    public static final String BADGE_PLAYTIME_1 = "BADGE_PLAYTIME_1";

    public static final String BADGE_SOCIAL_FB_SHARE = "BADGE_SOCIAL_FB_SHARE";
    public static final String BADGE_SOCIAL_FB_LIKE = "BADGE_SOCIAL_FB_LIKE";
    public static final String BADGE_SOCIAL_TWITTER = "BADGE_SOCIAL_TWITTER";
    public static final String BADGE_SOCIAL_GOOGLEPLUS = "BADGE_SOCIAL_GOOGLEPLUS";
    public static final String BADGE_SOCIAL_YOUTUBE = "BADGE_SOCIAL_YOUTUBE";

    /**
     * Created lazily by the first getInstance call.
     */
    private static SawDashPreferences instance = null;
    /**
     * Loaded lazily by loadPrefAndCalculateOldHash or deletePreferences; every accessor goes
     * through one of these before touching it.
     */
    private Preferences myPref = null;

    /**
     * No method of this class changes this, so the manipulation checks below always run.
     */
    private boolean checkForManipulation = true;

    /**
     * True between avoidInstantCommit and commit; while it is set, setters update values in memory
     * but instantCommit returns before flushing or hashing.
     */
    private boolean isInstantCommitAvoided = false;

    /**
     * Cached stored version; 0 means none has been read yet or the file has none, and both
     * manipulation checks then accept a mismatch.
     */
    private int currentVersion = 0;

    /**
     * Digest of the contents as they were just before the latest write, compared with the stored
     * hash to detect outside edits.
     */
    private String oldDigest = null;
    /**
     * Snapshot taken by avoidInstantCommit so that commit and isManipulated compare against the
     * contents from before the batch.
     */
    private String oldDigestCommitAvoid = null;

    private SawDashPreferences() {

    }

    /**
     * Logs each stored key and value under the "brilalio" tag.
     */
    private void logPreferences(Preferences myPref) {

        Gdx.app.log("brilalio", "PREFERENCES:");
        for (Map.Entry<String, ?> entry : myPref.get().entrySet()) {
            Gdx.app.log("brilalio", entry.getKey() + " = " + entry.getValue());
        }

    }

    public static SawDashPreferences getInstance() {
        if (instance == null) {
            instance = new SawDashPreferences();
        }
        return instance;
    }

    public boolean checkForManipulation() {
        return checkForManipulation;
    }

    // MD5 over the salt followed by all stored values (sorted by key), excluding the stored hash
    private String calculateHexDigest(Preferences preferences) {

        final String SALT1 = "SALT_VALUE_256_";

        String saltedMsg = "";
        saltedMsg = SALT1;

        // Copying into a TreeMap orders entries by key, so the digest does not depend on the
        // iteration order of the map that get() returns.
        TreeMap<String, ?> sorted = new TreeMap<String, Object>(preferences.get());
        for (Map.Entry<String, ?> entry : sorted.entrySet()) {
            if (!entry.getKey().equals("hash")) {
                // Only values are appended, using their string forms: numbers in decimal, booleans
                // as true or false. The "hash" entry is skipped so that storing the digest does
                // not change it.
                saltedMsg += entry.getValue();
            }

        }

        byte[] saltByte = new byte[1];
        saltByte[0] = 0;

        byte[] theDigest = null;
        MessageDigest md;
        try {
            byte[] bytesOfMessage = saltedMsg.getBytes("UTF-8");
            md = MessageDigest.getInstance("MD5");
            theDigest = md.digest(bytesOfMessage);
            StringBuffer sb = new StringBuffer();
            for (byte b : theDigest) {
                // Masking turns the signed byte into 0 to 255, so -1 becomes "ff" and 10 becomes
                // "0a"; the result is 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }

            return sb.toString();
        } catch (Exception e) {
            Gdx.app.log("error", "exception at calculating digest for preferences: " + e.getMessage());
        }

        // Reached only if encoding or digest creation throws; a null digest never equals a stored
        // hash string.
        return null;
    }

    /**
     * Clears and flushes without writing a hash. The next setter then reads EMPTY_HASH with fewer
     * than five entries, which instantCommit accepts.
     */
    public void deletePreferences() {

        if (myPref == null) {
            myPref = Gdx.app.getPreferences(PREFS_NAME);
        }

        myPref.clear();
        myPref.flush();
        loadPrefAndCalculateOldHash(false);

    }

    /**
     * Recomputes the digest of the current contents and compares it with the stored hash. A
     * mismatch counts as manipulation unless the stored hash is missing while the file holds fewer
     * than five entries, the stored hash is the TEMP_HASH placeholder, or no version is stored.
     */
    public boolean isManipulated() {

        if (checkForManipulation) {
            loadPrefAndCalculateOldHash(true);

            String preferencesDigest = myPref.getString("hash", "EMPTY_HASH");

            // Once a nonzero version has been read, it stays cached for the life of the instance.
            if (currentVersion == 0) {
                currentVersion = myPref.getInteger(PREF_VERSION, 0);

            }


            // Values put during a batch are not yet covered by the stored hash, so the snapshot
            // from before the batch is compared instead.
            if (isInstantCommitAvoided) {
                oldDigest = oldDigestCommitAvoid;

            }

            if (!preferencesDigest.equals(oldDigest)) {

                // Example: a stored hash that differs from the digest, with version 10 and twenty
                // entries, returns true; the same mismatch with TEMP_HASH stored returns false.
                if (!((preferencesDigest.equals("EMPTY_HASH")) && (myPref.get().size() < 5)) && (!preferencesDigest.equals("TEMP_HASH"))) {
                    if (currentVersion != 0) {
                        return true;
                    }

                }

            }

        }

        return false;

    }

    /**
     * Must be followed by commit. A second call before commit only logs an error and keeps the
     * first snapshot.
     */
    public void avoidInstantCommit() {

        if (isInstantCommitAvoided) {
            Gdx.app.error("brilalio", "isInstantCommitAvoided is already true");
        } else {
            loadPrefAndCalculateOldHash(true);
            isInstantCommitAvoided = true;
            oldDigestCommitAvoid = oldDigest;
        }

    }

    /**
     * Without a preceding avoidInstantCommit, this only logs an error and flushes nothing. The
     * flag is cleared before instantCommit, because instantCommit returns early while the flag is
     * set.
     */
    public void commit() {
        if (isInstantCommitAvoided) {
            isInstantCommitAvoided = false;
            instantCommit();
            // Cleared only after instantCommit, which still needs the batch snapshot.
            oldDigestCommitAvoid = null;

        } else {
            Gdx.app.error("brilalio", "call of committing preferences without previous call of avoidInstantCommit()");
        }

    }

    private void instantCommit() {

        // During a batch, writes stay in memory until commit.
        if (isInstantCommitAvoided) {
            return;
        }

        String preferencesDigest = myPref.getString("hash", "EMPTY_HASH");

        if (currentVersion == 0) {
            currentVersion = myPref.getInteger(PREF_VERSION, 0);

        }

        // Set only during commit; each setter in the batch has overwritten oldDigest, so the
        // snapshot from before the batch is restored.
        if (oldDigestCommitAvoid != null) {
            oldDigest = oldDigestCommitAvoid;
        }

        if (!preferencesDigest.equals(oldDigest)) {
            // A mismatch is accepted when checks are off, when the file is new (no hash and fewer
            // than five entries, counted after the new put), when the last commit stopped at the
            // TEMP_HASH placeholder, or when no version is stored.
            if (!checkForManipulation || ((preferencesDigest.equals("EMPTY_HASH")) && (myPref.get().size() < 5)) || (preferencesDigest.equals("TEMP_HASH"))
                    || (currentVersion == 0)) {

            } else {
                // Returns before flushing, so the new value stays only in the in-memory object and
                // the stored hash is left unchanged.
                Gdx.app.error("error", "preferences are manipulated");

                return;

            }

        }

        if (currentVersion == 0) {
            myPref.putInteger(PREF_VERSION, VERSION);

        }

        // The placeholder is flushed first, so if the process stops before the real digest is
        // written, the file carries TEMP_HASH, which both checks accept.
        myPref.putString("hash", "TEMP_HASH");
        myPref.flush();
        // The digest skips the "hash" entry, so the placeholder does not affect it.
        String digest = calculateHexDigest(myPref);
        myPref.putString("hash", digest);
        myPref.flush();
        myPref = Gdx.app.getPreferences(PREFS_NAME);

    }

    /**
     * With true, also snapshots the current contents into oldDigest. Setters pass true before
     * putting, so the snapshot reflects what the stored hash should cover. Getters pass false
     * because they write nothing.
     */
    private void loadPrefAndCalculateOldHash(boolean calculateOldHash) {

        if (myPref == null) {
            myPref = Gdx.app.getPreferences(PREFS_NAME);

        }

        if (calculateOldHash) {
            oldDigest = calculateHexDigest(myPref);

        }

    }

    public boolean isSoundEffectsEnabled() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_SOUND_ENABLED, true);
    }

    public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_SOUND_ENABLED, soundEffectsEnabled);
        instantCommit();

    }

    public boolean isAccelerometerEnabled() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_ACCELEROMETER_ENABLED, false);
    }

    public void setAccelerometerEnabled(boolean accelerometerEnabled) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_ACCELEROMETER_ENABLED, accelerometerEnabled);
        instantCommit();

    }

    public boolean isMusicEnabled() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_MUSIC_ENABLED, true);
    }

    public void setMusicEnabled(boolean musicEnabled) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_MUSIC_ENABLED, musicEnabled);
        instantCommit();
    }

    public boolean isFreeCoinsUsedFacebookLike() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_FREE_COINS_USED_FACEOOK_LIKE, false);
    }

    public void setFreeCoinsUsedFacebookLike(boolean freeCoinsUsedFacebookLike) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_FREE_COINS_USED_FACEOOK_LIKE, freeCoinsUsedFacebookLike);
        instantCommit();
    }


    public boolean isFreeCoinsUsedFacebookShare() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_FREE_COINS_USED_FACEOOK_SHARE, false);
    }

    public void setFreeCoinsUsedFacebookShare(boolean freeCoinsUsedFacebookShare) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_FREE_COINS_USED_FACEOOK_SHARE, freeCoinsUsedFacebookShare);
        instantCommit();
    }

    public boolean isFreeCoinsUsedYoutubeSubscribe() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_FREE_COINS_USED_YOUTUBE_SUBSCRIBE, false);
    }

    public void setFreeCoinsUsedYoutubeSubscribe(boolean freeCoinsUsedYoutubeSubscribe) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_FREE_COINS_USED_YOUTUBE_SUBSCRIBE, freeCoinsUsedYoutubeSubscribe);
        instantCommit();
    }

    public boolean isFreeCoinsUsedTwitterFollow() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_FREE_COINS_USED_TWITTER_FOLLOW, false);
    }

    public void setFreeCoinsUsedTwitterFollow(boolean freeCoinsUsedTwitterFollow) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_FREE_COINS_USED_TWITTER_FOLLOW, freeCoinsUsedTwitterFollow);
        instantCommit();
    }

    public boolean isFreeCoinsUsedGooglePlus() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_FREE_COINS_USED_GOOGLE_PLUS, false);
    }

    public void setFreeCoinsUsedGooglePlus(boolean freeCoinsUsedGooglePlus) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_FREE_COINS_USED_GOOGLE_PLUS, freeCoinsUsedGooglePlus);
        instantCommit();
    }

    public int getGameStarts() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_GAME_STARTS, 0);
    }

    public void increaseGameStarts() {
        loadPrefAndCalculateOldHash(true);
        // The nested getter passes false, so the snapshot taken just above is kept.
        myPref.putInteger(PREF_GAME_STARTS, getGameStarts() + 1);
        instantCommit();
    }

    public String getRateAnswer() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getString(PREF_RATE_ANSWER, "no");
    }

    public void setRateAnswer(String answer) {
        loadPrefAndCalculateOldHash(true);
        myPref.putString(PREF_RATE_ANSWER, answer);
        instantCommit();
    }

    public long getLastRateAnswerTime() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getLong(PREF_LAST_RATE_ANSWER_TIME, 0);
    }

    public void setLastRateAnswerTime(long seconds) {
        loadPrefAndCalculateOldHash(true);
        myPref.putLong(PREF_LAST_RATE_ANSWER_TIME, seconds);
        instantCommit();
    }

    public long getLastRewardVideoTime() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getLong(PREF_LAST_REWARD_VIDEO_TIME, 0);
    }

    public void setLastRewardVideoTime(long seconds) {
        loadPrefAndCalculateOldHash(true);
        myPref.putLong(PREF_LAST_REWARD_VIDEO_TIME, seconds);
        instantCommit();
    }

    public int getHeroCharacter() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_HERO_CHARACTER, 0);
    }

    public void setHeroCharacter(int characterId) {
        loadPrefAndCalculateOldHash(true);
        myPref.putInteger(PREF_HERO_CHARACTER, characterId);
        instantCommit();
    }

    /**
     * Character 0 counts as unlocked without any stored flag; other ids are read from keys such as
     * "character_3".
     */
    public boolean isHeroCharacterUnLocked(int id) {
        if (id == 0) {
            return true;
        }

        loadPrefAndCalculateOldHash(false);
        return myPref.getBoolean(PREF_CHARACTER + String.valueOf(id), false);
    }

    public void setHeroCharacterUnLocked(int id) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_CHARACTER + String.valueOf(id), true);
        instantCommit();

    }

    /**
     * Level 0 counts as unlocked without any stored flag; other ids are read from keys such as
     * "level_5".
     */
    public boolean isLevelUnLocked(int id) {

        if (id == 0) {
            return true;
        }

        loadPrefAndCalculateOldHash(false);

        return myPref.getBoolean(PREF_LEVEL + String.valueOf(id), false);
    }

    public void setLevelProgress(int id, int progress) {
        loadPrefAndCalculateOldHash(true);
        myPref.putInteger(PREF_LEVEL_PROGRESS + String.valueOf(id), progress);
        instantCommit();
    }

    public int getLevelProgress(int id) {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_LEVEL_PROGRESS + String.valueOf(id), 0);
    }

    public void setLevelScore(int id, int score) {
        loadPrefAndCalculateOldHash(true);
        myPref.putInteger(PREF_LEVEL_SCORE + String.valueOf(id), score);
        instantCommit();
    }

    public int getLevelScore(int id) {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_LEVEL_SCORE + String.valueOf(id), 0);
    }

    public long getPlayTime() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getLong(PREF_PLAY_TIME, 0);
    }

    public void setPlayTime(long playtime) {
        loadPrefAndCalculateOldHash(true);
        myPref.putLong(PREF_PLAY_TIME, playtime);
        instantCommit();
    }

    public void setLevelStars(int id, int stars) {
        loadPrefAndCalculateOldHash(true);
        myPref.putInteger(PREF_LEVEL_STARS + String.valueOf(id), stars);
        instantCommit();
    }

    public int getLevelStars(int id) {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_LEVEL_STARS + String.valueOf(id), 0);
    }

    public void setRemainingCheckpoints(int remainingCheckpoints) {
        loadPrefAndCalculateOldHash(true);
        myPref.putInteger(PREF_REMAINING_CHECKPOINTS, remainingCheckpoints);
        instantCommit();
    }

    public int getRemainingCheckpoints() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_REMAINING_CHECKPOINTS, 0);
    }

    public void setCoins(int coins) {
        loadPrefAndCalculateOldHash(true);
        myPref.putInteger(PREF_COINS, coins);
        instantCommit();
    }

    public int getCoins() {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_COINS, 0);
    }

    public void setLevelJumps(int id, int jumps) {
        loadPrefAndCalculateOldHash(true);
        myPref.putInteger(PREF_LEVEL_JUMPS + String.valueOf(id), jumps);
        instantCommit();
    }

    public int getLevelJumps(int id) {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_LEVEL_JUMPS + String.valueOf(id), 0);
    }

    /**
     * The value is stored under the attempts key for the level.
     */
    public void setLevelAttempts(int id, int jumps) {
        loadPrefAndCalculateOldHash(true);
        myPref.putInteger(PREF_LEVEL_ATTEMPTS + String.valueOf(id), jumps);
        instantCommit();
    }

    public int getLevelAttempts(int id) {
        loadPrefAndCalculateOldHash(false);
        return myPref.getInteger(PREF_LEVEL_ATTEMPTS + String.valueOf(id), 0);
    }

    public void setLevelUnLocked(int id) {

        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_LEVEL + String.valueOf(id), true);

        instantCommit();

    }

    public boolean isUnlimitedCheckpointsEnabled() {
        loadPrefAndCalculateOldHash(false);

        // Also true when "ads.enabled" is stored as false. setAdsEnabled writes only
        // "ads2.enabled", so it does not affect this result.
        return myPref.getBoolean(PREF_UNLIMITED_CHECKPOINTS_ENABLED, false) || !myPref.getBoolean(PREF_ADS_ENABLED, true);
    }

    public void setUnlimitedCheckpointsEnabled(boolean unlimitedCheckpointsEnabled) {

        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_UNLIMITED_CHECKPOINTS_ENABLED, unlimitedCheckpointsEnabled);
        instantCommit();
    }

    public boolean isAdvertisingEnabled() {
        loadPrefAndCalculateOldHash(false);
        // Both keys default to true, so advertising is on unless either key is stored as false.
        return myPref.getBoolean(PREF_ADS_ENABLED, true) && myPref.getBoolean(PREF_ADS2_ENABLED, true);
    }


    public void setAdsEnabled(boolean adsEnabled) {
        loadPrefAndCalculateOldHash(true);
        myPref.putBoolean(PREF_ADS2_ENABLED, adsEnabled);
        instantCommit();
    }

    /**
     * Ids are lowercased before use as keys, so "BADGE_JUMP_1" is read from "badge_jump_1", in the
     * same key space as the other settings.
     */
    public boolean isAchievementUnlocked(String id) {
        loadPrefAndCalculateOldHash(false);

        return myPref.getBoolean(id.toLowerCase(), false);
    }

    /**
     * Stored under the lowercased id, matching isAchievementUnlocked.
     */
    public void setAchievementUnlocked(String id) {
        loadPrefAndCalculateOldHash(true);

        myPref.putBoolean(id.toLowerCase(), true);
        instantCommit();
    }
}
