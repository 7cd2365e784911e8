/*
 * Shows a tutorial picture with a "GO!" button below it, and starts level 1 once loading
 * completes. Clicking the button only calls showLoadingBar(true). The level starts in
 * loadingFinished(), which gives the shared GameScreen the game reference if it has none, loads
 * level 1 and makes it the application's active screen. The tutorial texture is loaded per
 * instance when fields initialize and released in dispose().
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.SawDash.SDGame;

public class TutorialScreen extends  BasicScreen {

	/**
	 * Loaded when the instance is created, not in show(), so every construction reads the file
	 * once and must be matched by dispose().
	 */
	Texture tutorialTexture = new Texture(Gdx.files.internal("data/img/png/sd/gamemenu/tutorial/tutorial.png"));

	
	Image tutorialImage = new Image(tutorialTexture);
	/**
	 * Needs AssetLoader.menuAtlas loaded before this screen is constructed.
	 */
	Image buttonImage = new Image(AssetLoader.menuAtlas.findRegion("full-select-button"));

	public TutorialScreen(SDGame myGame) {
		super(myGame);
	}
	
	@Override
	protected void loadingFinished(){
		GameScreen gameScreen = GameScreen.getInstance();
		// The game reference is set only when missing, so an existing one is never overwritten.
		if(gameScreen.getGame() == null){
			gameScreen.setGame(game);
		}
		gameScreen.loadLevel(1);
		((Game) Gdx.app.getApplicationListener()).setScreen(gameScreen);
	}

	@Override
	public void backButtonPressed() {
		changeScreen(new LevelScreen(game));
	}
	
	public void show() {
		playBackgroundMusic();
		setBackgroundImage();
		setParticleEffect();
		
		Table table = new Table();
		table.add(tutorialImage).size(AssetLoader.factor * 514, AssetLoader.factor * 267);
		table.row();
		Stack buttonStack = new Stack();

		buttonStack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showLoadingBar(true);
			}
		});


		Label goButtonText = new Label("GO!", AssetLoader.skin);
		MenuImageButton goButton = new MenuImageButton(buttonImage.getDrawable());
		Table goButtonTable = new Table();
		// Offset 5*factor below the cell bottom, matching the store tiles' button placement.
		goButtonTable.add(goButton).size(AssetLoader.factor * 130, AssetLoader.factor * 55).bottom().expand().padBottom(AssetLoader.factor * -5);
		Table goTextTable = new Table();
		goTextTable.add(goButtonText).bottom().expand().padBottom(AssetLoader.factor * 10);


		buttonStack.add(goButtonTable);
		buttonStack.add(goTextTable);
		// The negative top padding of 35*factor pulls the button up so it overlaps the bottom of
		// the tutorial image.
		table.add(buttonStack).size(AssetLoader.factor * 130, AssetLoader.factor * 55).padTop(AssetLoader.factor*-35);
		table.row();
		// An empty expanding cell soaks up the leftover height, keeping the image and button near
		// the top.
		table.add().expand();
		setContentScrollableX(false);
		setContentScrollableY(false);
		setShowAds(false);
		addContent(table);

	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		tutorialTexture.dispose();
	}
	

}
