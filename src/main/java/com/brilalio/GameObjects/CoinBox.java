/*
 * Collectible coin: the constructor places a static sensor body on the cell, picks a value and
 * animation from the cell's tile id, and adds the animation to the drawable store. process
 * collects the coin only if the animation is still in the store. It then removes the animation
 * from the store and from the renderer's list, queues a reused task that deactivates the body,
 * plays a sound and adds the value to the world's coins. reset re-adds the animation and
 * reactivates the body when the coin was collected.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Task.BodyActivityTask;
import com.brilalio.Screens.GameScreen;

// 148 bronze, 149 silver, 150 gold

public class CoinBox extends GameObject {
    public static final String ENTITY = "coinbox";

    private int gridPositionX;
    private int gridPositionY;
    private int gridSize;

    private Body body;

    private int coinValue;

    private DrawableSpriteAnimation animation;
    private BodyActivityTask bodyActivityTask;

    private boolean isRemoved;

    public CoinBox(int x, int y, TiledMapTileLayer.Cell cell) {
        gridPositionX = x;
        gridPositionY = y;
        gridSize = GameScreen.getInstance().getGridSize();

        // set up physics of the coin
        BodyDef coinBodyDef = new BodyDef();
        coinBodyDef.type = BodyDef.BodyType.StaticBody;
        body = GameScreen.getInstance().getWorld().getWorldBox2D().createBody(coinBodyDef);

        PolygonShape bodyShape = new PolygonShape();
        // Same sensor half-extent as BeamerBox: gridSize/1.6 scaled by 1/120, which is 20/120 with
        // gridSize 32.
        bodyShape.setAsBox((gridSize/1.6f)/120f,(gridSize/1.6f)/120f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = bodyShape;
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef);
        body.setUserData(this);

        // Cell center: column 3 with gridSize 32 gives 3.5*32 = 112 pixels, divided by
        // PIXELS_PER_METER.
        float bodyX = (x + 0.5f) / GameScreen.PIXELS_PER_METER * gridSize;
        float bodyY = (y + 0.5f) / GameScreen.PIXELS_PER_METER * gridSize;
        body.setTransform(bodyX, bodyY, 0);
        bodyShape.dispose();

        // create the animation for the coinbox
        int tileId =  cell.getTile().getId();
        Animation tempAnimation = null;
        if(tileId == 150) {
            // A gold tile is worth 5, silver 3 and bronze 1, added to the world's coins by
            // process.
            coinValue = 5;
            tempAnimation = AssetLoader.goldCoin;
        } else if(tileId == 149) {
            coinValue = 3;
            tempAnimation = AssetLoader.silverCoin;
        } else if(tileId == 148) {
            coinValue = 1;
            tempAnimation = AssetLoader.bronzeCoin;
        }

        // Drawn at the cell center in pixels; the store is keyed by the same grid cell that
        // process later removes from.
        animation = new DrawableSpriteAnimation(tempAnimation, gridPositionX * gridSize + gridSize / 2, gridPositionY * gridSize + gridSize / 2);
        GameScreen.getInstance().getWorld().getDrawableStore().add(animation, gridPositionX, gridPositionY);

        // bodyActivityTask
        isRemoved = false;
        bodyActivityTask = new BodyActivityTask(body, false);
    }

    @Override
    public String getEntity() {
        return ENTITY;
    }

    public void process() {
        // The store's removal result below keeps the coin from counting twice, because a second
        // process after collection finds nothing and only logs.
        GameWorld gw = GameScreen.getInstance().getWorld();

        // remove coin from world after collision
        if(gw.getDrawableStore().removeDrawableObject(animation, gridPositionX, gridPositionY)) {
            isRemoved = true;
            GameScreen.getInstance().getRenderer().getDrawableObjectList().removeValue(animation, true);
            gw.addTask(bodyActivityTask);
            AssetLoader.playSound(AssetLoader.soundCoin);
            gw.addCoins(coinValue);
        }
        else {
            Gdx.app.log("brilalio", "coin could not be removed");
        }
    }

    @Override
    public void reset() {
        if(isRemoved) {
            isRemoved = false;
            GameScreen.getInstance().getWorld().getDrawableStore().add(animation, gridPositionX, gridPositionY);
            body.setActive(true);
        }
    }
}
