/*
 * Renders one level each frame and keeps its camera, colors, particle effects and overlays in step
 * with the game world. The constructor loads the effects and HUD art and builds the cameras.
 * reset() must run again for each new map: it reads colors and a background texture from the map's
 * layers and sorts the physics bodies into draw lists. render() then blends colors, eases the
 * camera toward the hero, and draws background, world, hero and effects. After that it switches to
 * a fixed HUD projection for the counters and the overlay for the world's current state. A scene2d
 * stage is drawn on top only while a dialog has it in use.
 */
package com.brilalio.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.brilalio.GameObjects.BoxBody;
import com.brilalio.GameObjects.DrawableObject;
import com.brilalio.GameObjects.DrawableStore;
import com.brilalio.GameObjects.Events.ColorMapEvent;
import com.brilalio.GameObjects.Hero;
import com.brilalio.GameWorld.Level.MyTiledMapRenderer;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Easing.CubicEasing;
import com.brilalio.Helpers.HeroCharacter;
import com.brilalio.Helpers.InputHandler;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.SDGame;
import com.brilalio.Screens.GameScreen;
import com.brilalio.ui.SimpleButton;

import java.util.Iterator;
import java.util.List;

public class GameRenderer {

    /**
     * Indices into the colors, newColors, currentColors, colorChangeRatios and colorDurations
     * arrays, which all have five entries, one per index.
     */
    public static final int CLEAR_COLOR = 0;
    public static final int BACKGROUND_COLOR = 1;
    public static final int LAYER_COLOR = 2;
    public static final int LEVEL_BACKGROUND_COLOR = 3;
    public static final int LEVEL_COLOR = 4;

    /**
     * Degrees of camera rotation taken as upright; reset() puts standardCameraRotation and
     * cameraTargetRotation back to this value.
     */
    private static final int NORMAL_CAMERA_ROTATION = 90;
    /**
     * Default rate for easing the camera toward its standard rotation; each second the camera
     * covers about this many times its remaining deviation.
     */
    private static final int NORMAL_CAMERA_ROTATION_FACTOR = 5;
    /**
     * Frames between reads of the coin count; with the countdown logic in render() a read happens
     * every 32 frames.
     */
    private static final int UPDATE_HUD_INTERVAL = 30;

    private OrthographicCamera cam = null;
    private GameWorld myWorld;

    private TextureRegion wing, wingGlide;

    private boolean useCustomShader = false;

    private Animation birdAnimation;
    private BitmapFont font;

    private Matrix4 hudMatrix;
    private String fragmentShader;

    private TextureRegion zbLogo, background, star;

    private SpriteBatch heroBatch, batcher;
    private int coinsOffset;

    private Hero hero;

    /**
     * Per-index progress from 0 to 1 of a running color change, and the matching change lengths in
     * milliseconds.
     */
    private float[] colorChangeRatios;
    private float[] colorDurations;

    /**
     * colors holds the start color of each slot, newColors the target (null when no change is
     * running), and currentColors the blended value that drawing uses.
     */
    private Color[] colors, newColors, currentColors;

    private Array<DrawableObject> drawableObjectList;

    private int backgroundWidth, backgroundHeight;
    private int cameraWidth, cameraHeight;
    /**
     * Starts at 9999 after reset() so the first render() call refreshes the visible object list at
     * once; after that the refresh happens every 15 frames.
     */
    private int visibleSpriteUpdateStep;
    private Box2DDebugRenderer debugRenderer;
    private DrawableStore drawableStore;

    private Stage stage;

    private boolean isStageInUse = false;

    private CharSequence newBestText = "NEW BEST";

    private TiledMap map;

    private MyTiledMapRenderer mapRenderer;

    private List<SimpleButton> menuButtons;
    private List<SimpleButton> checkpointButtons;
    private List<SimpleButton> gameOverButtons;
    private List<SimpleButton> finishButtons;
    private SimpleButton pauseButton;

    /**
     * Each non-hero dynamic or kinematic body sits in exactly one of these lists: not yet reached,
     * being updated and drawn, or left behind and deactivated. render() and
     * updateAfterHeroBackMove() move bodies between them.
     */
    private Array<Body> dynAndKinBodies = new Array<Body>();
    private Array<Body> dynAndKinBodiesDeactivated = new Array<Body>();
    private Array<Body> dynAndKinBodiesToDraw = new Array<Body>();


    private int mapPixelHeight;
    private int mapPixelWidth;

    private TextureRegion checkpointSymbol, jumpsSymbol;
    private TextureRegion scoreboard;
    private TextureRegion highScore;
    private TextureRegion gameOver;
    private TextureRegion noStar;
    private TextureRegion ready;

    private int coins;

    private boolean isAccelerometerAvailable = false;

    Texture backgroundTexture = null;

    private boolean debug = false;
    private String hudString = "";
    private String debugString1 = "";

    public float fps_physic = 0;
    private TextureRegion progressHud;
    private TextureRegion jumpsHud;
    private TextureRegion shieldHud;
    private int progressHudY;
    private int shieldHudY;
    private int jumpsHudY;
    private int zoomDuration;
    private TextureRegion inGamePanel, bluePanel, checkpointPanel, starRegion,
            starOffRegion;
    private TextureRegion shieldSymbol;
    private TextureRegion checkpointEmpty;
    private TextureRegion checkpointCross;
    private TextureRegion checkpointCheckmark;
    private int currentZoomDuration;
    private Color transitionColor;
    private float cameraRotation;
    private float cameraTargetRotation;
    private float standardCameraRotation;
    private float rotationFactor;
    private boolean rotateCamera;
    private ShaderProgram shader;
    private String vertexShader;
    private boolean zoomCamera;
    private float zoomRatio;
    private float cameraZoom;
    private ShaderProgram defaultShader;
    private int cameraOffsetX;
    private int cameraOffsetY;
    /**
     * A value above -1 pins the camera target on that axis; -1 means the target follows the hero
     * plus the camera offset.
     */
    private int cameraStaticY, cameraStaticX;
    private int gridSize;

    private TextureRegion retry;

    private int highScoreStars;

    private boolean isHighscoreFading = false;
    private float highscoreFadeRatio = 0;

    private float[] accelerometerValues = new float[3];


    // particle effects
    private ParticleEffectPool pool, poolBreakable;
    private Array<ParticleEffectPool.PooledEffect> effects;
    private ParticleEffect trail, airTrail;
    private ParticleEffect shield;
    private ParticleEffect sparks;
    private boolean isSparksEffectFlippedY;
    private boolean isEndingSparks = false;
    private boolean isNoSparking = true;

