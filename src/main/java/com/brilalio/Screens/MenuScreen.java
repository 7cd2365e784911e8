/*
 * Builds the game's main menu screen. The constructor turns regions from the menu atlas into image
 * buttons and loads the panel and logo textures. show() places the background, sizes the panel and
 * slides it up from below the screen, and lays out the widgets in nested tables and stacks. It
 * also wires click listeners that either switch screens through changeScreen or call the game's
 * native interface, and it may open a rate prompt depending on stored preferences. changeScreen
 * slides the panel back down before switching, and dispose releases the textures and atlas this
 * screen created.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.Helpers.MenuTextButton;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.SawDash.SDGame;

public class MenuScreen extends BasicScreen {
	
	private ParticleEffect effect = null;
	private Image blade;
	/**
	 * Set in show() to the panel's scaled height, then reused by changeScreen so the panel slides
	 * down by the same distance it slid up.
	 */
	private int panelHeight;
	
	//widgets
	private MenuTextButton buttonExit = new MenuTextButton("Exit", AssetLoader.skin);
	
	private MenuImageButton buttonStore;
	private MenuImageButton buttonPlay;
	private MenuImageButton buttonSettings;
	private MenuImageButton buttonShare;
	private MenuImageButton buttonRate;
	private MenuImageButton buttonFacebook;
	private MenuImageButton buttonTwitter;
	private MenuImageButton buttonHighscore;
	private MenuImageButton buttonAchievements;
	private MenuImageButton buttonCredits;
	
	/**
	 * Created in the constructor and owned by this screen; dispose() releases it together with
	 * logoTexture.
	 */
	private Texture panelTexture;
	/**
	 * Stays null unless show() opened the rate prompt, which is why dispose() checks it before
	 * releasing it.
	 */
	private TextureAtlas rateAtlas;
	private Image panel;
	
	private Texture logoTexture;
	private Image logo;
	
	public MenuScreen(SDGame g) {
		super(g);
		
		//images in menuAtlas
		Image storeButtonImage = new Image(AssetLoader.menuAtlas.findRegion("buy-button"));
		// Each temporary Image only converts its atlas region into the drawable the button needs;
		// the Image itself is never added to the stage.
		buttonStore = new MenuImageButton(storeButtonImage.getDrawable());
		
		Image playButtonImage = new Image(AssetLoader.menuAtlas.findRegion("play-button"));
		buttonPlay = new MenuImageButton(playButtonImage.getDrawable());
		
		Image settingsButtonImage = new Image(AssetLoader.menuAtlas.findRegion("options-button"));
		buttonSettings = new MenuImageButton(settingsButtonImage.getDrawable());
		
		Image shareButtonImage = new Image(AssetLoader.menuAtlas.findRegion("share-button"));
		buttonShare = new MenuImageButton(shareButtonImage.getDrawable());
		
		Image rateButtonImage = new Image(AssetLoader.menuAtlas.findRegion("rate-button"));
		buttonRate = new MenuImageButton(rateButtonImage.getDrawable());
		
		Image facebookButtonImage = new Image(AssetLoader.menuAtlas.findRegion("facebook"));
		buttonFacebook = new MenuImageButton(facebookButtonImage.getDrawable());
		
		Image twitterButtonImage = new Image(AssetLoader.menuAtlas.findRegion("twitter"));
		buttonTwitter = new MenuImageButton(twitterButtonImage.getDrawable());
		
		Image highscoreButtonImage = new Image(AssetLoader.menuAtlas.findRegion("highscore-button"));
		buttonHighscore = new MenuImageButton(highscoreButtonImage.getDrawable());
		
		Image achievementsButtonImage = new Image(AssetLoader.menuAtlas.findRegion("achievements-button"));
		buttonAchievements = new MenuImageButton(achievementsButtonImage.getDrawable());
		
		Image creditsButtonImage = new Image(AssetLoader.menuAtlas.findRegion("credits-button"));
		buttonCredits = new MenuImageButton(creditsButtonImage.getDrawable());
		
		//menu panel
		panelTexture = new Texture(Gdx.files.internal("data/img/png/menu_panel.png"));
		panel = new Image(panelTexture);
		
		
		//logo
		logoTexture = new Texture(Gdx.files.internal("data/img/png/logo.png"));
		logo = new Image(logoTexture);
		
		// Reports this screen's name to the native tracker once, when the screen object is built.
		game.getNativeInterface().setTrackerScreenName("com.brilalio.Screens.MenuScreen");
	}
	
	@Override
	protected void changeScreen(Screen newScreen) {
		// Starts the 0.3 second slide-down, the reverse of the slide-up in show(), before the base
		// class handles the switch to the new screen.
		panel.addAction(Actions.moveBy(0, -panelHeight, 0.3f));
		super.changeScreen(newScreen);
	}
	
	@Override
	public void backButtonPressed() {
		// The button and key values below reach result() as boxed Booleans, so toString() gives
		// "true" or "false". Only "Yes" or Enter quits; "No" just closes the dialog.
		Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
		    protected void result (Object object) {
		        if (object.toString().equals("true")) {
		        	Gdx.app.exit();
		        }
		    }
		};
		LabelStyle labelStyle = new LabelStyle();
        labelStyle.font = AssetLoader.gameFont;
        dialog.text("Are you sure you want to quit?",labelStyle);
		dialog.button("Yes", true);
		dialog.button("No", false);
		dialog.key(Keys.ENTER, true);
		dialog.key(131, false);
		dialog.padLeft(50).padBottom(50).padRight(50);
		dialog.show(stage);
	}
	
	// method gets called when the screen is displayed
	@Override
	public void show() {
		playBackgroundMusic();
		
		backgroundImage.setSize(stage.getWidth(), stage.getHeight());
		stage.addActor(backgroundImage);
		
		int panelWidth = (int) stage.getWidth();
		// Scales the panel to the stage width while keeping its aspect ratio. For example, a
		// 400x200 panel on an 800-wide stage gives 200 / (400 / 800) = 400. Setting y to
		// -panelHeight then hides the panel just below the screen.
		panelHeight = (int) (panel.getHeight() / (panel.getWidth()/stage.getWidth()));
		panel.setSize(panelWidth, panelHeight);
		panel.setY(-panelHeight);
		
		stage.addActor(panel);
		
		blade = new Image(AssetLoader.menuAtlas.findRegion("saw-disc"));
		// The origin is half of the 146-unit size, so the blade spins around its centre; -360
		// degrees every 8 seconds, repeated forever, makes one clockwise turn per 8 seconds.
		blade.setSize(146*AssetLoader.factor, 146*AssetLoader.factor);
		blade.setOrigin(73*AssetLoader.factor, 73*AssetLoader.factor);
		RotateByAction action = new RotateByAction();
		action.setAmount(-360f);
		action.setDuration(8);
		blade.addAction(Actions.forever(action));
		
        setBackButtonStatus(false);
		
		// Each click listener below either builds a new screen and passes it to changeScreen, so
		// the panel slides out first, or records a "Menu" event with the native interface before
		// calling it.
		buttonPlay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelScreen newScreen = new LevelScreen(game);
            	changeScreen(newScreen);
			}
        });
		
		buttonExit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
        });
		
		buttonSettings.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PreferencesScreen newScreen = new PreferencesScreen(game);
            	changeScreen(newScreen);
			}
        });
		
		buttonStore.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				StoreScreen newScreen = new StoreScreen(game);
            	changeScreen(newScreen);
			}
        });
		
		buttonCredits.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ContactScreen newScreen = new ContactScreen(game);
				changeScreen(newScreen);
			}
        });
		
		buttonFacebook.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().trackEvent("Menu","ButtonClick","Facebook",0);
				game.getNativeInterface().openUrl("https://www.facebook.example/pages/sample-page");
			}
        });
		
		buttonTwitter.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().trackEvent("Menu","ButtonClick","Twitter",0);
				game.getNativeInterface().openUrl("https://twitter.example/sample_account");
			}
        });
		
		buttonHighscore.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().trackEvent("Menu","ButtonClick","Highscore",0);
				game.getNativeInterface().displayLeaderboard();
			}
        });
		
		buttonAchievements.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().trackEvent("Menu","ButtonClick","Achievements",0);
				game.getNativeInterface().displayAchievements();
			}
        });
		
		buttonRate.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().trackEvent("Menu","ButtonClick","Rate",0);
				game.getNativeInterface().openAppStore();
			}
        });
		
		buttonShare.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().trackEvent("Menu","ButtonClick","Share",0);
				game.getNativeInterface().share();
			}
        });

		// The Stack draws its children on top of each other, so the play button sits centred over
		// the spinning blade.
		Stack stack = new Stack();
		Table control_table = new Table();
		control_table.add(blade);
		
		stack.addActor(control_table);
		
		control_table = new Table();
		control_table.add(buttonPlay).size(AssetLoader.factor*95, AssetLoader.factor*95);
		stack.addActor(control_table);
		
	
		control_table = new Table();
		
		// The logo width is a fixed fraction of the stage width, and its height keeps the image's
		// aspect ratio. For example, a 640-wide stage gives a width of 350, and a 700x300 logo
		// then gets 300 / (700 / 350) = 150.
		int width = (int) (stage.getWidth() / 1.8285714f);
		int height = (int) (logo.getHeight() / (logo.getWidth() / width));
		// The heading stack layers three tables in the same area: the logo centred, the credits
		// button at the top right, and the two social buttons in a column at the top left.
		Stack heading_stack = new Stack();
		Table heading_table = new Table();
		heading_table.add(logo).size(width, height)
		.padTop(AssetLoader.factor*20);
		Table heading_table2 = new Table();
		heading_table2.add(buttonCredits).size(100*AssetLoader.factor, 21*AssetLoader.factor)
		.right().top().padRight(AssetLoader.factor*10).padTop(AssetLoader.factor*10).expand();
		Table heading_table3 = new Table();
		heading_table3.add(buttonFacebook).size(40*AssetLoader.factor, 40*AssetLoader.factor)
		.pad(15*AssetLoader.factor).left().top().expandX();
		heading_table3.row();
		heading_table3.add(buttonTwitter).size(40*AssetLoader.factor, 40*AssetLoader.factor)
		.pad(15*AssetLoader.factor).left().top().expandX();
		heading_table3.row();
		// This empty expanding cell takes the leftover height, pushing the two social buttons to
		// the top of their layer.
		heading_table3.add().expand();
		
		
		heading_stack.add(heading_table);
		heading_stack.add(heading_table2);
		heading_stack.add(heading_table3);
		// The heading spans all three columns of the row below it.
		control_table.add(heading_stack).colspan(3).fill();
		
		// expand() lets this middle row take the remaining space, so the share and store buttons
		// sit at its bottom corners.
		control_table.row().expand();
		control_table.add(buttonShare).size(90*AssetLoader.factor, 90*AssetLoader.factor).bottom().left().padLeft(AssetLoader.factor*30).uniform();
		// uniform() gives the three cells in this row the same size, which keeps the blade stack
		// centred between the two side buttons.
		control_table.add(stack).size(146*AssetLoader.factor, 146*AssetLoader.factor).uniform();
		control_table.add(buttonStore).size(90*AssetLoader.factor, 90*AssetLoader.factor).bottom().right().padRight(AssetLoader.factor*30).uniform();
		
		Table table_buttons = new Table();
		table_buttons.add(buttonHighscore).size(65*AssetLoader.factor, 65*AssetLoader.factor).top().padLeft(AssetLoader.factor*8);
		table_buttons.add(buttonAchievements).size(65*AssetLoader.factor, 65*AssetLoader.factor).top().padLeft(AssetLoader.factor*8).padRight(AssetLoader.factor*8);
		
		// Ads are hidden on this screen. The empty expandX cell added below separates the
		// highscore and achievements pair from the settings and rate pair.
		setShowAds(false);
		if (game.getPreferences().isAdvertisingEnabled()) {
			table_buttons.add().expandX();
		} else {
			table_buttons.add().expandX();
		}
		
		table_buttons.add(buttonSettings).size(65*AssetLoader.factor, 65*AssetLoader.factor).padRight(AssetLoader.factor*8).padLeft(AssetLoader.factor*8);
		table_buttons.add(buttonRate).size(65*AssetLoader.factor, 65*AssetLoader.factor).padRight(AssetLoader.factor*8);
		
		
		control_table.row();
		control_table.add(table_buttons).colspan(3).padBottom(AssetLoader.factor*8).fill();
		
		// Turns off scrolling in both directions before handing the whole layout to the base
		// class.
		setContentScrollableY(false);
		setContentScrollableX(false);
		addContent(control_table);
		
		// Moves the panel from -panelHeight up to y = 0 over 0.3 seconds.
		panel.addAction(Actions.moveBy(0, panelHeight, 0.3f));
		
		//Rate game
		SawDashPreferences pref = game.getPreferences();
		// The prompt needs all four conditions: at least 3 game starts, a stored answer of "no" or
		// "never", hero 5 still locked, and more than 86400000 ms (one day) since the last answer.
		// The values this dialog stores, "yes" and "never2", fail the answer check, so choosing
		// either one keeps the prompt from showing again.
		if (pref.getGameStarts() >= 3
			&& (pref.getRateAnswer().equals("no") || pref.getRateAnswer().equals("never"))
			&& !pref.isHeroCharacterUnLocked(5)
			&&  pref.getLastRateAnswerTime() + 86400000L < TimeUtils.millis()
			) {
			
			// "yes" stores the answer, unlocks and selects hero 5, and opens the app store. "no"
			// also stores the current time, which starts the one-day wait. "never2" stores only
			// the answer, with no time.
			Dialog dialog = new Dialog("", AssetLoader.skin, "dialog") {
				protected void result (Object object) {
					if (object.toString().equals("yes")) {
						game.getNativeInterface().trackEvent("Menu","DiamondRate","yes",0);
						game.getPreferences().setRateAnswer("yes");
						game.getPreferences().setHeroCharacterUnLocked(5);
						game.getPreferences().setHeroCharacter(5);
						game.getNativeInterface().openAppStore();
					} else if (object.toString().equals("no")) {
						game.getNativeInterface().trackEvent("Menu","DiamondRate","no",0);
						game.getPreferences().setRateAnswer("no");
						game.getPreferences().setLastRateAnswerTime(TimeUtils.millis());
					} else if (object.toString().equals("never2")) {
						game.getNativeInterface().trackEvent("Menu","DiamondRate","never",0);
						game.getPreferences().setRateAnswer("never2");
					}
				}
			};
			
			LabelStyle labelStyle = new LabelStyle();
	        labelStyle.font = AssetLoader.gameFont;
	        Label label1 = new Label("Rate Saw Jump with 5 stars in google play store to get this diamond saw for free!",labelStyle);
	        label1.setAlignment(Align.center);
	        label1.setWrap(true);
			dialog.getContentTable().add(label1).width(250*AssetLoader.factor).padTop(AssetLoader.factor*10);
			
			// Loaded when the prompt is shown and released in dispose().
			rateAtlas = new TextureAtlas("data/img/png/sd/gamemenu/character/character.txt");
			TextureRegion sawRegion = rateAtlas.findRegion("character-6");
			sawRegion.flip(true, false);
			Image saw = new Image(sawRegion);
			// With a 72-unit image, an origin at 36 spins the saw around its centre, one full turn
			// every 2 seconds, forever.
			saw.setOrigin(36*AssetLoader.factor, 36*AssetLoader.factor);
			saw.addAction(Actions.forever(Actions.rotateBy(360, 2)));
			dialog.getContentTable().add(saw).width(72*AssetLoader.factor).height(72*AssetLoader.factor).padTop(21*AssetLoader.factor).padBottom(AssetLoader.factor*10).padLeft(AssetLoader.factor*5);
			dialog.button("RATE NOW", "yes");
			dialog.button("Not now", "no");
			dialog.button("Never", "never2");
			// Enter works like "RATE NOW", and key code 131 works like "Not now".
			dialog.key(Keys.ENTER, "yes");
			dialog.key(131, "no");
			
			// At a factor of exactly 2, the dialog gets smaller bottom and top padding; all other
			// factors use the wider padding.
			if (AssetLoader.factor == 2) {
				dialog.padLeft(50*AssetLoader.factor).padBottom(30*AssetLoader.factor).padRight(50*AssetLoader.factor).padTop(10*AssetLoader.factor);
			} else {
				dialog.padLeft(50*AssetLoader.factor).padBottom(50*AssetLoader.factor).padRight(50*AssetLoader.factor).padTop(30*AssetLoader.factor);
			}
			dialog.show(stage);
		}
	}

	@Override
	public void dispose(){
		// The base class is disposed first; then the textures and atlas created by this screen are
		// released, and the optional ones only when they are non-null.
		super.dispose();
		if (effect != null) {
			effect.dispose();
		}
		
		panelTexture.dispose();
		logoTexture.dispose();
		if (rateAtlas != null) {
			rateAtlas.dispose();
		}
	}
}
