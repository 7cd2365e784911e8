/*
 * Checkpoint marker: a sprite shows its state (empty, checkmark or cross). The first usable
 * process stores a snapshot of the renderer colors, hero character and gravity, map thresholds,
 * animation effect and camera rotation, and loadWorldSettings later writes that snapshot back. A
 * pass is usable when the hero has checkpoints or unlimited checkpoints are enabled, when the
 * checkpoint is unlocked, or when the world still has checkpoints left. reset only clears the
 * passed state and the sprite, so a stored snapshot survives it.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.brilalio.GameWorld.GameRenderer;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.GameWorld.Level.MyTiledMapRenderer;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.HeroCharacter;
import com.brilalio.Screens.GameScreen;

public class CheckpointBox extends GameObject {
    public static final String ENTITY = "checkpointbox";

    /**
     * Stays null until a usable pass, so loadWorldSettings uses it as the sign that a snapshot
     * exists.
     */
    private Hero.Character character = null;
    private int leftThreshold, rightThreshold;

    private int gridPositionX, gridPositionY;
    private int gridSize;

    private int gravityDirection;
    private float cameraRotation;
    private Color colors[] = null;
    private MyTiledMapRenderer.AnimationEffect animationEffect = null;

    private DrawableSprite sprite;

    private boolean isPassed = false;
    private boolean useCheckpoint;
    private boolean isUnlocked = false;
    /**
     * Starts high and is only lowered by useOneCheckpointQuestion, which never takes it below
     * zero.
     */
    private int openCheckpointQuestions = 1000;

    public CheckpointBox(MapProperties mapProperties) {
        // get grid position
        float posX = Float.parseFloat(mapProperties.get("x").toString());
        float posY = Float.parseFloat(mapProperties.get("y").toString());

        GameScreen gm = GameScreen.getInstance();
        gridSize = gm.getGridSize();
        gridPositionX = (int) (posX / gridSize);
        gridPositionY = (int) (posY / gridSize);

        TextureRegion cellTextureRegion = AssetLoader.atlas.findRegion("checkpoint-symbol-empty");
        // The symbol sits two cells above the cell's bottom edge, centered horizontally; with
        // gridSize 32 and cell (3, 5) it is at (112, 224).
        sprite =  new DrawableSprite(cellTextureRegion, gridPositionX * gridSize + gridSize / 2, gridPositionY * gridSize + gridSize * 2);

        // is checkpoint flipped
        Object tempPropery = mapProperties.get("flip_y");
        if(tempPropery != null && Boolean.parseBoolean(tempPropery.toString()) == true) {
            // A flipped symbol goes one cell below instead: row 5 with gridSize 32 gives y = 128.
            sprite.setPosition(gridPositionX * gridSize + gridSize / 2, gridPositionY * gridSize - gridSize);
            sprite.setFlipY(true);
        }

        // check if use checkpoint is available
        useCheckpoint = false;
        HeroCharacter heroCharacter = gm.getGame().getCurrentHero();
        // Decided once at construction, so later preference changes do not affect this checkpoint.
        if(heroCharacter.hasCheckpoints() || gm.getPreferences().isUnlimitedCheckpointsEnabled())  {
            useCheckpoint = true;
        }

        GameScreen.getInstance().getWorld().getDrawableStore().add(sprite, gridPositionX, gridPositionY);

        // One slot per renderer color index, so the five GameRenderer color constants must stay
        // within 0 to 4.
        colors = new Color[5];
    }

    @Override
    public String getEntity() {
        return ENTITY;
    }

    public void setPassed(boolean status) {
        isPassed = status;

        if(isPassed) {
            // Unlike process, this ignores the world's remaining checkpoint count when choosing
            // between checkmark and cross.
            if(useCheckpoint || isUnlocked) {
                // use checkpoint
                sprite.setRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-checkmark"));
            }
            else {
                sprite.setRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-cross"));
            }
        } else  {
            sprite.setRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-empty"));
        }
    }

    public void process() {
        if(isPassed == false) {
            GameRenderer gr = GameScreen.getInstance().getRenderer();
            GameWorld gw = GameScreen.getInstance().getWorld();

            // Shows a cross only when all three sources of a checkpoint are missing; nothing is
            // saved in that case.
            if(useCheckpoint == false && isUnlocked == false && gw.getRemainingCheckpoints() <= 0) {
                // no more checkpoints available
                gr.setCheckpointSymbol("cross");
                sprite.setRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-cross"));
            }
            else {
                // use checkpoint

                // save colors
                colors[GameRenderer.CLEAR_COLOR] = gr.getNewColor(GameRenderer.CLEAR_COLOR);
                colors[GameRenderer.BACKGROUND_COLOR] = gr.getNewColor(GameRenderer.BACKGROUND_COLOR);
                colors[GameRenderer.LAYER_COLOR] = gr.getNewColor(GameRenderer.LAYER_COLOR);
                colors[GameRenderer.LEVEL_BACKGROUND_COLOR] = gr.getNewColor(GameRenderer.LEVEL_BACKGROUND_COLOR);
                colors[GameRenderer.LEVEL_COLOR] = gr.getNewColor(GameRenderer.LEVEL_COLOR);

                // save character
                character = gw.getHero().getCharacter();

                // save left/ right threshold
                leftThreshold = gr.getMapRenderer().getLeftThreshold();
                // Both thresholds are saved next to the animation effect because
                // setAnimationEffect takes all three together in loadWorldSettings.
                rightThreshold = gr.getMapRenderer().getRightThreshold();

                // save current animationEffects
                animationEffect = gr.getMapRenderer().getAnimationEffect();

                // save rotation
                cameraRotation = gr.getCameraRotation();

                // save gravityDirection
                gravityDirection = gw.getHero().getGravityDirection();

                // play sound and change texture
                sprite.setRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-checkmark"));
                AssetLoader.playSound(AssetLoader.soundCheckpoint);

                gr.setCheckpointSymbol("checkmark");
            }

            // Set in both branches, so a cross result stays until reset or setPassed(false).
            isPassed = true;
        }
    }

    @Override
    public void reset() {
        isPassed = false;
        sprite.setRegion(AssetLoader.atlas.findRegion("checkpoint-symbol-empty"));
    }

    public void useOneCheckpointQuestion() {
        if(openCheckpointQuestions > 0) {
            openCheckpointQuestions--;
        }
    }

    public int getOpenCheckpointQuestions() {
        return openCheckpointQuestions;
    }

    public void setUnlocked(boolean status) {
        // Unlocking makes both process and setPassed treat the checkpoint as usable, whatever the
        // counts are.
        isUnlocked = status;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public Vector2 getPosition() {
        // Returns the grid cell, not pixels, as a new Vector2 on each call.
        return new Vector2(gridPositionX, gridPositionY);
    }

    public Vector2 getBox2dWorldPosition() {
        // Cell center in Box2D units, using the same formula as the sensor boxes.
        return new Vector2((gridPositionX * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER, (gridPositionY * gridSize + gridSize / 2) / GameScreen.PIXELS_PER_METER);
    }

    public void loadWorldSettings() {
        // The condition below is checked again at load time, so the remaining count at that moment
        // decides, not the count when the checkpoint was passed.
        GameWorld gw = GameScreen.getInstance().getWorld();
        // Mirrors process: the perk, an unlock or a stored checkpoint makes the snapshot usable.
        if(useCheckpoint || isUnlocked || gw.getRemainingCheckpoints() > 0) {
            GameRenderer gr = GameScreen.getInstance().getRenderer();

            // A checkpoint never passed with a usable result has no snapshot, so nothing is
            // restored.
            if(character != null) {
                gr.setNewColor(GameRenderer.CLEAR_COLOR, colors[GameRenderer.CLEAR_COLOR], 0.0f);
                gr.setNewColor(GameRenderer.BACKGROUND_COLOR, colors[GameRenderer.BACKGROUND_COLOR], 0.0f);
                gr.setNewColor(GameRenderer.LAYER_COLOR, colors[GameRenderer.LAYER_COLOR], 0.0f);
                gr.setNewColor(GameRenderer.LEVEL_BACKGROUND_COLOR, colors[GameRenderer.LEVEL_BACKGROUND_COLOR], 0.0f);
                gr.setNewColor(GameRenderer.LEVEL_COLOR, colors[GameRenderer.LEVEL_COLOR], 0.0f);

                gw.getHero().setHeroCharacter(character);

                gr.getMapRenderer().setAnimationEffect(animationEffect, leftThreshold, rightThreshold);
                gr.getMapRenderer().forceInstantAnimationChange();

                if(cameraRotation != gr.getCameraRotation()) {
                    // Rotates only when the stored angle differs; the float is truncated to int
                    // for rotateCameraTo.
                    gr.rotateCameraTo((int)cameraRotation);
                }

                if(gravityDirection != gw.getHero().getGravityDirection()) {
                    gw.getHero().setGravityDirection(gravityDirection);
                }
            }
        }
    }
}
