/*
 * Builds the store hub menu. The constructor loads a texture atlas and makes the header-image
 * buttons from its regions. show() then builds each category as a Stack of header art, the shared
 * base button graphic and a caption, and lays the stacks out in a two-row Table. Clicking a tile
 * opens the matching sub-store screen through changeScreen, except the ads tile, which starts a
 * native purchase. Which tiles appear depends on GameScreen's preferences, read once when show()
 * runs. All drawables come from the atlas, so they are only valid until dispose() releases it.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.SawDash.SDGame;

public class StoreScreen extends BasicScreen {

	/**
	 * Static, so it is replaced on every construction; dispose() releases whichever atlas was
	 * loaded last, and every button built from it relies on that atlas staying alive.
	 */
	private static TextureAtlas atlas = null;
	/**
	 * Base button graphic whose drawable is reused for the caption button of every tile built in
	 * show().
	 */
	private Image buttonImage;
	ScrollPane content;
	private MenuImageButton buttonCoins;
	private MenuImageButton buttonFreeCoins;
	private MenuImageButton buttonCharacters;
	private MenuImageButton buttonLevels;
	private MenuImageButton buttonAds;
	private MenuImageButton buttonCheckpoints;
	private MenuImageButton buttonRedeem;
	

	public StoreScreen(SDGame myGame) {
		
		super(myGame);
	
		atlas = new TextureAtlas("data/img/png/sd/gamemenu/store/store.txt");

		Image coinsButtonImage= new Image(atlas.findRegion("coins-store"));
		buttonCoins = new MenuImageButton(coinsButtonImage.getDrawable());

		// Uses the same "coins-store" region as the paid coins button, so both coin tiles show the
		// same header art.
		Image freeCoinsButtonImage= new Image(atlas.findRegion("coins-store"));
		buttonFreeCoins = new MenuImageButton(freeCoinsButtonImage.getDrawable());
		
		Image charactersButtonImage= new Image(atlas.findRegion("characters-store"));
		buttonCharacters = new MenuImageButton(charactersButtonImage.getDrawable());

		Image levelsButtonImage= new Image(atlas.findRegion("levels-store"));
		buttonLevels = new MenuImageButton(levelsButtonImage.getDrawable());

		Image adsButtonImage= new Image(atlas.findRegion("banner-store"));
		buttonAds = new MenuImageButton(adsButtonImage.getDrawable());

		Image checkpointButtonImage= new Image(atlas.findRegion("checkpoints-store"));
		buttonCheckpoints = new MenuImageButton(checkpointButtonImage.getDrawable());

		buttonImage = new Image(atlas.findRegion("store-base-button"));
		// Reports the fully qualified class name to the native tracker as this screen's name.
		game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.StoreScreen");

	}
	

	

	/**
	 * Always builds a fresh MenuScreen rather than returning to an earlier instance.
	 */
	public void backButtonPressed() {
		changeScreen(new MenuScreen(game));
	}

	
	@Override
	public void dispose()
	{
		// The base screen is disposed first; the atlas goes last because the buttons' drawables
		// point into its textures.
		super.dispose();
		atlas.dispose();
	}
	
	public void show() {
		 playBackgroundMusic();
		 setBackgroundImage();
		 setParticleEffect();
	
		 setShowingCoins(true);
		
		 
		 Stack adsStack = new Stack();
		 // The listener is chosen once per show() call. The advertising flag is checked again
		 // inside the click so that no purchase starts if ads were turned off after the screen was
		 // built.
		 if(GameScreen.getInstance().getPreferences().isAdvertisingEnabled()){
			 adsStack.addListener(new ClickListener() {
				 @Override
				 public void clicked(InputEvent event, float x, float y) {
					 if(GameScreen.getInstance().getPreferences().isAdvertisingEnabled()){
						 game.getNativeInterface().buySKU("remove_ads2");
					 }
				 }
			 });
		 }else{
			 adsStack.addListener(new ClickListener() {
				 @Override
				 public void clicked(InputEvent event, float x, float y) {
						
					 game.getPreferences().setAdsEnabled(true);
				 }
			 });
		 }
		 // Every tile follows this pattern. Stack draws its children in add order: header art
		 // first, then the base button, then the caption. Both inner tables use bottom().expand()
		 // to pin their cell to the tile's bottom edge. The button is pushed 5*factor below the
		 // edge, and the text is raised 10*factor so it sits on the button. With factor 2, the
		 // button is 300x102, shifted 10 px down, and the text is lifted 20 px.
		 Label adButtonText = new Label("REMOVE ADS", AssetLoader.skin);
		 MenuImageButton adButton = new MenuImageButton(buttonImage.getDrawable());
		 Table adButtonTable = new Table();
		 adButtonTable.add(adButton).size(AssetLoader.factor*150, AssetLoader.factor*51).bottom().expand().padBottom(AssetLoader.factor*-5);
		 Table adTextTable = new Table();
		 adTextTable.add(adButtonText).bottom().expand().padBottom(AssetLoader.factor*10);
		 // The order of these adds sets the stacking order; swapping them would hide the caption
		 // or button under the header art.
		 adsStack.add(buttonAds);
		 adsStack.add(adButtonTable);
		 adsStack.add(adTextTable);

		 Stack levelsStack = new Stack();
		 // Each click constructs a new sub-store screen; no screen instance is cached or reused.
		 levelsStack.addListener(new ClickListener() {
			 @Override
			 public void clicked(InputEvent event, float x, float y) {
				 StoreLevelScreen screen = new StoreLevelScreen(game);
				 changeScreen(screen);
			 }
		 });
		 Label levelButtonText = new Label("LEVELS", AssetLoader.skin);
		 MenuImageButton levelButton = new MenuImageButton(buttonImage.getDrawable());
		 Table levelButtonTable = new Table();
		 levelButtonTable.add(levelButton).size(AssetLoader.factor*150, AssetLoader.factor*51).bottom().expand().padBottom(AssetLoader.factor*-5);
		 Table levelTextTable = new Table();
		 levelTextTable.add(levelButtonText).bottom().expand().padBottom(AssetLoader.factor*10);
		 levelsStack.add(buttonLevels);
		 levelsStack.add(levelButtonTable);
		 levelsStack.add(levelTextTable);

		 Stack charactersStack = new Stack();
		 charactersStack.addListener(new ClickListener() {
			 @Override
			 public void clicked(InputEvent event, float x, float y) {
				 StoreCharacterScreen screen = new StoreCharacterScreen(game);
				 changeScreen(screen);
			 }
		 });
		 Label characterButtonText = new Label("CHARACTERS", AssetLoader.skin);
		 MenuImageButton characterButton = new MenuImageButton(buttonImage.getDrawable());
		 Table characterButtonTable = new Table();
		 characterButtonTable.add(characterButton).size(AssetLoader.factor*150, AssetLoader.factor*51).bottom().expand().padBottom(AssetLoader.factor*-5);
		 Table characterTextTable = new Table();
		 characterTextTable.add(characterButtonText).bottom().expand().padBottom(AssetLoader.factor*10);
		 charactersStack.add(buttonCharacters);
		 charactersStack.add(characterButtonTable);
		 charactersStack.add(characterTextTable);

		 // Built on every show(), but only placed in the table when unlimited checkpoints are not
		 // enabled.
		 Stack checkpointsStack = new Stack();
		 checkpointsStack.addListener(new ClickListener() {
			 @Override
			 public void clicked(InputEvent event, float x, float y) {
				 StoreCheckpointsScreen screen = new StoreCheckpointsScreen(game);
				 changeScreen(screen);
			 }
		 });
		 Label checkpointsButtonText = new Label("CHECKPOINTS", AssetLoader.skin);
		 MenuImageButton checkpointsButton = new MenuImageButton(buttonImage.getDrawable());
		 Table checkpointsButtonTable = new Table();
		 checkpointsButtonTable.add(checkpointsButton).size(AssetLoader.factor*150, AssetLoader.factor*51).bottom().expand().padBottom(AssetLoader.factor*-5);
		 Table checkpointsTextTable = new Table();
		 checkpointsTextTable.add(checkpointsButtonText).bottom().expand().padBottom(AssetLoader.factor*10);
		 checkpointsStack.add(buttonCheckpoints);
		 checkpointsStack.add(checkpointsButtonTable);
		 checkpointsStack.add(checkpointsTextTable);

		 
		 Stack coinsStack = new Stack();
		 coinsStack.addListener(new ClickListener() {
			 @Override
			 public void clicked(InputEvent event, float x, float y) {
				 StoreCoinsScreen screen = new StoreCoinsScreen(game);
				 changeScreen(screen);
			 }
		 });
		 Label coinButtonText = new Label("BUY COINS", AssetLoader.skin);
		 MenuImageButton coinButton = new MenuImageButton(buttonImage.getDrawable());
		 Table coinButtonTable = new Table();
		 coinButtonTable.add(coinButton).size(AssetLoader.factor*150, AssetLoader.factor*51).bottom().expand().padBottom(AssetLoader.factor*-5);
		 Table coinTextTable = new Table();
		 coinTextTable.add(coinButtonText).bottom().expand().padBottom(AssetLoader.factor*10);
		 coinsStack.add(buttonCoins);
		 coinsStack.add(coinButtonTable);
		 coinsStack.add(coinTextTable);
		 
		
		 // Same layout as the paid coins tile, but opens the free-coins screen instead.
		 Stack freeCoinsStack = new Stack();
		 freeCoinsStack.addListener(new ClickListener() {
			 @Override
			 public void clicked(InputEvent event, float x, float y) {
				 StoreFreeCoinsScreen screen = new StoreFreeCoinsScreen(game);
				 changeScreen(screen);
			 }
		 });
		 Label freeCoinButtonText = new Label("FREE COINS", AssetLoader.skin);
		 MenuImageButton freeCoinButton = new MenuImageButton(buttonImage.getDrawable());
		 Table freeCoinButtonTable = new Table();
		 freeCoinButtonTable.add(freeCoinButton).size(AssetLoader.factor*150, AssetLoader.factor*51).bottom().expand().padBottom(AssetLoader.factor*-5);
		 Table freeCoinTextTable = new Table();
		 freeCoinTextTable.add(freeCoinButtonText).bottom().expand().padBottom(AssetLoader.factor*10);
		 freeCoinsStack.add(buttonFreeCoins);
		 freeCoinsStack.add(freeCoinButtonTable);
		 freeCoinsStack.add(freeCoinTextTable);
		 

		 

		 
		 // Row one holds levels, characters and, optionally, checkpoints. Row two holds the
		 // optional ads tile, then paid and free coins. Every size scales by AssetLoader.factor;
		 // with factor 1.5, the levels tile is 285x169.5. When the ads tile is left out, the coins
		 // tile becomes the first cell but still keeps its 20*factor left padding.
		 Table table = new Table();
		 table.add(levelsStack).size(AssetLoader.factor*190, AssetLoader.factor*113).bottom();
		 table.add(charactersStack).size(AssetLoader.factor*190, AssetLoader.factor*119).bottom().padLeft(AssetLoader.factor*20);
		 if(!GameScreen.getInstance().getPreferences().isUnlimitedCheckpointsEnabled()){
			 table.add(checkpointsStack).size(AssetLoader.factor*180, AssetLoader.factor*100).bottom().padLeft(AssetLoader.factor*20);
		 }
		 // The padTop given here applies to the cells of the new row, spacing the two rows
		 // 20*factor apart.
		 table.row().padTop(AssetLoader.factor*20);
		 if(GameScreen.getInstance().getPreferences().isAdvertisingEnabled()){
			 table.add(adsStack).size(AssetLoader.factor*190, AssetLoader.factor*104).bottom();
		 }
		 table.add(coinsStack).size(AssetLoader.factor*190, AssetLoader.factor*106).bottom().padLeft(AssetLoader.factor*20);
		 table.add(freeCoinsStack).size(AssetLoader.factor*190, AssetLoader.factor*106).bottom().padLeft(AssetLoader.factor*20);
		 // Scrolling is switched off on both axes before the table is handed to the base screen,
		 // so the grid stays fixed in place.
		 setContentScrollableY(false);
		 setContentScrollableX(false);
		 addContent(table);
	
	}

}
