/*
 * Shows a store screen whose coin packs come from the native interface's product details; each
 * matching product becomes a CoinsTable card, and clicking it asks the native side to buy that
 * many coins. The coin count is parsed from the product id and also names the atlas region for the
 * card image, so ids and region names must agree. Cards fill a grid four per row. In the developer
 * edition the title area instead holds buttons that empty or refill the coin balance and delete
 * stored preferences.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.InAppProduct;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.Helpers.MenuTextButton;
import com.brilalio.SawDash.SDGame;

import java.util.ArrayList;

public class StoreCoinsScreen extends BasicScreen {

    /**
     * Static and read directly by CoinsTable when it builds each card's image.
     */
    private static TextureAtlas atlas = null;
    private MenuTextButton coinsResetButton;

    /**
     * Only the drawable of buttonBuyImage is used, as the buy button on every card.
     */
    private Image buttonBuyImage;
    private Image buttonLikeImage;

    public StoreCoinsScreen(SDGame myGame) {
        super(myGame);

        atlas = new TextureAtlas("data/img/png/sd/gamemenu/coins/coins.txt");
        buttonBuyImage = new Image(atlas.findRegion("buy-button"));
        buttonLikeImage = new Image(atlas.findRegion("like-button"));

        game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.StoreCoinsScreen");
    }

    @Override
    public void backButtonPressed() {
        StoreScreen screen = new StoreScreen(game);
        this.changeScreen(screen);
    }

    /**
     * Returns the price of the first product in the list that passes the id comparison, otherwise
     * the fallback text "Click to Check".
     */
    private String getPriceString(ArrayList<InAppProduct> details, int coins){
        String price;
        for (InAppProduct product : details) {
            if (product.getId() == game.getNativeInterface().getSkuCoinsPrefix() + String.valueOf(coins)) {
                price = product.getPrice();
                return price;
            }
        }
        price = "Click to Check";
        return price;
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

        if (game.isDeveloperEdition) {
            Table developerTable = new Table();
            coinsResetButton = new MenuTextButton("RESET COINS", AssetLoader.skin);
            coinsResetButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Toggles the balance: any positive amount is spent entirely, and a balance of
                    // zero or less receives 100000. A balance of 500 goes to 0, and the next click
                    // brings it to 100000.
                    if (game.getCoins() > 0) {
                        game.useCoins(game.getCoins());
                    } else {
                        game.addCoins(100000);
                    }
                    Screen screen = game.getCurrentScreen();
                    if (screen instanceof BasicScreen) {
                        BasicScreen basicScreen = (BasicScreen) screen;
                        basicScreen.update();
                    }
                }
            });
            developerTable.add(coinsResetButton);

            MenuTextButton preferencesResetButton = new MenuTextButton("RESET PREF", AssetLoader.skin);
            preferencesResetButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Deletes stored preferences through the GameScreen instance.
                    GameScreen.getInstance().getPreferences().deletePreferences();
                }
            });
            developerTable.add(preferencesResetButton);

            this.setTitleActor(developerTable);
        }

        Table t = new Table();
        this.setContentScrollableY(false);
        this.setContentScrollableX(false);

        int buttonWidth = AssetLoader.factor * 144;
        int buttonHeight = AssetLoader.factor * 100;
        int padding = AssetLoader.factor * 5;
        // Cards per row.
        int details_width = 4;
        int index = 0;
        ArrayList<InAppProduct> details = this.game.getNativeInterface().getProductDetails();
        for (InAppProduct product : details) {
            if (product.getId().startsWith(this.game.getNativeInterface().getSkuCoinsPrefix())) {
                // The text after the first underscore in the id is parsed as the coin count; a
                // non-numeric part makes Integer.valueOf throw NumberFormatException.
                int coins = Integer.valueOf(product.getId().split("_")[1]);
                CoinsTable table = new CoinsTable(coins ,product.getPrice(), "");
                Table ct = table.getContentTable();
                t.add(ct).size(buttonWidth, buttonHeight).pad(padding);
                index++;
                // index counts only coin products, so a new row starts after the 4th, 8th and
                // later cards; six packs give rows of four and two.
                if (index % details_width == 0) {
                    t.row();
                }
            }
        }
        this.addContent(t);
    }

    @Override
    public void dispose() {
        super.dispose();
        atlas.dispose();
    }

    /**
     * Builds one pack card from a coin count and a price string; textString is accepted but not
     * read.
     */
    public class CoinsTable {

        private int coins;
        private String price;

        private MenuTextButton button;
        private Label textLabel;
        private Label coinsLabel;
        private Label priceLabel;
        private Image image;
        private Table table;

        public CoinsTable(int coins, String price, String textString) {
            this.coins = coins;
            this.price = price;
            this.table = new Table();

            Stack s = new Stack();
            // The card stores itself as the stack's user object so the listener can recover it
            // from event.getListenerActor(), which is this stack.
            s.setUserObject(this);
            s.addListener( new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    CoinsTable sender = (CoinsTable)event.getListenerActor().getUserObject();
                    game.getNativeInterface().buyCoins(sender.getCoins());
                }
            });

            Label l = new Label(price, AssetLoader.skin);
            Label.LabelStyle style = new Label.LabelStyle(l.getStyle());
            style.font = AssetLoader.gameFont;
            l.setStyle(style);
            // coin package image from the atlas
            Image buttonImage = new Image(atlas.findRegion(String.valueOf(coins)));
            // buy button
            MenuImageButton buttonBuy = new MenuImageButton(buttonBuyImage.getDrawable());
            Table buttonBuyTable = new Table();
            // Same layering as the checkpoint cards: the buy button sits 5 scaled units below the
            // bottom edge, and the price is lifted 10 units onto it.
            buttonBuyTable.add(buttonBuy).size(AssetLoader.factor * 112, AssetLoader.factor * 50).bottom().expand().padBottom(AssetLoader.factor * -5);
            Table priceTable = new Table();
            priceTable.add(l).bottom().expand().padBottom(AssetLoader.factor * 10);

            s.add(buttonImage);
            s.add(buttonBuyTable);
            s.add(priceTable);
            // 144 × 100 matches buttonWidth and buttonHeight of the outer grid cell.
            table.add(s).size(AssetLoader.factor * 144, AssetLoader.factor * 100);
        }

        public int getCoins() {
            return coins;
        }

        public Table getContentTable() {
            return table;
        }
    }
}