    /**
     * Order matters here. reset() runs before the camera and effects exist, so it guards both
     * against null. initGameObjects() must set the hero before the sparks effect is placed at the
     * hero's position.
     */
    public GameRenderer(GameWorld world, int cameraWidth, int cameraHeight) {
        myWorld = world;
        this.cameraWidth = cameraWidth;
        this.cameraHeight = cameraHeight;

        heroBatch = new SpriteBatch();

        reset();

        // Shrinks the HUD font by the asset scale factor so that HUD text keeps the same size at
        // every asset resolution.
        AssetLoader.hudFont.getData().setScale(1.0f / AssetLoader.factor);

        wingGlide = AssetLoader.atlas.findRegion("wing-4");

        this.font = AssetLoader.gameFont;

        // The input processor installed at this point has to be an InputMultiplexer whose first
        // processor is the InputHandler; the casts fail otherwise. The button lists come from that
        // handler, so drawing and hit testing use the same button objects.
        InputMultiplexer inputMultiplexer = (InputMultiplexer) Gdx.input
                .getInputProcessor();
        InputHandler inputHandler = (InputHandler) inputMultiplexer
                .getProcessors().get(0);

        menuButtons = inputHandler.getMenuButtons();
        checkpointButtons = inputHandler.getCheckpointButtons();
        gameOverButtons = inputHandler.getGameOverButtons();
        finishButtons = inputHandler.getFinishButtons();
        pauseButton = inputHandler.getPauseButton();

        cam = new OrthographicCamera();
        // setToOrtho places the camera at the screen center and updates it, so cam.combined maps
        // 0..cameraWidth and 0..cameraHeight to the screen.
        cam.setToOrtho(false, cameraWidth, cameraHeight);
        batcher = new SpriteBatch();
        // Attach batcher to camera
        batcher.setProjectionMatrix(cam.combined);

        hudMatrix = cam.combined.cpy();
        // HUD projection in plain screen pixels, used after the world has been drawn so counters
        // and panels ignore camera movement, zoom and rotation.
        hudMatrix.setToOrtho2D(0, 0, cameraWidth, cameraHeight);

        // Attach spriteBatch to camera
        heroBatch.setProjectionMatrix(cam.combined);

        initGameObjects();
        initAssets();

        if (debug) {
            debugRenderer = new Box2DDebugRenderer();
        }

        this.effectJump = new ParticleEffect();
        this.effectJump.loadEmitters(Gdx.files.internal("data/effects/jump.p"));
        this.effectJump.loadEmitterImages(AssetLoader.atlas, "");

        // Jump effects are pooled with room for 4 at first and at most 8 kept free; render() frees
        // each one once it completes.
        this.pool = new ParticleEffectPool(effectJump, 4, 8);

        ParticleEffect effectBreakable = new ParticleEffect();
        effectBreakable.loadEmitters(Gdx.files.internal("data/effects/breakable.p"));
        effectBreakable.loadEmitterImages(AssetLoader.atlas, "");

        // Breakable effects are handed out through getPoolBreakable() and have no upper limit on
        // pooled instances.
        this.poolBreakable = new ParticleEffectPool(effectBreakable, 20, Integer.MAX_VALUE);

        this.effects = new Array<ParticleEffectPool.PooledEffect>();

        this.trail = new ParticleEffect();
        this.trail.loadEmitters(Gdx.files.internal("data/effects/green_trail.p"));
        this.trail.loadEmitterImages(AssetLoader.atlas, "");
        this.trail.start();

        this.airTrail = new ParticleEffect();
        this.airTrail.loadEmitters(Gdx.files.internal("data/effects/air_trail.p"));
        this.airTrail.loadEmitterImages(AssetLoader.atlas, "");
        this.airTrail.start();


        this.shield = new ParticleEffect();
        this.shield.loadEmitters(Gdx.files.internal("data/effects/shield.p"));
        this.shield.loadEmitterImages(AssetLoader.atlas, "");
        this.shield.start();

        SDGame myGame = (SDGame) Gdx.app.getApplicationListener();
        HeroCharacter character = myGame.getCurrentHero();

        // The sparks emitter file depends on the currently selected hero character, so each
        // character can show its own sparks.
        this.sparks = new ParticleEffect();
        this.sparks.loadEmitters(Gdx.files.internal("data/effects/" +
                character.getSparksEffectFile()));
        this.sparks.loadEmitterImages(AssetLoader.atlas, "");
        this.sparks.setPosition(hero.getX() * GameScreen.PIXELS_PER_METER - hero.getWidth() / 2,
                hero.getY() * GameScreen.PIXELS_PER_METER);
        this.sparks.start();
        isSparksEffectFlippedY = false;

        inGamePanel = new TextureRegion(AssetLoader.menuAtlas.findRegion("ingame-panel"));
        bluePanel = new TextureRegion(AssetLoader.menuAtlas.findRegion("blue-panel"));
        checkpointPanel = new TextureRegion(AssetLoader.menuAtlas.findRegion(
                "checkpoint-panel"));
        starRegion = new TextureRegion(AssetLoader.menuAtlas.findRegion("star"));
        starOffRegion = new TextureRegion(AssetLoader.menuAtlas.findRegion("star-off"));

        shieldSymbol = new TextureRegion(AssetLoader.atlas.findRegion("shield-symbol"));
        checkpointEmpty = new TextureRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-empty"));
        checkpointCross = new TextureRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-cross"));
        checkpointCheckmark = new TextureRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-checkmark"));
        // The HUD checkpoint icon starts empty; the world can switch it to checkmark or cross
        // later.
        setCheckpointSymbol("empty");

        SawDashPreferences preferences = GameScreen.getInstance().getPreferences();

        // Tilt steering of the camera is used only when the preference is on and the device
        // reports an accelerometer.
        if (preferences.isAccelerometerEnabled()) {
            isAccelerometerAvailable = Gdx.input
                    .isPeripheralAvailable(Input.Peripheral.Accelerometer);
        }

        // The custom shader goes on the background batch, with a hue uniform set once. If it fails
        // to compile, the log is written and the flag is cleared, so render() never switches
        // heroBatch to a broken program.
        if (useCustomShader) {
            defaultShader = SpriteBatch.createDefaultShader();
            String vertexShader = Gdx.files.internal("data/shader/vertex.glsl")
                    .readString();
            fragmentShader = Gdx.files.internal("data/shader/complex.glsl")
                    .readString();

            shader = new ShaderProgram(vertexShader, fragmentShader);

            if (shader.isCompiled()) {

                shader.begin();
                shader.setUniformf("hue", -0.8f);
                shader.end();
                batcher.setShader(shader);
            } else {
                Gdx.app.log("brilalio", "shader not compiled: " + shader.getLog());
                useCustomShader = false;
            }
        }
    }

    /**
     * The stage is built lazily with a 640x360 logical size scaled by the asset factor. If the
     * multiplexer holds a single processor, it is rebuilt with the stage first and the input
     * handler second, so dialog widgets get input before the game.
     */
    public void activateStage() {
        if (stage == null) {
            stage = new Stage(new ExtendViewport(AssetLoader.factor * 640,
                    AssetLoader.factor * 360));
        }

        InputMultiplexer inputMultiplexer = GameScreen.getInstance()
                .getInputMultiplexer();

        if (inputMultiplexer.size() == 1) {
            inputMultiplexer.clear();
            inputMultiplexer.addProcessor(stage);
            inputMultiplexer.addProcessor(GameScreen.getInstance()
                    .getInputHandler());
        }
        isStageInUse = true;
    }

    /**
     * Removing the stage brings the multiplexer back to one processor, so the next activateStage()
     * call inserts the stage again.
     */
    public void deactivateStage() {
        isStageInUse = false;
        InputMultiplexer inputMultiplexer = GameScreen.getInstance()
                .getInputMultiplexer();
        inputMultiplexer.removeProcessor(stage);
    }

    /**
     * Draws the world's countdown text with the HUD projection, centered horizontally but shifted
     * 20 px to the left and 70 px above the screen middle.
     */
    public void drawCountdown(float runTime) {
        String s = myWorld.getReadyCountdown();
        GlyphLayout bounds = new GlyphLayout(AssetLoader.countdownFont, s);
        AssetLoader.countdownFont.draw(heroBatch, s,
                cameraWidth / 2 - bounds.width / 2 - 20, cameraHeight / 2 + 70);
    }

