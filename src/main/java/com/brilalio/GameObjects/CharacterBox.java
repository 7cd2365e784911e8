/*
 * Character-switch tile: the constructor maps the character property to a Hero.Character and
 * places a static sensor body at the cell center. process sets that character on the hero, removes
 * and remembers the map cell, queues a task that deactivates the body and plays a sound. reset
 * restores the cell and reactivates the body when a cell was removed.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Task.BodyActivityTask;
import com.brilalio.Screens.GameScreen;

public class CharacterBox extends GameObject {
    /**
     * Stays NORMAL when the property names an unknown character; a warning is logged in that case.
     */
    private Hero.Character character = Hero.Character.NORMAL;

    public static final String ENTITY = "characterbox";
    private TiledMapTileLayer.Cell removedCell = null;

    private int gridPositionX;
    private int gridPositionY;

    private Body body;
    private DrawableSprite sprite;

    public CharacterBox(int x, int y, MapProperties mapProperties) {
        gridPositionX = x;
        gridPositionY = y;
        int gridSize = GameScreen.getInstance().getGridSize();

        // get character requested
        String tempCharacter = mapProperties.get("character").toString();
        // Only the exact lowercase strings "aircraft" and "normal" match, because equals is
        // case-sensitive.
        if(tempCharacter.equals("aircraft")) {
            character = Hero.Character.AIRCRAFT;
        }
        else if(tempCharacter.equals("normal")) {
            character = Hero.Character.NORMAL;
        }
        else {
            Gdx.app.log("warning", "character is not recognized: " + tempCharacter);
        }


        // set up physics of the character change trigger
        BodyDef myBodyDef = new BodyDef();
        myBodyDef.type = BodyDef.BodyType.StaticBody;
        body = GameScreen.getInstance().getWorld().getWorldBox2D().createBody(myBodyDef);
        PolygonShape bodyShape = new PolygonShape();
        // Uses integer half of gridSize; with gridSize 32 the half-extent is 16/120, smaller than
        // the sensors that use gridSize/1.6 (20/120).
        bodyShape.setAsBox((gridSize/2)/120f,(gridSize/2)/120f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = bodyShape;
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef);
        body.setUserData(this);
        // Cell center in pixels, then in meters; with gridSize 32, cell (2, 5) gives (80, 176)
        // before dividing by PIXELS_PER_METER.
        float bodyX = (x * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER;
        float bodyY = (y * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER;
        body.setTransform(bodyX, bodyY, 0);
        bodyShape.dispose();
    }

    @Override
    public String getEntity() {
        return ENTITY;
    }

    public void process() {
        GameWorld gw = GameScreen.getInstance().getWorld();
        gw.getHero().setHeroCharacter(character);

        GameScreen gm = GameScreen.getInstance();

        removedCell = gm.getRenderer().getMapRenderer().getCell(gridPositionX, gridPositionY);
        gm.getRenderer().getMapRenderer().removeCell(gridPositionX, gridPositionY, removedCell);

        // A new task is created on each call, unlike BreakableBox and CoinBox, which reuse one.
        BodyActivityTask bodyActivityTask = new BodyActivityTask(body, false);
        gm.getWorld().addTask(bodyActivityTask);

        AssetLoader.playSound(AssetLoader.soundCharacterChange);
    }

    @Override
    public void reset() {
        GameScreen gm = GameScreen.getInstance();

        if(removedCell != null) {
            gm.getRenderer().getMapRenderer().addCell(gridPositionX, gridPositionY, removedCell);
            body.setActive(true);
        }
    }
}
