/*
 * Builds a horizontally scrolling store strip with one panel per hero in the game's hero list.
 * Each panel shows a spinning portrait, the hero's name, shield count, checkpoint support and a
 * buy or select button. show() creates a CharacterTable for each hero, keeps them in
 * characterTables, and wraps the row in a ScrollPane with left and right paging buttons laid over
 * it. A panel's button either spends coins to unlock and select the hero or selects a hero that is
 * already unlocked. Every panel then re-reads the preferences through update(). The static atlas
 * is assigned in the constructor and read by show() and by every panel, so construction must come
 * first.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.HeroCharacter;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.SawDash.SDGame;

import java.util.ArrayList;

/**
 * Shows a list of available characters and their statistics
 */
public class StoreCharacterScreen extends BasicScreen {

    /**
     * Static, so each new instance replaces the reference, and dispose() releases whatever atlas
     * it holds at that moment.
     */
    private static TextureAtlas atlas = null;

    /**
     * Filled by show() and walked after each button click, so every panel can refresh its bought
     * and selected state.
     */
    private final ArrayList<CharacterTable> characterTables = new ArrayList<CharacterTable>();

    private MenuImageButton leftButton;
    private MenuImageButton rightButton;
    private Image characterPanelImage;
    /**
     * The drawables of these images are swapped into each panel button's imageUp by update():
     * select for an unlocked hero, selected for the chosen hero, and buy for a locked hero.
     */
    private Image selectImage;
    private Image selectedImage;
    private Image buyImage;

    /**
     * Assigned in show() after the paging listeners are registered; those listeners read it only
     * when clicked, by which time it is set.
     */
    ScrollPane content;

    public StoreCharacterScreen(SDGame game) {
        super(game);

        atlas = new TextureAtlas("data/img/png/sd/gamemenu/character/character.txt");

        Image leftButtonImage = new Image(atlas.findRegion("left-button"));
        leftButton = new MenuImageButton(leftButtonImage.getDrawable());

        Image rightButtonImage = new Image(atlas.findRegion("right-button"));
        rightButton = new MenuImageButton(rightButtonImage.getDrawable());

        characterPanelImage = new Image(atlas.findRegion("character-panel"));
        selectImage = new Image(atlas.findRegion("full-select-button"));
        selectedImage = new Image(atlas.findRegion("empty-select-button"));
        buyImage = new Image(atlas.findRegion("buy-select-button"));

        // Reports this screen's name to the native tracker as soon as it is constructed.
        game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.StoreCharacterScreen");

    }

    @Override
    public void backButtonPressed() {
        // The back action returns to the main store screen.
        changeScreen(new StoreScreen(game));
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the base dispose and releases the textures loaded in the constructor, which
        // all panel images draw from.
        atlas.dispose();
    }