    /**
     * Prepares the renderer for the current map and body set. The constructor calls it, and it
     * must be called again whenever the world loads a new map or rebuilds its bodies.
     */
    public void reset() {
        gridSize = GameScreen.getInstance().getGridSize();

        // Unflips the sparks effect so that a fresh level always starts with unflipped sparks.
        if (isSparksEffectFlippedY) {
            isSparksEffectFlippedY = false;
            sparks.flipY();
        }

        visibleSpriteUpdateStep = 9999;
        standardCameraRotation = NORMAL_CAMERA_ROTATION;
        cameraTargetRotation = NORMAL_CAMERA_ROTATION;
        rotateCamera = false;

        // Undoes the rotation the camera built up. The camera is turned by the negative of every
        // change to cameraRotation, so turning it by cameraRotation minus 90 returns it to
        // upright. Example: at 180 degrees this turns the camera by +90.
        if (cam != null) {
            cam.rotate(cameraRotation - standardCameraRotation);
        }

        cameraRotation = standardCameraRotation;
        cameraStaticX = -1;
        cameraStaticY = -1;
        cameraOffsetX = 0;
        cameraOffsetY = 0;
        rotationFactor = NORMAL_CAMERA_ROTATION_FACTOR;
        isStageInUse = false;
        if (stage != null) {
            stage.clear();
        }
        colors = new Color[5];
        newColors = new Color[5];
        currentColors = new Color[5];
        colorChangeRatios = new float[]{0, 0, 0, 0, 0};
        colorDurations = new float[]{0, 0, 0, 0, 0};

        colors[CLEAR_COLOR] = new Color(Color.BLACK);
        colors[BACKGROUND_COLOR] = new Color(Color.WHITE);
        colors[LAYER_COLOR] = new Color(Color.WHITE);
        colors[LEVEL_BACKGROUND_COLOR] = new Color(Color.WHITE);
        colors[LEVEL_COLOR] = new Color(Color.WHITE);

        currentColors[CLEAR_COLOR] = new Color(Color.BLACK);
        currentColors[BACKGROUND_COLOR] = new Color(Color.WHITE);
        currentColors[LAYER_COLOR] = new Color(Color.WHITE);
        currentColors[LEVEL_BACKGROUND_COLOR] = new Color(Color.WHITE);
        currentColors[LEVEL_COLOR] = new Color(Color.WHITE);

        // Hands every running pooled effect back to its pool before the list is cleared, so pooled
        // instances are not lost between levels.
        if (effects != null && effects.size > 0) {
            for (ParticleEffectPool.PooledEffect effect : effects) {
                effect.free();
            }
            effects.clear();
        }

        isNoSparking = true;
        isEndingSparks = false;

        map = myWorld.getMap();


        // Only tile layers whose name starts with "level" can set colors and the background. If
        // several layers set the same key, the last one in layer order wins.
        for (MapLayer layer : map.getLayers()) {
            if (layer instanceof TiledMapTileLayer
                    && layer.getName().startsWith("level")) {
                MapProperties prop = layer.getProperties();
                Object object = prop.get("level_color");
                if (object != null) {
                    Color color = ColorMapEvent.getColorOfHexString(object.toString());
                    colors[LEVEL_COLOR] = color;
                }
                object = prop.get("level_background_color");
                if (object != null) {
                    Color color = ColorMapEvent.getColorOfHexString(object.toString());
                    colors[LEVEL_BACKGROUND_COLOR] = color;
                }
                object = prop.get("background_color");
                if (object != null) {
                    Color color = ColorMapEvent.getColorOfHexString(object.toString());
                    colors[BACKGROUND_COLOR] = color;
                }
                object = prop.get("clear_color");
                if (object != null) {
                    Color color = ColorMapEvent.getColorOfHexString(object.toString());
                    colors[CLEAR_COLOR] = color;
                }
                object = prop.get("layer_color");
                if (object != null) {
                    Color color = ColorMapEvent.getColorOfHexString(object.toString());
                    colors[LAYER_COLOR] = color;
                }
                // A previous background texture is disposed before the new one loads. Repeat
                // wrapping lets bg_width and bg_height make a region larger than the image, which
                // then tiles inside the region. A load failure is only logged, and the previous
                // background region stays in place.
                object = prop.get("bg_texture");
                if (object != null) {
                    try {
                        if (backgroundTexture != null) {
                            backgroundTexture.dispose();
                        }
                        backgroundTexture = new Texture(Gdx.files.internal(
                                "data/backgrounds/" + object));
                        backgroundTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

                        backgroundWidth = backgroundTexture.getWidth();
                        backgroundHeight = backgroundTexture.getHeight();

                        object = prop.get("bg_width");
                        if (object != null) {
                            backgroundWidth = (int) Float.parseFloat(object.toString());
                        }

                        object = prop.get("bg_height");
                        if (object != null) {
                            backgroundHeight = (int) Float.parseFloat(object.toString());
                        }

                        background = new TextureRegion(backgroundTexture, 0, 0,
                                backgroundWidth, backgroundHeight);
                    } catch (GdxRuntimeException e) {
                        Gdx.app.log("error", "exception at loading background texture: " + e.getMessage());
                    }

                }
            }
        }

        MapProperties prop = map.getProperties();

        // The map size in pixels is tiles times tile size; for example 200 tiles of 32 px give
        // 6400 px. setCameraPosition() uses these sizes to keep the view inside the map.
        int mapWidth = prop.get("width", Integer.class);
        int mapHeight = prop.get("height", Integer.class);
        int tilePixelWidth = prop.get("tilewidth", Integer.class);
        int tilePixelHeight = prop.get("tileheight", Integer.class);

        mapPixelWidth = mapWidth * tilePixelWidth;
        mapPixelHeight = mapHeight * tilePixelHeight;

        // The smoothed camera position is created only once, at the screen center, so later resets
        // keep the last position and the camera glides from there.
        if (oldCameraPosition == null) {
            oldCameraPosition = new Vector2();
            oldCameraPosition.x = cameraWidth / 2;
            oldCameraPosition.y = cameraHeight / 2;
        }

        drawableStore = myWorld.getDrawableStore();

        // The tiled map renderer draws through heroBatch, so map tiles land between the drawable
        // objects and the bodies within the same batch.
        mapRenderer = new MyTiledMapRenderer(map, 1, heroBatch);

        setCheckpointSymbol("empty");

        Array<Body> allBodies = new Array<Body>();
        GameScreen.getInstance().getWorldBox2D().getBodies(allBodies);
        dynAndKinBodies.clear();
        dynAndKinBodiesDeactivated.clear();
        dynAndKinBodiesToDraw.clear();

        Body body;
        // Only dynamic and kinematic bodies whose user data does not read "hero" are tracked. All
        // start in the not-yet-reached list, and the deactivated and draw lists start empty.
        for (int i = 0; i < allBodies.size; i++) {
            body = allBodies.get(i);
            if ((body.getType() == BodyDef.BodyType.DynamicBody || body.getType() == BodyDef.BodyType.KinematicBody) && body.getUserData().toString() != "hero") {
                dynAndKinBodies.add(body);
            }
        }

        highScoreStars = 0;

    }

    public void addEffect(ParticleEffectPool.PooledEffect effect) {
        effects.add(effect);
    }

    int hudUpdate = 0;
    float renderTime = 0.0f;
    float deltaTime = 0.0f;

    private Vector2 oldCameraPosition = null;

    private com.badlogic.gdx.utils.StringBuilder tempStringBuilder = new com.badlogic.gdx.utils.StringBuilder(
            100);

    private ParticleEffect effectJump;

