/*
 * Loads a tiled level and runs one play session on it. loadLevel reads the map's object layers
 * into the event store, the drawable store and the game objects, picks the level music, and then
 * calls loadCollisions, which turns tiles marked as block, ladder or enemy into merged Box2D edge
 * fixtures, cached per level in text files. Each frame, update runs the state machine in
 * currentState, and setGameState, restart and the checkpoint methods move between states. They
 * also persist coins, attempts, stars, progress, scores and play time through the shared
 * preferences. setGridSize must be called before loadLevel, because the finish trigger, the saw
 * shapes and the tile collision geometry all depend on gridSize.
 */
package com.brilalio.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.TimeUtils;
import com.brilalio.GameObjects.BeamerBox;
import com.brilalio.GameObjects.Block;
import com.brilalio.GameObjects.BreakableBox;
import com.brilalio.GameObjects.CharacterBox;
import com.brilalio.GameObjects.CheckpointBox;
import com.brilalio.GameObjects.CoinBox;
import com.brilalio.GameObjects.DrawableStore;
import com.brilalio.GameObjects.DynamicBody;
import com.brilalio.GameObjects.Enemy;
import com.brilalio.GameObjects.Events.MapEventStore;
import com.brilalio.GameObjects.GameObject;
import com.brilalio.GameObjects.GravityChangerBox;
import com.brilalio.GameObjects.Hero;
import com.brilalio.GameObjects.KinematicBody;
import com.brilalio.GameObjects.LadderBox;
import com.brilalio.GameObjects.MagnetBox;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.InputHandler;
import com.brilalio.Helpers.Level;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.Helpers.Task.GameTask;
import com.brilalio.Screens.GameScreen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GameWorld {

    /**
     * Length of the READY phase in seconds; getReadyCountdown scales it by 3, so just under one
     * second shows as the three labels 3, 2 and 1.
     */
    private static float COUNTDOWN_DURATION = 0.999f;
    private static int INTERSTITIAL_INTERVAL = 5;
    private static int MIN_INTERSTITIAL_TIME = 45; // seconds
    private static int MAX_INTERSTITIAL_TIME = 180; // seconds
    private static int SECONDS_FOR_ONE_COIN = 4;

    /**
     * Static, so the interstitial count carries across level loads; each constructor resets it to
     * INTERSTITIAL_INTERVAL and each restart with advertising on decrements it.
     */
    private static int interstitialCountdown;
    /**
     * Time in milliseconds of the last shown interstitial; 0 until one is shown or
     * resetInterstitialInterval runs. While it is 0 the 180-second rule in restart cannot fire.
     */
    private static long lastInterstitialTime = 0;

    private int mapWidth;
    private int mapHeight;
    private int gridSize;
    private boolean isMusicEnabled;

    /**
     * Moment of entering GAMEOVER, read by update to start the automatic restart one second later.
     */
    private long gameOverTime;

    /**
     * Counts down from COUNTDOWN_DURATION in updateReady; restart puts it back to full.
     */
    private float readyCountdown = COUNTDOWN_DURATION;

    /**
     * Best percentage of worldWidth reached in the current attempt, kept as an integer; it only
     * grows within an attempt, restart sets it to 0, and FINISH forces 100.
     */
    private int progress;
    private Rectangle ground;
    private float newProgress = 0;
    private Hero hero;
    private int score;
    /**
     * Coin total stored in preferences, while collectedCoins holds coins picked up in the current
     * attempt until they are flushed by restart or setGameState.
     */
    private int coins;
    private int collectedCoins;
    private int currentLevel;
    /**
     * Attempts in this session, counted from 1; restartAtBeginning sets 0 and its restart call
     * increments it back to 1.
     */
    private int playerAttempts = 1;
    private float playTime = 0;
    private boolean isNewBest;

    private Music music = null;
    private Music introMusic = null;
    /**
     * Chooses the track that resume restarts: the intro while this is false, otherwise the looping
     * main music.
     */
    private boolean isIntroMusicFinished;

    private ArrayList<GameObject> gameObjects = new ArrayList<GameObject>();

    private MapEventStore eventStore;
    private DrawableStore drawableStore;
    private Array<GameTask> tasksToDo;
    /**
     * Filled through addCheckpointBox, not by loadLevel; loadLevel only clears it.
     */
    private Array<CheckpointBox> checkpoints;
    private CheckpointBox currentCheckpointBox = null;
    /**
     * Local copy of the free checkpoint uses in preferences, refreshed by
     * updateRemainingCheckpoints after each change.
     */
    private int remainingCheckpoints;
    private int usedCheckpoints = 0;
    private int usedShields = 0;

    /**
     * Level width in meters, set at the end of loadCollisions and used as the divisor for
     * progress.
     */
    private float worldWidth;

    private TiledMap map;

    private GameState currentState;
    /**
     * The single state saved by setGameState. restoreOldGameState also goes through setGameState,
     * so two restores in a row swap back to the state they started from.
     */
    private GameState oldGameState = null;
    /**
     * Read from the GameScreen singleton at construction, so that instance must exist before a
     * GameWorld is created.
     */
    private SawDashPreferences preferences = GameScreen.getInstance().getPreferences();

    /**
     * MENU, LOADING, HIGHSCORE, PAUSE and HOLD have no work in update, so the world is frozen in
     * those states.
     */
    public enum GameState {
        MENU, READY, RUNNING, LOADING, GAMEOVER, HIGHSCORE, FINISH, PAUSE, CHECKPOINT, HOLD
    }

    private World worldBox2D;

    /**
     * The hero is created against the given Box2D world, and the free checkpoint count is loaded
     * once here. Any later change needs updateRemainingCheckpoints.
     */
    public GameWorld(World worldBox2D) {
        this.eventStore = new MapEventStore();
        this.tasksToDo = new Array<GameTask>();
        this.checkpoints = new Array<CheckpointBox>();
        this.worldBox2D = worldBox2D;
        remainingCheckpoints = preferences.getRemainingCheckpoints();
        isNewBest = false;
        hero = new Hero(1, 2, 32, 32, worldBox2D);
        interstitialCountdown = INTERSTITIAL_INTERVAL;
    }

    /**
     * The map file is chosen by level number, with the _hd variant when AssetLoader.factor is 2.
     * Objects are then sorted by layer and name: any named, visible object on the "events" layer
     * becomes an event, and on other layers the name selects the spawn point, checkpoint,
     * drawable, body or beamer box. Music is then set up, and the finish event, the collision
     * geometry and the coin total are added last.
     */
    public void loadLevel(int level) {

        currentLevel = level;

        // todo dynamisch levels laden
        TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();

        try {
            if (AssetLoader.factor == 2) {
                // 2x load
                map = new TmxMapLoader().load("data/levels/" + currentLevel + "_hd.tmx", params);
            } else {
                map = new TmxMapLoader().load("data/levels/" + currentLevel + ".tmx", params);
            }
        } catch (Exception e) {
            Gdx.app.log("error", "could not load level: " + currentLevel + " message: " + e.getMessage());
        }

        // The map's width and height properties are tile counts; they size the drawable store and
        // bound the tile loops in loadCollisions.
        MapProperties prop = map.getProperties();

        mapWidth = prop.get("width", Integer.class);
        mapHeight = prop.get("height", Integer.class);

        drawableStore = new DrawableStore(mapWidth, mapHeight);

        // Clearing the list drops the checkpoint boxes of a previously loaded level; the
        // gameObjects list is not cleared here.
        checkpoints.clear();

        if (map.getLayers().getCount() >= 1) {

            for (MapLayer layer : map.getLayers()) {

                if (layer instanceof TiledMapTileLayer == false) {

                    // check for object layers
                    MapObjects objects = layer.getObjects();
                    for (MapObject obj : objects) {

                        // Unnamed or hidden objects are skipped on every layer, including the
                        // events layer.
                        if (obj.getName() == null || obj.isVisible() == false) {
                            continue;
                        }

                        // The layer check comes first, so on the events layer even objects named
                        // spawnpoint or checkpoint are pushed as plain events under their own
                        // name.
                        if (layer.getName().equals("events")) {
                            eventStore.push(obj.getName(), obj.getProperties());
                        } else if (obj.getName().equals("spawnpoint")) {
                            float spawnX = Float.parseFloat(obj.getProperties().get("x").toString());
                            float spawnY = Float.parseFloat(obj.getProperties().get("y").toString());

                            // The spawn point's pixel coordinates are shifted by 16 on both axes
                            // and then divided by PIXELS_PER_METER to get the hero's start
                            // position in meters.
                            hero.setStartPosition(new Vector2((16 + spawnX) / GameScreen.PIXELS_PER_METER, (16 + spawnY) / GameScreen.PIXELS_PER_METER));
                        } else if (obj.getName().equals("checkpoint")) {
                            eventStore.push("checkpoint", obj.getProperties());
                        } else if (obj.getName().equals("drawable")) {

                            // plot the stones, bushes, trees, saws etc. for level
                            drawableStore.add(obj);
                        } else if (obj.getName().equals("body")) {

                            // The "type" property decides between DynamicBody and KinematicBody; a
                            // missing or unknown type is logged and the object is skipped.
                            Object bodyType = obj.getProperties().get("type");
                            if (bodyType != null) {

                                if (bodyType.toString().equals("dynamic")) {

                                    DynamicBody body = new DynamicBody(obj);
                                    gameObjects.add(body);

                                } else if (bodyType.toString().equals("kinematic")) {

                                    KinematicBody body = new KinematicBody(obj, map);
                                    gameObjects.add(body);
                                } else {
                                    Gdx.app.log("brilalio", "unknown body type: " + bodyType.toString());
                                }
                            } else {
                                Gdx.app.log("brilalio", "body type not defined");
                            }
                        } else if (obj.getName().equals("beamerbox")) {
                            BeamerBox box = new BeamerBox(obj.getProperties());
                            gameObjects.add(box);
                        }
                    }
                }
            }
        }

        // Tracks from a previously loaded level are released before new ones are created.
        if (music != null) {
            music.dispose();
            music = null;
        }
        if (introMusic != null) {
            introMusic.dispose();
            introMusic = null;
        }

        // Music settings come from the layer properties of tile layers whose names start with
        // "level"; if several such layers exist, the last one loaded wins for each track.
        isMusicEnabled = GameScreen.getInstance().getPreferences().isMusicEnabled();

        // global music
        if (isMusicEnabled) {
            for (MapLayer layer : map.getLayers()) {

                if (layer instanceof TiledMapTileLayer && layer.getName().startsWith("level")) {

                    MapProperties properties = layer.getProperties();

                    Object musicString = properties.get("music");

                    if (musicString != null) {
                        try {
                            music = Gdx.audio.newMusic(Gdx.files.internal("data/music/" + musicString));
                            music.setLooping(true);
                        } catch (GdxRuntimeException exception) {
                            Gdx.app.log("error", "exception at loading music: " + exception.getMessage());
                        }
                    }

                    Object musicIntroString = properties.get("music_intro");
                    if (musicIntroString != null) {
                        isIntroMusicFinished = false;
                        try {
                            introMusic = Gdx.audio.newMusic(Gdx.files.internal("data/music/" + musicIntroString));
                            introMusic.setLooping(false);
                            // When the intro finishes, the flag lets resume pick the main track,
                            // and the looping main music starts straight after.
                            introMusic.setOnCompletionListener(new Music.OnCompletionListener() {
                                @Override
                                public void onCompletion(Music finishedMusic) {
                                    isIntroMusicFinished = true;
                                    if (music != null) {
                                        music.play();
                                    }
                                }
                            });
                        } catch (GdxRuntimeException exception) {
                            Gdx.app.log("error", "exception at loading intro music: " + exception.getMessage());
                        }
                    } else {
                        // no intro music defined
                        isIntroMusicFinished = true;
                    }
                }
            }

            // Without a main track, music counts as off for this level, so a level with only an
            // intro plays nothing: start, pause, resume and restart all check this flag.
            if (music == null) {
                isMusicEnabled = false;
            }
        }

        // add level finish trigger
        MapProperties properties = new MapProperties();
        // The finish trigger sits at the pixel x of the last tile column; for example, 200 columns
        // at gridSize 32 give 199 * 32 = 6368.
        properties.put("x", (mapWidth - 1) * gridSize);

        eventStore.push("finish", properties);

        // Collisions are built only after the map, the sizes and the gridSize are all set, because
        // loadCollisions reads every one of them.
        loadCollisions("data/collisions.txt");

        coins = preferences.getCoins();
    }

    public MapEventStore getMapEventStore() {
        return eventStore;
    }

    public Array<CheckpointBox> getCheckpoints() {
        return checkpoints;
    }

    public void addCheckpointBox(CheckpointBox checkpointBox) {
        checkpoints.add(checkpointBox);
        addGameObject(checkpointBox);
    }

    /**
     * Total shown during play: the stored coins plus the coins picked up in the current attempt
     * that have not yet been saved.
     */
    public int getCurrentCoins() {
        return coins + collectedCoins;
    }

    public void addCoins(int value) {
        collectedCoins += value;
    }

    public void updateRemainingCheckpoints() {
        remainingCheckpoints = preferences.getRemainingCheckpoints();
    }

    public int getRemainingCheckpoints() {
        return remainingCheckpoints;
    }

    /**
     * In RUNNING the hero and the events update first and the physics step comes after, so tasks
     * queued during a step run at the start of the next frame. GAMEOVER keeps updating the hero
     * and events without stepping physics. Without a new best it restarts automatically once 1000
     * milliseconds have passed since gameOverTime.
     */
    public void update(float delta) {

        switch (currentState) {
            case MENU:
                break;
            case RUNNING:
                playTime += delta;
                updateRunning(delta);
                // The arguments are the time step and the velocity and position iteration counts
                // that Box2D uses.
                worldBox2D.step(delta, 3, 4);
                break;
            case READY:
                updateReady(delta);
                break;
            case GAMEOVER:
                updateRunning(delta);
                // While isNewBest is true this never fires, so a new best score stays on the game
                // over state until something else restarts the level.
                if (!isNewBest && gameOverTime + 1000 < TimeUtils.millis()) {
                    GameWorld world = GameScreen.getInstance().getWorld();
                    world.restart();
                }
                break;
            case FINISH:
                updateFinish(delta);
                break;
            case CHECKPOINT:
                updateCheckpoint(delta);
                break;
        }
    }

    /**
     * Maps the remaining time onto labels 3, 2 and 1: 0.999 gives (int) 2.997 + 1 = 3, 0.5 gives 1
     * + 1 = 2, and 0.2 gives 0 + 1 = 1.
     */
    public String getReadyCountdown() {
        return String.valueOf((int) (readyCountdown * 3) + 1);
    }

    private void updateReady(float delta) {
        readyCountdown -= delta;

        if (readyCountdown <= 0) {
            // When the countdown ends, the hero gets a horizontal velocity of 5 and no vertical
            // velocity, and the game switches to RUNNING.
            hero.getHeroBody().setLinearVelocity(5, 0);
            currentState = GameState.RUNNING;
        }
    }

    public boolean isReady() {
        return currentState == GameState.READY;
    }

    private void updateCheckpoint(float delta) {
    }

    private void updateFinish(float delta) {

        // @todo: update score counter, show achievements messages, slide in panels
    }

    /**
     * Public because GAMEOVER also drives it; events are only processed while RUNNING, so nothing
     * triggers after death.
     */
    public void updateRunning(float delta) {

        // pop takes tasks from the end of the array, so queued tasks run in reverse order of
        // addition, and all of them run before the hero updates.
        while (tasksToDo.size > 0) {
            tasksToDo.pop().process();
        }

        // Percentage of the level width reached; for example, 50 m in a 200 m wide level gives 25.
        // Only a larger value replaces progress, truncated to an int.
        newProgress = hero.getHeroBody().getPosition().x / worldWidth * 100;

        if (newProgress > progress) {
            progress = (int) newProgress;
        }

        hero.update(delta);
        if (currentState == GameState.RUNNING) {
            // The hero's x in meters is turned into pixels and then divided by gridSize, giving
            // the tile column that the event store checks against.
            eventStore.processEvents((int) (hero.getX() * GameScreen.PIXELS_PER_METER / gridSize));
        }
    }

    public Hero getHero() {
        return hero;
    }

    public int getProgress() {
        return progress;
    }

    public TiledMap getMap() {
        return map;
    }

    public int getScore() {
        return score;
    }

    /**
     * Counts the first attempt in preferences and enters READY. restart counts every later attempt
     * itself. The intro only starts when a main track also exists.
     */
    public void start() {

        System.gc();

        // update attempts counter
        int newLevelAttempts = preferences.getLevelAttempts(currentLevel) + 1;
        preferences.setLevelAttempts(currentLevel, newLevelAttempts);
        currentState = GameState.READY;

        if (isMusicEnabled && music != null) {
            if (introMusic != null) {
                introMusic.play();
            } else {
                music.play();
            }
        }
    }

    /** Queues a task to run after the physics step, when bodies may be changed. */
    public void addTask(GameTask task) {
        tasksToDo.add(task);
    }

    /**
     * Only tracks that are actually playing are paused, so resume can tell which track to continue
     * from isIntroMusicFinished.
     */
    public void pause() {
        currentState = GameState.PAUSE;

        if (isMusicEnabled) {
            if (music != null && music.isPlaying()) {
                music.pause();
            }

            if (introMusic != null && introMusic.isPlaying()) {
                introMusic.pause();
            }
        }


    }

    /**
     * Always returns to RUNNING, whatever state was active before the pause.
     */
    public void resume() {
        currentState = GameState.RUNNING;

        if (isMusicEnabled) {
            if (isIntroMusicFinished) {
                if (music != null && !music.isPlaying()) {
                    music.play();
                }
            } else {
                if (introMusic != null && !introMusic.isPlaying()) {
                    introMusic.play();
                }
            }
        }
    }

    /**
     * Does nothing without a current checkpoint, which only restart selects. Otherwise the
     * checkpoint is unlocked so later deaths reuse it without asking, and its world settings are
     * restored.
     */
    public void useCurrentCheckpoint() {

        if (currentCheckpointBox != null) {

            // use the current active checkpoint
            usedCheckpoints++;

            // re-create the current checkpoint
            currentCheckpointBox.setUnlocked(true);
            currentCheckpointBox.loadWorldSettings();

            currentState = GameState.READY;
        }
    }

    public int getUsedCheckpoints() {
        return usedCheckpoints;
    }

    public int getUsedAttempts() {
        return playerAttempts;
    }

    public int getUsedShields() {
        return usedShields;
    }

    /**
     * Searches only unlocked checkpoints whose x is greater than the start position and smaller
     * than the hero's current x, and keeps the one with the greatest x. In restart the hero has
     * just been placed on the current checkpoint, so the strict comparison excludes that
     * checkpoint and the choice falls to an earlier unlocked one. With none found, the hero
     * restarts at the start position.
     */
    public void dontUseCurrentCheckpoint() {

        // do not use the checkpoint, check for old checkpoint and use that one

        Vector2 newPosition = hero.getStartPosition();
        CheckpointBox checkpointBox = null;

        for (CheckpointBox checkpoint : getCheckpoints()) {

            if (checkpoint.isUnlocked()) {

                Vector2 position = checkpoint.getBox2dWorldPosition();
                if (position.x < hero.getHeroBody().getPosition().x && position.x > newPosition.x) {


                    if (checkpointBox == null) {
                        checkpointBox = checkpoint;
                    } else {

                        if (checkpointBox.getBox2dWorldPosition().x < checkpoint.getBox2dWorldPosition().x) {
                            checkpointBox = checkpoint;
                        }
                    }
                }
            }
        }

        // The hero's position was read above before this reset, because the reset may move the
        // hero and change the comparison.
        hero.restart();

        // we have a resurrection point
        if (checkpointBox != null) {
            checkpointBox.setPassed(true);

            GameScreen.getInstance().getRenderer().setCheckpointSymbol("checkmark");
            checkpointBox.loadWorldSettings();

            // The hero is moved only after loadWorldSettings, so the checkpoint's stored settings
            // are in place when the hero appears there.
            hero.setPosition(checkpointBox.getBox2dWorldPosition());

            usedCheckpoints++;
        }

        currentState = GameState.READY;
    }

    public void addGameObject(GameObject object) {
        gameObjects.add(object);
    }

    /**
     * Clears the session counters and puts the hero at the start position. The checkpoint search
     * in restart then finds nothing, because no checkpoint can lie both after the start and before
     * the hero. playerAttempts ends at 1 after restart increments it.
     */
    public void restartAtBeginning() {
        collectedCoins = 0;
        playerAttempts = 0;
        usedCheckpoints = 0;
        usedShields = 0;
        hero.setPosition(hero.getStartPosition());
        restart();
    }

    /**
     * Saves the coins collected in this attempt, counts an attempt, and resets the events,
     * objects, drawables, tasks, contacts, gravity, renderer and countdown. It then chooses where
     * the hero comes back: on the latest checkpoint passed, or at the start. It may show an
     * interstitial and restarts the music from the intro.
     */
    public void restart() {
        System.gc();

        // Coins are flushed to preferences before collectedCoins is cleared, so the coins picked
        // up before a death are kept.
        if (collectedCoins > 0) {
            int oldCoins = preferences.getCoins();
            preferences.setCoins(oldCoins + collectedCoins);
        }
        coins = preferences.getCoins();
        collectedCoins = 0;

        // Attempts go up on every restart, including the automatic one after game over.
        int newLevelAttempts = preferences.getLevelAttempts(currentLevel) + 1;
        preferences.setLevelAttempts(currentLevel, newLevelAttempts);
        playerAttempts++;
        progress = 0;
        isNewBest = false;
        playTime = 0;
        eventStore.reset();

        // The hero's position is not reset here, so the checkpoint search below still sees where
        // the hero died.
        for (GameObject object : gameObjects) {
            object.reset();
        }

        drawableStore.reset();
        tasksToDo.clear();
        GameScreen.getInstance().getContactListener().reset();
        worldBox2D.setGravity(new Vector2(0, GameScreen.VERTICAL_GRAVITY));
        GameRenderer renderer = GameScreen.getInstance().getRenderer();
        renderer.reset();
        readyCountdown = COUNTDOWN_DURATION;

        // get latest checkpoint for resurrection
        Vector2 newPosition = hero.getStartPosition();
        // The search is like the one in dontUseCurrentCheckpoint, but it counts locked checkpoints
        // too; the one with the greatest x between the start and the hero's position wins.
        currentCheckpointBox = null;

        for (CheckpointBox checkpoint : getCheckpoints()) {

            Vector2 position = checkpoint.getBox2dWorldPosition();

            // For example, with checkpoints at x 10 and 30, a start at 1 and a death at 25, only
            // the checkpoint at 10 qualifies.
            if (position.x < hero.getHeroBody().getPosition().x && position.x > newPosition.x) {

                if (currentCheckpointBox == null) {
                    currentCheckpointBox = checkpoint;
                } else {

                    if (currentCheckpointBox.getBox2dWorldPosition().x < checkpoint.getBox2dWorldPosition().x) {
                        currentCheckpointBox = checkpoint;
                    }
                }
            }
        }

        // we have a resurrection point
        if (currentCheckpointBox != null) {

            // check if hero is already using this resurrection point
            if ((hero.isUsingCheckpoints() == true || currentCheckpointBox.isUnlocked() == true)) {

                // use this checkpoint
                currentCheckpointBox.setPassed(true);
                // This branch runs when the hero already uses checkpoints or the box is unlocked:
                // the checkpoint is reused without asking and counted as used.
                renderer.setCheckpointSymbol("checkmark");
                hero.restart();
                currentCheckpointBox.loadWorldSettings();
                hero.setPosition(currentCheckpointBox.getBox2dWorldPosition());

                currentState = GameState.READY;
                usedCheckpoints++;
            } else {

                // A locked checkpoint that still has questions left either spends a free
                // checkpoint from preferences or moves to the CHECKPOINT state so the player can
                // decide. With no questions left, the hero falls back to an earlier unlocked
                // checkpoint.
                if (currentCheckpointBox.getOpenCheckpointQuestions() > 0) {

                    hero.restart();
                    hero.setPosition(currentCheckpointBox.getBox2dWorldPosition());
                    renderer.setCheckpointSymbol("empty");

                    // Spends one free use by writing the decremented count to preferences and then
                    // refreshing the local copy, so remainingCheckpoints and the preferences stay
                    // equal.
                    if (remainingCheckpoints > 0) {

                        // use one free question
                        currentCheckpointBox.loadWorldSettings();
                        int remainingChecks = preferences.getRemainingCheckpoints();
                        preferences.setRemainingCheckpoints(remainingChecks - 1);
                        updateRemainingCheckpoints();
                        currentState = GameState.READY;
                        usedCheckpoints++;
                    } else {
                        // Each time the CHECKPOINT state is entered, one question is used up, so
                        // after enough refusals this checkpoint takes the no-questions branch.
                        currentState = GameState.CHECKPOINT;
                        currentCheckpointBox.useOneCheckpointQuestion();

                        // Assumes the first processor of the input multiplexer is the
                        // InputHandler; the cast fails if the input setup changes.
                        InputHandler inputHandler = (InputHandler) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(0);

                        // reward video not re-usable within one hour
                        if (preferences.getLastRewardVideoTime() + 3600 * 1000 < TimeUtils.millis()) {
                            // The reward video is offered only when more than 3600 * 1000
                            // milliseconds, one hour, have passed since the last one.
                            inputHandler.setRewardVideoAvailability(true);
                        } else {
                            inputHandler.setRewardVideoAvailability(false);
                        }
                    }
                } else {
                    // no questions left

                    // reset to the position of the checkpoint, but don't use it
                    hero.restart();
                    // The hero is placed on this checkpoint first, so the strict comparison in
                    // dontUseCurrentCheckpoint skips it and finds an earlier unlocked one.
                    hero.setPosition(currentCheckpointBox.getBox2dWorldPosition());
                    dontUseCurrentCheckpoint();
                }
            }
        } else {
            // Without any checkpoint behind the hero, the attempt starts fresh, and the checkpoint
            // and shield counters go back to 0.
            hero.restart();
            usedCheckpoints = 0;
            usedShields = 0;
            currentState = GameState.READY;
        }


        if (preferences.isAdvertisingEnabled()) {

            // A countdown of 5 means every fifth restart with advertising on can show an
            // interstitial.
            interstitialCountdown--;

            // An interstitial shows when the countdown has reached 0 and more than 45 seconds have
            // passed since the last one, or when one has been shown before and more than 180
            // seconds have passed. While lastInterstitialTime is 0, the first rule only needs the
            // countdown, because 0 + 45000 is already in the past.
            if ((interstitialCountdown <= 0 && lastInterstitialTime + MIN_INTERSTITIAL_TIME * 1000 < TimeUtils.millis()) || (lastInterstitialTime != 0 && lastInterstitialTime + MAX_INTERSTITIAL_TIME * 1000 < TimeUtils.millis())) {
                interstitialCountdown = INTERSTITIAL_INTERVAL;
                lastInterstitialTime = TimeUtils.millis();

                GameScreen.getInstance().getGame().getNativeInterface().showInterstitial();
            }
        }

        if (isMusicEnabled) {

            // Both tracks are stopped before the intro plays again, and the completion listener
            // later starts the main loop.
            if (introMusic != null) {
                // first play intro music
                if (music != null) {
                    music.stop();
                }
                introMusic.stop();
                introMusic.play();

                isIntroMusicFinished = false;
            } else if (music != null) {
                // no intro music available
                music.stop();
                music.play();
            }
        }
    }

    /**
     * Starts a new interval as if an interstitial had just been shown, which delays the next one
     * by the same rules.
     */
    public void resetInterstitialInterval() {
        interstitialCountdown = INTERSTITIAL_INTERVAL;
        lastInterstitialTime = TimeUtils.millis();
    }

    public boolean isGameOver() {
        return currentState == GameState.GAMEOVER;
    }

    public boolean isLoading() {
        return currentState == GameState.LOADING;
    }

    public boolean isHighScore() {
        return currentState == GameState.HIGHSCORE;
    }

    public boolean isMenu() {
        return currentState == GameState.MENU;
    }

    public boolean isPause() {
        return currentState == GameState.PAUSE;
    }

    public boolean isFinish() {
        return currentState == GameState.FINISH;
    }

    public boolean isRunning() {
        return currentState == GameState.RUNNING;
    }

    public boolean isCheckpoint() {
        return currentState == GameState.CHECKPOINT;
    }

    public void restoreOldGameState() {
        setGameState(oldGameState);
    }

    /**
     * Saves the previous state for restoreOldGameState. Entering GAMEOVER or FINISH stops the
     * music and records the result: stars on finish, the time of game over, the best progress, the
     * score with the highscore services, jumps, play time and coins.
     */
    public void setGameState(GameState state) {

        oldGameState = currentState;
        currentState = state;

        switch (currentState) {
            case MENU:
                break;
            case HIGHSCORE:
                break;

            case GAMEOVER:
            case FINISH:

                if (music != null) {
                    music.stop();
                }

                if (introMusic != null) {
                    introMusic.stop();
                }

                // Finishing also counts as full progress, so the score below uses 100 for
                // progress.
                if (currentState == GameState.FINISH) {

                    progress = 100;
                    int stars = 1;

                    // Stars: 3 with no checkpoints used, 2 with 1 to 5 used, and 1 with more than
                    // 5. The stored value is only raised, never lowered.
                    if (usedCheckpoints <= 5) {
                        stars++;
                    }

                    if (usedCheckpoints == 0) {
                        stars++;
                    }

                    if (preferences.getLevelStars(currentLevel) < stars) {
                        preferences.setLevelStars(currentLevel, stars);
                    }
                } else {
                    // update uses this time to restart automatically one second after dying.
                    gameOverTime = TimeUtils.millis();
                }

                // The renderer receives the stored best stars for the level, not the stars just
                // earned.
                GameScreen.getInstance().getRenderer().enableHighscoreFade();
                GameScreen.getInstance().getRenderer().setStarsForHighscore(preferences.getLevelStars(currentLevel));

                // Progress stored in preferences only ever increases.
                if (progress > preferences.getLevelProgress(currentLevel)) {
                    // store new progress for level
                    preferences.setLevelProgress(currentLevel, progress);
                }

                // score = 7 per progress percent plus bonuses scaled by progress. For example, at
                // 100% progress with 1 attempt, 0 checkpoints and 0 shields: 700 + 10 + 240 + 50 =
                // 1000. At 50% progress with 3 attempts, 2 checkpoints and 1 shield: 350 + 4 + 112
                // + 20 = 486. Each (int) cast drops the fraction.
                score = 0;
                score += progress * 7;
                score += (int) (Math.max(0, 10 - (playerAttempts - 1)) * (progress / 100f));
                score += (int) (Math.max(0, 240 - usedCheckpoints * 8) * (progress / 100f));
                score += (int) (Math.max(0, 50 - usedShields * 10) * (progress / 100f));

                // A higher score marks a new best, which also holds off the automatic restart
                // after game over. The level score and the sum of all level scores are sent to the
                // native interface.
                if (score > preferences.getLevelScore(currentLevel)) {
                    isNewBest = true;
                    preferences.setLevelScore(currentLevel, score);

                    GameScreen.getInstance().getGame().getNativeInterface().updateHighscore("LEVEL_" + currentLevel, score);

                    int overallScore = 0;

                    // The overall value is rebuilt from the stored scores of all levels, so it
                    // already includes the score just saved.
                    for (Level level : GameScreen.getInstance().getGame().getLevelList()) {
                        overallScore += preferences.getLevelScore(level.getId());
                    }

                    GameScreen.getInstance().getGame().getNativeInterface().updateHighscore("OVERALL", overallScore);

                    if (isGameOver()) {
                        AssetLoader.playSound(AssetLoader.soundNewBest);
                    }
                }


                // The hero's jumps in this attempt are added to the level total, and the play time
                // is added rounded to whole seconds.
                int newLevelJumps = preferences.getLevelJumps(currentLevel) + hero.getHeroJumps();
                preferences.setLevelJumps(currentLevel, newLevelJumps);

                long oldPlayTime = preferences.getPlayTime();
                preferences.setPlayTime(oldPlayTime + Math.round(playTime));

                // Coins are flushed here as well as in restart; clearing collectedCoins makes sure
                // the same coins are not added twice.
                if (collectedCoins > 0) {
                    int oldCoins = preferences.getCoins();
                    preferences.setCoins(oldCoins + collectedCoins);
                    coins += collectedCoins;
                    collectedCoins = 0;
                }

                GameScreen.getInstance().getGame().checkAchievementRelease();

                break;
            case LOADING:
                // loading new level
                break;

        }
    }

    /**
     * Formats a millisecond timestamp as the time of day in the default time zone, with
     * milliseconds, and drops the date.
     */
    public static String milliToDate(long milli) {
        // convert to string
        Date date = new Date(milli);
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");

        // return final time
        return formatter.format(date);
    }

    public World getWorldBox2D() {
        return worldBox2D;
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    /**
     * A collision edge in pixel coordinates while geometry is built; loadCollisions later scales
     * the same vectors into meters in place.
     */
    private class LineSegment {

        private Vector2 start = new Vector2();
        private Vector2 end = new Vector2();

        public LineSegment(float x1, float y1, float x2, float y2) {
            this.start = new Vector2(x1, y1);
            this.end = new Vector2(x2, y2);
        }

        public Vector2 start() {
            return start;
        }

        public Vector2 end() {
            return end;
        }

        /**
         * Merges the other segment into this one when both have exactly the same direction and an
         * end of one lies within sqrt(2) pixels of an end of the other. The close end of this
         * segment is moved to the far end of the other. For example, this (32,0)-(63,0) and the
         * other (0,0)-(31,0): the start (32,0) is 1 pixel from the other's end (31,0), so the
         * start becomes (0,0), giving (0,0)-(63,0).
         */
        public boolean extendIfPossible(LineSegment lineSegment) {

            boolean extended = false;

            // atan2 gives the direction, not just the slope, so the same line drawn in the
            // opposite direction differs by pi and is not merged.
            double slope1 = Math.atan2(this.end.y - this.start.y, this.end.x - this.start.x);
            double slope2 = Math.atan2(lineSegment.end.y - lineSegment.start.y, lineSegment.end.x - lineSegment.start.x);

            if (Math.abs(slope1 - slope2) > 1.0e-9) {
                return extended;
            }

            // The limit of sqrt(2) plus a tolerance accepts a neighbouring pixel, either straight
            // or diagonal. The cases are tried in this order, and only the first match changes
            // this segment.
            if (this.start.dst(lineSegment.start) <= Math.sqrt(2) + 1.0e-9) {
                this.start.set(lineSegment.end);
                extended = true;
            } else if (this.end.dst(lineSegment.start) <= Math.sqrt(2) + 1.0e-9) {
                this.end.set(lineSegment.end);
                extended = true;
            } else if (this.end.dst(lineSegment.end) <= Math.sqrt(2) + 1.0e-9) {
                this.end.set(lineSegment.start);
                extended = true;
            } else if (this.start.dst(lineSegment.end) <= Math.sqrt(2) + 1.0e-9) {
                this.start.set(lineSegment.start);
                extended = true;
            }

            return extended;
        }

        @Override
        public String toString() {
            return this.start.x + "-" + this.start.y + "-" + this.end.x + "-" + this.end.y;
        }

    }

    /**
     * Reads the per-tile edge templates, then either loads the level's cached edges or builds them
     * from every level tile layer. It turns them into fixtures on two static bodies: ground edges
     * tagged Block, and enemy edges, saw circles and four map-border edges tagged Enemy. Tile
     * entities that are not edges become game objects here. worldWidth is set at the end.
     */
    public void loadCollisions(String collisionFile) {

        float pixelsPerMeter = GameScreen.PIXELS_PER_METER;

        // read tiletype collision joins from txt file
        FileHandle fh = Gdx.files.internal(collisionFile);

        // Each line is a tile id followed by edges in the form x1xy1,x2xy2, in tile pixels; for
        // example, "5 0x0,31x0" gives tile 5 one edge from (0,0) to (31,0). Lines that do not have
        // this shape throw while parsing.
        String[] lines = fh.readString().split("\\r?\\n");
        // Key 0 gets an empty list below, so tile id 0 has no edges unless the file lists it.
        HashMap<Integer, ArrayList<LineSegment>> tileCollisionJoints = new HashMap<Integer, ArrayList<LineSegment>>();

        // dummy entry
        tileCollisionJoints.put(0, new ArrayList<LineSegment>());

        for (int n = 0; n < lines.length; n++) {

            // tile number
            String[] cols = lines[n].split(" ");
            int tileNo = Integer.parseInt(cols[0]);

            ArrayList<LineSegment> tmp = new ArrayList<LineSegment>();

            for (int m = 1; m < cols.length; m++) {

                String[] coords = cols[m].split(",");
                String[] start = coords[0].split("x");
                String[] end = coords[1].split("x");

                tmp.add(new LineSegment(Integer.parseInt(start[0]), Integer.parseInt(start[1]), Integer.parseInt(end[0]), Integer.parseInt(end[1])));
            }
            tileCollisionJoints.put(tileNo, tmp);
        }

        ArrayList<LineSegment> collisionLineSegments = new ArrayList<LineSegment>();
        ArrayList<LineSegment> enemyLineSegments = new ArrayList<LineSegment>();
        ArrayList<LineSegment> tempLineSegments = new ArrayList<LineSegment>();

        // check if collision cache files are available for this world already
        boolean loadCacheFiles = false;
        // The existence of the level's _c.txt alone decides the caching: both cache files are then
        // read, and the tile-to-edge conversion below is skipped. Tile entities are still turned
        // into game objects.
        if (Gdx.files.internal("data/levels/" + currentLevel + "_c.txt").exists()) {
            loadCacheFiles = true;
            collisionLineSegments = readLineSegments(currentLevel + "_c.txt");
            enemyLineSegments = readLineSegments(currentLevel + "_e.txt");
        }

        // Saw circles are attached to this body while the layers are scanned; the enemy edges and
        // map borders are added after the scan.
        BodyDef enemyBodyDef = new BodyDef();
        enemyBodyDef.type = BodyDef.BodyType.StaticBody;
        Body enemyBody = worldBox2D.createBody(enemyBodyDef);

        for (MapLayer mapLayer : map.getLayers()) {

            if (mapLayer instanceof TiledMapTileLayer == false) {
                // check for object layers
                MapObjects mapObjects = mapLayer.getObjects();
                for (MapObject obj : mapObjects) {

                    // add saws
                    if ("drawable".equals(obj.getName()) && obj.isVisible()) {
                        Object spriteString = obj.getProperties().get("sprite");

                        if (spriteString != null) {

                            if (spriteString.toString().equals("saw")) {

                                CircleShape circle = new CircleShape();
                                circle.setRadius(gridSize * 2.3f / 120.0f);

                                // The saw object's position is shifted by 1.5 grid cells on each
                                // axis before the conversion to meters.
                                float x = (Float.parseFloat(obj.getProperties().get("x").toString()) + gridSize * 1.5f) * 1.0f / pixelsPerMeter;
                                float y = (Float.parseFloat(obj.getProperties().get("y").toString()) + gridSize * 1.5f) * 1.0f / pixelsPerMeter;

                                circle.setPosition(new Vector2(x, y));
                                enemyBody.createFixture(circle, 0.0f);
                                circle.dispose();
                            }
                        }
                    }
                }
            }

            // Assumes that every layer whose name starts with "level" is a tile layer, because the
            // cast fails otherwise.
            if (mapLayer.getName().startsWith("level")) {

                TiledMapTileLayer tileLayer = (TiledMapTileLayer) mapLayer;

                int tileType = 0;
                String entity;

                for (int y = 0; y < mapHeight; y++) {

                    for (int x = 0; x < mapWidth; x++) {

                        TiledMapTileLayer.Cell cell = tileLayer.getCell(x, y);

                        if (cell != null) {
                            TiledMapTile tile = cell.getTile();
                            if (tile != null) {

                                // The tile's id picks the edge template, and its "entity" property
                                // decides what the tile becomes.
                                tileType = tile.getId();

                                MapProperties properties = tile.getProperties();

                                entity = (String) properties.get("entity");
                                if (entity != null) {

                                    // calculate collisions
                                    if (entity.equals("enemy")) {
                                        // enemy, block and ladderbox choose the list that receives
                                        // the edges. The other entities leave tempLineSegments
                                        // unchanged, and the check below keeps them from adding
                                        // edges.
                                        tempLineSegments = enemyLineSegments;
                                    } else if (entity.equals("block")) {
                                        tempLineSegments = collisionLineSegments;
                                    } else if (entity.equals("breakablebox")) {

                                        BreakableBox box = new BreakableBox(x, y);
                                        gameObjects.add(box);
                                    } else if (entity.equals("ladderbox")) {
                                        LadderBox box = new LadderBox(x, y, cell);
                                        tempLineSegments = collisionLineSegments;
                                        gameObjects.add(box);
                                    } else if (entity.equals("coinbox")) {
                                        CoinBox box = new CoinBox(x, y, cell);
                                        gameObjects.add(box);
                                        // The coin tile is removed from the layer once its CoinBox
                                        // exists, so the cell itself is no longer part of the tile
                                        // layer.
                                        tileLayer.setCell(x, y, null);
                                    } else if (entity.equals("magnetbox")) {
                                        MagnetBox box = new MagnetBox(x, y, cell);
                                        gameObjects.add(box);
                                    } else if (entity.equals("gravitychangerbox")) {
                                        gameObjects.add(new GravityChangerBox(x, y, properties));
                                    } else if (entity.equals("characterbox")) {
                                        gameObjects.add(new CharacterBox(x, y, properties));
                                    }

                                    // Edges are only calculated when no cache was loaded; ladders
                                    // collide like blocks.
                                    if ((entity.equals("enemy") || entity.equals("block") || entity.equals("ladderbox")) && loadCacheFiles == false) {

                                        // The guard compares the id with the number of entries,
                                        // the dummy 0 included, so ids 0 to N pass when the file
                                        // covers 1 to N.
                                        if (tileCollisionJoints.size() > tileType) {
                                            for (int n = 0; n < tileCollisionJoints.get(tileType).size(); n++) {

                                                LineSegment lineSeg = tileCollisionJoints.get(tileType).get(n);

                                                boolean flipX = cell.getFlipHorizontally();
                                                boolean flipY = cell.getFlipVertically();
                                                int rotations = cell.getRotation();

                                                // Template y is flipped inside the tile: y becomes
                                                // (gridSize - 1) - y, so with gridSize 32 a template
                                                // y of 0 becomes 31.
                                                float x1 = lineSeg.start().x;
                                                float y1 = (gridSize - 1) - lineSeg.start().y;
                                                float x2 = lineSeg.end().x;
                                                float y2 = (gridSize - 1) - lineSeg.end().y;
                                                float temp;

                                                // Flips mirror each coordinate inside the tile,
                                                // (gridSize - 1) - v, and are applied before
                                                // rotation.
                                                if (flipX) {
                                                    x1 = (gridSize - 1) - x1;
                                                    x2 = (gridSize - 1) - x2;
                                                }

                                                if (flipY) {
                                                    y1 = (gridSize - 1) - y1;
                                                    y2 = (gridSize - 1) - y2;
                                                }

                                                // The rotation code maps a point inside the tile;
                                                // with gridSize 32 and the point (0,31): case 1
                                                // gives (0,0), case 2 gives (31,0), and case 3 gives
                                                // (31,31).
                                                if (rotations != 0) {

                                                    switch (rotations) {

                                                        case 3:
                                                            // 270° - angle

                                                            temp = x1;
                                                            x1 = y1;
                                                            y1 = (gridSize - 1) - temp;

                                                            temp = x2;
                                                            x2 = y2;
                                                            y2 = (gridSize - 1) - temp;
                                                            break;
                                                        case 2:
                                                            // 180° - angle

                                                            x1 = (gridSize - 1) - x1;
                                                            x2 = (gridSize - 1) - x2;
                                                            y1 = (gridSize - 1) - y1;
                                                            y2 = (gridSize - 1) - y2;

                                                            break;
                                                        case 1:
                                                            // 90° - angle

                                                            temp = x1;
                                                            x1 = (gridSize - 1) - y1;
                                                            y1 = temp;

                                                            temp = x2;
                                                            x2 = (gridSize - 1) - y2;
                                                            y2 = temp;
                                                            break;
                                                    }
                                                }

                                                // do position thing
                                                addOrExtendCollisionLineSegment(gridSize * x + x1, gridSize * y + y1, gridSize * x + x2, gridSize * y + y2, tempLineSegments);
                                            }
                                        } else {
                                            // invalid map data, tileType not part of tiles
                                            Gdx.app.log("error", "tiletype: " + String.valueOf(tileType) + " is bigger than collision size: " + tileCollisionJoints.size());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A freshly built level writes both edge lists, even empty ones, so the next load finds
        // _c.txt and skips the conversion. The files go to local storage, while the existence
        // check above uses internal files.
        if (loadCacheFiles == false) {
            saveLineSegments(currentLevel + "_c.txt", collisionLineSegments);
            saveLineSegments(currentLevel + "_e.txt", enemyLineSegments);
        }

        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.type = BodyDef.BodyType.StaticBody;

        Body groundBody = worldBox2D.createBody(groundBodyDef);
        groundBody.setUserData(new Block());

        // The start and end vectors belong to the stored segment and are scaled in place, so after
        // this loop the segments hold meters, not pixels.
        for (LineSegment lineSegment : collisionLineSegments) {
            EdgeShape environmentShape = new EdgeShape();

            Vector2 vector = lineSegment.start();
            vector.x *= 1.0f / pixelsPerMeter;
            vector.y *= 1.0f / pixelsPerMeter;

            Vector2 endVector = lineSegment.end();
            endVector.x *= 1.0f / pixelsPerMeter;
            endVector.y *= 1.0f / pixelsPerMeter;

            environmentShape.set(vector, endVector);
            groundBody.createFixture(environmentShape, 0.0f);
            environmentShape.dispose();
        }

        // Every fixture on this body, saws and borders included, counts as an enemy through the
        // user data.
        enemyBody.setUserData(new Enemy());

        for (LineSegment lineSegment : enemyLineSegments) {
            EdgeShape environmentShape = new EdgeShape();

            Vector2 vector = lineSegment.start();
            vector.x *= 1.0f / pixelsPerMeter;
            vector.y *= 1.0f / pixelsPerMeter;

            Vector2 endVector = lineSegment.end();
            endVector.x *= 1.0f / pixelsPerMeter;
            endVector.y *= 1.0f / pixelsPerMeter;

            environmentShape.set(vector, endVector);
            enemyBody.createFixture(environmentShape, 0.0f);
            environmentShape.dispose();
        }

        // enemy boundings
        EdgeShape mapBounds = new EdgeShape();
        // Four edges along the map's bottom, top, left and right sides in meters, all on the enemy
        // body, so leaving the map counts as touching an enemy.
        mapBounds.set(new Vector2(0.0f, 0.0f), new Vector2(mapWidth * gridSize / pixelsPerMeter, 0.0f));
        enemyBody.createFixture(mapBounds, 0.0f);

        mapBounds.set(new Vector2(0.0f, mapHeight * gridSize / pixelsPerMeter), new Vector2(mapWidth * gridSize / pixelsPerMeter, mapHeight * gridSize / pixelsPerMeter));
        enemyBody.createFixture(mapBounds, 0.0f);

        mapBounds.set(new Vector2(0.0f, 0.0f), new Vector2(0.0f, mapHeight * gridSize / pixelsPerMeter));
        enemyBody.createFixture(mapBounds, 0.0f);

        mapBounds.set(new Vector2(mapWidth * gridSize / pixelsPerMeter, 0.0f), new Vector2(mapWidth * gridSize / pixelsPerMeter, mapHeight * gridSize / pixelsPerMeter));
        enemyBody.createFixture(mapBounds, 0.0f);

        // Set last, so progress in updateRunning has a valid divisor only after loadCollisions has
        // run.
        worldWidth = mapWidth * gridSize / pixelsPerMeter;
        mapBounds.dispose();
    }

    /**
     * The new edge is merged into the first stored segment that accepts it, or appended otherwise.
     * Stored segments are never merged with each other afterwards, so the result depends on the
     * order in which tiles are scanned.
     */
    private void addOrExtendCollisionLineSegment(float lsx1, float lsy1, float lsx2, float lsy2, ArrayList<LineSegment> collisionLineSegments) {

        LineSegment line = new LineSegment(lsx1, lsy1, lsx2, lsy2);

        // look for existing line segments to extend
        boolean didextend = false;
        for (LineSegment test : collisionLineSegments) {
            if (test.extendIfPossible(line)) {
                didextend = true;
                break;
            }
        }

        if (!didextend) {
            collisionLineSegments.add(line);
        }
    }

    /**
     * Only releases the tracks while music is enabled for this level; stopped tracks are disposed
     * and cannot be played again until loadLevel creates new ones.
     */
    public void stopMusic() {
        if (isMusicEnabled) {
            if (music != null) {
                music.stop();
                music.dispose();
                music = null;
            }

            if (introMusic != null) {
                introMusic.stop();
                introMusic.dispose();
                introMusic = null;
            }
        }
    }

    public void dispose() {

        if (isMusicEnabled) {
            if (music != null) {
                music.stop();
                music.dispose();
                music = null;
            }

            if (introMusic != null) {
                introMusic.stop();
                introMusic.dispose();
                introMusic = null;
            }
        }
    }

    /**
     * Writes each segment as x1-y1-x2-y2, joined by "&" and with no trailing separator; an empty
     * list writes an empty file, which readLineSegments reads back as no segments.
     */
    public void saveLineSegments(String fileName, ArrayList<LineSegment> lineSegments) {

        // important, $fileName is only a "local subfolder" path, not the full qualified path
        FileHandle handle = Gdx.files.local("data/levels/" + fileName);

        int length = lineSegments.size();
        int index = 1;
        String writeString = "";

        for (LineSegment lineSegment : lineSegments) {

            writeString += lineSegment.toString();

            if (index < length) {
                writeString += "&";
            }

            index++;
        }

        handle.writeString(writeString, false);
    }

    /**
     * Reads the format written by saveLineSegments, splitting records on "&" and coordinates on
     * "-"; for example, "0.0-0.0-63.0-0.0" gives one segment from (0,0) to (63,0).
     */
    public ArrayList<LineSegment> readLineSegments(String fileName) {
        ArrayList<LineSegment> lineSegments = new ArrayList<LineSegment>();

        FileHandle handle = Gdx.files.internal("data/levels/" + fileName);
        String fileContent = handle.readString();

        if (fileContent.length() > 0) {

            String[] parts = fileContent.split("&");
            float x1, y1, x2, y2;

            for (String s : parts) {
                String[] coordinates = s.split("-");

                x1 = Float.valueOf(coordinates[0]);
                y1 = Float.valueOf(coordinates[1]);
                x2 = Float.valueOf(coordinates[2]);
                y2 = Float.valueOf(coordinates[3]);

                lineSegments.add(new LineSegment(x1, y1, x2, y2));
            }
        }

        return lineSegments;
    }

    /**
     * Counts the shields used in the current attempt; the count lowers the shield bonus of the
     * score by 10 per shield.
     */
    public void increaseUsedShields() {
        usedShields++;
    }

    public void increaseUsedCheckpoints() {
        usedCheckpoints++;
    }

    public DrawableStore getDrawableStore() {
        return drawableStore;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public boolean isNewBest() {
        return isNewBest;
    }
}
