/*
 * Base game object: reports an entity name and has an empty reset().
 */
package com.brilalio.GameObjects;

public class GameObject {

    public static final String ENTITY = "undefined";

    public String getEntity() {
        return ENTITY;
    }

    /**
     * Does nothing by default; DynamicBody overrides it to restore its spawn state.
     */
    public void reset() {
    }
}