    /**
     * Picks how far ahead of the hero the camera target sits. It uses the rounded target rotation.
     * Example with a 640x360 camera: at 0 or 180 degrees the offset is (160, 0); otherwise it is
     * (213, -45) for the NORMAL character. The AIRCRAFT character always uses (213, 0).
     */
    public void updateCameraOffsetToHero() {
        int rotation = Math.round(cameraTargetRotation);

        switch (hero.getCharacter()) {
            case NORMAL:
                if (rotation == 0 || rotation == 180) {
                    cameraOffsetX = cameraWidth / 4;
                    cameraOffsetY = 0;
                } else {
                    cameraOffsetX = cameraWidth / 3;
                    cameraOffsetY = -cameraHeight / 8;
                }
                break;

            case AIRCRAFT:
                cameraOffsetX = cameraWidth / 3;
                cameraOffsetY = 0;
                break;

        }
    }

    private void initGameObjects() {
        hero = myWorld.getHero();

        updateCameraOffsetToHero();
    }

    private void initAssets() {
        wing = AssetLoader.atlas.findRegion("wing");
    }

    public void setBackground(TextureRegion region) {
        background = region;
    }

    /**
     * Blends linearly: ratio 0 gives the old color and ratio 1 the new one. Example: ratio 0.25,
     * new red 1 and old red 0 give red 0.25. Alpha is written only when the two alphas differ, so
     * it otherwise keeps the value already in retColor.
     */
    public static void setInterpolatedColor(Color retColor, Color newColor,
                                            Color oldColor, float ratio) {
        retColor.r = Math.abs(newColor.r * ratio + (1 - ratio) * oldColor.r);
        retColor.g = Math.abs(newColor.g * ratio + (1 - ratio) * oldColor.g);
        retColor.b = Math.abs(newColor.b * ratio + (1 - ratio) * oldColor.b);

        if (newColor.a != oldColor.a) {
            retColor.a = Math.abs(newColor.a * ratio + (1 - ratio) * oldColor.a);
        }
    }

    /**
     * Moves each running change forward by delta seconds against its duration in milliseconds.
     * Example: a 500 ms change with delta 0.016 gains 0.032 per frame and finishes after about 31
     * frames. At the end the target becomes the new base color and the slot stops changing.
     */
    private void updateColors(float delta) {
        for (int i = 0; i < 5; i++) {
            if (newColors[i] == null) {
                currentColors[i].set(colors[i]);
            } else {
                colorChangeRatios[i] += 1000.0f / colorDurations[i] * delta;

                if (colorChangeRatios[i] >= 1) {
                    colors[i].set(newColors[i]);
                    newColors[i] = null;
                    colorChangeRatios[i] = 0;
                    currentColors[i].set(colors[i]);
                } else {
                    setInterpolatedColor(currentColors[i], newColors[i],
                            colors[i], colorChangeRatios[i]);
                }
            }
        }
    }

    public Color getColor(int index) {
        return currentColors[index];
    }

    /**
     * Returns a copy of the color a slot is heading to, or of its current color when no change
     * runs, so callers cannot alter the renderer's own Color objects.
     */
    public Color getNewColor(int index) {
        return newColors[index] != null ? newColors[index].cpy() : currentColors[index].cpy();
    }

    /**
     * Starts a change of one slot toward the given color over durationMs. The Color object passed
     * in is stored itself as the target.
     */
    public void setNewColor(int index, Color color, float durationMs) {
        // save current color if color is currently changing
        if (colorChangeRatios[index] > 0) {
            GameRenderer.setInterpolatedColor(colors[index], newColors[index],
                    colors[index], colorChangeRatios[index]);
        }

        // set new color
        colorChangeRatios[index] = 0;
        newColors[index] = color;
        colorDurations[index] = durationMs;
    }

    /**
     * Tiles the background in screen space, tinted by the background color slot.
     */
    private void drawBackground(float delta) {

        if (background != null) {
            batcher.setColor(getColor(BACKGROUND_COLOR));

            // parallax: the background moves at a tenth of the camera speed
            int modulo = (int) cam.position.x / 10 % backgroundWidth;
            int moduloY = (int) cam.position.y / 10 % backgroundHeight;

            // Tile counts cover the screen plus the partial tiles at the shifted edges. Example:
            // 640 / 256 = 2; because 256 - 640 is below the 64 px shift, two more tiles are added,
            // and four tiles reach from -64 to 960.
            int lengthH = cameraHeight / backgroundHeight;
            if (backgroundHeight - cameraHeight >= moduloY) {
                lengthH = lengthH + 1;
            } else {
                lengthH = lengthH + 2;
            }
            int lengthW = cameraWidth / backgroundWidth;
            if (backgroundWidth - cameraWidth >= modulo) {
                lengthW = lengthW + 1;
            } else {
                lengthW = lengthW + 2;
            }

            for (int x = 0; x < lengthW; x++) {
                for (int y = 0; y < lengthH; y++) {
                    batcher.draw(background, backgroundWidth * x - modulo, backgroundHeight * y - moduloY);
                }
            }
        }
    }

    private void drawBirdCentered(float runTime) {
    }

    /**
     * Draws the hero spinning two full turns per second. Example: runTime 0.1 gives 72 degrees,
     * drawn as 288 when gravity points the normal way. Otherwise the texture is mirrored
     * horizontally and spun the other way, at 72.
     */
    private void drawHero(float runTime) {
        if (hero.isAlive() && !hero.isBeaming()) {
            if (hero.getGravityDirection() == 1) {
                heroBatch.draw(hero.getTextureRegion(), hero.getX()
                                * 60.0f - hero.getWidth() / 2,
                        (hero.getY()) * GameScreen.PIXELS_PER_METER - hero.getHeight() / 2,
                        hero.getWidth() / 2, hero.getHeight() / 2,
                        hero.getWidth(), hero.getHeight(), 1, 1,
                        360 - (runTime * 720) % 360);
            } else {
                heroBatch.draw(hero.getTextureRegion().getTexture(), hero.getX()
                                * 60.0f - hero.getWidth() / 2,
                        (hero.getY()) * GameScreen.PIXELS_PER_METER - hero.getHeight() / 2,
                        hero.getWidth() / 2, hero.getHeight() / 2,
                        hero.getWidth(), hero.getHeight(), 1, 1,
                        (runTime * 720) % 360,
                        hero.getTextureRegion().getRegionX(),
                        hero.getTextureRegion().getRegionY(),
                        hero.getTextureRegion().getRegionWidth(),
                        hero.getTextureRegion().getRegionHeight(),
                        true, false);
            }

            // The aircraft character gets wings 11 px left of and 3 px above the body origin: a
            // still gliding wing while falling, otherwise the flapping animation frame for
            // runTime.
            if (hero.getCharacter() == Hero.Character.AIRCRAFT) {
                if (hero.isFalling()) {
                    // wings
                    heroBatch.draw(wingGlide,
                            hero.getX() * GameScreen.PIXELS_PER_METER
                                    - hero.getWidth() / 2 - 11, hero.getY()
                                    * 60.0f
                                    - hero.getHeight() / 2 + 3, hero
                                    .getWidth() / 2, hero.getHeight() / 2,
                            hero.getWidth(), hero.getHeight(), 1, 1, 0);
                } else {
                    // wings
                    heroBatch.draw((TextureRegion) AssetLoader.wingAnimation.getKeyFrame(runTime),
                            hero.getX() * GameScreen.PIXELS_PER_METER
                                    - hero.getWidth() / 2 - 11, hero.getY()
                                    * 60.0f
                                    - hero.getHeight() / 2 + 3, hero
                                    .getWidth() / 2, hero.getHeight() / 2,
                            hero.getWidth(), hero.getHeight(), 1, 1, 0);
                }
            }

            // The flag is cleared as soon as it is seen, so each jump starts exactly one pooled
            // jump effect, placed at the hero's feet level.
            if (hero.isShowJumpParticles()) {
                hero.disableShowJumpParticles();

                PooledEffect effect = pool.obtain();
                effect.setPosition(hero.getX() * GameScreen.PIXELS_PER_METER
                        - hero.getWidth() / 2, hero.getY()
                        * 60.0f);
                effects.add(effect);
            }

            // The sparks sit 14 px to the side of the hero that matches the gravity direction:
            // below when the direction is 1, above when it is -1.
            if (hero.isSparking()) {
                sparks.setPosition(hero.getX() * GameScreen.PIXELS_PER_METER,
                        hero.getY() * GameScreen.PIXELS_PER_METER - hero.getGravityDirection() * 14);
            }

            if (hero.isTrailing()) {
                trail.setPosition(hero.getX() * GameScreen.PIXELS_PER_METER,
                        hero.getY() * GameScreen.PIXELS_PER_METER);
            }
            if (hero.isInvulnerable()) {
                shield.setPosition(hero.getX() * GameScreen.PIXELS_PER_METER,
                        hero.getY() * GameScreen.PIXELS_PER_METER);
            }
        }

    }

