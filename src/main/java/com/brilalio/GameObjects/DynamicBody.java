/*
 * Builds a Box2D dynamic body from a Tiled map object's properties, registers a map event for it,
 * and draws it with a tile from the map's first tile set. The constructor reads the tile index,
 * picks a shape, parses physics settings with defaults, and places the body at the centre of its
 * grid cell. It leaves the body inactive. After that, process() queues the activity task, update()
 * runs each frame, draw() renders the body and reset() returns it to its spawn state. When the
 * object has no "tile" property, the constructor stops after creating the inactive body, so the
 * other fields keep their defaults and bodyActivityTask stays null.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.brilalio.GameObjects.Events.BoxBodyEvent;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Task.BodyActivityTask;
import com.brilalio.Screens.GameScreen;

public class DynamicBody extends BoxBody {

    public static final String ENTITY = "dynamicbody";

    /**
     * Zero-based index read from the "tile" property; it chooses the collision shape, and tileId +
     * 1 is the tile id looked up for drawing.
     */
    private int tileId;

    private float density;
    private float friction;
    private float restitution;
    private float gravity;

    /**
     * Cell size in pixels, copied from GameScreen and used to turn pixel coordinates into grid
     * cells and back.
     */
    private int gridSize;

    /**
     * Spawn rotation in degrees; it is converted to radians whenever it is applied to the body.
     */
    private float rotation;
    private float linearVelocityX;
    private float linearVelocityY;
    private float angularVelocity;
    private float angularDamping;
    private float linearDamping;
    private boolean isFixedRotation;
    /**
     * When true, update() turns the body static once Box2D reports it asleep after activation.
     */
    private boolean isFixWhenSleep;
    /**
     * When true, update() forces the x velocity back to linearVelocityX on every frame.
     */
    private boolean isContinuesVelocityX;

    private TextureRegion region;

    /**
     * Queued by process(); it stays null when the map object has no tile.
     */
    private BodyActivityTask bodyActivityTask;

    public DynamicBody(MapObject myObject) {
        MapProperties myObjectProperties = myObject.getProperties();
        Shape myBodyShape;

        BodyDef myBodyDef = new BodyDef();
        myBodyDef.type = BodyDef.BodyType.DynamicBody;
        body = GameScreen.getInstance().getWorldBox2D().createBody(myBodyDef);
        // Kept inactive so it does not simulate before it is triggered; reset() sets it inactive
        // again.
        body.setActive(false);

        // Gets tile index for dynamic body for getting part required from tileset later
        tileId = 0;
        Object tileToReplace = myObjectProperties.get("tile");
        if (tileToReplace != null) {
            // The value is parsed as a float and then truncated, so a property written as "46.0"
            // still gives 46.
            tileId = (int) Float.parseFloat(tileToReplace.toString());

            // Defines the shape for Box2D body
            if (tileId == 121) {
                // Triangle with its apex above the centre and its base below, in metres relative
                // to the body's centre.
                PolygonShape myPolygonShape = new PolygonShape();
                myPolygonShape.set(new Vector2[]{
                        new Vector2(0f, 0.23333335f),
                        new Vector2(0.23333335f, -.8f / 3f),
                        new Vector2(-0.23333335f, -.8f / 3f),
                });
                myBodyShape = myPolygonShape;
            } else if (tileId == 122) {
                // Flatter triangle with the same base as tile 121 but with its apex just below the
                // centre.
                PolygonShape myPolygonShape = new PolygonShape();
                myPolygonShape.set(new Vector2[]{
                        new Vector2(0f, -0.033333335f),
                        new Vector2(0.23333335f, -.8f / 3f),
                        new Vector2(-0.23333335f, -.8f / 3f),
                });
                myBodyShape = myPolygonShape;
            } else if (tileId == 123) {
                CircleShape myCircle = new CircleShape();
                myCircle.setRadius(.25f);
                myBodyShape = myCircle;
            } else if (tileId == 46) {
                PolygonShape myPolygonShape = new PolygonShape();
                // Square with half-extents of .25 m, so each side is 0.5 m.
                myPolygonShape.setAsBox(.25f, .25f);
                myBodyShape = myPolygonShape;
            } else {
                PolygonShape myPolygonShape = new PolygonShape();
                // Fallback for every other tile id: a square with half-extent .8/3 m, about 0.267
                // m.
                myPolygonShape.setAsBox(.8f / 3f, .8f / 3f);
                myBodyShape = myPolygonShape;
            }

            // Gets density
            density = 1f;
            Object densityObject = myObjectProperties.get("density");
            if (densityObject != null) {
                // Float.parseFloat throws NumberFormatException on non-numeric text, and like
                // every property parse here it is not caught, so the constructor fails.
                density = Float.parseFloat(densityObject.toString());
            }

            // Gets friction
            friction = .1f;
            Object frictionObject = myObjectProperties.get("friction");
            if (frictionObject != null) {
                friction = Float.parseFloat(frictionObject.toString());
            }

            // Gets restitution
            restitution = .3f;
            Object restitutionObject = myObjectProperties.get("restitution");
            if (restitutionObject != null) {
                restitution = Float.parseFloat(restitutionObject.toString());
            }

            // Gets gravity scale
            gravity = 1f;
            Object gravityScaleObject = myObjectProperties.get("gravity");
            if (gravityScaleObject != null) {
                gravity = Float.parseFloat(gravityScaleObject.toString());
                // The gravity scale is applied only when the property is present; otherwise the
                // body keeps Box2D's default scale of 1.
                body.setGravityScale(gravity);
            }

            // Creates fixture for the Box2D body
            FixtureDef myFixtureDef = new FixtureDef();
            myFixtureDef.shape = myBodyShape;
            myFixtureDef.density = density;
            myFixtureDef.friction = friction;
            myFixtureDef.restitution = restitution;
            body.createFixture(myFixtureDef);
            // The fixture keeps its own copy of the shape, so the shape can be disposed right
            // after the fixture is created.
            myBodyShape.dispose();

            // Stores this object as the body's user data so code holding the Box2D body can reach
            // it.
            body.setUserData(this);

            // Gets grid size
            gridSize = GameScreen.getInstance().getGridSize();

            // Gets initial grid position
            gridPositionX = (int) (Float.parseFloat(myObjectProperties.get("x").toString()) / gridSize);
            // Both pixel coordinates are divided by the cell size and truncated; for example, x =
            // 100 with gridSize 32 gives column 3. Both "x" and "y" must be present, or toString()
            // on null throws.
            gridPositionY = (int) (Float.parseFloat(myObjectProperties.get("y").toString()) / gridSize);


            // Gets rotation in degrees
            rotation = 0f;
            Object rotationObject = myObjectProperties.get("rotation");
            if (rotationObject != null) {
                rotation = Float.parseFloat(rotationObject.toString());
            }

            // Gets linear velocity X-component
            linearVelocityX = 0f;
            Object linearVelocityXObject = myObjectProperties.get("linear_velocity_x");
            if (linearVelocityXObject != null) {
                linearVelocityX = Float.parseFloat(linearVelocityXObject.toString());
            }

            // Gets linear velocity Y-component
            linearVelocityY = 0f;
            Object linearVelocityYObject = myObjectProperties.get("linear_velocity_y");
            if (linearVelocityYObject != null) {
                linearVelocityY = Float.parseFloat(linearVelocityYObject.toString());
            }

            // Gets angular velocity
            angularVelocity = 0f;
            Object angularVelocityObject = myObjectProperties.get("angular_velocity");
            if (angularVelocityObject != null) {
                angularVelocity = Float.parseFloat(angularVelocityObject.toString());
            }

            // Gets angular damping
            angularDamping = 0f;
            Object angularDampingObject = myObjectProperties.get("angular_damping");
            if (angularDampingObject != null) {
                angularDamping = Float.parseFloat(angularDampingObject.toString());
            }

            // Gets linear damping
            linearDamping = 0f;
            Object linearDampingObject = myObjectProperties.get("linear_damping");
            if (linearDampingObject != null) {
                linearDamping = Float.parseFloat(linearDampingObject.toString());
            }

            // Gets fixed rotation flag
            isFixedRotation = false;
            Object isFixedRotationObject = myObjectProperties.get("fixed_rotation");
            if (isFixedRotationObject != null) {
                isFixedRotation = Boolean.parseBoolean(isFixedRotationObject.toString());
            }

            isFixWhenSleep = false;
            Object isFixStateWhenSleepObject = myObjectProperties.get("fixed_when_sleep");
            if (isFixStateWhenSleepObject != null) {
                isFixWhenSleep = Boolean.parseBoolean(isFixStateWhenSleepObject.toString());
            }

            // Gets continues velocity flag
            isContinuesVelocityX = false;
            Object continuesVelocityXObject = myObjectProperties.get("continues_velocity_x");
            if (continuesVelocityXObject != null) {
                isContinuesVelocityX = Boolean.parseBoolean(continuesVelocityXObject.toString());
            }

            // Gets enemy flag
            isEnemy = false;
            Object isEnemyObject = myObjectProperties.get("enemy");
            if (isEnemyObject != null) {
                isEnemy = Boolean.parseBoolean(isEnemyObject.toString());
            }

            // Sets initial position
            float positionX = (gridPositionX * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER;
            // Gives the centre of the grid cell in metres; with gridSize 32, column 3 gives (96 +
            // 16) / PIXELS_PER_METER. gridSize / 2 is integer division, so an odd size rounds the
            // half down.
            float positionY = (gridPositionY * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER;
            // Box2D angles are in radians, so the map's degrees are converted.
            body.setTransform(positionX, positionY, (float) Math.toRadians(rotation));

            // Sets velocities and damping
            body.setLinearVelocity(linearVelocityX, linearVelocityY);
            body.setAngularVelocity(angularVelocity);
            body.setLinearDamping(linearDamping);
            body.setAngularDamping(angularDamping);
            body.setFixedRotation(isFixedRotation);

            // Defines auto trigger in grid position
            triggerGridX = gridPositionX;
            Object triggerObject = myObjectProperties.get("trigger_x");
            if (triggerObject != null) {
                // trigger_x is a grid column, not a pixel coordinate, and it defaults to the
                // body's own spawn column.
                triggerGridX = (int) Float.parseFloat(myObjectProperties.get("trigger_x").toString());
            }

            // Adds event to the events storage
            BoxBodyEvent myEvent = new BoxBodyEvent(myObjectProperties, this);
            // Registers an event for this body under column triggerGridX in the world's map event
            // store.
            GameScreen.getInstance().getWorld().getMapEventStore().push(triggerGridX, myEvent);

            // Defines the texture region for drawing the dynamic body
            TiledMapTileSet tileSet = GameScreen.getInstance().getWorld().getMap().getTileSets().getTileSet(0);
            // The region's pixel size is divided by AssetLoader.factor to get the width and height
            // used in draw().
            TiledMapTile tile = tileSet.getTile(tileId + 1);
            region = tile.getTextureRegion();
            width = region.getRegionWidth() / AssetLoader.factor;
            height = region.getRegionWidth() / AssetLoader.factor;

            // Define visible area of the scene
            visibleGridArea.x = Math.max(0, gridPositionX - 5);
            // Here x and y hold a column range five cells either side of the spawn column, with
            // the lower end clamped at zero.
            visibleGridArea.y = gridPositionX + 5;

            // Creates a new task for manipulating activity of the body
            bodyActivityTask = new BodyActivityTask(body, true);
        }
    }

    @Override
    public String getEntity() {
        return ENTITY;
    }

    @Override
    public void process() {
        // Marks the body triggered and hands the activity task to the world instead of changing
        // the body here; for an object without a tile, the task passed is null.
        isTriggered = true;
        GameScreen.getInstance().getWorld().addTask(bodyActivityTask);
    }

    @Override
    public void reset() {
        // Gets initial position
        float positionX = (gridPositionX * gridSize + width / 2) / GameScreen.PIXELS_PER_METER;
        // Recomputes the spawn point from the stored grid cell, because the body may have moved
        // since the constructor placed it.
        float positionY = (gridPositionY * gridSize + height / 2) / GameScreen.PIXELS_PER_METER;

        // Define visible area of the scene
        visibleGridArea.x = Math.max(0, gridPositionX - 5);
        visibleGridArea.y = gridPositionX + 5;

        // Restores the dynamic type because update() may have made the body static when
        // isFixWhenSleep is set.
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setTransform(positionX, positionY, (float) Math.toRadians(rotation));

        // Sets velocities and activation flag
        body.setLinearVelocity(linearVelocityX, linearVelocityY);
        body.setAngularVelocity(angularVelocity);
        body.setLinearDamping(linearDamping);
        body.setAngularDamping(angularDamping);
        body.setFixedRotation(isFixedRotation);
        // The body is deactivated and untriggered so it waits for process() again, as it did after
        // construction.
        body.setActive(false);
        isTriggered = false;
    }

    @Override
    public void update(float deltaTime) {

        // Applies linear velocity
        if (isContinuesVelocityX) {
            // Only the x component is forced; y keeps whatever gravity and collisions produced in
            // this step.
            body.setLinearVelocity(linearVelocityX, body.getLinearVelocity().y);
        }

        // Updates visible area
        int gridPositionX = (int) (body.getPosition().x * GameScreen.PIXELS_PER_METER / gridSize);
        // The local gridPositionX shadows the field and follows the body's current column, so the
        // field still holds the spawn column that reset() uses.
        visibleGridArea.x = gridPositionX - 5;
        visibleGridArea.y = gridPositionX + 5;

        // Handles sleep state
        if (isFixWhenSleep && body.isActive() && !body.isAwake()) {
            // Once an activated body falls asleep it becomes static, so it cannot move again until
            // reset() makes it dynamic.
            body.setType(BodyDef.BodyType.StaticBody);
        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        // Radians converted to degrees.
        float rotation = (float) (body.getAngle() / (Math.PI / 180));
        // Box2D gives the centre position in metres; multiplying by PIXELS_PER_METER gives pixels,
        // and subtracting half a grid cell moves to the lower-left corner where SpriteBatch draws.
        float positionX = body.getPosition().x * GameScreen.PIXELS_PER_METER - GameScreen.getInstance().getGridSize() / 2;
        float positionY = body.getPosition().y * GameScreen.PIXELS_PER_METER - GameScreen.getInstance().getGridSize() / 2;
        // The origin at half width and half height makes the texture rotate about its centre,
        // matching the body's rotation.
        spriteBatch.draw(region, positionX, positionY,
                width / 2, height / 2,
                width, height, 1, 1, rotation);
    }
}
