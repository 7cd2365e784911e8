/*
 * Presents two ways to unlock checkpoints: a characters tile that opens the character store and a
 * premium tile that starts the native premium purchase, each next to explanatory text. The
 * constructor loads the store atlas into a static field and builds the tile and button images.
 * show() then assembles a two-row table in which each row is a clickable stack of banner, base
 * button and caption beside a label.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.SawDash.SDGame;

/**
 * Shows the ways to unlock checkpoints: characters or premium
 */
public class StoreCheckpointScreen extends BasicScreen {

    /**
     * Static, and replaced by each new instance's constructor; dispose() releases whatever atlas
     * it holds then.
     */
    private static TextureAtlas atlas = null;

    private MenuImageButton buttonCharacters;
    private MenuImageButton buttonAds;
    private Image buttonImage;

    public StoreCheckpointScreen(SDGame game) {
        super(game);

        atlas = new TextureAtlas("data/img/png/sd/gamemenu/store/store.txt");
        Image charactersButtonImage = new Image(atlas.findRegion("characters-store"));
        buttonCharacters = new MenuImageButton(charactersButtonImage.getDrawable());
        Image adsButtonImage = new Image(atlas.findRegion("banner-store"));
        buttonAds = new MenuImageButton(adsButtonImage.getDrawable());
        // One drawable is shared by the base buttons of both tiles.
        buttonImage = new Image(atlas.findRegion("store-base-button"));

        game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.StoreCheckpointScreen");

    }

    @Override
    public void backButtonPressed() {
        // The back action returns to the level screen, not to the main store.
        changeScreen(new LevelScreen(game));
    }

    @Override
    public void dispose() {
        super.dispose();
        atlas.dispose();
    }

    @Override
    public void show() {

        playBackgroundMusic();
        setBackgroundImage();
        setParticleEffect();
        setShowingCoins(true);

        Stack adsStack = new Stack();
        // The purchase listener is attached only if advertising is enabled when the screen is
        // shown; otherwise the premium tile does nothing when clicked.
        if(GameScreen.getInstance().getPreferences().isAdvertisingEnabled()) {
            adsStack.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Checked again at click time, so no purchase starts once advertising has been
                    // disabled.
                    if(GameScreen.getInstance().getPreferences().isAdvertisingEnabled()) {
                        game.getNativeInterface().buyPremimum();
                    }
                }
            });
        }
        Label adButtonText = new Label("BUY PREMIUM",AssetLoader.skin);
        MenuImageButton adButton = new MenuImageButton(buttonImage.getDrawable());
        Table adButtonTable = new Table();
        // The negative bottom pad drops the base button 5 units below the tile's bottom, while the
        // caption above sits 10 units up on top of it.
        adButtonTable.add(adButton).size(AssetLoader.factor * 150, AssetLoader.factor * 51).bottom().expand().padBottom(AssetLoader.factor * -5);
        Table adTextTable = new Table();
        adTextTable.add(adButtonText).bottom().expand().padBottom(AssetLoader.factor * 10);
        // Stack children are layered in the order added: banner, then base button, then caption on
        // top.
        adsStack.add(buttonAds);
        adsStack.add(adButtonTable);
        adsStack.add(adTextTable);
        Label adLabel = new Label("Remove all ads and unlock all checkpoints.",AssetLoader.skin);
        adLabel.setWrap(true);


        Stack charactersStack = new Stack();
        charactersStack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StoreCharacterScreen screen = new StoreCharacterScreen(game);
                changeScreen(screen);
            }
        });
        Label characterButtonText = new Label("CHARACTERS",AssetLoader.skin);
        MenuImageButton characterButton = new MenuImageButton(buttonImage.getDrawable());
        Table characterButtonTable = new Table();
        characterButtonTable.add(characterButton).size(AssetLoader.factor * 150, AssetLoader.factor * 51).bottom().expand().padBottom(AssetLoader.factor * -5);
        Table characterTextTable = new Table();
        characterTextTable.add(characterButtonText).bottom().expand().padBottom(AssetLoader.factor * 10);
        charactersStack.add(buttonCharacters);
        charactersStack.add(characterButtonTable);
        charactersStack.add(characterTextTable);
        Label characterLabel = new Label("Some characters unlock checkpoints automatically. " +
                "Look inside the character store to see which characters support this feature.",AssetLoader.skin);
        characterLabel.setWrap(true);

        Table labelTable = new Table();
        labelTable.add(characterLabel).size(AssetLoader.factor * 410, AssetLoader.factor * 60).padTop(AssetLoader.factor * 10);
        labelTable.row();

        // The green checkpoint icon serves as a legend for the marker used on the character
        // panels.
        TextureRegion checkpointRegion = atlas.findRegion("checkpoint-green");

        Image checkpointImage = new Image(checkpointRegion);
        Table checkpointTable = new Table();
        checkpointTable.add(checkpointImage).size(AssetLoader.factor * 32, AssetLoader.factor * 41);
        checkpointTable.add(new Label(" = checkpoints are unlocked",AssetLoader.skin));
        labelTable.add(checkpointTable).left();

        Table table = new Table();
        // The grid has two rows of tile and text; tiles take a 190-unit column and texts a
        // 410-unit column.
        table.add(charactersStack).size(AssetLoader.factor * 190, AssetLoader.factor * 119).bottom().padLeft(AssetLoader.factor * 20);
        table.add(labelTable).size(AssetLoader.factor * 410, AssetLoader.factor * 119).padLeft(AssetLoader.factor * 20);
        table.row().padTop(AssetLoader.factor * 20);
        table.add(adsStack).size(AssetLoader.factor * 190, AssetLoader.factor * 104).bottom().padLeft(AssetLoader.factor * 20);
        table.add(adLabel).size(AssetLoader.factor * 410, AssetLoader.factor * 104).padLeft(AssetLoader.factor * 20);

        setContentScrollableY(false);
        setContentScrollableX(false);
        addContent(table);
    }

}