    /**
     * Drawn with the HUD projection: a grey layer over the whole screen, the pause panel, then the
     * menu buttons on top.
     */
    private void drawGameMenu() {
        // darken background
        heroBatch.draw(AssetLoader.layerGrey, 0, 0, cameraWidth, cameraHeight);

        // draw menu background ("in game panel")
        heroBatch.draw(inGamePanel, 185, 110, 270, 155);

        for (SimpleButton button : menuButtons) {
            button.draw(heroBatch);
        }
    }

    public void setStarsForHighscore(int value) {
        highScoreStars = value;
    }

    /**
     * Shared by the finish screen and the new-best game-over screen. While fading, the eased ratio
     * is used as alpha for the batch and both fonts. The ratio grows by delta each frame, so the
     * fade-in takes about one second, after which the opaque colors are restored.
     */
    private void drawHighscore(float delta) {
        if (isHighscoreFading) {
            float ratio = CubicEasing.easeIn(highscoreFadeRatio);
            heroBatch.setColor(1.0f, 1.0f, 1.0f, ratio);
            AssetLoader.countdownFont.setColor(1.0f, 1.0f, 1.0f, ratio);
            AssetLoader.gameFont.setColor(1.0f, 1.0f, 1.0f, ratio);
        }

        // draw background
        heroBatch.draw(AssetLoader.layerGrey, 0, 0, cameraWidth, cameraHeight);

        heroBatch.draw(bluePanel, 158, 45, 324, 270);

        // Three star slots: the count of lit stars equals highScoreStars capped at three, and the
        // rest show the unlit star.
        if (highScoreStars > 0) {
            heroBatch.draw(starRegion,
                    180, 250, 40, 40);
        } else {
            heroBatch.draw(starOffRegion,
                    180, 250, 40, 40);
        }

        if (highScoreStars > 1) {
            heroBatch.draw(starRegion,
                    230, 250, 40, 40);
        } else {
            heroBatch.draw(starOffRegion,
                    230, 250, 40, 40);
        }

        if (highScoreStars > 2) {
            heroBatch.draw(starRegion,
                    280, 250, 40, 40);
        } else {
            heroBatch.draw(starOffRegion,
                    280, 250, 40, 40);
        }

        String score = String.valueOf(myWorld.getScore());
        // The shared countdown font is scaled down only for the score and then set back, so the
        // countdown screen keeps its size.
        float oldScalingX = AssetLoader.countdownFont.getScaleX();
        float oldScalingY = AssetLoader.countdownFont.getScaleY();
        AssetLoader.countdownFont.getData().setScale(0.8f);
        GlyphLayout bounds = new GlyphLayout(AssetLoader.countdownFont, score);
        AssetLoader.countdownFont.draw(heroBatch, score,
                cameraWidth / 2 - bounds.width / 2 - 10, 240);
        AssetLoader.countdownFont.getData().setScale(oldScalingX, oldScalingY);

        if (myWorld.isGameOver()) {
            for (SimpleButton button : gameOverButtons) {
                button.draw(heroBatch);
            }
        } else {
            for (SimpleButton button : finishButtons) {
                button.draw(heroBatch);
            }
        }

        // When reached through game over, this branch always shows the text, because render() only
        // calls drawHighscore for game over when the run is a new best.
        if (myWorld.isGameOver()
                || (myWorld.isFinish() && myWorld.isNewBest())) {
            oldScalingX = AssetLoader.gameFont.getScaleX();
            oldScalingY = AssetLoader.gameFont.getScaleY();

            AssetLoader.gameFont.getData().setScale(0.7f);
            AssetLoader.gameFont.draw(heroBatch, newBestText,
                    (cameraWidth / 2 - 55), 125);
            AssetLoader.gameFont.getData().setScale(oldScalingX, oldScalingY);
        }

        if (isHighscoreFading) {
            highscoreFadeRatio += delta;
            if (highscoreFadeRatio > 1) {
                isHighscoreFading = false;
            }
            heroBatch.setColor(1.0f, 1.0f, 1.0f, 1f);
            AssetLoader.countdownFont.setColor(1.0f, 1.0f, 1.0f, 1f);
            AssetLoader.gameFont.setColor(1.0f, 1.0f, 1.0f, 1f);
        }
    }

    /**
     * Opens a score breakdown dialog on the stage and closes the stage again once the dialog
     * returns a result. Example: progress 50, 5 checkpoints, 2 shields and 3 attempts give 350 +
     * 100 + 15 + 4 = 469 of 1000 points. Every bonus is scaled by progress and floored at zero.
     */
    public void showScoreInfo(float progress, int usedCheckpoints,
                              int usedShields, int usedAttempts) {
        activateStage();
        Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
            @Override
            protected void result(Object object) {
                deactivateStage();
            }
        };

