/*
 * Base drawable with no-op draw and update and a deleteOnReset flag that starts false. A subclass
 * hides the static ENTITY rather than overriding it, so only an override of getEntity changes what
 * getEntity returns.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DrawableObject {
    public static final String ENTITY = "undefined";

    private boolean deleteOnReset;

    public DrawableObject() {
        deleteOnReset = false;
    }

    public String getEntity() {
        return ENTITY;
    }
    public void draw(SpriteBatch sb) {}
    public void update(float deltaTime) {}

    public void setDeleteOnReset(boolean status) {
        deleteOnReset = status;
    }
    public boolean isDeleteOnReset() {
        return deleteOnReset;
    }
}
