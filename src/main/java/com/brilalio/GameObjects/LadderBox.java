/*
 * Turns a ladder tile cell into a static 32-pixel-square Box2D body and reacts to the hero
 * touching it. The constructor derives a compass direction from the cell's rotation and flip
 * flags. process() compares a contact point with the hero's position and either changes the hero's
 * vertical velocity according to that direction or clears the hero's jumping state.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.brilalio.Screens.GameScreen;

public class LadderBox extends GameObject {

    public static final String ENTITY = "ladderbox";

    /**
     * Holds NORTH, SOUTH, EAST or WEST; only NORTH and SOUTH change the hero's velocity in
     * process().
     */
    private String direction;
    private int gridPositionX;
    private int gridPositionY;
    private Body body;

    public String getEntity() {
        return ENTITY;
    }

    public LadderBox(int gridX, int gridY, TiledMapTileLayer.Cell cell) {

        direction = "NORTH";

        final TiledMapTile tile = cell.getTile();
        tile.getProperties();
        // The cell rotation counts quarter turns: 1 gives WEST, 2 SOUTH, 3 EAST, and 0 or any
        // other value leaves NORTH.
        int rotation = cell.getRotation();
        if (rotation != 0) {
            switch (rotation) {
                case 1:
                    direction = "WEST";
                    break;
                case 2:
                    direction = "SOUTH";
                    break;
                case 3:
                    direction = "EAST";
                    break;
            }
        }

        // Flips apply after rotation: a horizontal flip swaps EAST and WEST, a vertical flip swaps
        // NORTH and SOUTH; e.g. rotation 1 plus a horizontal flip yields EAST.
        if(cell.getFlipHorizontally()) {
            if (direction.equals("EAST")) {
                direction = "WEST";
            } else if (direction.equals("WEST")) {
                direction = "EAST";
            }
        }

        if(cell.getFlipVertically()) {
            if (direction.equals("NORTH")) {
                direction = "SOUTH";
            } else if (direction.equals("SOUTH")) {
                direction = "NORTH";
            }
        }

        gridPositionX = gridX;
        gridPositionY = gridY;

        BodyDef bodyObjectDef = new BodyDef();
        bodyObjectDef.type = BodyDef.BodyType.StaticBody;
        body = GameScreen.getInstance().getWorld().getWorldBox2D().createBody(bodyObjectDef);

        PolygonShape shape = new PolygonShape();
        // Half-extents of 16 pixels make a 32 by 32 pixel box.
        shape.setAsBox(16f/GameScreen.PIXELS_PER_METER, 16f/GameScreen.PIXELS_PER_METER);
        FixtureDef bodyFixtureDef = new FixtureDef();
        bodyFixtureDef.shape = shape;
        body.createFixture(bodyFixtureDef);

        body.setUserData(this);
        // Centers the body in grid cell (gridX, gridY) using 32-pixel cells, converted to meters.
        body.setTransform((gridX + 0.5f)/GameScreen.PIXELS_PER_METER*32f, (gridY + 0.5f)/GameScreen.PIXELS_PER_METER*32f, 0);
        shape.dispose();
    }

    public void process(Contact contact) {

        final Hero hero = GameScreen.getInstance().getWorld().getHero();

        final WorldManifold worldManifold = contact.getWorldManifold();
        Vector2 collisionPoint = worldManifold.getPoints()[0];

        final float deltaY = collisionPoint.y - hero.getY();
        final float deltaX = collisionPoint.x - hero.getX();

        // Angle in degrees from the hero to the first contact point: near 0 the contact is to the
        // hero's right, near 90 above, near -90 below.
        float angle = (float)Math.atan2(deltaY, deltaX)*180f/(float)Math.PI;

        // The branches are checked in order, so a contact on the right only changes velocity;
        // otherwise a matching gravity direction alone is enough to end the jump.
        if (angle <= 45f && angle >= -45f) {
            if (direction == "NORTH") {
                hero.changeVerticalVelocity(10);
            } else if (direction == "SOUTH") {
                hero.changeVerticalVelocity(-10);
            }
        } else if ((angle > 45f && angle <= 136f)
                || hero.getGravityDirection() == 1) {
            hero.setJumping(false);
        } else if ((angle < -45f && angle > -135f)
                || hero.getGravityDirection() == -1) {
            hero.setJumping(false);
        }
    }
}
