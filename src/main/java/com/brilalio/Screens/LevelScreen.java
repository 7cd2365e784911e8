/*
 * Builds the level-selection screen: a character-change button above a horizontally scrolling row
 * of level panels, with left and right paging buttons laid over that row. show() rebuilds the
 * whole layout from game.getLevelList() each time it runs, and it reads stars, progress, score and
 * cost for every level. Clicking an unlocked panel stores its id in selectedLevel and calls
 * showLoadingBar(true). loadingFinished() then uses that id to open the tutorial or the shared
 * GameScreen. Locked levels either lead to the level store or are bought with coins on the spot.
 * The atlas loaded in the constructor supplies every image and is released in dispose().
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.brilalio.Helpers.MenuTextButton;
import com.brilalio.SawDash.SDGame;

public class LevelScreen extends BasicScreen {

    /**
     * Horizontal scroll pane created near the end of show(); the paging listeners read this field
     * at click time, so they depend on show() having assigned it first.
     */
    ScrollPane content;
    /**
     * Holds the shared GameScreen instance fetched in loadingFinished().
     */
    GameScreen gameScreen = null;
    /**
     * Id of the most recently clicked level, 0 until a click. loadingFinished() treats 1 as the
     * tutorial and passes any other value to GameScreen.loadLevel().
     */
    int selectedLevel = 0;
    /**
     * Owned by this screen: created in the constructor and disposed in dispose(). Every region
     * lookup in this class goes through it, so no image may be built from it after disposal.
     */
    private TextureAtlas atlas = null;
    private MenuImageButton leftButton;
    private MenuImageButton rightButton;
    private MenuImageButton characterButton;
    /**
     * Used only as drawable sources; each level button gets its own MenuImageButton built from one
     * of these two drawables.
     */
    private Image buyImage;
    private Image fullImage;

    public LevelScreen(SDGame myGame) {
        super(myGame);
        // The atlas is loaded once per LevelScreen instance, so each new LevelScreen loads its own
        // copy.
        atlas = new TextureAtlas("data/img/png/sd/gamemenu/levels/levels.txt");

        // Each Image here serves only to turn an atlas region into a Drawable for the button
        // constructor.
        Image leftButtonImage = new Image(atlas.findRegion("left-button"));
        leftButton = new MenuImageButton(leftButtonImage.getDrawable());
        Image rightButtonImage = new Image(atlas.findRegion("right-button"));
        rightButton = new MenuImageButton(rightButtonImage.getDrawable());
        Image characterButtonImage = new Image(atlas.findRegion("change-character"));
        characterButton = new MenuImageButton(characterButtonImage.getDrawable());
        buyImage = new Image(atlas.findRegion("buy-select-button"));
        fullImage = new Image(atlas.findRegion("full-select-button"));

        game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.LevelScreen");
    }

    /**
     * Replaces this screen with a newly built MenuScreen.
     */
    public void backButtonPressed() {
        changeScreen(new MenuScreen(game));
    }

    @Override
    public void dispose() {
        // The base screen is torn down first, then the atlas that all images on this screen draw
        // from.
        super.dispose();
        atlas.dispose();
    }

    protected void loadingFinished() {
        // Level id 1 is routed to a new TutorialScreen rather than loaded into GameScreen.
        if (selectedLevel == 1) {
            ((Game) Gdx.app.getApplicationListener()).setScreen(new TutorialScreen(game));
        } else {
            //show the game
            game.getNativeInterface().stopMenuAdvertising();
            // GameScreen is a single shared instance. The game reference is attached only on first
            // use, when getGame() still returns null.
            gameScreen = GameScreen.getInstance();
            if (gameScreen.getGame() == null) {
                gameScreen.setGame(game);
            }
            // The level is loaded before the screen switch, so GameScreen already holds the chosen
            // level when it becomes active.
            gameScreen.loadLevel(selectedLevel);
            ((Game) Gdx.app.getApplicationListener()).setScreen(gameScreen);
        }
    }

    /**
     * Shows a modal text dialog explaining the score formula. The OK button and the ENTER and
     * ESCAPE keys all send the result true, which closes the dialog.
     */
    private void showScoreInfo() {
        Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
        };

        Table content = dialog.getContentTable();
        content.add(new Label("Score is the sum of following components. (max. 1000 points)", AssetLoader.skin)).expandX().left();
        content.row();
        content.add(new Label("Each component is used only if the points(pts) are positive:", AssetLoader.skin)).expandX().left();
        content.row();
        content.add(new Label("progress pts = progress(pgr) * 7", AssetLoader.skin)).expandX().left();
        content.row();
        content.add(new Label("checkpoint pts = 240 - (used checkpoints * 8) * (pgr / 100)", AssetLoader.skin)).expandX().left();
        content.row();
        content.add(new Label("shield pts = 50 - (used shields * 10) * (pgr / 100)", AssetLoader.skin)).expandX().left();
        content.row();
        content.add(new Label("attempt pts = 10 - (used attempts - 1) * (pgr / 100)", AssetLoader.skin)).expandX().left();
        content.row();
        // Like every size on this screen, the padding is multiplied by AssetLoader.factor.
        content.padLeft(15 * AssetLoader.factor).padRight(15 * AssetLoader.factor);

        dialog.button("OK", true);
        dialog.getButtonTable().padTop(10 * AssetLoader.factor);

        dialog.key(Input.Keys.ENTER, true);
        dialog.key(Input.Keys.ESCAPE, true);

        dialog.show(stage);
    }

    /**
     * Shows a dialog with one star image per rule. It uses the same close behaviour as the score
     * dialog: OK, ENTER or ESCAPE.
     */
    private void showStarsInfo() {
        Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
        };

        Table content = dialog.getContentTable();
        content.add(new Image(atlas.findRegion("star")));
        content.add(new Label("One star: Finish level - 100%", AssetLoader.skin)).expandX().left();
        content.row();
        content.add(new Image(atlas.findRegion("star")));
        content.add(new Label("Two stars: Finish level with less than 5 checkpoints", AssetLoader.skin)).expandX().left();
        content.row();
        content.add(new Image(atlas.findRegion("star")));
        content.add(new Label("Tree stars: Finish level without using checkpoints", AssetLoader.skin)).expandX().left();
        content.row();
        content.padLeft(20 * AssetLoader.factor).padRight(20 * AssetLoader.factor);

        dialog.button("OK", true);
        dialog.getButtonTable().padTop(20 * AssetLoader.factor);

        dialog.key(Input.Keys.ENTER, true);
        dialog.key(Input.Keys.ESCAPE, true);

        dialog.show(stage);
    }


    /**
     * Builds the complete layout: character button, level panels inside a scroll pane, and paging
     * buttons. It then hands the result to addContent().
     */
    public void show() {
        playBackgroundMusic();

        setBackgroundImage();
        setParticleEffect();
        setShowingCoins(true);
        Table table = new Table();

        Label heading = new Label("Change character", AssetLoader.skin);

        Table characterTable = new Table();
        // The hero's origin is set to 23*factor, the centre of its 46*factor cell. rotateBy(-360,
        // 4) therefore spins it in place, one full clockwise turn every 4 seconds, for as long as
        // the screen is shown.
        Image hero = new Image(game.getCurrentHero().getTextureRegion());
        hero.setOrigin(23 * AssetLoader.factor, 23 * AssetLoader.factor);
        hero.addAction(Actions.forever(Actions.rotateBy(-360, 4)));

        characterTable.add(hero).width(46 * AssetLoader.factor).height(46 * AssetLoader.factor).padLeft(17 * AssetLoader.factor);
        characterTable.add(heading).expandX();
        // The inner table fills the character button, so the hero and the heading sit inside the
        // button's bounds.
        characterTable.setFillParent(true);

        characterButton.addActor(characterTable);
        characterButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                StoreCharacterScreen storeCharacterScreen = new StoreCharacterScreen(game);
                // Clicking the character button leaves this screen for the character store.
                changeScreen(storeCharacterScreen);
            }
        });
        table.add(characterButton).size(287 * AssetLoader.factor, 82 * AssetLoader.factor).padTop(15 * AssetLoader.factor).expandX();
        table.row();

        leftButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Pages left by 519*factor, clamped at 0. For example, with factor 1 and scrollX
                // 300, the result is max(0, -219) = 0.
                content.setScrollX(Math.max(0, content.getScrollX() - 519 * AssetLoader.factor));
            }
        });
        rightButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Pages right by 519*factor, clamped at the pane's maximum. For example, with maxX
                // 800 and scrollX 600, the result is min(800, 1119) = 800.
                content.setScrollX(Math.min(content.getMaxX(), content.getScrollX() + 519 * AssetLoader.factor));
            }
        });

        // The base screen's own scrolling is turned off in both directions because the ScrollPane
        // built below handles horizontal movement.
        setTitlebarStackable(true);
        setContentScrollableY(false);
        setContentScrollableX(false);

        Table levelTableWrapper = new Table();
        Table levelTable = new Table();

        // The 66*factor side padding, matched on the right at the end of show(), leaves room for
        // the 54*factor paging buttons and their 4*factor edge padding, so the first and last
        // panels are not covered.
        levelTable.padLeft(66 * AssetLoader.factor);

        // Makes sure exactly one "coming soon" message is added: either before the first locked
        // level, or after the loop if no level is locked.
        boolean comingSoonSet = false;

        for (final Level level : game.getLevelList()) {

            // The message goes in front of the first locked level in list order. Any levels after
            // it, locked or not, appear to its right.
            if (!level.isUnlocked() && comingSoonSet == false) {
                comingSoonSet = true;
                Label message = new Label("New free levels coming soon!", AssetLoader.skin);
                message.setWrap(true);
                message.setAlignment(Align.center);
                levelTable.add(message).size(165 * AssetLoader.factor, 203 * AssetLoader.factor)
                        .pad(4 * AssetLoader.factor, 4 * AssetLoader.factor, 4 * AssetLoader.factor, 4 * AssetLoader.factor)
                        .expandX();
            }

            // This value is read once while building. The click handlers call isUnlocked() again
            // because a purchase can change it later.
            boolean isLevelUnlocked = level.isUnlocked();

            // The Stack layers its children in the order they are added: header strip, panel
            // image, and finally singleLevelTable, which is added after the branch below and so
            // sits on top.
            final Stack backgroundStack = new Stack();

            Table backgroundHeaderTable = new Table();
            backgroundHeaderTable.top();
            String imageRegionString;
            if (isLevelUnlocked) {
                imageRegionString = "level-header-blue";
            } else {
                imageRegionString = "level-header";
            }
            backgroundHeaderTable.add(new Image(atlas.findRegion(imageRegionString))).size(130 * AssetLoader.factor, 50 * AssetLoader.factor);
            backgroundStack.add(backgroundHeaderTable);

            final Table singleLevelTable = new Table();
            singleLevelTable.top();
            Image background = new Image(atlas.findRegion("level-panel"));
            backgroundStack.add(background);
            // The level is kept as the stack's user object, and the click handler reads it back
            // from there.
            backgroundStack.setUserObject(level);
            backgroundStack.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // A click anywhere on the panel records the id, even for a locked level.
                    // Unlocked levels start loading; locked levels open the level store instead.
                    Level selectedLevelObject = (Level) backgroundStack.getUserObject();
                    selectedLevel = selectedLevelObject.getId();

                    if (selectedLevelObject.isUnlocked()) {
                        showLoadingBar(true);
                    } else {
                        StoreLevelScreen storeLevelScreen = new StoreLevelScreen(game);
                        changeScreen(storeLevelScreen);
                    }
                }
            });

            //add some stuff to all table
            Label levelHeading = new Label(level.getName(), AssetLoader.skin);
            levelHeading.setWrap(true);
            levelHeading.setAlignment(Align.center);
            // The negative top padding pulls the name up into the header strip.
            singleLevelTable.add(levelHeading).height(50 * AssetLoader.factor).width(95 * AssetLoader.factor).padTop(-5 * AssetLoader.factor);
            singleLevelTable.row();

            if (isLevelUnlocked) {
                //show as unlocked
                TextureRegion starRegion = atlas.findRegion("star");
                TextureRegion starDisableRegion = atlas.findRegion("star-off");

                //stars
                Table starTable = new Table();
                Image star1, star2, star3;
                // Each star is lit when the stored count is greater than its index. For example, a
                // count of 2 lights star1 and star2 and leaves star3 off; a count of 0 leaves all
                // three off.
                int levelStars = game.getPreferences().getLevelStars(level.getId());
                if (levelStars > 0) {
                    star1 = new Image(starRegion);
                } else {
                    star1 = new Image(starDisableRegion);
                }
                if (levelStars > 1) {
                    star2 = new Image(starRegion);
                } else {
                    star2 = new Image(starDisableRegion);
                }
                if (levelStars > 2) {
                    star3 = new Image(starRegion);
                } else {
                    star3 = new Image(starDisableRegion);
                }
                starTable.add(star1).size(35 * AssetLoader.factor, 35 * AssetLoader.factor);
                starTable.add(star2).size(35 * AssetLoader.factor, 35 * AssetLoader.factor).padLeft(10 * AssetLoader.factor);
                starTable.add(star3).size(35 * AssetLoader.factor, 35 * AssetLoader.factor).padLeft(10 * AssetLoader.factor);

                starTable.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        event.reset();
                        showStarsInfo();
                    }
                });

                //container for text
                int levelProgressPercent = game.getPreferences().getLevelProgress(level.getId());
                // Shows progress and score together; for example, 75 and 430 give "75% - 430pt".
                Label levelProgress = new Label(String.valueOf(levelProgressPercent) + "% - " + String.valueOf(game.getPreferences().getLevelScore(level.getId())) + "pt", AssetLoader.skin);
                levelProgress.setAlignment(Align.center);
                Image backgroundText3;
                // The green container is used only when progress is exactly 100.
                if (levelProgressPercent == 100) {
                    backgroundText3 = new Image(atlas.findRegion("text-container-big-green"));
                } else {
                    backgroundText3 = new Image(atlas.findRegion("text-container-big"));
                }
                Label buttonText = new Label("PLAY", AssetLoader.skin);
                final Stack buttonStack = new Stack();
                MenuImageButton button = new MenuImageButton(fullImage.getDrawable());
                Table textTable = new Table();
                textTable.add(buttonText);
                buttonStack.add(button);
                buttonStack.add(textTable);
                buttonStack.setUserObject(level);
                buttonStack.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        //for deactivating clicked in single stack
                    }
                });

                //another stack for info dialog
                final Stack stack3 = new Stack();
                stack3.add(backgroundText3);
                stack3.add(levelProgress);
                stack3.setUserObject(level);
                // Tapping the progress box opens a dialog with two stat cells side by side, jumps
                // and attempts, and under them a button that opens the score explanation.
                stack3.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        event.reset();
                        // The level is read from the stack's user object at click time.
                        final Level clickedLevel = (Level) stack3.getUserObject();
                        Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
                        };

                        Label label = new Label(game.getPreferences().getLevelJumps(clickedLevel.getId()) + " jumps", AssetLoader.skin);
                        // This local variable shadows the outer backgroundText3; it builds a fresh
                        // container image for the dialog.
                        Image backgroundText3 = new Image(atlas.findRegion("text-container-big"));
                        Stack stack = new Stack();
                        stack.add(backgroundText3);
                        stack.add(label);
                        label.setAlignment(Align.center);
                        dialog.getContentTable().add(stack).size(140 * AssetLoader.factor, 35 * AssetLoader.factor).padTop(10 * AssetLoader.factor);

                        // The label variable is reused for the second cell; the first label has
                        // already been added to its stack.
                        label = new Label(game.getPreferences().getLevelAttempts(clickedLevel.getId()) + " attempts", AssetLoader.skin);
                        backgroundText3 = new Image(atlas.findRegion("text-container-big"));
                        final Stack stack2 = new Stack();
                        stack2.add(backgroundText3);
                        stack2.add(label);
                        label.setAlignment(Align.center);
                        dialog.getContentTable().add(stack2).size(140 * AssetLoader.factor, 35 * AssetLoader.factor).padLeft(10 * AssetLoader.factor).padTop(10 * AssetLoader.factor);
                        dialog.getContentTable().row();
                        MenuTextButton button = new MenuTextButton("Score calculation", AssetLoader.skin);

                        //add listener for score calculation button
                        button.addListener(new ClickListener() {
                            public void clicked(InputEvent event, float x, float y) {
                                event.reset();
                                // The score dialog opens on top of the stats dialog, which stays
                                // open underneath.
                                showScoreInfo();
                            }
                        });

                        // colspan(2) makes the button span both stat cells above it.
                        dialog.getContentTable().add(button).size(250 * AssetLoader.factor, 60 * AssetLoader.factor).padTop(10 * AssetLoader.factor).colspan(2);

                        dialog.getContentTable().padLeft(20 * AssetLoader.factor).padRight(20 * AssetLoader.factor);

                        dialog.button("OK", true);
                        dialog.getButtonTable().padTop(20 * AssetLoader.factor);

                        dialog.key(Input.Keys.ENTER, true);
                        dialog.key(Input.Keys.ESCAPE, true);

                        dialog.show(stage);
                    }
                });

                //add actors

                singleLevelTable.add(starTable).size(65 * AssetLoader.factor, 20 * AssetLoader.factor).padTop(25 * AssetLoader.factor);
                singleLevelTable.row();
                singleLevelTable.add(stack3).size(120 * AssetLoader.factor, 35 * AssetLoader.factor).padTop(20 * AssetLoader.factor).padBottom(5 * AssetLoader.factor);
                singleLevelTable.row();
                singleLevelTable.add(buttonStack).size(130 * AssetLoader.factor, 55 * AssetLoader.factor);
            } else {
                //show as locked

                Image lockImage = new Image(atlas.findRegion("lock"));
                // expand() lets the lock take up the panel's spare height, which pushes the buy
                // button to the bottom.
                singleLevelTable.add(lockImage).size(50 * AssetLoader.factor, 60 * AssetLoader.factor).expand();
                singleLevelTable.row();
                // The button shows the level's cost. Right alignment with 25*factor padding keeps
                // the number clear of the left part of the buy image.
                Label buttonText = new Label(String.valueOf(level.getCosts()), AssetLoader.skin);
                final Stack buttonStack = new Stack();
                MenuImageButton button = new MenuImageButton(buyImage.getDrawable());
                Table textTable = new Table();
                textTable.right().padRight(25 * AssetLoader.factor);
                textTable.add(buttonText);
                buttonStack.add(button);
                buttonStack.add(textTable);
                buttonStack.setUserObject(level);

                buttonStack.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        event.reset();
                        final Level clickedLevel = (Level) buttonStack.getUserObject();
                        // The level may already be unlocked, for example after a purchase through
                        // this same button. In that case the button behaves as PLAY.
                        if (clickedLevel.isUnlocked()) {
                            selectedLevel = clickedLevel.getId();
                            showLoadingBar(true);
                            return;
                        }
                        // The purchase needs both checks to pass: enough coins, then useCoins()
                        // returning true. Only then is the unlock saved, tracked and shown.
                        if (game.getCoins() >= clickedLevel.getCosts()) {
                            if (game.useCoins(clickedLevel.getCosts())) {
                                game.getPreferences().setLevelUnLocked(clickedLevel.getId());
                                game.getNativeInterface().trackBuyLevel(clickedLevel.getId());
                                // Asks the current screen to refresh through update() when it is a
                                // BasicScreen.
                                Screen screen = game.getCurrentScreen();
                                if (screen instanceof BasicScreen) {
                                    BasicScreen basicScreen = (BasicScreen) screen;
                                    basicScreen.update();
                                }
                                // The in-memory flag is set so that later clicks on this button
                                // take the play branch above. Only the lock and the button text
                                // change here; the panel header and the stars are not updated
                                // until show() rebuilds the layout.
                                clickedLevel.setUnlocked(true);
                                lockImage.remove();
                                buttonText.setText("PLAY");
                            }
                        } else {
                            Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
                                // OK, ENTER and ESCAPE are all registered with the result true, so
                                // every way of closing this dialog leads to the coin store.
                                protected void result(Object object) {
                                    if (object.toString().equals("true")) {
                                        StoreCoinsScreen storeCoinsScreen = new StoreCoinsScreen(game);
                                        changeScreen(storeCoinsScreen);
                                    }
                                }
                            };
                            dialog.text("You don't have enough coins. Buy coins first!");
                            dialog.getContentTable().pad(20 * AssetLoader.factor);
                            dialog.button("OK", true);
                            dialog.getButtonTable().padTop(20 * AssetLoader.factor);
                            dialog.key(Input.Keys.ENTER, true);
                            dialog.key(Input.Keys.ESCAPE, true);
                            dialog.show(stage);
                        }
                    }
                });

                // The negative bottom padding lets the buy button extend past the bottom of the
                // panel content.
                singleLevelTable.add(buttonStack).size(130 * AssetLoader.factor, 55 * AssetLoader.factor).padBottom(-5 * AssetLoader.factor);
            }

            // Added last so this table is drawn above the header and panel image.
            backgroundStack.add(singleLevelTable);
            // Every panel, like the message cell, takes a 165x203 cell (scaled by factor) with
            // 4*factor padding on each side.
            levelTable.add(backgroundStack).size(165 * AssetLoader.factor, 203 * AssetLoader.factor)
                    .pad(4 * AssetLoader.factor, 4 * AssetLoader.factor, 4 * AssetLoader.factor, 4 * AssetLoader.factor)
                    .expandX();
        }

        // No locked level was found, so the message goes at the end of the row with different
        // wording.
        if (comingSoonSet == false) {
            Label message = new Label("New levels coming soon!", AssetLoader.skin);
            message.setWrap(true);
            message.setAlignment(Align.center);
            levelTable.add(message).size(165 * AssetLoader.factor, 203 * AssetLoader.factor)
                    .pad(4 * AssetLoader.factor, 4 * AssetLoader.factor, 4 * AssetLoader.factor, 4 * AssetLoader.factor)
                    .expandX();
        }

        levelTable.padRight(66 * AssetLoader.factor);
        // The skin's style is copied, so clearing the background and scrollbar drawables below
        // changes only this pane and not the shared skin style.
        content = new ScrollPane(levelTable, new ScrollPane.ScrollPaneStyle(AssetLoader.skin.get(ScrollPane.ScrollPaneStyle.class)));
        content.getStyle().background = null;
        // Only vertical scrolling is disabled; the row still drags horizontally as well as moving
        // with the paging buttons.
        content.setScrollingDisabled(false, true);
        content.getStyle().hScroll = null;
        content.getStyle().hScrollKnob = null;

        // The paging buttons are stacked over the scroll pane rather than placed beside it, which
        // is why the row needs the side padding.
        final Stack stack = new Stack();
        stack.add(content);

        //add left, right buttons
        Table buttonTable = new Table();
        // expand() with left() and right() pushes the two buttons to opposite edges of the stack.
        buttonTable.add(leftButton).size(54 * AssetLoader.factor, 140 * AssetLoader.factor).padLeft(4 * AssetLoader.factor).expand().left();
        buttonTable.add(rightButton).size(54 * AssetLoader.factor, 140 * AssetLoader.factor).padRight(4 * AssetLoader.factor).expand().right();
        stack.add(buttonTable);

        // The stack fills all the space left below the character button.
        table.add(stack).colspan(2).fill().expand();

        // Hands the finished layout to the base screen.
        addContent(table);
    }


}
