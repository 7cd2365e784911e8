/*
 * Breakable tile: a static sensor body sits over the cell, and process breaks it by spawning a
 * pooled particle effect at the cell center, removing the map cell while keeping it in
 * removedCell, queueing a task that deactivates the body, and playing a sound. removedCell doubles
 * as the broken flag: while it is non-null, further calls only log. reset puts the cell back,
 * clears removedCell and reactivates the body.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brilalio.GameWorld.GameRenderer;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Task.BodyActivityTask;
import com.brilalio.Screens.GameScreen;

public class BreakableBox extends GameObject {
    public static final String ENTITY = "breakablebox";
    private TiledMapTileLayer.Cell removedCell = null;

    private int gridPositionX;
    private int gridPositionY;

    private int gridSize;

    private Body body;
    private BodyActivityTask bodyActivityTask;

    public BreakableBox(int gridX, int gridY) {
        gridPositionX = gridX;
        gridPositionY = gridY;
        gridSize = GameScreen.getInstance().getGridSize();


        // set up physics of the breakable box
        BodyDef breakableBodyDef = new BodyDef();
        breakableBodyDef.type = BodyDef.BodyType.StaticBody;
        body = GameScreen.getInstance().getWorld().getWorldBox2D().createBody(breakableBodyDef);

        PolygonShape bodyShape = new PolygonShape();
        // Uses the full gridSize as the half-extent, larger than the coin and beamer sensors,
        // which use gridSize/1.6.
        bodyShape.setAsBox((gridSize)/120f,(gridSize)/120f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = bodyShape;
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef);
        body.setUserData(this);

        // Gives the same cell center as the pixel formula, divided first and then scaled; column 4
        // with gridSize 32 gives 4.5*32 = 144 pixels over PIXELS_PER_METER.
        float bodyX = (gridX + 0.5f) / GameScreen.PIXELS_PER_METER * gridSize;
        float bodyY = (gridY + 0.5f) / GameScreen.PIXELS_PER_METER * gridSize;
        body.setTransform(bodyX, bodyY, 0);
        bodyShape.dispose();

        // Built once and queued again on every break; reset reactivates the body directly instead
        // of through a task.
        bodyActivityTask = new BodyActivityTask(body, false);
    }

    @Override
    public String getEntity() {
        return ENTITY;
    }

    public void process() {
        if(removedCell == null) {
            GameScreen gm = GameScreen.getInstance();
            GameRenderer gr = gm.getRenderer();
            // The renderer's grid size shadows the field here, and the effect position is in
            // pixels, not meters.
            int gridSize = gr.getGridSize();

            ParticleEffectPool.PooledEffect effect = gr.getPoolBreakable().obtain();
            effect.setPosition(gridPositionX * gridSize + gridSize / 2, gridPositionY * gridSize + gridSize / 2);
            gr.addEffect(effect);

            removedCell = gr.getMapRenderer().getCell(gridPositionX, gridPositionY);
            gr.getMapRenderer().removeCell(gridPositionX, gridPositionY, removedCell);

            gm.getWorld().addTask(bodyActivityTask);
            
            AssetLoader.playSound(AssetLoader.soundBreakable);
        } else  {
            Gdx.app.debug("brilalio", "breakable box cell has been already removed");
        }
    }

    @Override
    public void reset() {
        GameScreen gm = GameScreen.getInstance();

        if(removedCell != null) {
            gm.getRenderer().getMapRenderer().addCell(gridPositionX, gridPositionY, removedCell);
            removedCell = null;
            body.setActive(true);
        }
    }
}
