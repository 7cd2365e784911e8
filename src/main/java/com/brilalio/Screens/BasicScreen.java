package com.brilalio.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.MenuImageButton;
import com.brilalio.Helpers.ParticleEffectActor;
import com.brilalio.SawDash.SDGame;

/**
 * Die Klasse dient als Basisklasse für die Anzeige der genutzten 
 * Fenster im Spiel SawDash
 */
public class BasicScreen implements Screen {
	/** Tabelle für den Inhalt des Bildschirms */
	private Table rootTable = new Table();
	
	/** Gruppe für den Inhalt des Bildschirms */
	private Group rootGroup = new Group();
	
	/** Stage zur Anzeige des Inhalts des Bildschirms */
	protected Stage stage;
	
	/** Image für die Anzeige der Spielwährung */
	private Image coinImage;
	
	/** Label für die Anzeige der vorhandenen Spielwährung */
	private Label totalCoinsLabel = null;
	
	/** Bar, welche zur Anzeige der geladenen Daten dient */
	private Image loadingBar = null;
	
	/** Bild für den Hintergrund, wenn Daten des Spiels geladen werden */
	private Image loadingBackground = null;
	
	/** Tabelle für die Anzeige der geladenen Daten des Spiels */
	private Table loadingTable = null;
	
	/** Flag, welches den Zustand angibt, ob immer noch Daten geladen werden */
	protected boolean isLoading = false;
	
	/** Flag, welches angibt, ob das Laden der Daten beendet ist */
	protected boolean loadingFinished = false;
	
	/** Aktor für den Titel des Bildschirms */
	protected Actor titleActor = null;
	
	/** Flag, welches die Stapelbarkeit des Titelbalkens angibt */
	private boolean isTitlebarStackable = false;
	
	/** 
	 * Partikel für die Nutzung des Hintergrundes des Titelbildschirms 
	 */
	private ParticleEffect effect = null;
	
	/** 
	 * Aktor des Partikel für die Nutzung des Hintergrundes des 
	 * Titelbildschirms 
	 */
	private ParticleEffectActor particleActor = null;
	
	/** Textur für die Anzeige des Hintergrundes */
	private Texture backgroundTexture;
	
	/** Bild für den Hintergrund */
	protected Image backgroundImage;
	
	/** Spielobjekt */
	protected SDGame game;
	
	/** Flag, welches angibt, ob der ZURÜCK-Knopf verwendet werden kann */
	private boolean isBackButtonEnabled;
	
	/** 
	 * Flag, welches angibt, ob der Inhalt auf der X-Achse scrollbar ist 
	 */
	private boolean isContentScrollableX;
	
	/** 
	 * Flag, welches angibt, ob der Inhalt auf der Y-Achse scrollbar ist 
	 */
	private boolean isContentScrollableY;
	
	/**
	 * Flag, welches angibt, ob Werbung angezeigt werden soll 
	 */
	private boolean showAds;
	
	/**
	 * Flag, welches angibt, ob die Spielwährung angezeigt werden soll 
	 */
	private boolean isShowingCoins;
	
	/**
	 * Every screen owns its own Stage and background texture, and both are released in dispose(),
	 * which hide() calls, so a screen instance cannot be shown again after it was hidden.
	 */
	public BasicScreen(SDGame myGame) {
		this.backgroundTexture = new Texture(
				Gdx.files.internal("data/backgrounds/background.jpg"));
		this.backgroundImage = new Image(backgroundTexture);
		// The viewport keeps a virtual 640x360 area scaled by AssetLoader.factor; ExtendViewport
		// then extends one axis to match the device aspect ratio instead of letterboxing it.
		this.stage = new Stage(new ExtendViewport(640 * AssetLoader.factor, 
				360 * AssetLoader.factor));
		this.game = myGame;
		this.isBackButtonEnabled = true;
		this.isContentScrollableX = true;
		this.isContentScrollableY = true;
		this.showAds = true;
		this.isShowingCoins = false;
		// The shared HUD font is reset to scale 1 here, because other screens may have left it
		// scaled.
		AssetLoader.hudFont.getData().setScale(1);
		this.totalCoinsLabel = new Label("", AssetLoader.skin);
	}
	
