/*
 * Teleporter tile: the constructor turns the map object's pixel x/y into a grid cell, places a
 * static sensor body at that cell's center and reads a target cell from the target_x/target_y
 * properties. It then registers an entry particle effect at its own cell and an exit effect at the
 * target cell. process queues a HeroMoveTask toward the target cell's center in Box2D units and
 * plays the entry sound. The constructor sets the target fields before process can use them.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Task.HeroMoveTask;
import com.brilalio.Screens.GameScreen;

public class BeamerBox extends GameObject {
    /**
     * The field initializer runs before the constructor body, so gridSize is ready for the
     * divisions below.
     */
    private int gridSize = GameScreen.getInstance().getGridSize();
    public static final String ENTITY = "beamerbox";

    private int gridPositionX;
    private int gridPositionY;

    int targetGridX;
    int targetGridY;

    private Body body;

    public BeamerBox(MapProperties mapProperties) {
        // Pixel position divided by grid size and truncated; with gridSize 32, x = 100 gives
        // column 3.
        gridPositionX = (int)(Float.parseFloat(mapProperties.get("x").toString()) / gridSize);
        gridPositionY = (int)(Float.parseFloat(mapProperties.get("y").toString()) / gridSize);

        int x = gridPositionX;
        int y = gridPositionY;
        // The target defaults to the beamer's own cell, so if the properties below fail to parse,
        // the hero is moved onto that same cell.
        targetGridX = x;
        targetGridY = y;

        // set up physics of the beamer trigger
        BodyDef myBodyDef = new BodyDef();
        myBodyDef.type = BodyDef.BodyType.StaticBody;
        body = GameScreen.getInstance().getWorld().getWorldBox2D().createBody(myBodyDef);
        PolygonShape bodyShape = new PolygonShape();
        bodyShape.setAsBox((gridSize/1.6f)/120f,(gridSize/1.6f)/120f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = bodyShape;
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef);
        body.setUserData(this);
        // Cell center in pixels divided by PIXELS_PER_METER; with gridSize 32, column 3 gives
        // 3*32+16 = 112 pixels before the division.
        float bodyX = (x * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER;
        float bodyY = (y * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER;
        body.setTransform(bodyX, bodyY, 0);
        bodyShape.dispose();

        // get access to target tile
        try {
            targetGridX = (int) Float.parseFloat(mapProperties.get("target_x").toString());
            int reverseY = (int)Float.parseFloat(mapProperties.get("target_y").toString());
            // target_y is counted from the opposite map edge; with a map height of 20, target_y 3
            // becomes row 20-3-1 = 16.
            targetGridY = GameScreen.getInstance().getWorld().getMapHeight() - reverseY - 1;
        } catch (Exception e) {
            Gdx.app.log("error", "beamer was not set correctly: " + String.valueOf(x) + "x" + String.valueOf(y));
        }

        // create particle effect for in and out portals
        ParticleEffect pe = new ParticleEffect();
        pe.loadEmitters(Gdx.files.internal("data/effects/beamer_in.p"));
        pe.loadEmitterImages(AssetLoader.atlas, "");
        GameScreen.getInstance().getWorld().getDrawableStore().add(pe, x, y);

        pe = new ParticleEffect();
        pe.loadEmitters(Gdx.files.internal("data/effects/beamer_out.p"));
        pe.loadEmitterImages(AssetLoader.atlas, "");
        GameScreen.getInstance().getWorld().getDrawableStore().add(pe, targetGridX, targetGridY);

    }

    @Override
    public String getEntity() {
        return ENTITY;
    }

    public void process() {
        GameScreen gm = GameScreen.getInstance();

        HeroMoveTask heroMoveTask = new HeroMoveTask((targetGridX * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER,
                (targetGridY * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER);
        gm.getWorld().addTask(heroMoveTask);

        AssetLoader.playSound(AssetLoader.soundBeamerIn);
    }
}
