/*
 * Shows a horizontally scrolling row of cards, one for each level that is still locked, each with
 * its name, an optional preview, its size and a buy button priced in coins. show() walks the
 * game's level list, wraps each locked level in a LevelTable, and stacks left and right arrow
 * buttons over a ScrollPane that the arrows move by a fixed step. A click on a card's buy button
 * spends coins through the game, stores the unlock in preferences, reports it, refreshes the
 * current screen and removes the button. Without enough coins, a dialog sends the player to the
 * coin store instead. Every LevelTable is kept in levelTables so dispose can free its preview
 * texture along with the atlas.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.Level;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.SawDash.SDGame;

import java.util.ArrayList;

public class StoreLevelScreen extends BasicScreen {

    /**
     * Assigned in show(); the arrow listeners read it at click time, so they rely on show() having
     * created it.
     */
    ScrollPane content;
    /**
     * Grows each time show() builds cards; dispose walks it to release their preview textures.
     */
    private final ArrayList<LevelTable> levelTables = new ArrayList<LevelTable>();
    private TextureAtlas atlas = null;
    /**
     * Built once in the constructor; show() attaches their click listeners.
     */
    private MenuImageButton leftButton;
    private MenuImageButton rightButton;


    public StoreLevelScreen(SDGame myGame) {
        super(myGame);
        // Loaded first, because the arrow images and every card read their regions from it.
        atlas = new TextureAtlas("data/img/png/sd/gamemenu/levels/levels.txt");
        Image leftButtonImage = new Image(atlas.findRegion("left-button"));
        leftButton = new MenuImageButton(leftButtonImage.getDrawable());
        Image rightButtonImage = new Image(atlas.findRegion("right-button"));
        rightButton = new MenuImageButton(rightButtonImage.getDrawable());
        game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.StoreLevelScreen");
    }

    @Override
    public void dispose() {
        super.dispose();
        atlas.dispose();
        // LevelTable.dispose only frees the card's own preview texture; atlas regions are freed
        // with the atlas above.
        for (LevelTable levelTable : levelTables) {
            levelTable.dispose();
        }
    }

    @Override
    public void backButtonPressed() {
        // go back to the store screen
        StoreScreen screen = new StoreScreen(game);
        changeScreen(screen);
    }

    /**
     * This code gets executed, when the screen is being shown.
     */
    @Override
    public void show() {
        playBackgroundMusic();
        setBackgroundImage();
        setParticleEffect();
        // set flag to show the game's coins
        setShowingCoins(true);

        Stack stack = new Stack();
        Table table = new Table();
        // left padding of the level row
        table.padLeft(AssetLoader.factor*66);

        // Counts the cards added, so the placeholder message appears when no locked level remains.
        int numberOfShownLevels = 0;
        for (Level level : game.getLevelList()) {

            // if level isn't unlocked, then show it in this list
            if (!level.isUnlocked()) {
                numberOfShownLevels++;
                LevelTable levelTable = new LevelTable(level);
                levelTables.add(levelTable);
                // Each card cell is 165 by 203 scaled units with 4 on every side; expandX spreads
                // the cards when the row is narrower than the pane.
                table.add(levelTable.getContentTable()).size(165*AssetLoader.factor, 203*AssetLoader.factor).pad(4*AssetLoader.factor, 4*AssetLoader.factor, 4*AssetLoader.factor, 4*AssetLoader.factor).expandX();
            }
        }

        if (numberOfShownLevels == 0) {
            Label message = new Label("New levels coming soon!", AssetLoader.skin);
            table.add(message).size(300*AssetLoader.factor, 203*AssetLoader.factor);
        }

        // right padding of the level row
        table.padRight(AssetLoader.factor*66);

        // left and right buttons for scrolling
        float button_height = 140*AssetLoader.factor;
        // The arrows are 54 wide and 140 tall in scaled units.
        float button_width = 54*AssetLoader.factor;
        Table buttonTable = new Table();
        leftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Moves left by 519 scaled units, clamped at 0; at scrollX 300 with factor 1 it
                // goes to 0 rather than -219.
                content.setScrollX(Math.max(0, content.getScrollX() - 519*AssetLoader.factor));
            }
        });

        rightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clamped at getMaxX, the pane's largest scroll offset, so repeated clicks stop at
                // the end of the row.
                content.setScrollX(Math.min(content.getMaxX(),content.getScrollX()+519*AssetLoader.factor));
            }
        });
        // expand() combined with left() or right() pushes each arrow to its own edge of the
        // full-width button table.
        buttonTable.add(leftButton).size(button_width, button_height).padLeft(4*AssetLoader.factor).expand().left();
        buttonTable.add(rightButton).size(button_width, button_height).padRight(4*AssetLoader.factor).expand().right();

        // A copy of the skin's style, so clearing its background and scroll bar changes no other
        // pane.
        content = new ScrollPane(table, new ScrollPane.ScrollPaneStyle(AssetLoader.skin.get(ScrollPane.ScrollPaneStyle.class)));
        content.getStyle().background = null;
        // Horizontal scrolling only; vertical scrolling is disabled.
        content.setScrollingDisabled(false, true);
        // Without these drawables no scroll bar is drawn; the row is moved by dragging or with the
        // arrows.
        content.getStyle().hScroll = null;
        content.getStyle().hScrollKnob = null;
        // The screen's own content container does not scroll, leaving all scrolling to this pane.
        setContentScrollableY(false);
        setContentScrollableX(false);

        // put scrollable levels below buttons
        stack.add(content);
        stack.add(buttonTable);
        addContent(stack);
    }

    /**
     * Builds one level card and owns its preview texture; its buy button's listener finds the card
     * again through the button stack's user object.
     */
    public class LevelTable {
        private Image levelImage; // not used at the moment
        private Label text; // not used at the moment
        private Stack buttonStack = null;
        private Level level = null;
        /**
         * Set by a successful purchase, so later clicks on the same card skip the purchase branch.
         */
        private boolean isBought = false;
        private Label buttonText = null;
        /**
         * Created only when the level reports a thumbnail and stays null otherwise, which dispose
         * checks.
         */
        private Texture levelPreviewTexture = null;
        private Stack backgroundStack;
        private Table singleLevelTable;

        public LevelTable(Level level) {
            this.level = level;
            // show() only builds cards for locked levels, but the header and the buy button are
            // still chosen by this flag.
            boolean isLevelUnlocked = level.isUnlocked();
            backgroundStack = new Stack();

            // create header
            Table backgroundHeaderTable = new Table();
            backgroundHeaderTable.top();
            String imageRegionString;
            if (isLevelUnlocked){
                imageRegionString = "level-header-blue";
            } else {
                imageRegionString = "level-header";
            }
            backgroundHeaderTable.add(new Image(atlas.findRegion(imageRegionString))).size(130*AssetLoader.factor, 50*AssetLoader.factor);
            // Added to the stack before the panel, which is added last, so the header is drawn
            // behind the panel.
            backgroundStack.add(backgroundHeaderTable);

            // create content
            singleLevelTable = new Table();
            singleLevelTable.top();
            Image background = new Image(atlas.findRegion("level-panel"));
            singleLevelTable.setBackground(background.getDrawable());
            Label levelHeading = new Label(level.getName(), AssetLoader.skin);
            levelHeading.setWrap(true);
            levelHeading.setAlignment(Align.center);

            // Wrapping within 95 scaled units lets long names run over several lines inside the
            // 50-unit-high cell.
            singleLevelTable.add(levelHeading).height(50*AssetLoader.factor).width(95*AssetLoader.factor).padTop(-5 * AssetLoader.factor);
            singleLevelTable.row();

            // Stays empty for a size that is none of the five constants, so the label then reads
            // "Size: ".
            String sizeString = "";
            switch (level.getSize()) {
                case Level.EXTRA_SMALL: sizeString = "XS";
                    break;
                case Level.SMALL: sizeString = "S";
                    break;
                case Level.MEDIUM: sizeString = "M";
                    break;
                case Level.LARGE: sizeString = "L";
                    break;
                case Level.EXTRA_LARGE: sizeString = "XL";
                    break;
            }
            Label sizeLabel = new Label("Size: " + sizeString, AssetLoader.skin);

            // If there is a thumbnail of this level, add it to the table
            if (level.isThumbnailAvailable()) {
                // show image
                levelPreviewTexture = new Texture(Gdx.files.internal("data/levels/"+ level.getId() + ".png"));
                Image levelPreview = new Image(levelPreviewTexture);
                singleLevelTable.add(levelPreview).size(120*AssetLoader.factor, 60*AssetLoader.factor).expand().padTop(10*AssetLoader.factor);
            }
            else {
                // expand empty cell
                singleLevelTable.add().expand();
            }

            singleLevelTable.row();
            singleLevelTable.add(sizeLabel).padBottom(5*AssetLoader.factor);
            singleLevelTable.row();
            if (!isLevelUnlocked) {
                // The price is shown as the plain number from getCosts.
                buttonText = new Label(String.valueOf(level.getCosts()), AssetLoader.skin);
                buttonStack = new Stack();
                Image buyImage = new Image(atlas.findRegion("buy-select-button"));
                MenuImageButton button = new MenuImageButton(buyImage.getDrawable());
                Table textTable = new Table();

                // The text is aligned right with a 25-unit scaled pad so it sits on the right part
                // of the button image.
                textTable.right().padRight(AssetLoader.factor*25);
                textTable.add(buttonText).fill();
                buttonStack.add(button);
                buttonStack.add(textTable);

                singleLevelTable.add(buttonStack).size(130*AssetLoader.factor,55*AssetLoader.factor).padBottom(-5*AssetLoader.factor);

                // Using getUserObject() in order to get the unique user object
                buttonStack.setUserObject(this);
                buttonStack.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Reads the card back from the stack this listener is attached to.
                        LevelTable levelTable = (LevelTable) event.getListenerActor().getUserObject();
                        Level clickedLevel = levelTable.getLevel();

                        if (!levelTable.isBought()) {
                            // The coin check here decides between buying and the info dialog;
                            // useCoins then does the actual deduction, and its result gates the
                            // unlock.
                            if (game.getCoins() >= clickedLevel.getCosts()) {

                                // if there are enough coins:
                                // purchase actually possible here
                                if (game.useCoins(clickedLevel.getCosts())) {
                                    // unlock level
                                    game.getPreferences().setLevelUnLocked(clickedLevel.getId());
                                    // track level unlocking
                                    game.getNativeInterface().trackBuyLevel(clickedLevel.getId());
                                    // update screen
                                    Screen screen = game.getCurrentScreen();
                                    if (screen instanceof BasicScreen) {
                                        BasicScreen basicScreen = (BasicScreen) screen;
                                        basicScreen.update();
                                    }
                                    // Both flags are set here; update() below then sees the level
                                    // unlocked and removes the button.
                                    levelTable.isBought = true;
                                    clickedLevel.setUnlocked(true);
                                }
                            } else {
                                // There is only an OK button, and OK, Enter and Escape all send
                                // true, each leading to StoreCoinsScreen.
                                Dialog dialog = new Dialog("Info", AssetLoader.skin, "dialog") {
                                    @Override
                                    protected void result(Object object) {
                                        if (object.toString().equals("true")){
                                            StoreCoinsScreen screen = new StoreCoinsScreen(game);
                                            changeScreen(screen);
                                        }
                                    }
                                };

                                // add padding around the dialog content
                                dialog.text("You don't have enough coins. Buy coins first!");
                                dialog.getContentTable().pad(AssetLoader.factor*20);
                                dialog.button("OK", true);
                                dialog.getButtonTable().padTop(AssetLoader.factor*20);

                                dialog.key(Input.Keys.ENTER, true);
                                dialog.key(Input.Keys.ESCAPE, true);

                                dialog.show(stage);
                            }
                        }
                        // Runs after every click, whether or not a purchase happened; the button
                        // is removed only once the level is unlocked.
                        levelTable.update();
                    }
                });
            }

            backgroundStack.add(singleLevelTable);
        }

        public void update() {
            if (game != null && level != null && level.isUnlocked()) {
                if (buttonStack != null) {
                    // remove() detaches the stack from the card while buttonStack stays
                    // referenced; calling it again just returns false.
                    buttonStack.remove();
                }
            }
        }

        public Table getContentTable() {
            // Wraps the same backgroundStack in a new table on each call; adding the stack to a
            // second table moves it out of the first.
            Table tempTable = new Table();
            tempTable.add(backgroundStack);
            return tempTable;
        }

        public Level getLevel() {
            return level;
        }

        public boolean isBought() {
            return isBought;
        }

        public void dispose() {
            // the preview texture only exists for levels with a thumbnail
            if (levelPreviewTexture != null) {
                // Textures hold native memory, so each card frees its own preview here.
                levelPreviewTexture.dispose();
            }
        }
    }
}