        Label label = new Label("progress: " + progress + "%", AssetLoader.skin);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 200, AssetLoader.factor * 25)
                .padTop(AssetLoader.factor * 5);

        label = new Label((int) (progress * 7) + "/700 pt", AssetLoader.skin);
        label.setAlignment(Align.right);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 100, AssetLoader.factor * 25)
                .padTop(AssetLoader.factor * 5)
                .padRight(AssetLoader.factor * 5);
        dialog.getContentTable().row();

        label = new Label("used checkpoints: " + usedCheckpoints,
                AssetLoader.skin);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 200, AssetLoader.factor * 25)
                .padTop(AssetLoader.factor * 5);

        // Each used checkpoint costs 8 of the 240 points, so 30 or more checkpoints give zero.
        label = new Label((int) Math.max(0, (240 - usedCheckpoints * 8)
                * (progress / 100))
                + "/240 pt", AssetLoader.skin);
        label.setAlignment(Align.right);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 100, AssetLoader.factor * 25)
                .padRight(AssetLoader.factor * 5);
        dialog.getContentTable().row();

        label = new Label("used shields: " + usedShields, AssetLoader.skin);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 200, AssetLoader.factor * 25)
                .padTop(AssetLoader.factor * 5);

        label = new Label((int) Math
                .max(0, (50 - usedShields * 10) * (progress / 100))
                + "/50 pt", AssetLoader.skin);
        label.setAlignment(Align.right);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 100, AssetLoader.factor * 25)
                .padRight(AssetLoader.factor * 5);
        dialog.getContentTable().row();

        label = new Label("used attempts: " + usedAttempts, AssetLoader.skin);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 200, AssetLoader.factor * 25)
                .padTop(AssetLoader.factor * 5);

        // The first attempt is free: 1 attempt keeps all 10 points, and 11 or more give zero.
        label = new Label((int) Math.max(0,
                (10 - (usedAttempts - 1)) * (progress / 100)) + "/10 pt",
                AssetLoader.skin);
        label.setAlignment(Align.right);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 100, AssetLoader.factor * 25)
                .padRight(AssetLoader.factor * 5);
        dialog.getContentTable().row();

        // The sum adds the same truncated values shown in the rows, so the total always matches
        // the row values.
        int sum = 0;
        sum += (int) (progress * 7);
        sum += (int) Math.max(0, (240 - usedCheckpoints * 8)
                * (progress / 100));
        sum += (int) Math
                .max(0, (50 - usedShields * 10) * (progress / 100));
        sum += (int) Math.max(0, (10 - (usedAttempts - 1))
                * (progress / 100));

        // empty cell so that the sum lands in the points column
        dialog.getContentTable()
                .add()
                .size(AssetLoader.factor * 200, AssetLoader.factor * 25)
                .padTop(AssetLoader.factor * 5);

        label = new Label(sum + "/1000 pt", AssetLoader.skin);
        label.setAlignment(Align.right);
        label.setColor(Color.GREEN);
        dialog.getContentTable().add(label)
                .size(AssetLoader.factor * 100, AssetLoader.factor * 25)
                .padRight(AssetLoader.factor * 5);
        dialog.getContentTable().row();

        dialog.button("OK - Got it!", true);
        dialog.getButtonTable().padTop(AssetLoader.factor * 10);
        dialog.key(Keys.ENTER, true); // sends "true" when the ENTER key is
        // pressed
        dialog.key(Keys.ESCAPE, true); // sends "true" when the ESCAPE key is
        // pressed

        dialog.show(stage);
    }

    /**
     * Draws the checkpoint panel and its buttons over the running scene, with no grey layer.
     */
    private void drawCheckpoint(float delta) {
        // draw panel
        heroBatch.draw(checkpointPanel, 217, 45, 256, 270);

        for (SimpleButton button : checkpointButtons) {
            button.draw(heroBatch);
        }
    }

    private void drawFinish(float diff) {
        // darken background
        heroBatch.draw(AssetLoader.layerGrey, 0, 0, cameraWidth,
                cameraHeight);

        // draw menu background ("in game panel")
        heroBatch.draw(inGamePanel, 185, 110,
                270, 155);
    }

    /**
     * Picks the largest power of the unit that fits. Example: 1536 bytes in binary mode give
     * exponent 1, so "1.5 KiB"; 1500 in SI mode give "1.5 kB". The decimal sign follows the
     * default locale of String.format.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        String s;
        if (bytes < unit) {
            s = bytes + " B";
        } else {
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
                    + (si ? "" : "i");
            s = String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
        }

        return s;
    }

    /**
     * Integer division by one million, so 2,500,000 bytes give "2MB".
     */
    public static String humanReadableByteCountMB(long bytes) {
        return String.valueOf(bytes / 1000000) + "MB";
    }

    public int getGridSize() {
        return gridSize;
    }

    public void showLoadingScreen() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        heroBatch.begin();
        font.draw(heroBatch, "LOADING...", cameraWidth / 2, cameraHeight / 2);
        heroBatch.end();
    }

    /**
     * Each frame runs in this order: color blending, screen clear, camera moves, background, world
     * layers, hero and effects, HUD, state overlay, stage, debug bodies. The later steps draw over
     * the earlier ones.
     */
    public void render(float delta, float runTime) {
        if (useCustomShader) {
            heroBatch.setShader(shader);
        }

        updateColors(delta);

        Color color = getColor(CLEAR_COLOR);

        Gdx.gl.glClearColor(color.r, color.g, color.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        float newX, newY;

        if (cameraStaticX > -1) {
            // fixed camera at x pos
            newX = cameraStaticX;
        } else {
            newX = hero.getX() * GameScreen.PIXELS_PER_METER + cameraOffsetX;
        }

        if (cameraStaticY > -1) {
            // fixed camera at y pos
            newY = cameraStaticY;
        } else {
            newY = hero.getY() * GameScreen.PIXELS_PER_METER + cameraOffsetY;
        }


        // The camera covers 4.8 times delta of the remaining distance each frame. Example at delta
        // 1/60: from 100 toward 200 it moves to 108.
        float newCamPositionX = oldCameraPosition.x + (newX - oldCameraPosition.x) * delta * 4.8f;
        float newCamPositionY = oldCameraPosition.y + (newY - oldCameraPosition.y) * delta * 4.8f;

        setCameraPosition(newCamPositionX, newCamPositionY);

        // During beaming the target is clamped like the camera itself. Beaming ends, the body is
        // woken and a sound plays once the target lies within 50 px of the camera center on both
        // axes.
        if (hero.isBeaming()) {
            if (newX < cameraWidth / 2) {
                newX = cameraWidth / 2;
            } else if (newX > mapPixelWidth - cameraWidth / 2) {
                newX = mapPixelWidth - cameraWidth / 2;
            }
            if (newY < cameraHeight / 2) {
                newY = cameraHeight / 2;
            } else if (newY > mapPixelHeight - cameraHeight / 2) {
                newY = mapPixelHeight - cameraHeight / 2;
            }

            Rectangle cameraArea = new Rectangle(cam.position.x - 50,
                    cam.position.y - 50, 100, 100);

            // end the beaming once the camera is close enough to its target
            if (cameraArea.contains(newX, newY)) {

                hero.setBeaming(false);
                hero.getHeroBody().setActive(true);
                AssetLoader.playSound(AssetLoader.soundBeamerOut);
            }
        }

        // zoomRatio runs from 0 to 1 over zoomDuration milliseconds. The curve (4r(1-r))^1.5 is 0
        // at both ends and 1 at the midpoint, so the camera reaches the target zoom halfway and
        // returns to 1. Example: a target of 0.8 is hit at r = 0.5; at r = 0.25 the zoom is about
        // 0.87.
        if (zoomCamera) {
            float alpha = 1.5f;
            zoomRatio += 1000.0f / zoomDuration * delta;
            // bell curve: 0 at the start and the end, 1 in the middle of the zoom
            double yValue = Math.pow(4, alpha)
                    * Math.pow(zoomRatio * (1 - zoomRatio), alpha);

            if (zoomRatio < 1.0f) {
                cam.zoom = 1 - (float) ((1 - cameraZoom) * yValue);
            } else {
                zoomCamera = false;
                cam.zoom = 1.0f;
            }
        }

        // The step size uses the deviation before this frame's step. Example: from 90 toward 180
        // at factor 5 and delta 1/60 the first step is 7.5 degrees. Within 0.3 degrees the
        // remaining gap is closed at once and the angle is wrapped to 0..359, which becomes the
        // new standard rotation.
        if (rotateCamera) {
            float cameraDeviation = standardCameraRotation - cameraRotation;
            float cameraRotate = rotationFactor * cameraDeviation * delta;

            // rotate
            cameraRotation += cameraRotate;
            cam.rotate(-cameraRotate);

            if (Math.abs(cameraDeviation) <= 0.3f) {
                rotateCamera = false;
                // rotate last difference
                cameraDeviation = standardCameraRotation - cameraRotation;
                cameraRotation += cameraDeviation;
                cam.rotate(-cameraDeviation);
                cameraRotation = cameraRotation % 360;
                standardCameraRotation = cameraRotation;
            }
        } else if (isAccelerometerAvailable) {
            float rotate;

            accelerometerValues[0] = Gdx.input.getAccelerometerX();
            accelerometerValues[1] = Gdx.input.getAccelerometerY();
            accelerometerValues[2] = Gdx.input.getAccelerometerZ();

            // normalize vector
            double norm_Of_g = Math.sqrt(accelerometerValues[0] * accelerometerValues[0] +
                    accelerometerValues[1] * accelerometerValues[1] + accelerometerValues[2] * accelerometerValues[2]);

            accelerometerValues[0] = (float) (accelerometerValues[0] / norm_Of_g);
            accelerometerValues[1] = (float) (accelerometerValues[1] / norm_Of_g);
            accelerometerValues[2] = (float) (accelerometerValues[2] / norm_Of_g);

            // outside of the tilt range or with a static camera, rotate back to the standard rotation
            int inclination = (int) Math.round(Math.toDegrees(Math.acos(accelerometerValues[2])));
            if (inclination < 25 || inclination > 155 || cameraStaticX > -1 || cameraStaticY > -1) {
                rotate = (standardCameraRotation - cameraRotation) * 0.1f;
                cameraRotation += rotate;
                cam.rotate(-rotate);
            } else {
                // The tilt angle in the screen plane, shifted by how far the standard rotation is
                // from 90, gives the deviation. It is clamped to plus or minus 5, so a step is at
                // most 0.25 degrees. Example: standard 90, rotation 90 and tilt 93 give a step of
                // 0.15.
                int myDegree = (int) Math.round(Math.toDegrees(Math
                        .atan2(accelerometerValues[0],
                                accelerometerValues[1])));

                float degreeDiff = standardCameraRotation - 90f;

                float deviation = myDegree - cameraRotation + degreeDiff;

                if (deviation >= 5) {
                    deviation = 5;
                } else if (deviation < -5) {
                    deviation = -5;
                }
                rotate = 0.05f * deviation;

                // allow motion only in +/- 5 degree the standard rotation value
                if ((cameraRotation + rotate) >= standardCameraRotation - 5 && (cameraRotation + rotate) < standardCameraRotation + 5) {
                    cameraRotation += rotate;
                    cam.rotate(-rotate);
                }
            }
        }


        // The camera update must follow every position, zoom and rotation change so that
        // cam.combined and the visibility queries below use this frame's view.
        cam.update();

        batcher.begin();
        drawBackground(delta);
        batcher.end();

        // Attach spriteBatch to camera
        heroBatch.setProjectionMatrix(cam.combined);

        heroBatch.begin();

        // Every 15 frames the visible drawable list is rebuilt, and bodies are moved into the draw
        // list. A body moves once the hero's grid column plus 20 passes its visible area x, or
        // once it is triggered. Example: hero at 600 px with 32 px cells is column 18, so bodies
        // with x below 38 move.
        visibleSpriteUpdateStep++;
        if (visibleSpriteUpdateStep > 14) {
            visibleSpriteUpdateStep = 0;
            drawableObjectList = drawableStore.getVisibleObjectList(cam);

            int minVisibleGridAreaX = (int) (hero.getX() * GameScreen.PIXELS_PER_METER / gridSize) + 20;

            // move bodies that come into reach or are triggered to the draw list
            BoxBody boxBody;
            for (int i = 0; i < dynAndKinBodies.size; i++) {
                boxBody = (BoxBody) dynAndKinBodies.get(i).getUserData();
                if (minVisibleGridAreaX > boxBody.getVisibleGridArea().x || boxBody.isTriggered()) {
                    dynAndKinBodiesToDraw.add(dynAndKinBodies.get(i));
                    // Array.removeIndex shifts the later bodies down one slot, so the index is
                    // stepped back to check the body that moved into it.
                    dynAndKinBodies.removeIndex(i);
                    i--;
                }
            }
        }

        // Drawable objects are tinted with the layer color slot; the batch color is then set back
        // to white so the map and bodies are drawn untinted.
        heroBatch.setColor(getColor(LAYER_COLOR));

        for (DrawableObject drawableObject : drawableObjectList) {
            drawableObject.update(delta);
            drawableObject.draw(heroBatch);
        }

        heroBatch.setColor(Color.WHITE);

        mapRenderer.setView(cam);
        mapRenderer.render(delta);

        // Bodies whose visible area y falls more than 10 columns behind the hero's column leave
        // the draw list and are no longer updated. While the world is at a checkpoint they stay in
        // the draw list, but they are skipped for that frame.
        int minVisibleGridAreaY = (int) (hero.getX() * GameScreen.PIXELS_PER_METER / gridSize) - 10;

        for (int i = 0; i < dynAndKinBodiesToDraw.size; i++) {
            BoxBody boxBody = (BoxBody) dynAndKinBodiesToDraw.get(i).getUserData();

            if (minVisibleGridAreaY > boxBody.getVisibleGridArea().y) {
                // bodies left behind are deactivated (not while at a checkpoint)
                if (!myWorld.isCheckpoint()) {
                    dynAndKinBodiesDeactivated.add(dynAndKinBodiesToDraw.get(i));
                    dynAndKinBodiesToDraw.removeIndex(i);
                    i--;
                }
            } else {
                boxBody.update(delta);
                boxBody.draw(heroBatch);
            }
        }

        // The custom shader covers only the world layers; particles and the HUD go back to the
        // default program.
        if (useCustomShader) {
            heroBatch.setShader(defaultShader);
        }


        // Stopping a trail lets its emitters die out instead of cutting them off, and it is
        // restarted only after it has completed fully.
        if (hero.isTrailing()) {
            if (trail.isComplete()) {
                trail.start();
            }
        } else {
            if (!trail.isComplete()) {
                trail.allowCompletion();
            }
        }

        trail.draw(heroBatch, delta);

        switch (hero.getCharacter()) {
            case NORMAL:
                break;

            case AIRCRAFT:
                if (hero.isAlive()) {
                    // For a gravity direction of 1 or -1 the two factors multiply to 1, so the air
                    // trail sits at the hero's pixel height either way.
                    airTrail.setPosition(hero.getX()
                            * 60.0f, hero.getY()
                            * 60.0f
                            * hero.getGravityDirection()
                            * hero.getGravityDirection());
                    airTrail.draw(heroBatch, delta);
                }
                break;
        }

        drawHero(runTime);

        // The sparks follow three states: idle (isNoSparking), running (both flags false) and
        // draining (isEndingSparks). A start from idle or draining restarts the effect. When
        // sparking stops, the running effect may complete and is drawn until it finishes, then it
        // goes back to idle.
        if (hero.isSparking()) {
            if (isEndingSparks || isNoSparking) {
                sparks.start();
                isEndingSparks = false;
                isNoSparking = false;
            }

            sparks.draw(heroBatch, delta);
        } else {
            if (isEndingSparks) {
                if (sparks.isComplete()) {
                    isEndingSparks = false;
                    isNoSparking = true;
                } else {
                    sparks.draw(heroBatch, delta);
                }
            } else {
                if (!isNoSparking) {
                    sparks.allowCompletion();
                    isEndingSparks = true;
                }
            }
        }

        if (hero.isInvulnerable()) {
            shield.draw(heroBatch, delta);
        }

        if (effects.size > 0) {
            // Completed pooled effects are removed with the index stepped back so the next effect
            // is not skipped, then handed back to their pool.
            for (int i = 0; i < effects.size; i++) {
                PooledEffect effect = effects.get(i);
                effect.draw(heroBatch, delta);
                if (effect.isComplete()) {
                    // PooledEffects should always be
                    // removed!
                    effects.removeIndex(i--);
                    effect.free();
                }
            }
        }

        // Changing the projection flushes the world sprites drawn so far, so everything after this
        // line is placed in fixed screen pixels.
        heroBatch.setProjectionMatrix(hudMatrix);
        heroBatch.draw(shieldSymbol, 5, cameraHeight - 35, 30, 30);
        heroBatch.draw(checkpointSymbol, 80, cameraHeight - 33, 30, 30);

        tempStringBuilder.setLength(0);
        tempStringBuilder.append(hero.getNumberOfShields());
        AssetLoader.hudFont.draw(heroBatch, tempStringBuilder, 40, cameraHeight - 5);

        // draw remaining checkpoints
        if (!hero.isUsingCheckpoints()) {
            tempStringBuilder.setLength(0);
            tempStringBuilder.append(myWorld.getRemainingCheckpoints());
            AssetLoader.hudFont.draw(heroBatch, tempStringBuilder, 115, cameraHeight - 5);
        }

        // Coins and their text width are refreshed only when the countdown hits zero. The count is
        // right-aligned by shifting 17 px per digit. Example: 250 coins give a shift of 51, so the
        // text starts at x 524.
        if (hudUpdate == 0) {
            coins = myWorld.getCurrentCoins();
            coinsOffset = String.valueOf(coins).length() * 17;
        }

        tempStringBuilder.setLength(0);
        tempStringBuilder.append(coins);
        AssetLoader.hudFont.draw(heroBatch, tempStringBuilder, 575 - coinsOffset, cameraHeight - 5);
        // draw progress
        tempStringBuilder.setLength(0);
        tempStringBuilder.append(myWorld.getProgress());
        tempStringBuilder.append("%");
        AssetLoader.hudFont.draw(heroBatch, tempStringBuilder, 4, cameraHeight - 35);

        // Only the first matching world state gets an overlay, checked in this order: running
        // shows the pause button, then pause, finish, ready, game over with a new best, and
        // checkpoint.
        if (myWorld.isRunning()) {
            pauseButton.draw(heroBatch);
        } else if (myWorld.isPause()) {
            drawGameMenu();
        } else if (myWorld.isFinish()) {
            drawHighscore(delta);
        } else if (myWorld.isReady()) {
            drawCountdown(runTime);
        } else if (myWorld.isGameOver()) {
            if (myWorld.isNewBest()) {
                drawHighscore(delta);
            }
        } else if (myWorld.isCheckpoint()) {
            drawCheckpoint(delta);
        }

        // The counter goes 0, then -1, is reloaded to 30, and counts back down to 0. Coin reads
        // therefore happen 32 frames apart.
        if (hudUpdate < 0) {
            hudUpdate = UPDATE_HUD_INTERVAL;
        } else {
            hudUpdate--;
        }

        heroBatch.end();

        // The stage uses its own viewport and batch, so it is drawn after heroBatch has ended.
        if (isStageInUse) {
            stage.act(delta);
            stage.draw();
        }

        // Box2D works in meters, so the debug view scales the camera matrix by the
        // pixels-per-meter factor.
        if (debug) {
            debugRenderer.render(GameScreen.getInstance().getWorld().getWorldBox2D(), cam.combined.scale(GameScreen.PIXELS_PER_METER, GameScreen.PIXELS_PER_METER, GameScreen.PIXELS_PER_METER));
        }
    }

    public Array<DrawableObject> getDrawableObjectList() {
        return drawableObjectList;
    }

    /**
     * Called after the hero has been moved back. Deactivated bodies whose visible area y is again
     * ahead of the hero's column minus 10 are reset and put back into the not-yet-reached list, so
     * render() picks them up again. The map events are then reset as well.
     */
    public void updateAfterHeroBackMove() {
        // reactivate deactivated bodies that are in reach again
        int minVisibleGridAreaY = (int) (hero.getX() * GameScreen.PIXELS_PER_METER / gridSize) - 10;

        for (int i = 0; i < dynAndKinBodiesDeactivated.size; i++) {
            BoxBody boxBody = (BoxBody) dynAndKinBodiesDeactivated.get(i).getUserData();
            if (minVisibleGridAreaY < boxBody.getVisibleGridArea().y) {
                boxBody.reset();
                dynAndKinBodies.add(dynAndKinBodiesDeactivated.get(i));
                dynAndKinBodiesDeactivated.removeIndex(i);

                // stay at this index, the next body has moved into it
                i--;
            }
        }

        GameScreen.getInstance().getWorld().getMapEventStore().reset();
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public Vector3 getCameraPosition() {
        return cam.position;
    }

    public MyTiledMapRenderer getMapRenderer() {
        return mapRenderer;
    }

    public void moveCam() {
    }

    /**
     * Keeps the view at least half a screen from the map edges. Example with 640 px width: x stays
     * between 320 and mapPixelWidth minus 320. The camera gets whole pixels, but the unrounded
     * value is kept so smoothing does not stall on sub-pixel steps.
     */
    public void setCameraPosition(float newCamPositionX, float newCamPositionY) {
        // keep camera inside map
        if (newCamPositionX < cameraWidth / 2) {
            newCamPositionX = cameraWidth / 2;
        } else if (newCamPositionX > mapPixelWidth - cameraWidth / 2) {
            newCamPositionX = mapPixelWidth - cameraWidth / 2;
        }

        if (newCamPositionY < cameraHeight / 2) {
            newCamPositionY = cameraHeight / 2;
        } else if (newCamPositionY > mapPixelHeight - cameraHeight / 2) {
            newCamPositionY = mapPixelHeight - cameraHeight / 2;
        }


        cam.position.x = Math.round(newCamPositionX);
        cam.position.y = Math.round(newCamPositionY);
        oldCameraPosition.x = newCamPositionX;
        oldCameraPosition.y = newCamPositionY;
    }

    public void setCameraStaticY(int y) {
        cameraStaticY = y;
    }

    public void setCameraStaticX(int x) {
        cameraStaticX = x;
    }

    public ParticleEffectPool getPoolBreakable() {
        return poolBreakable;
    }

    public float getCameraRotation() {
        return cameraRotation;
    }

    public void setRotationFactor(int factor) {
        this.rotationFactor = factor;
    }

    /**
     * Starts a zoom out to targetZoom and back to 1 over duration milliseconds; render() runs the
     * curve.
     */
    public void setZoom(float targetZoom, int duration) {
        cameraZoom = targetZoom;
        zoomCamera = true;
        zoomRatio = 0;
        zoomDuration = duration;
    }

    /**
     * Sets a new upright angle and restarts easing at the default rate. The camera offset is
     * recomputed at once, because the offset depends on whether the target is 0 or 180 degrees.
     */
    public void rotateCameraTo(int degrees) {
        standardCameraRotation = degrees;

        cameraTargetRotation = standardCameraRotation % 360;
        rotateCamera = true;
        rotationFactor = NORMAL_CAMERA_ROTATION_FACTOR;

        // adjust camera offset
        updateCameraOffsetToHero();


    }

    /**
     * Releases the GPU resources this renderer created. Both shaders exist only when the custom
     * shader was set up, so they are disposed together.
     */
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }

        sparks.dispose();
        trail.dispose();
        airTrail.dispose();
        mapRenderer.dispose();
        shield.dispose();
        effectJump.dispose();
        heroBatch.dispose();
        batcher.dispose();
        if (shader != null) {
            shader.dispose();
            defaultShader.dispose();
        }
    }

    /**
     * Any value other than "checkmark" or "cross" shows the empty symbol.
     */
    public void setCheckpointSymbol(String symbol) {
        if (symbol.equals("checkmark")) {
            checkpointSymbol = checkpointCheckmark;
        } else if (symbol.equals("cross")) {
            checkpointSymbol = checkpointCross;
        } else {
            checkpointSymbol = checkpointEmpty;
        }
    }

    /**
     * Restarts the highscore fade from fully transparent; drawHighscore() advances it and ends it
     * after about one second.
     */
    public void enableHighscoreFade() {
        isHighscoreFading = true;
        highscoreFadeRatio = 0;
    }
}
