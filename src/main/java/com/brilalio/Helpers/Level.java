/*
 * Describes one selectable level: its id, unlock cost, name, size class and whether a thumbnail
 * exists. Unlock state combines the constructor flag with the saved preferences of the running
 * game.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.Gdx;
import com.brilalio.SawDash.SDGame;

public class Level {

    /**
     * Size classes for the size field, ordered from 0 (smallest) to 4 (largest).
     */
    public static final int EXTRA_SMALL = 0;
    public static final int SMALL = 1;
    public static final int MEDIUM = 2;
    public static final int LARGE = 3;
    public static final int EXTRA_LARGE = 4;


    private int id;
    private int costs;
    private boolean unlocked;
    private String name;
    private int size;
    private boolean isThumbnailAvailable;



    public Level(int id, int costs, String name, int size, boolean unlocked, boolean isThumbnailAvailable) {
        this.id = id;
        this.costs = costs;
        this.unlocked = unlocked;
        this.name = name;
        this.size = size;
        this.isThumbnailAvailable = isThumbnailAvailable;
    }

    public int getCosts() {
        return costs;
    }

    public int getId() {
        return id;
    }

    public boolean isUnlocked() {
        // Reaches the saved preferences through the running application, so this works only while
        // the libGDX application's listener is an SDGame; any other listener makes the cast throw.
        SDGame sdGame = (SDGame) Gdx.app.getApplicationListener();
        return unlocked || sdGame.getPreferences().isLevelUnLocked(id);
    }

    public String getName() {
        return name;
    }

    /**
     * Changes only the in-memory flag; a level already marked unlocked in preferences still
     * reports unlocked after this is set to false.
     */
    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isThumbnailAvailable() {
        return isThumbnailAvailable;
    }

    public int getSize() {
        return size;
    }
}