	public void setShowingCoins(boolean status) {
		this.isShowingCoins = status;
	}
	
	/**
	 * Methode, welche ein Flag zum Setzen erhält, ob der Inhalt auf der 
	 * X-Achse scrollbar sein soll. 
	 * 
	 * @param status Status des isContentScrollable-Flag
	 */
	public void setContentScrollableX(boolean status) {
		this.isContentScrollableX = status;
	}
	
	/**
	 * Methode, welche ein Flag zum Setzen erhält, ob der Inhalt auf der 
	 * Y-Achse scrollbar sein soll. 
	 * 
	 * @param status Status des isContentScrollable-Flag
	 */
	public void setContentScrollableY(boolean status) {
		this.isContentScrollableY = status;
	}
	
	public void setTitlebarStackable(boolean status) {
		this.isTitlebarStackable = status;
	}
	
	public void setShowAds(boolean status) {
		this.showAds = status;
	}
	
	/**
	 * Methode, welche den Bildschirm abändern und das momentane Bild 
	 * auswechseln soll.
	 * 
	 * @param screen neuer Bildschirm
	 */
	protected void changeScreen(final Screen screen) {
		// The fade-out runs on rootGroup, so the switch happens only after 0.3 s and only while
		// this stage is still acting; if the stage is disposed earlier, the switch never runs.
		//Aufräumen auf der aktuellen Seite
		if (this.particleActor != null) {
			this.particleActor.remove();
		}
		
		//Ausfaden des Inhaltes
		this.rootGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), 
				new RunnableAction() {
			public void run() {
				// The running ApplicationListener is cast to Game, so this only works while the
				// application listener is a Game subclass.
				Game myGame = (Game) Gdx.app.getApplicationListener();
				myGame.setScreen(screen);
			}}));
	}
	
	/**
	 * Methode, welche für das Drücken des Zurück-Buttons dient 
	 */
	public void backButtonPressed() {
	}
	
	/**
	 * Methode, welche dafür dient den Ladebildschirm, welcher während des 
	 * Ladens von Daten angezeigt wird, anzuzeigen. 
	 * @param enabled ob der Ladebildschirm angezeigt werden soll
	 */
	public void showLoadingBar(boolean enabled) {
		if (enabled) {
			//Setze Statusvariable
			TextureRegion loadingRegion = AssetLoader.menuAtlas.findRegion("loading");
			this.isLoading = true;
			if (this.loadingBar == null) {
				// Input is switched off while loading, so no clicks reach the screen being
				// replaced; addContent() sets a new multiplexer again.
				Gdx.input.setInputProcessor(null);
				
				//Ladebildschirm erstellen
				this.loadingBar = new Image(loadingRegion);
				this.loadingTable = new Table();
				this.loadingTable.setFillParent(true);
				this.loadingTable.add(this.loadingBar).
					size(197 * AssetLoader.factor, 42 * AssetLoader.factor).
					expand();
				
				this.loadingBackground = new Image(AssetLoader.layerGrey);
				this.loadingBackground.setSize(stage.getWidth(), 
						stage.getHeight());
				this.loadingBackground.setPosition(0, 0);
			}
			//Fügen der Objekte zur Stage hinzu
			stage.addActor(this.loadingBackground);
			stage.addActor(this.loadingTable);
			//Ausführen
			stage.act();
			stage.draw();
		} else if (this.loadingBar != null) {
			// The bar stays in its table, so a later call shows it again.
			this.loadingBackground.remove();
			this.loadingTable.remove();
		}
	}
	
	protected void loadingFinished() {
		
	}
	@Override
	public void render(float delta) {
		// Clear the screen
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
		
		// This check comes before the flag is set further down, so loadingFinished() runs one
		// frame after isLoading became true, after the overlay has been drawn at least once; from
		// then on it runs every frame until a subclass resets the flags.
		if (this.loadingFinished) {
			this.loadingFinished();
		}
		
		//Nachschauen ob Ladebildschirm angezeigt werden soll
		if (this.isLoading) {
			this.loadingFinished = true;
		}
	}
	
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}
	
	@Override
	public void show() {
		// The base class shows an empty table; subclasses build their own content and call
		// addContent() themselves.
		Table table = new Table();
		addContent(table);
	}
	
	@Override
	public void hide() {
		// Hiding releases all resources, so changeScreen() always works with a new screen
		// instance.
		this.dispose();
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void dispose() {
		this.stage.dispose();
		this.backgroundTexture.dispose();
		if (effect != null) {
			this.effect.dispose();
		}
	}
	
	protected void playBackgroundMusic() {
		if (this.game.getPreferences().isMusicEnabled() &&
				AssetLoader.backgroundMusic != null && 
				!AssetLoader.backgroundMusic.isPlaying()) {
			AssetLoader.backgroundMusic.play();
		}
	}
	
	public void update() {
		if (this.isShowingCoins) {
			this.totalCoinsLabel.setText(" x " + this.game.getCoins());
		}
	}
	
	protected void setBackgroundImage() {
		this.backgroundImage.setSize(stage.getWidth(), stage.getHeight());
		this.rootGroup.addActor(this.backgroundImage);
	}
	
	protected void setParticleEffect() {
		this.effect = new ParticleEffect();
		if (AssetLoader.isHd()) {
			effect.loadEmitters(Gdx.files.internal(
					"data/effects/background_hd.p"));
		} else {
			effect.loadEmitters(Gdx.files.internal(
					"data/effects/background.p"));
		}
		// Emitter image names are looked up in AssetLoader.atlas with an empty path prefix.
		effect.loadEmitterImages(AssetLoader.atlas,  "");
		this.particleActor = new ParticleEffectActor(effect);
		// The effect is centered; with a 640x360 stage and factor 1 it starts at (320, 180).
		particleActor.setPosition(this.stage.getWidth() / 2, 
				this.stage.getHeight() / 2);
		particleActor.start();
		this.rootGroup.addActor(particleActor);
	}
	
	/**
	 * Builds the layout in this order: title bar, content, ad banner, fade-in, input. The flags
	 * that are set before the call decide which parts exist; calling it a second time adds the
	 * content to rootTable again.
	 */
	protected void addContent(Actor actor) {
		Table coinsTable = null;
		if (isShowingCoins) {
			//Anzeige der Spielwährung
			this.coinImage = new Image(AssetLoader.menuAtlas.findRegion("coin"));
			coinsTable = new Table();
			coinsTable.add(coinImage).size(28 * AssetLoader.factor, 
					30 * AssetLoader.factor);
			coinsTable.add(totalCoinsLabel).padRight(10 * AssetLoader.factor);
		}
		
		ScrollPane content = null;
		if (isContentScrollableX || isContentScrollableY) {
			content = new ScrollPane(actor, new ScrollPane.ScrollPaneStyle(
					AssetLoader.skin.get(ScrollPane.ScrollPaneStyle.class)));
			// The scroll pane gets no background, so the screen background stays visible behind
			// it. Its style is a copy, so the skin's shared style keeps its background.
			content.getStyle().background = null;
			// The arguments disable scrolling, so they are the negated scrollable flags.
			content.setScrollingDisabled(!isContentScrollableX, 
					!isContentScrollableY);
		}
		
		Table topTable = null; //Tabelle für den Titelbalken
		//Erstellen des Titelbalkens
		if (this.isBackButtonEnabled || this.titleActor != null || 
				this.isShowingCoins) {
			topTable = new Table();
			//Zurück-Button, insofern aktiviert
			if (this.isBackButtonEnabled) {
				Image backButtonImage = new 
						Image(AssetLoader.menuAtlas.findRegion("back-button"));
				MenuImageButton backButton = new 
						MenuImageButton(backButtonImage.getDrawable());
				backButton.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						backButtonPressed();
					}
				});
				topTable.add(backButton).size(56 * AssetLoader.factor, 
						47 * AssetLoader.factor).padLeft(10);
			}
			
			//Falls kein Titelaktor definiert wurde
			if (this.titleActor == null) {
				// An empty actor keeps the center cell with expandX, so the coins stay on the
				// right even without a title.
				this.titleActor = new Actor();
			}
			topTable.add(this.titleActor).expandX();
			if (coinsTable != null) {
				topTable.add(coinsTable).pad(10*AssetLoader.factor);
			}
			
			// A stackable title bar is not put into rootTable here; it is placed above the content
			// in a Stack further down, so it overlaps the content instead of taking up a row.
			if (!this.isTitlebarStackable) {
				rootTable.add(topTable).fill().expandX();
				rootTable.row();
			}
		}
		
		rootTable.setFillParent(true);
		
		//Hinzufügen des Contentactors zur Hauptgruppe
		if (content != null) {
			rootTable.add(content).fill().expand();
		} else {
			rootTable.add(actor).fill().expand();
		}
		
		//Platz für die Werbung
		if (GameScreen.getInstance().getPreferences().isAdvertisingEnabled()
				&& this.showAds) {
			//Werbung aktiviert
			Table banner = new Table();
			banner.setSize(320 * AssetLoader.factor, 50 * AssetLoader.factor);
			rootTable.row();
			rootTable.add(banner).size(320 * AssetLoader.factor, 
					50 * AssetLoader.factor).
					padBottom(5 * AssetLoader.factor).
					padTop(2*AssetLoader.factor);
			//Werbung im Spiel anzeigen erbeten
			this.game.getNativeInterface().startMenuAdvertising();
		} else {
			//Werbung im Spiel anzeigen deaktivieren
			this.game.getNativeInterface().stopMenuAdvertising();
		}
		
		//Falls der Titelbalken stapelbar dargestellt werden soll
		if (isTitlebarStackable && topTable != null) {
			Stack bigStack = new Stack();
			Table stackTable = new Table();
			stackTable.add(topTable).top().expand().fillX();
			
			bigStack.add(rootTable);
			bigStack.add(stackTable);
			bigStack.setFillParent(true);
			rootGroup.addActor(bigStack);
		} else {
			rootGroup.addActor(rootTable);
		}
		rootGroup.setWidth(stage.getWidth());
		rootGroup.setHeight(stage.getHeight());
		stage.addActor(rootGroup);
		// Alpha is set to 0 before the fade-in, otherwise the group would already be fully visible
		// in the first frame.
		rootGroup.getColor().a = 0f;
		rootGroup.addAction(Actions.fadeIn(0.3f));
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		// The stage comes first, so UI widgets get events before the back/escape handling.
		multiplexer.addProcessor(new BasicInputProcessor());
		
		Gdx.input.setInputProcessor(multiplexer);
		this.update();
	}
	
	public void setBackButtonStatus(boolean status) {
		this.isBackButtonEnabled = status;
	}
	
	public void setTitleActor(Actor actor) {
		this.titleActor = actor;
	}
	/**
	 * Maps the Android back key and Escape to backButtonPressed() and consumes them; all other
	 * events go on.
	 */
	public class BasicInputProcessor implements InputProcessor {
		@Override
		public boolean keyDown(int keycode) {
			switch (keycode) {
			case Keys.BACK:
			case Keys.ESCAPE: {
				backButtonPressed();
				return true;
			}
			}
			return false;
		}
		
		@Override
		public boolean keyUp(int keycode) {
			return false;
		}
		
		@Override
		public boolean keyTyped(char character) {
			return false;
		}
		
		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			return false;
		}
		
		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			return false;
		}
		
		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			return false;
		}
		
		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			return false;
		}
		
		@Override
		public boolean scrolled(float amountX, float amountY) {
			return false;
		}
	}
}
