/*
 * Builds a moving Box2D kinematic platform from a Tiled map object and animates it between a start
 * pose and an end pose. The constructor reads the object's properties into world-space start and
 * end positions, rotations, an optional pivot, timing, easing and sensor settings. It then creates
 * the fixture and registers a BoxBodyEvent in the map event store under a grid column. After
 * process() marks it triggered, update() advances moveRatio each frame, eases it, and writes the
 * interpolated position and angle straight into the body, optionally swinging it around the pivot.
 * draw() renders the tile grid captured at construction at the body's current position and angle,
 * and reset() returns everything to the untriggered start state.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.brilalio.GameObjects.Events.BoxBodyEvent;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Easing.BackEasing;
import com.brilalio.Helpers.Easing.BounceEasing;
import com.brilalio.Helpers.Easing.CubicEasing;
import com.brilalio.Helpers.Easing.Easing;
import com.brilalio.Helpers.Easing.ElasticEasing;
import com.brilalio.Helpers.Easing.LinearEasing;
import com.brilalio.Helpers.Easing.QuadEasing;
import com.brilalio.Helpers.Easing.QuintEasing;
import com.brilalio.Screens.GameScreen;

public class KinematicBody extends BoxBody {

    /**
     * Start and end centers of the body in Box2D meters; update() interpolates between them.
     */
    private Vector2 worldStartPosition = new Vector2();
    private Vector2 worldEndPosition = new Vector2();
    /**
     * Object size in meters, used for the box half-extents and to pad the visible column range.
     */
    private float worldWidth;
    private float worldHeight;
    /**
     * Starting angle in radians, read as whole degrees from "rotation". targetRotation is the
     * angle at the end of the path; it defaults to the same value, so the body only turns when
     * "target_rotation" is set.
     */
    private float rotation;
    private float targetRotation;

    /**
     * Object size in map pixels; dividing by gridSize gives the tile grid dimensions, e.g. a 96 by
     * 32 rectangle on a grid of 32 holds 3 by 1 tiles.
     */
    private int boxWidth;
    private int boxHeight;
    private int gridSize = GameScreen.getInstance().getGridSize();
    private TextureRegion region;
    /**
     * Tiles to draw, indexed [column][row] from the bottom-left; null entries are skipped when
     * drawing.
     */
    private TiledMapTile[][] tiles;

    /**
     * Offset in meters from the interpolated body center to the pivot it swings around; null means
     * the body only translates and turns in place.
     */
    private Vector2 rotationCenter;

    /**
     * duration is the milliseconds for one leg of the trip; pauseDuration is the milliseconds
     * waited at an end when isPause is set.
     */
    private int duration;
    private float pauseDuration;
    private boolean isPause;
    private boolean isStartingWithPause;
    /**
     * Remaining pause in milliseconds; update() only moves the body once this is no longer
     * positive.
     */
    private float pauseTime;
    private Easing easing;
    /**
     * When false, reaching the end restarts the path from the start instead of reversing.
     */
    private boolean canMoveBack;
    private boolean isMovingBack;
    /**
     * Progress along the current leg, clamped to 0..1 at the ends and passed through the easing
     * before interpolation.
     */
    private float moveRatio;

    private boolean isSensor;

    public static final String ENTITY = "kinematicbody";

    public KinematicBody(final MapObject mapObject, TiledMap map) {

        Shape shape = null;

        BodyDef bodyObjectDef = new BodyDef();
        bodyObjectDef.type = BodyDef.BodyType.KinematicBody;
        final MapProperties properties = mapObject.getProperties();
        this.body = GameScreen.getInstance().getWorldBox2D().createBody(bodyObjectDef);
        this.body.setSleepingAllowed(true);

        rotation = 0;
        Object objRotation = properties.get("rotation");
        if (objRotation != null) {
            // The value is parsed as a float and then truncated to whole degrees before
            // conversion, so "45.7" becomes 45 degrees, about 0.785 radians.
            rotation = (float) Math.toRadians((int) Float.parseFloat(objRotation.toString()));
        }
        targetRotation = rotation;

        Object objRotationEnd = properties.get("target_rotation");
        if(objRotationEnd != null) {
            targetRotation = (float) Math.toRadians((int) Float.parseFloat(objRotationEnd.toString()));
        }

        // Map-pixel coordinates become a grid cell; these index the "bodies" layer when tiles are
        // copied below.
        gridPositionX = (int) (Float.parseFloat(properties.get("x").toString()) / gridSize);
        gridPositionY = (int) (Float.parseFloat(properties.get("y").toString()) / gridSize);
        int tileId = 0;
        Object objTileId = properties.get("tile");

        if (objTileId != null) {
            tileId = (int) Float.parseFloat(objTileId.toString());
        }

        // Only rectangle objects set the box size and start position; for ellipses and polygons
        // these stay zero, which gives an empty tile grid.
        if (mapObject instanceof RectangleMapObject) {
            RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;
            boxWidth = (int) rectangleMapObject.getRectangle().getWidth();
            boxHeight = (int) rectangleMapObject.getRectangle().getHeight();

            worldWidth = rectangleMapObject.getRectangle().getWidth() / GameScreen.PIXELS_PER_METER;
            worldHeight = rectangleMapObject.getRectangle().getHeight() / GameScreen.PIXELS_PER_METER;

            final float worldX = rectangleMapObject.getRectangle().getX() / GameScreen.PIXELS_PER_METER;
            final float worldY = rectangleMapObject.getRectangle().getY() / GameScreen.PIXELS_PER_METER;

            // The rectangle's x and y are its corner, while the body is positioned by its center,
            // so half the size is added.
            worldStartPosition.x = worldX + worldWidth/2;
            worldStartPosition.y = worldY + worldHeight/2;

            // these tiles get a triangular collision shape instead of a box
            if (tileId == 121 || tileId == 112) {
                shape = new PolygonShape();
                ((PolygonShape) shape).set(new Vector2[]{new Vector2(0, 0.23333335f), new Vector2(0.23333335f, -0.26666668f), new Vector2(-0.23333335f, -0.26666668f)});
            } else if(tileId == 122 || tileId == 113) {
                shape = new PolygonShape();
                ((PolygonShape) shape).set(new Vector2[]{new Vector2(0, -0.033333335f), new Vector2(0.23333335f, -0.26666668f), new Vector2(-0.23333335f, -0.26666668f)});
            } else {
                // Any other tile id gets a box matching the rectangle; setAsBox takes
                // half-extents.
                shape = new PolygonShape();
                ((PolygonShape) shape).setAsBox(worldWidth / 2, worldHeight / 2);
            };
        } else if (mapObject instanceof EllipseMapObject) {
            shape = new CircleShape();
        } else if (mapObject instanceof PolygonMapObject) {
            shape = new PolygonShape();
        }

        // Integer division, so a size that is not a multiple of gridSize drops the partial tile.
        tiles = new TiledMapTile[boxWidth/ gridSize][boxHeight/ gridSize];

        // A nonzero tile id fills every cell with the same tileset image; otherwise each cell is
        // copied from the "bodies" layer at the object's grid position.
        if (tileId != 0) {
            TiledMapTileSet tileSet = GameScreen.getInstance().getWorld().getMap().getTileSets().getTileSet(0);
            final TiledMapTile tempTile = tileSet.getTile(tileId + 1);
            region = tempTile.getTextureRegion();
            final StaticTiledMapTile staticTile = new StaticTiledMapTile(region);
            for (int i = 0; i < boxWidth/ gridSize; ++i) {
                for (int j = 0; j < boxHeight/ gridSize; ++j) {
                    tiles[i][j] = new StaticTiledMapTile(staticTile);
                }
            }
        } else {
            final TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer) map.getLayers().get("bodies");
            for (int i = 0; i < boxWidth/ gridSize; ++i) {
                for (int j = 0; j < boxHeight/ gridSize; ++j) {
                    final TiledMapTileLayer.Cell cell = tiledMapTileLayer.getCell(gridPositionX + i, gridPositionY + j);
                    if (cell != null) {
                        tiles[i][j] = cell.getTile();
                    } else {
                        tiles[i][j] = null;
                    }
                }
            }
        }

        worldEndPosition = worldStartPosition.cpy();

        // target_x is in grid columns; e.g. 10 on a grid of 32 means 320 pixels, divided by
        // PIXELS_PER_METER to get meters.
        Object objTargetX = properties.get("target_x");
        if (objTargetX != null) {
            worldEndPosition.x = (Float.parseFloat(objTargetX.toString()) * gridSize)/GameScreen.PIXELS_PER_METER;
        }

        if (properties.get("target_y") != null) {

            // target_y counts rows from the top, so it is flipped to a bottom-up row first: on a
            // map 20 rows high, 5 becomes 14 before conversion to meters.
            float gridPosY = Float.parseFloat(properties.get("target_y").toString());
            gridPosY = GameScreen.getInstance().getWorld().getMapHeight() - gridPosY - 1;
            worldEndPosition.y = (gridPosY * gridSize)/GameScreen.PIXELS_PER_METER;
        };

        Object objRotationX = properties.get("rotation_x");
        Object objRotationY = properties.get("rotation_y");
        // Both pivot coordinates must be present; either one alone is ignored.
        if (objRotationX != null && objRotationY != null) {
            rotationCenter = new Vector2();
            rotationCenter.x = (Float.parseFloat(objRotationX.toString()) * gridSize)/GameScreen.PIXELS_PER_METER;
            rotationCenter.y = (Float.parseFloat(objRotationY.toString()) * gridSize)/GameScreen.PIXELS_PER_METER;
        };

        Object objDuration = properties.get("duration");
        if (objDuration != null) {
            duration = (int) Float.parseFloat(objDuration.toString());
        };

        Object objPause = properties.get("pause");
        if (objPause != null) {
            // Any "pause" value enables pausing at the ends; it is truncated to whole
            // milliseconds.
            pauseDuration = (int) Float.parseFloat(objPause.toString());
            isPause = true;
        }

        isStartingWithPause = false;
        Object objIsStartingWithPause = properties.get("starting_with_pause");
        if (objIsStartingWithPause != null) {
            isStartingWithPause = Boolean.parseBoolean(objIsStartingWithPause.toString());
        }

        canMoveBack = true;
        Object objCanMoveBack = properties.get("move_back");
        if(objCanMoveBack != null) {
            canMoveBack = Boolean.parseBoolean(objCanMoveBack.toString());
        }

        isEnemy = false;
        Object objEnemy = properties.get("enemy");
        if(objEnemy != null) {
            isEnemy = Boolean.parseBoolean(objEnemy.toString());
        }

        // Each name maps to an easing class; an unknown name is logged and falls back to quint,
        // while no property at all means linear.
        Object objEasing = properties.get("easing");
        if (objEasing != null) {
            if (objEasing.toString().equals("cubic")) {
                easing = new CubicEasing();
            } else if(objEasing.toString().equals("bounce")) {
                easing = new BounceEasing();
            } else if(objEasing.toString().equals("back")) {
                easing = new BackEasing();
            } else if(objEasing.toString().equals("elastic")) {
                easing = new ElasticEasing();
            } else if(objEasing.toString().equals("quint")) {
                easing = new QuintEasing();
            } else if(objEasing.toString().equals("quad")) {
                easing = new QuadEasing();
            } else if(objEasing.toString().equals("linear")) {
                easing = new LinearEasing();
            } else{
                Gdx.app.log("brilalio", "easing function not found: " + objEasing.toString());
                easing = new QuintEasing();
            }
        } else {
            easing = new LinearEasing();
        }

        isSensor = false;
        Object objSensor = properties.get("sensor");
        if (objSensor != null) {
            isSensor = Boolean.parseBoolean(objSensor.toString());
        }

        FixtureDef bodyFixtureDef = new FixtureDef();
        bodyFixtureDef.shape = shape;
        bodyFixtureDef.density = 1.0f;
        bodyFixtureDef.friction = 0.1f;
        bodyFixtureDef.restitution = 0.3f;
        // A sensor fixture reports contacts but produces no collision response.
        bodyFixtureDef.isSensor = isSensor;

        body.createFixture(bodyFixtureDef);
        // The fixture keeps its own copy of the shape, so the native shape can be freed right
        // after createFixture.
        shape.dispose();

        // User data lets contact handling get back to this object.
        body.setUserData(this);
        if (rotationCenter != null) {
            // At the start angle the angle difference is zero, so setRotationCoordinates returns
            // the start position unchanged.
            setRotationCoordinates(worldStartPosition.x, worldStartPosition.y, rotation);
            body.setTransform(tempVector, rotation);
        } else {
            body.setTransform(worldStartPosition, rotation);
        }

        // The default trigger column is the one holding the body's center; "trigger_x" overrides
        // it, and the event is stored under that column.
        triggerGridX = (int) ((worldStartPosition.x * GameScreen.PIXELS_PER_METER)/gridSize);
        final Object objTriggerGridX = properties.get("trigger_x");
        if (objTriggerGridX != null) {
            triggerGridX = (int) Float.parseFloat(objTriggerGridX.toString());
        }
        BoxBodyEvent game_event = new BoxBodyEvent(properties, this);
        GameScreen.getInstance().getWorld().getMapEventStore().push(triggerGridX, game_event);

        TiledMapTileSet tileSet = GameScreen.getInstance().getWorld().getMap().getTileSets().getTileSet(0);
        // The draw size comes from the tileset image at tileId + 1, divided by AssetLoader.factor;
        // with tile id 0 this is the image at id 1.
        region = tileSet.getTile(tileId + 1).getTextureRegion();

        width = region.getRegionWidth()/AssetLoader.factor;
        height = region.getRegionHeight()/AssetLoader.factor;

        moveRatio = 0;
        isMovingBack = false;
        pauseTime = 0;

        // Columns covered by the path, padded by one object width on each side and by the absolute
        // pivot x offset; the smaller end goes into visibleGridArea.x, so leftward paths are
        // handled too.
        float visibleStartPosition = (worldStartPosition.x - worldWidth)*GameScreen.PIXELS_PER_METER/gridSize;
        float visibleEndPosition = (worldEndPosition.x + worldWidth)*GameScreen.PIXELS_PER_METER/gridSize;

        float rotationCenterX = 0;
        if (rotationCenter != null) {
            rotationCenterX = rotationCenter.x;
        }

        if (visibleStartPosition < visibleEndPosition) {
            visibleGridArea.x = (int) Math.floor(visibleStartPosition - Math.abs(rotationCenterX));
            visibleGridArea.y = (int) Math.ceil(visibleEndPosition + Math.abs(rotationCenterX));
        } else {
            visibleGridArea.x = (int) Math.floor(visibleEndPosition - Math.abs(rotationCenterX));
            visibleGridArea.y = (int) Math.ceil(visibleStartPosition + Math.abs(rotationCenterX));
        }
    }

    public String getEntity() {
        return ENTITY;
    }

    /**
     * Starts motion; with starting_with_pause the body first waits a full pause, since update()
     * only moves it once pauseTime is used up.
     */
    public void process() {
        isTriggered = true;
        if (isStartingWithPause) {
            pauseTime = pauseDuration;
        };
    }

    /**
     * Puts the body back at its start pose, clears velocities and progress, and untriggers it, so
     * it waits for process() again.
     */
    public void reset() {
        if (rotationCenter != null) {
            setRotationCoordinates(worldStartPosition.x, worldStartPosition.y, rotation);
            body.setTransform(tempVector, rotation);
        } else {
            body.setTransform(worldStartPosition, rotation);
        }
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0f);
        moveRatio = 0;
        isMovingBack = false;
        pauseTime = 0;
        isTriggered = false;
    }

    public void draw(SpriteBatch batch) {

        // Box2D angles are radians, counterclockwise; SpriteBatch takes degrees.
        float degrees = (float) (body.getAngle()/(Math.PI/180));

        if (degrees == 0) {
            // Bottom-left corner of the tile grid in pixels, the body center minus half the box;
            // e.g. a center at 200 px with boxWidth 96 gives 152.
            float x = body.getPosition().x*GameScreen.PIXELS_PER_METER - boxWidth/2;
            float y = body.getPosition().y*GameScreen.PIXELS_PER_METER - boxHeight/2;

            // Columns and rows are walked from the bottom-left, stepping by the tile draw size,
            // and no rotation origin is needed.
            for (int i = 0; i < boxWidth/width; ++i) {
                float _y = y;
                for (int j = 0; j < boxHeight/height; ++j) {
                    final TiledMapTile tile = tiles[i][j];
                    if (tile != null) {
                        batch.draw(tiles[i][j].getTextureRegion(), x, _y, 0, 0, width, height, 1, 1,0);
                    }
                    _y += height;
                }
                x += width;
            }
        } else {
            float x = body.getPosition().x*GameScreen.PIXELS_PER_METER - boxWidth/2;
            float y = body.getPosition().y*GameScreen.PIXELS_PER_METER - boxHeight/2;

            // Origins are chosen so every tile rotates about one point, the body center: for
            // column i the origin lies width*(n/2 - i) from the tile's corner, where n =
            // boxWidth/width. E.g. n = 3 and width 32 give shiftX 16 and origins 48, 16 and -16,
            // each landing 48 px from the grid's left edge.
            final float shiftX = width * ((boxWidth/width)*0.5f - 1);
            final float shiftY = height * ((boxHeight/height)*0.5f - 1);
            for (int i = 0; i < boxWidth/width; ++i) {
                float _y = y;
                for (int j = 0; j < boxHeight/height; ++j) {
                    final TiledMapTile tile = tiles[i][j];
                    if (tile != null) {
                        batch.draw(tile.getTextureRegion(), x, _y,
                                boxWidth - (i + 1)*width - shiftX, boxHeight - (j + 1)*height - shiftY,
                                width, height, 1, 1, degrees);
                    }
                    _y += height;
                }
                x += width;
            }
        }
    }

    /**
     * Output of setRotationCoordinates, read by the constructor, reset() and update() right after
     * each call.
     */
    private Vector2 tempVector = new Vector2();

    /**
     * Writes into tempVector where the body center must be after swinging around a pivot at (x, y)
     * + rotationCenter by the angle turned since the start rotation: the pivot plus the rotated
     * vector -rotationCenter. E.g. rotationCenter (1, 0) and a quarter turn give (x + 1, y - 1).
     */
    private void setRotationCoordinates(float x, float y, float rotationRadians) {
        final double cos_rotation = Math.cos(rotationRadians - rotation);
        final double sin_rotation = Math.sin(rotationRadians - rotation);
        tempVector.x = (float) (rotationCenter.x + x + (-rotationCenter.x * cos_rotation - (-rotationCenter.y) * sin_rotation));
        tempVector.y = (float) (rotationCenter.y + y + (-rotationCenter.x * sin_rotation + (-rotationCenter.y) * cos_rotation));
    }

    /**
     * Nothing moves before process(); while a pause counts down, the body stays where it is.
     */
    public void update(float deltaTime) {
        if (isTriggered) {
            if (pauseTime > 0) {
                // pauseTime is in milliseconds and deltaTime in seconds.
                pauseTime -= 1000f * deltaTime;
            } else {
                float x;
                float y;
                float rot;
                if (isMovingBack) {
                    // Return leg; reaching 0 ends it, and the next update starts a forward leg,
                    // after a pause if one is enabled.
                    moveRatio -= (1000f / duration) * deltaTime;
                    if (moveRatio <= 0) {
                        moveRatio = 0;
                        isMovingBack = false;
                        if (isPause) {
                            pauseTime = pauseDuration;
                        }
                    }

                    // The return leg eases the falling ratio with easing.in, the forward leg uses
                    // easing.out.
                    final float moveRatioEasing = easing.in(moveRatio);
                    x = worldStartPosition.x + (worldEndPosition.x - worldStartPosition.x)*moveRatioEasing;
                    y = worldStartPosition.y + (worldEndPosition.y - worldStartPosition.y)*moveRatioEasing;
                    rot = rotation + (targetRotation - rotation)*moveRatioEasing;
                    // With a pivot, the interpolated point is replaced by the swung center.
                    if (rotationCenter != null) {
                        setRotationCoordinates(x, y, rot);
                        x = tempVector.x;
                        y = tempVector.y;
                    }
                } else {
                    // Progress advances by deltaTime / (duration / 1000); with duration 2000 and
                    // deltaTime 0.016 that is 0.008, about 125 frames per leg. A duration of 0
                    // makes the step infinite, so each leg ends within one update.
                    moveRatio += (1000f / duration) * deltaTime;
                    // At the end the leg either reverses with moveRatio held at 1, or restarts at
                    // 0, which puts the body back at the start in this same update.
                    if (moveRatio >= 1) {
                        if (canMoveBack) {
                            moveRatio = 1;
                            isMovingBack = true;
                        } else {
                            moveRatio = 0;
                        }
                        if (isPause) {
                            pauseTime = pauseDuration;
                        }
                    }

                    final float moveRatioEasing = easing.out(moveRatio);
                    x = worldStartPosition.x + (worldEndPosition.x - worldStartPosition.x)*moveRatioEasing;
                    y = worldStartPosition.y + (worldEndPosition.y - worldStartPosition.y)*moveRatioEasing;
                    rot = rotation + (targetRotation - rotation)*moveRatioEasing;
                    if (rotationCenter != null) {
                        setRotationCoordinates(x, y, rot);
                        x = tempVector.x;
                        y = tempVector.y;
                    }
                }
                // The pose is set directly each frame; the body's velocity is not changed here.
                body.setTransform(x, y, rot);
            }
        }
    }
}
