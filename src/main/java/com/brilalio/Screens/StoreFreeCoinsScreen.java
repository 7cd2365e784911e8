/*
 * Builds a store page that offers one-time coin rewards for four social actions, each shown as a
 * tappable tile only while its preference flag says it is unused. show() asks checkUsedStatus
 * about each action key, and for each unused one getFreeCoinsStack builds a tile whose click
 * listener opens a confirmation dialog. Confirming sets the flag through setUsedStatus, unlocks an
 * achievement, opens the action's URL, credits the coins and refreshes the screen. The action key
 * is also the atlas region name of the tile's icon, so the helper methods, show() and the atlas
 * must use the same strings. The atlas is loaded in the constructor, read while tiles are built
 * and released in dispose.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.SawDash.SDGame;

public class StoreFreeCoinsScreen extends BasicScreen {

    /**
     * Coin amounts credited per action; the dialog texts in show() spell out 500 as literal text,
     * so changing a constant does not change its message.
     */
    private static final int COINS_FOR_FACEBOOK_LIKE = 500;
    private static final int COINS_FOR_TWITTER_FOLLOW = 500;
    private static final int COINS_FOR_GOOGLE_PLUS_LIKE = 500;
    private static final int COINS_FOR_YOUTUBE_SUBSCRIPTION = 500;
    /**
     * Static, so one atlas is shared by every instance; each constructor replaces it with a newly
     * loaded one, and dispose releases whichever one is current.
     */
    private static TextureAtlas atlas = null;
    /**
     * Source drawable for the price button on every tile; it is cut from the atlas, so the atlas
     * must be loaded before this is created.
     */
    private Image buttonBuyImage;


    public StoreFreeCoinsScreen(SDGame myGame) {
        super(myGame);
        // Loaded before buttonBuyImage, because that image reads the buy-button region from this
        // atlas.
        atlas = new TextureAtlas("data/img/png/sd/gamemenu/freecoins/freecoins.txt");
        buttonBuyImage = new Image(atlas.findRegion("buy-button"));
        game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.StoreFreeCoinsScreen");
    }

    @Override
    public void backButtonPressed() {
        // Back always leads to a new StoreScreen, whatever screen opened this one.
        StoreScreen screen = new StoreScreen(game);
        changeScreen(screen);
    }

    /**
     * Checks if the free coins for action "atlasRegion" have been used.
     * @param atlasRegion name of the atlas region
     * @return true if the action has already been used
     */
    private boolean checkUsedStatus(String atlasRegion) {
        // Maps an action key to its stored flag; an unknown key is logged and counts as unused, so
        // its tile would be offered on every visit.
        boolean isUsed;
        if (atlasRegion.equals("facebook-like")){
            isUsed = game.getPreferences().isFreeCoinsUsedFacebookLike();
        } else if (atlasRegion.equals("facebook-share")){
            isUsed = game.getPreferences().isFreeCoinsUsedFacebookShare();
        } else if (atlasRegion.equals("youtube-subscribe")){
            isUsed = game.getPreferences().isFreeCoinsUsedYoutubeSubscribe();
        } else if (atlasRegion.equals("twitter-follow")){
            isUsed = game.getPreferences().isFreeCoinsUsedTwitterFollow();
        } else if (atlasRegion.equals("google-plus")){
            isUsed = game.getPreferences().isFreeCoinsUsedGooglePlus();
        } else {
            isUsed = false;
            Gdx.app.log("brilalio", "atlas region is undefined: " + atlasRegion);
        }
        return isUsed;
    }

    /**
     * Set the used status of free coins action "atlasRegion" to "status".
     * @param atlasRegion name of the atlas region
     * @param status new used status
     */
    private void setUsedStatus(String atlasRegion, boolean status) {
        // Unknown keys are only logged and nothing is stored, so checkUsedStatus keeps reporting
        // false for them.
        if (atlasRegion.equals("facebook-like")){
            game.getPreferences().setFreeCoinsUsedFacebookLike(status);
        } else if (atlasRegion.equals("facebook-share")){
            game.getPreferences().setFreeCoinsUsedFacebookShare(status);
        } else if (atlasRegion.equals("youtube-subscribe")){
            game.getPreferences().setFreeCoinsUsedYoutubeSubscribe(status);
        } else if (atlasRegion.equals("twitter-follow")){
            game.getPreferences().setFreeCoinsUsedTwitterFollow(status);
        } else if (atlasRegion.equals("google-plus")){
            game.getPreferences().setFreeCoinsUsedGooglePlus(status);
        } else {
            Gdx.app.log("brilalio", "atlas region is undefined: " + atlasRegion);
        }
    }

    /**
     * Creates a stack of button image, price text and price icon.
     *
     * @return the clickable button stack
     */
    private Stack getFreeCoinsStack(final String atlasRegion, final String achievementId, final String dialogText, final String dialogOK, final int coins, final String url) {
        // The listener sits on the whole stack, so a click on the icon, the price button or the
        // label opens the dialog.
        Stack buttonStack = new Stack();
        buttonStack.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Checked at click time, not when the tile was built, so a tile whose flag
                        // was set after show() opens no dialog.
                        if (!checkUsedStatus(atlasRegion)) {
                            // Dialog hands result() the object given to button() or key(): true
                            // from the OK button or Enter, false from Cancel or Escape.
                            Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
                                @Override
                                protected void result(Object object) {
                                    // The Boolean result is compared through its text, so
                                    // Boolean.TRUE gives "true" and confirms.
                                    if (object.toString().equals("true")){
                                        // catch again, because user might have clicked button
                                        // just before free coins are being used
                                        if (!checkUsedStatus(atlasRegion)) {
                                            // only do something, if this free coins action
                                            // hasn't been used yet
                                            setUsedStatus(atlasRegion, true);
                                            // The flag is stored before the achievement, the URL
                                            // and the coins, so a second confirm that reaches this
                                            // branch finds the action already used.
                                            game.getNativeInterface().unlockAchievement(achievementId);
                                            game.getNativeInterface().openUrl(url);
                                            game.addCoins(coins);
                                            // Qualified with the outer class so the screen's
                                            // update() is called from inside the anonymous Dialog
                                            // subclass.
                                            StoreFreeCoinsScreen.this.update();
                                        }
                                    }
                                }
                            };

                            // add padding around the dialog content
                            dialog.text(dialogText);
                            // Sizes are multiplied by AssetLoader.factor so the layout scales;
                            // with factor 2 this gives 40 units of padding.
                            dialog.getContentTable().pad(AssetLoader.factor*20);
                            dialog.button(dialogOK, true);
                            dialog.button("Cancel", false); // sends "false" as the result
                            dialog.getButtonTable().padTop(AssetLoader.factor*20);

                            dialog.key(Input.Keys.ENTER, true);
                            dialog.key(Input.Keys.ESCAPE, false);

                            dialog.show(stage);
                        }
                    }
                }
        );

        Label buttonText = new Label("FREE", AssetLoader.skin);
        // Swaps in the game font by editing the label's style object and then setting it back on
        // the label.
        Label.LabelStyle styleLabel = buttonText.getStyle();
        styleLabel.font = AssetLoader.gameFont;
        buttonText.setStyle(styleLabel);
        // The action key doubles as the region name of the tile's icon.
        Image coinImage = new Image(atlas.findRegion(atlasRegion));

        MenuImageButton priceButton = new MenuImageButton(
                buttonBuyImage.getDrawable());
        Table buttonTable = new Table();
        // The button sits at the bottom of its cell; the negative bottom pad lets it reach
        // slightly past the tile's lower edge.
        buttonTable.add(priceButton).size(112*AssetLoader.factor, 50*AssetLoader.factor).bottom().expand().padBottom(-5*AssetLoader.factor);

        Table textTable = new Table();
        textTable.add(buttonText).bottom().expand().padBottom(10*AssetLoader.factor);

        // Stack draws its children in the order they are added: the icon at the back, then the
        // button, then the FREE label on top.
        buttonStack.add(coinImage);
        buttonStack.add(buttonTable);
        buttonStack.add(textTable);
        return buttonStack;
    }

    /**
     * This code gets executed, when the screen is being shown.
     */
    @Override
    public void show() {
        playBackgroundMusic();
        setBackgroundImage();
        setParticleEffect();
        // set flag to show game's coins
        setShowingCoins(true);

        Table table = new Table();
        setContentScrollableY(false);
        setContentScrollableX(false);

        // Activate every button only if its status is "not used yet"
        int widthButtonStack = 144*AssetLoader.factor;
        int heightButtonStack = 100*AssetLoader.factor;
        int buttonStackPadding = 5*AssetLoader.factor;

        // Counts the tiles actually added; it drives a row break after each fourth tile and the
        // empty-state message.
        int counter = 0;

        // The first possible tile, so counter is at most 1 afterwards and no row break is checked
        // here.
        if (!checkUsedStatus("facebook-like")) {
            Stack buttonStack = getFreeCoinsStack("facebook-like", "BADGE_SOCIAL_FB_LIKE", "Like us on Facebook to get free 500 coins", "OK - Like now",
                    COINS_FOR_FACEBOOK_LIKE, "https://facebook.example/pages/game-page");
            table.add(buttonStack).size(widthButtonStack, heightButtonStack).pad(buttonStackPadding);
            counter++;
        }

        if (!checkUsedStatus("twitter-follow")) {
            Stack buttonStack = getFreeCoinsStack("twitter-follow", "BADGE_SOCIAL_TWITTER", "Follow us on Twitter to get free 500 coins", "OK - Follow now",
                    COINS_FOR_TWITTER_FOLLOW, "https://twitter.example/game-account");
            table.add(buttonStack).size(widthButtonStack, heightButtonStack).pad(buttonStackPadding);
            counter++;
            // With all four tiles shown, counter first reaches 4 at the YouTube tile and row()
            // ends the row there; fewer tiles stay on one row.
            if (counter % 4 == 0) {
                table.row();
            }
        }

        if (!checkUsedStatus("google-plus")) {
            Stack buttonStack = getFreeCoinsStack("google-plus", "BADGE_SOCIAL_GOOGLEPLUS", "Like us on Google+ to get free 500 coins", "OK - Like now",
                    COINS_FOR_GOOGLE_PLUS_LIKE, "https://youtube.example/user/game-channel");
            table.add(buttonStack).size(widthButtonStack, heightButtonStack).pad(buttonStackPadding);
            counter++;
            if (counter % 4 == 0) {
                table.row();
            }
        }

        if (!checkUsedStatus("youtube-subscribe")) {
            Stack buttonStack = getFreeCoinsStack("youtube-subscribe", "BADGE_SOCIAL_YOUTUBE", "Follow us on Youtube to get free 500 coins", "OK - Follow now",
                    COINS_FOR_YOUTUBE_SUBSCRIPTION, "https://youtube.example/user/game-channel");
            table.add(buttonStack).size(widthButtonStack, heightButtonStack).pad(buttonStackPadding);
            counter++;
            if (counter % 4 == 0) {
                table.row();
            }
        }

        // Zero means every offered action's flag is already set, so a message takes the place of
        // the tiles.
        if (counter == 0) {
            Label noFreeCoinsAvailable = new Label("No free coins available at the moment", AssetLoader.skin);
            table.add(noFreeCoinsAvailable);
        }

        addContent(table);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the static atlas whose regions back every tile icon and buttonBuyImage, so none
        // of them can be drawn after this.
        atlas.dispose();
    }
}
