/*
 * Builds a store screen where the player trades in-game coins for checkpoints or starts a native
 * purchase of unlimited checkpoints. The constructor loads the atlas and prepares the card images,
 * and show() assembles the title (checkpoint icon plus remaining count) and a two-by-two grid of
 * layered cards, each with its own click listener. A coin purchase checks the balance, spends
 * coins through the game, adds to the stored checkpoint count and then calls update() on the
 * current screen so the count label is rewritten. The label is created in show(), so update()
 * depends on show() having run first, and a shortfall opens a dialog leading to the coin store.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.InAppProduct;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.SawDash.SDGame;

public class StoreCheckpointsScreen extends BasicScreen {

    /**
     * Prices in coins for each pack, also printed on the cards (for example "750 Coins"); every
     * pack costs 75 coins per checkpoint (10 × 75 = 750, 100 × 75 = 7500), so larger packs carry
     * no discount.
     */
    private static final int ONE_CHECKPOINT_COINS  = 75;
    private static final int TEN_CHECKPOINTS_COINS  = 750;
    private static final int HUNDRED_CHECKPOINTS_COINS  = 7500;

    /**
     * Static, so each new instance's constructor replaces it and dispose() releases whichever
     * atlas it currently holds; every card image comes from its textures.
     */
    private static TextureAtlas atlas = null;

    /**
     * Assigned only in show(); update() writes to it, so update() must not run before show().
     */
    private Label remainingCheckpointsLabel;
    private MenuImageButton buttonOneCheckpoint;
    private MenuImageButton buttonTenCheckpoints;
    private MenuImageButton buttonHundredCheckpoints;
    private MenuImageButton buttonUnlimitedCheckpoints;
    /**
     * Only this image's drawable is used, shared by the price button on every card;
     * checkpointImage is the icon in the title.
     */
    private Image buttonImage;
    private Image checkpointImage;

    public StoreCheckpointsScreen(SDGame myGame) {
        super(myGame);

        atlas = new TextureAtlas("data/img/png/sd/gamemenu/checkpoints/checkpoints.txt");
        Image oneCheckpointButtonImage = new Image(atlas.findRegion("one-checkpoint"));
        // The Image wrappers only serve to obtain each region as a drawable for the button.
        buttonOneCheckpoint = new MenuImageButton(oneCheckpointButtonImage.getDrawable());
        Image tenCheckpointsButtonImage = new Image(atlas.findRegion("ten-checkpoints"));
        buttonTenCheckpoints = new MenuImageButton(tenCheckpointsButtonImage.getDrawable());
        Image hundredCheckpointsButtonImage = new Image(atlas.findRegion("hundred-checkpoints"));
        buttonHundredCheckpoints = new MenuImageButton(hundredCheckpointsButtonImage.getDrawable());
        Image unlimitedCheckpointsButtonImage = new Image(atlas.findRegion("unlimited-checkpoints"));
        buttonUnlimitedCheckpoints = new MenuImageButton(unlimitedCheckpointsButtonImage.getDrawable());

        buttonImage = new Image(atlas.findRegion("store-base-button"));
        checkpointImage = new Image(atlas.findRegion("checkpoint"));

        // Reports this screen's name to the native tracker.
        game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.StoreCheckpointsScreen");
    }

    @Override
    public void update() {
        super.update();
        // The count is reread from preferences on each call, so changes made by the click
        // listeners appear after update(); for 12 remaining the label reads " x 12".
        remainingCheckpointsLabel.setText(" x " + String.valueOf(game.getPreferences().getRemainingCheckpoints()));
    }

    @Override
    public void backButtonPressed() {
        // Back returns to the store menu screen.
        StoreScreen screen = new StoreScreen(game);
        this.changeScreen(screen);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The atlas goes after the base cleanup, since the card images drawn by the stage take
        // their textures from it.
        atlas.dispose();
    }

    private void showNotEnoughCoinsDialog() {
        Dialog dialog = new Dialog("",AssetLoader.skin,"dialog") {
            protected void result(Object object) {
                // result() receives the object registered with button() or key(); all three
                // registrations pass true, so OK, Enter and Escape each open the coin store.
                if (object.toString().equals("true")) {
                    StoreCoinsScreen screen = new StoreCoinsScreen(game);
                    changeScreen(screen);
                }
            }
        };
        dialog.text("You don't have enough coins. Buy coins first!");
        // Padding is multiplied by AssetLoader.factor like every other size here, so spacing
        // scales with the rest of the layout.
        dialog.getContentTable().pad(AssetLoader.factor*20);
        dialog.button("OK", true);
        dialog.getButtonTable().padTop(AssetLoader.factor*20);
        dialog.key(Input.Keys.ENTER, true);
        dialog.key(Input.Keys.ESCAPE, true);
        dialog.show(stage);
    }

    @Override
    public void show() {
        //SOUND
        this.playBackgroundMusic();
        //BACKGROUND
        this.setBackgroundImage();
        //PARTICLE
        this.setParticleEffect();
        //SHOW COINS
        this.setShowingCoins(true);

        //TITLE ACTOR
        Table titleTable = new Table();
        titleTable.add(checkpointImage).size(AssetLoader.factor * 19, AssetLoader.factor * 24);
        remainingCheckpointsLabel = new Label(" x " +  String.valueOf(game.getPreferences().getRemainingCheckpoints()), AssetLoader.skin);
        // A copy, so the skin's shared style keeps its font for other labels.
        Label.LabelStyle style = new Label.LabelStyle(remainingCheckpointsLabel.getStyle());
        style.font = AssetLoader.gameFont;
        remainingCheckpointsLabel.setStyle(style);
        titleTable.add(remainingCheckpointsLabel).padRight(AssetLoader.factor * 10);

        this.setTitleActor(titleTable);

        Stack unlimitedCheckpointsStack = new Stack();
        unlimitedCheckpointsStack.addListener( new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // A purchase starts only while unlimited checkpoints are off; once enabled, a
                // click does nothing. The flag is read through GameScreen.getInstance() rather
                // than through game.
                if (!GameScreen.getInstance().getPreferences().isUnlimitedCheckpointsEnabled()) {
                    game.getNativeInterface().buySKU("unlimited_checkpoints");
                }
            }
        });
        // "Check" stays on the card when no product with this id is in the native list; if several
        // match, the last one's price is kept.
        String price = "Check";
        for (InAppProduct product : game.getNativeInterface().getProductDetails()) {
            if ("unlimited_checkpoints".equals(product.getId())) {
                price = product.getPrice();
            }
        }
        Label adButtonText = new Label(price, AssetLoader.skin);
        MenuImageButton adButton = new MenuImageButton(buttonImage.getDrawable());
        Table adButtonTable = new Table();
        // The negative bottom padding drops the base button 5 scaled units below the card's edge,
        // while the text table lifts the price 10 units so it sits on the button. Stack children
        // draw in add order: card image, then base button, then text.
        adButtonTable.add(adButton).size(AssetLoader.factor * 150, AssetLoader.factor * 51).bottom().expand().padBottom(AssetLoader.factor * -5);
        Table adTextTable = new Table();
        adTextTable.add(adButtonText).bottom().expand().padBottom(AssetLoader.factor * 10);
        unlimitedCheckpointsStack.add(buttonUnlimitedCheckpoints);
        unlimitedCheckpointsStack.add(adButtonTable);
        unlimitedCheckpointsStack.add(adTextTable);

        Stack oneCheckpointStack = new Stack();
        oneCheckpointStack.addListener( new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The balance check sends a shortfall to the dialog, and checkpoints are granted
                // only when useCoins() also returns true. With 100 coins a click leaves 25 and
                // adds one checkpoint; with 50 coins the dialog opens.
                if (game.getCoins() >= ONE_CHECKPOINT_COINS) {
                    if (game.useCoins(ONE_CHECKPOINT_COINS)) {
                        game.getNativeInterface().trackEvent("Menu", "Buy", "One Checkpoint", 0);
                        int remainingCheckpoints = game.getPreferences().getRemainingCheckpoints();
                        game.getPreferences().setRemainingCheckpoints(remainingCheckpoints + 1);
                        // update() is called on whatever screen is current; when that is this
                        // screen, the remaining-checkpoints label is rewritten.
                        Screen screen = game.getCurrentScreen();
                        if (screen instanceof BasicScreen) {
                            BasicScreen basicScreen = (BasicScreen)screen;
                            basicScreen.update();
                        }
                    }
                } else {
                    showNotEnoughCoinsDialog();
                }
            }
        });
        Label oneCheckpointButtonText = new Label(ONE_CHECKPOINT_COINS + " Coins", AssetLoader.skin);
        MenuImageButton oneCheckpointButton = new MenuImageButton(buttonImage.getDrawable());
        Table oneCheckpointButtonTable = new Table();
        oneCheckpointButtonTable.add(oneCheckpointButton).size(AssetLoader.factor * 150, AssetLoader.factor * 51).bottom().expand().padBottom(AssetLoader.factor * -5);
        Table oneCheckpointTextTable = new Table();
        oneCheckpointTextTable.add(oneCheckpointButtonText).bottom().expand().padBottom(AssetLoader.factor * 10);
        oneCheckpointStack.add(buttonOneCheckpoint);
        oneCheckpointStack.add(oneCheckpointButtonTable);
        oneCheckpointStack.add(oneCheckpointTextTable);


        Stack tenCheckpointsStack = new Stack();
        tenCheckpointsStack.addListener( new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Same flow as the single pack with 750 coins and +10 checkpoints; with 800 coins
                // the balance becomes 50.
                if (game.getCoins() >= TEN_CHECKPOINTS_COINS) {
                    if (game.useCoins(TEN_CHECKPOINTS_COINS)) {
                        game.getNativeInterface().trackEvent("Menu", "Buy", "Ten Checkpoint", 0);
                        int remainingCheckpoints = game.getPreferences().getRemainingCheckpoints();
                        game.getPreferences().setRemainingCheckpoints(remainingCheckpoints + 10);
                        Screen screen = game.getCurrentScreen();
                        if (screen instanceof BasicScreen) {
                            BasicScreen basicScreen = (BasicScreen)screen;
                            basicScreen.update();
                        }
                    }
                } else {
                    showNotEnoughCoinsDialog();
                }
            }
        });
        Label tenCheckpointsButtonText = new Label(TEN_CHECKPOINTS_COINS + " Coins", AssetLoader.skin);
        MenuImageButton tenCheckpointsButton = new MenuImageButton(buttonImage.getDrawable());
        Table tenCheckpointsButtonTable = new Table();
        tenCheckpointsButtonTable.add(tenCheckpointsButton).size(AssetLoader.factor * 150, AssetLoader.factor * 51).bottom().expand().padBottom(AssetLoader.factor * -5);
        Table tenCheckpointsTextTable = new Table();
        tenCheckpointsTextTable.add(tenCheckpointsButtonText).bottom().expand().padBottom(AssetLoader.factor * 10);
        tenCheckpointsStack.add(buttonTenCheckpoints);
        tenCheckpointsStack.add(tenCheckpointsButtonTable);
        tenCheckpointsStack.add(tenCheckpointsTextTable);

        Stack hundredCheckpointsStack = new Stack();
        hundredCheckpointsStack.addListener( new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Same flow again with 7500 coins and +100 checkpoints.
                if (game.getCoins() >= HUNDRED_CHECKPOINTS_COINS) {
                    if (game.useCoins(HUNDRED_CHECKPOINTS_COINS)) {
                        game.getNativeInterface().trackEvent("Menu", "Buy", "Hundred Checkpoint", 0);
                        int remainingCheckpoints = game.getPreferences().getRemainingCheckpoints();
                        game.getPreferences().setRemainingCheckpoints(remainingCheckpoints + 100);
                        Screen screen = game.getCurrentScreen();
                        if (screen instanceof BasicScreen) {
                            BasicScreen basicScreen = (BasicScreen)screen;
                            basicScreen.update();
                        }
                    }
                } else {
                    showNotEnoughCoinsDialog();
                }
            }
        });
        Label hundredCheckpointsButtonText = new Label(HUNDRED_CHECKPOINTS_COINS + " Coins", AssetLoader.skin);
        MenuImageButton hundredCheckpointsButton = new MenuImageButton(buttonImage.getDrawable());
        Table hundredCheckpointsButtonTable = new Table();
        hundredCheckpointsButtonTable.add(hundredCheckpointsButton).size(AssetLoader.factor * 150, AssetLoader.factor * 51).bottom().expand().padBottom(AssetLoader.factor * -5);
        Table hundredCheckpointsTextTable = new Table();
        hundredCheckpointsTextTable.add(hundredCheckpointsButtonText).bottom().expand().padBottom(AssetLoader.factor * 10);
        hundredCheckpointsStack.add(buttonHundredCheckpoints);
        hundredCheckpointsStack.add(hundredCheckpointsButtonTable);
        hundredCheckpointsStack.add(hundredCheckpointsTextTable);

        // Two-by-two grid: unlimited and one-checkpoint cards on the first row, ten and hundred on
        // the second. Each cell is 190 × 113 scaled units, the second column is spaced by padLeft
        // and the second row by padTop.
        Table t = new Table();
        t.add(unlimitedCheckpointsStack).size(AssetLoader.factor * 190, AssetLoader.factor * 113).bottom();
        t.add(oneCheckpointStack).size(AssetLoader.factor * 190, AssetLoader.factor * 113).bottom().padLeft(AssetLoader.factor * 20);
        t.row().padTop(AssetLoader.factor * 20);
        t.add(tenCheckpointsStack).size(AssetLoader.factor * 190, AssetLoader.factor * 113).bottom();
        t.add(hundredCheckpointsStack).size(AssetLoader.factor * 190, AssetLoader.factor * 113).bottom().padLeft(AssetLoader.factor * 20);

        // The grid has a fixed size, so scrolling is turned off on both axes.
        this.setContentScrollableY(false);
        this.setContentScrollableX(false);
        this.addContent(t);
    }
}
