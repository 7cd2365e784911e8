/*
 * Base for box-shaped objects holding a grid position, size, trigger flag and body. process, draw
 * and update do nothing here, so a subclass supplies behavior by overriding them.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class BoxBody extends GameObject {
    public static final String ENTITY = "boxbody";

    protected int gridPositionX;
    protected int gridPositionY;
    protected int width;
    protected int height;
    protected boolean isTriggered;

    protected int triggerGridX;
    protected Body body;

    protected boolean isEnemy;
    /**
     * Created empty in the constructor and never set here, so it stays (0, 0) unless a subclass
     * fills it.
     */
    protected Vector2 visibleGridArea;

    public BoxBody() {
        visibleGridArea = new Vector2();
        isTriggered = false;
    }

    public boolean isEnemy() {
        return isEnemy;
    }

    public void process() {

    }

    public void draw(SpriteBatch sb) {

    }

    @Override
    public String getEntity() {
        return ENTITY;
    }

    public void update(float delta) {
    }

    public Vector2 getVisibleGridArea() {
        return visibleGridArea;
    }

    public void setActive(boolean status) {
        // body is never assigned in this class, so a subclass must create it before this is
        // called.
        body.setActive(status);
    }

    public boolean isTriggered() {
        return isTriggered;
    }

    public int getTriggerGridX() {
        return triggerGridX;
    }
}
