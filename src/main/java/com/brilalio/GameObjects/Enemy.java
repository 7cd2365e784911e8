/*
 * Game object that only reports the entity name "enemy".
 */
package com.brilalio.GameObjects;

public class Enemy extends GameObject {

    public static final String ENTITY = "enemy";

    public Enemy() {

    }

    @Override
    public String getEntity() {
        return ENTITY;
    }
}