    @Override
    public void show() {
        playBackgroundMusic();
        setBackgroundImage();
        setParticleEffect();
        setShowingCoins(true);

        Stack stack = new Stack();

        Table table = new Table();
        int i = 0;
        // With a single hero, index 0 takes the first branch, so that panel gets the wide left
        // margin but not the wide right one.
        int lastIndex = game.getHeroCharacterList().size() - 1;
        for(HeroCharacter hero : game.getHeroCharacterList()) {

            CharacterTable character = new CharacterTable(hero);
            characterTables.add(character);
            if(i==0) {
                // pad takes top, left, bottom and right in that order, so the first panel is 66
                // units in from the left, wider than the 54-unit left button plus its 4-unit pad.
                table.add(character.getContentTable()).size(AssetLoader.factor * 165, AssetLoader.factor * 260).pad(AssetLoader.factor * 4, AssetLoader.factor * 66, AssetLoader.factor * 4, AssetLoader.factor * 4);
            } else if(i==lastIndex){
                // Mirrors the first panel: a 66-unit right margin keeps the last panel clear of
                // the right paging button.
                table.add(character.getContentTable()).size(AssetLoader.factor * 165, AssetLoader.factor * 260).pad(AssetLoader.factor * 4, AssetLoader.factor * 4, AssetLoader.factor * 4, AssetLoader.factor * 66);
            } else {
                table.add(character.getContentTable()).size(AssetLoader.factor * 165, AssetLoader.factor * 260).pad(AssetLoader.factor * 4, AssetLoader.factor * 4, AssetLoader.factor * 4, AssetLoader.factor * 4);
            }
            i++;
        }

        Table buttonTable = new Table();
        leftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each panel spans 165 + 4 + 4 = 173 units, so a step of 519 pages by three
                // panels. The result is clamped at 0: from scrollX 300*factor, 300 - 519 gives a
                // negative value and 0 is used instead.
                content.setScrollX(Math.max(0,content.getScrollX() - AssetLoader.factor * 519));
            }
        });

        rightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clamped to getMaxX so paging right stops at the end of the row.
                content.setScrollX(Math.min(content.getMaxX(),content.getScrollX() + AssetLoader.factor * 519));
            }
        });

        // expand() with left() and right() pins the two buttons to opposite edges of the overlay
        // table.
        buttonTable.add(leftButton).size(AssetLoader.factor * 54, AssetLoader.factor * 140).padLeft(AssetLoader.factor * 4).expand().left();
        buttonTable.add(rightButton).size(AssetLoader.factor * 54, AssetLoader.factor * 140).padRight(AssetLoader.factor * 4).expand().right();

        // Builds a new style from the skin's scroll pane style, so the fields cleared below change
        // only this pane's style.
        content = new ScrollPane(table, new ScrollPane.ScrollPaneStyle(AssetLoader.skin.get(ScrollPane.ScrollPaneStyle.class)));
        content.getStyle().background = null;
        // The arguments disable x then y, so this pane scrolls only horizontally.
        content.setScrollingDisabled(false, true);
        // Clearing the horizontal bar and knob hides the scrollbar, leaving the paging buttons and
        // dragging as the ways to scroll.
        content.getStyle().hScroll = null;
        content.getStyle().hScrollKnob = null;

        // Turns off the base screen's own content scrolling in both directions; this screen
        // scrolls only through the pane.
        setContentScrollableY(false);
        setContentScrollableX(false);

        stack.add(content);
        // Added after the pane, so the button overlay is drawn above the row of panels.
        stack.add(buttonTable);

        addContent(stack);
    }

    /**
     * One hero's panel. isBought and isSelected mirror the saved preferences as of the last
     * update() call, and the click handler relies on them.
     */
    public class CharacterTable {

        private boolean isSelected = false;
        private boolean isBought = false;

        private HeroCharacter hero;
        private Table table;
        private Image image;
        private Label shields;
        private Label checkpoints;
        private Label buttonText;
        private MenuImageButton button;
        private Table textTable;

        public CharacterTable(HeroCharacter hero) {

            this.hero = hero;
            table = new Table();
            table.top();
            table.setBackground(characterPanelImage.getDrawable());
            // Hero ids are zero-based while region names start at 1, so id 0 loads "character-1".
            image = new Image(atlas.findRegion("character-" + String.valueOf(hero.getId()+1)));
            // The origin 36,36 is the centre of the 72x72 portrait, so it spins in place, making
            // one full clockwise turn every 4 seconds without end.
            image.setOrigin(AssetLoader.factor * 36, AssetLoader.factor * 36);
            image.addAction(Actions.forever(Actions.rotateBy(-360,4f)));

            table.add(image).width(AssetLoader.factor * 72).height(AssetLoader.factor * 72).padTop(AssetLoader.factor * 21).expandX();

            table.row();

            Stack nameStack = new Stack();
            Label nameLabel = new Label(hero.getName(),AssetLoader.skin);
            Image nameBackground = new Image(atlas.findRegion("text-container-big"));
            nameStack.add(nameBackground);
            nameStack.add(nameLabel);
            nameLabel.setAlignment(Align.center);
            table.add(nameStack).size(AssetLoader.factor * 120, AssetLoader.factor * 30).padTop(AssetLoader.factor * 25).padBottom(AssetLoader.factor * 2);

            table.row();

            Table infoTable = new Table();

            TextureRegion shieldRegion;
            // The green shield marks heroes with at least one shield; zero shows the plain icon.
            if(hero.getNumberOfShields()>0) {
                shieldRegion = atlas.findRegion("shield-green");
            } else {
                shieldRegion = atlas.findRegion("shield");
            }

            Image shieldImage = new Image(shieldRegion);
            infoTable.add(shieldImage).size(AssetLoader.factor * 37, AssetLoader.factor * 40).padTop(AssetLoader.factor * 2).padLeft(AssetLoader.factor * 10).left();
            shields = new Label(String.valueOf(hero.getNumberOfShields()), AssetLoader.skin);
            infoTable.add(shields).width(AssetLoader.factor * 22).left();
            shieldImage.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // result() is empty, so closing this info dialog by any means only dismisses
                    // it.
                    Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
                        @Override
                        protected void result(Object object) {
                        }
                    };
                    dialog.text("Number of shields, which protect you from enemies");
                    dialog.getContentTable().pad(AssetLoader.factor * 20);
                    dialog.button("OK", true);
                    dialog.getButtonTable().padTop(AssetLoader.factor * 20);
                    dialog.key(Input.Keys.ENTER, true);
                    dialog.key(Input.Keys.ESCAPE, false);
                    dialog.show(stage);
                }
            });

            TextureRegion checkpointRegion;
            // The same hasCheckpoints() check picks both the green icon here and the YES or NO
            // label below.
            if(hero.hasCheckpoints()) {
                checkpointRegion = atlas.findRegion("checkpoint-green");
            } else {
                checkpointRegion = atlas.findRegion("checkpoint");
            }

            Image checkpointImage = new Image(checkpointRegion);
            infoTable.add(checkpointImage).size(AssetLoader.factor * 32, AssetLoader.factor * 41).padTop(AssetLoader.factor * 2).left();
            checkpoints = new Label("",AssetLoader.skin);
            if(hero.hasCheckpoints()) {
                checkpoints.setText("YES");
            } else {
                checkpoints.setText("NO");
            }
            infoTable.add(checkpoints).width(AssetLoader.factor * 25).left();
            checkpointImage.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
                        @Override
                        protected void result(Object object) {
                        }
                    };
                    dialog.text("If \"TRUE\" the character has unlimited checkpoints");
                    dialog.getContentTable().pad(AssetLoader.factor * 20);
                    dialog.button("OK", true);
                    dialog.getButtonTable().padTop(AssetLoader.factor * 20);
                    dialog.key(Input.Keys.ENTER, true);
                    dialog.key(Input.Keys.ESCAPE, false);
                    dialog.show(stage);
                }
            });

            table.add(infoTable).padLeft(AssetLoader.factor * 10).padBottom(AssetLoader.factor * 5).left();
            table.row();

            buttonText = new Label("", AssetLoader.skin);
            Stack buttonStack = new Stack();
            button = new MenuImageButton(selectImage.getDrawable());
            textTable = new Table();
            textTable.add(buttonText);

            buttonStack.add(button);
            buttonStack.add(textTable);
            // Attaching the panel as user object lets the shared listener get back to it from
            // event.getListenerActor().
            buttonStack.setUserObject(this);
            buttonStack.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    CharacterTable characterTable = (CharacterTable)event.getListenerActor().getUserObject();
                    HeroCharacter clickedHero = characterTable.getCharacter();
                    if(!characterTable.isBought()) {

                        // Both the balance check and useCoins must pass; if useCoins returns
                        // false, nothing is unlocked or selected and only the refresh below runs.
                        if(game.getCoins() >= clickedHero.getCosts()) {
                            if(game.useCoins(clickedHero.getCosts())) {
                                // Unlocks the hero first, then reports the purchase, then makes
                                // the hero the current choice, so the refresh that follows shows
                                // it as SELECTED.
                                game.getPreferences().setHeroCharacterUnLocked(clickedHero.getId());
                                game.getNativeInterface().trackBuyCharacter(clickedHero.getId());
                                game.getPreferences().setHeroCharacter(clickedHero.getId());

                                // The current screen is refreshed through BasicScreen.update()
                                // only when it is a BasicScreen.
                                Screen screen = game.getCurrentScreen();
                                if (screen instanceof BasicScreen) {
                                    BasicScreen basicScreen = (BasicScreen)screen;
                                    basicScreen.update();
                                }
                            }
                        } else {
                            Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
                                // Confirming leads to the coin store
                                @Override
                                protected void result(Object object) {
                                    // The OK button and both keys pass true, and Boolean true
                                    // turns into "true", so every way of closing this dialog leads
                                    // to the coin store.
                                    if(object.toString().equals("true")) {
                                        StoreCoinsScreen screen = new StoreCoinsScreen(game);
                                        changeScreen(screen);
                                    }
                                }
                            };
                            dialog.text("You don't have enough coins. Buy coins first!");
                            dialog.getContentTable().pad(AssetLoader.factor * 20);
                            dialog.button("OK", true);
                            dialog.getButtonTable().padTop(AssetLoader.factor * 20);
                            dialog.key(Input.Keys.ENTER, true);
                            // Unlike the info dialogs, Escape here also passes true.
                            dialog.key(Input.Keys.ESCAPE, true);
                            dialog.show(stage);
                        }

                    } else if(characterTable.isBought() && !characterTable.isSelected()) {
                        // Clicking a panel that is already selected changes no preference; only
                        // the refresh below runs.
                        game.getPreferences().setHeroCharacter(clickedHero.getId());
                    }

                    // Every panel is refreshed because selecting one hero must also clear the
                    // SELECTED state on the hero chosen before.
                    for(CharacterTable table : characterTables) {
                        table.update();
                    }

                }
            });

            // Sets the first button state; this must run after button, buttonText and textTable
            // are created, since update() uses all three.
            update();

            table.add(buttonStack).size(AssetLoader.factor * 130, AssetLoader.factor * 55).padTop(AssetLoader.factor * -1);
        }

        public void update() {
            // For a locked hero, isSelected is left as it was, which is false unless an earlier
            // call set it.
            if(game.getPreferences().isHeroCharacterUnLocked(hero.getId())){
                isBought = true;
                if(hero.getId() == game.getPreferences().getHeroCharacter()) {
                    isSelected = true;
                    // The button's own style object is changed in place and then set back, so the
                    // new imageUp takes effect.
                    ImageButton.ImageButtonStyle style = button.getStyle();
                    style.imageUp = selectedImage.getDrawable();
                    button.setStyle(style);
                    textTable.center().pad(0);
                    buttonText.setText("SELECTED");
                } else {
                    isSelected = false;
                    ImageButton.ImageButtonStyle style = button.getStyle();
                    style.imageUp = selectImage.getDrawable();
                    button.setStyle(style);
                    textTable.center().pad(0);
                    buttonText.setText("SELECT");
                }
            } else {
                ImageButton.ImageButtonStyle style = button.getStyle();
                style.imageUp = buyImage.getDrawable();
                button.setStyle(style);
                // The price text is right-aligned with a 25-unit pad, unlike the centred SELECT
                // and SELECTED labels.
                textTable.right().padRight(AssetLoader.factor * 25);
                buttonText.setText(String.valueOf(hero.getCosts()));
                isBought = false;
            }
        }

        public Table getContentTable() {
            return table;
        }

        public HeroCharacter getCharacter() {
            return hero;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public boolean isBought() {
            return isBought;
        }
    }

}
