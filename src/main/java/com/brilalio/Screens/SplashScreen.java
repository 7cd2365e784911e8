/*
 * Shows the logo over the background with no back button, scrolling or ads, then switches to
 * MenuScreen after 1.5 seconds. The logo texture is loaded with the screen and freed in dispose.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brilalio.SawDash.SDGame;

/**
 * Intro shown once at start-up on Android; it shows the logo and then opens the menu.
 */
public class SplashScreen extends BasicScreen {

	private Texture logoTexture = new Texture(Gdx.files.internal("data/img/png/logo.png"));

	public SplashScreen(SDGame myGame) {
		super(myGame);
		// Reports the screen name to the native tracker as soon as the screen is built.
		this.game.getNativeInterface().setTrackerScreenName(
				"com.brilalio.Screens.SplashScreen");
	}

	public void show() {
		setBackgroundImage();

		Table table = new Table();
		table.add(new Image(logoTexture));
		setBackButtonStatus(false);
		setContentScrollableX(false);
		setContentScrollableY(false);
		setShowAds(false);
		addContent(table);

		// The switch runs as a stage action, so the delay only counts down while the stage acts.
		stage.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
			public void run() {
				changeScreen(new MenuScreen(game));
			}
		})));
	}

	@Override
	public void dispose() {
		super.dispose();
		logoTexture.dispose();
	}
}
