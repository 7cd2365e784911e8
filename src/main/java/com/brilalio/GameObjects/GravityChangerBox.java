/*
 * Places a static sensor square at a grid cell and, on each accepted process() call, flips the
 * world's gravity and the hero's gravity direction. The constructor builds and positions the Box2D
 * body and stores this object as its user data. process() reads the current gravity, queues a
 * ChangeGravityTask with the negated vector on the game world, flips the hero's direction and
 * plays a sound.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Task.ChangeGravityTask;
import com.brilalio.Screens.GameScreen;

public class GravityChangerBox extends GameObject {

    public static final String ENTITY = "gravitychangerbox";

    /**
     * Time of the last accepted activation from System.nanoTime(); it is zero before the first.
     */
    private long lastActivation = 0;

    private int gridPositionX, gridPositionY;

    private Body body;

    public GravityChangerBox(int gridX, int gridY, MapProperties properties) {
        this.gridPositionX = gridX;
        this.gridPositionY = gridY;

        // Defines the body for box2d
        BodyDef myBodyDef = new BodyDef();
        myBodyDef.type = BodyDef.BodyType.StaticBody;
        body = GameScreen.getInstance().getWorld().getWorldBox2D().createBody(myBodyDef);

        // Define the shape for fixture
        PolygonShape bodyShape = new PolygonShape();
        // Square with half-extent .8/6 m, about 0.133 m.
        bodyShape.setAsBox(.8f / 6f, .8f / 6f);

        // Defines properties for body's fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = bodyShape;
        // A sensor fixture reports overlaps but gives no collision response, so bodies pass
        // through it.
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef);

        // Sets user data for the body
        body.setUserData(this);

        // Sets position of the body and dispose its shape
        float positionX = (gridX * 32 + 16) / GameScreen.PIXELS_PER_METER;
        // Cells are fixed at 32 pixels here, so column 2 gives a centre of (64 + 16) /
        // PIXELS_PER_METER metres.
        float positionY = (gridY * 32 + 16) / GameScreen.PIXELS_PER_METER;
        body.setTransform(positionX, positionY, 0);
        bodyShape.dispose();
    }

    @Override
    public String getEntity() {
        return ENTITY;
    }

    public void process() {
        long time = System.nanoTime();
        // At most one gravity change per second
        if (lastActivation + 1E09F < time) {
            // The timestamp changes only on accepted activations, so repeated calls inside the
            // window do not extend it.
            lastActivation = time;
            World worldBox2D = GameScreen.getInstance().getWorldBox2D();
            Vector2 gravity = worldBox2D.getGravity();
            // Negates both components; for example, gravity (0, -10) becomes (0, 10). The change
            // is queued as a task on the game world instead of being set on the Box2D world here.
            ChangeGravityTask myChangeGravity = new ChangeGravityTask(new Vector2(-gravity.x, -gravity.y));

            GameWorld myGameWorld = GameScreen.getInstance().getWorld();
            myGameWorld.addTask(myChangeGravity);

            // The hero's direction flips at once, while the world's gravity changes only when the
            // queued task runs.
            myGameWorld.getHero().setGravityDirection(-myGameWorld.getHero().getGravityDirection());
            AssetLoader.playSound(AssetLoader.soundGravityChange);
        }
    }
}
