/*
 * When processed, turns on the hero's sparking state; getEntity returns the literal "block", which
 * equals ENTITY.
 */
package com.brilalio.GameObjects;

import com.brilalio.Screens.GameScreen;

public class Block extends GameObject {
    public static final String ENTITY = "block";

    @Override
    public String getEntity() {
        return "block";
    }

    public void process() {
        GameScreen gm = GameScreen.getInstance();
        gm.getWorld().getHero().setSparking(true);
    }
}
