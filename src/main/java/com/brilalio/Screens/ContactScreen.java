/*
 * Builds the credits and contact screen: show adds the background image and particle effect to the
 * shared root group, fills a table with version, contact, music and sound credits, and wraps it in
 * a vertically scrolling pane inside a fixed-size panel that it hands to addContent for the title
 * bar, ads, fade-in and input setup. Pressing the back button, or BACK/ESCAPE through the base
 * input processor, fades over to the menu screen. Disposal releases the panel atlas and the logo
 * texture besides the base resources, and the base hide triggers it.
 */
package com.brilalio.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.SawDash.SDGame;

/**
 * Klasse, welche die Anzeige von Kontaktdaten im Spiel darstellt
 */
public class ContactScreen extends BasicScreen {
	/** Atlas fuer Bilder dieses Bildschirms */
	private static TextureAtlas atlas = null;
	private Texture libgdxTexture;
	
	/**
	 * The atlas holding the panel image is loaded fresh for each instance and released again in
	 * dispose.
	 */
	public ContactScreen(SDGame myGame) {
		super(myGame);
		ContactScreen.atlas = new TextureAtlas(
				"data/img/png/sd/gamemenu/settings/settings.txt");
		this.game.getNativeInterface().setTrackerScreenName(
				"com.brilalio.Screens.ContactScreen");
	}
	
	/**
	 * Reached from the title bar button and from the BACK and ESCAPE keys; the switch happens
	 * after the 0.3 s fade of the root group.
	 */
	public void backButtonPressed() {
		changeScreen(new MenuScreen(this.game));
	}
	
	/**
	 * Runs when the screen is hidden, because the base hide calls dispose.
	 */
	public void dispose() {
		super.dispose();
		ContactScreen.atlas.dispose();
		libgdxTexture.dispose();
	}
	
	@SuppressWarnings("unused")
	public void show() {
		playBackgroundMusic();
		// Background image and particles enter the root group before addContent adds the table, so
		// they are drawn behind the text.
		setBackgroundImage();
		setParticleEffect();
		
		//Setzen, dass der Inhalt nicht auf der X-Achse scrollbar sein soll
		setContentScrollableX(false);
		
		Table table = new Table();
		Image panel = new Image(ContactScreen.atlas.findRegion("big-blue-panel"));
		
		table.add(new Label("Version: " + this.game.getVersion(), 
				AssetLoader.skin));
		table.row();

		table.add(new Label("Report bugs and feature requests to: ", 
				AssetLoader.skin)).padTop(10*AssetLoader.factor);
		table.row();
		
		Table contactTable = new Table();
		
		contactTable.add(new Label("office@game-site.example or ", 
				AssetLoader.skin));
		Label link = new Label("www.game-site.example", AssetLoader.skin);
		// Green marks the labels that react to clicks; each listener hands a fixed address to the
		// native interface to open.
		link.setColor(0, 1, 0, 1);
		link.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().openUrl("http://www.game-site.example");
			}
		});
		contactTable.add(link);
		
		table.add(contactTable);
		table.row();
		table.add(new Label("Level-Music: Easy Lift", AssetLoader.skin)).
			padTop(10*AssetLoader.factor);
		table.row();
		Label djVi = new Label("DJVI - Techno Reactor", AssetLoader.skin);
		djVi.setColor(0, 1, 0, 1);
		table.add(djVi);
		djVi.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().openUrl(
						"https://www.youtube.com/user/DJVITechno");
			}
		});
		table.row();
		table.add(new Label("Level-Music: Green Plasma", AssetLoader.skin)).
			padTop(10*AssetLoader.factor);
		table.row();
		Label djWaterflame = new Label("DJ Waterflame - Conclusion", AssetLoader.skin);
		djWaterflame.setColor(0, 1, 0, 1);
		table.add(djWaterflame);
		djWaterflame.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().openUrl(
						"https://www.youtube.com/watch?v=BcoURwJr9PI");
			}
		});
		table.row();
		table.add(new Label("Sounds", AssetLoader.skin)).padTop(10*AssetLoader.factor);
		table.row();
		Label freeSFX = new Label("www.freesfx.co.uk", AssetLoader.skin);
		freeSFX.setColor(0, 1, 0, 1);
		freeSFX.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.getNativeInterface().openUrl("http://www.freesfx.co.uk");
			}
		});
		table.add(freeSFX);
		table.row();
		table.add(new Label("Thank you for playing!", 
				AssetLoader.skin)).padTop(20*AssetLoader.factor);
		
		table.row();
		// Kept in a field because the Image does not release its texture; dispose frees it.
		libgdxTexture = new Texture(Gdx.files.internal("data/img/png/libgdx.png"));
		Image libgdx = new Image(libgdxTexture);
		table.add(libgdx).size(150*AssetLoader.factor, 
				25*AssetLoader.factor).padTop(30*AssetLoader.factor).padBottom(30*AssetLoader.factor);
		table.row();
		
		//Add scrollPane
		ScrollPane scrollPane = new ScrollPane(table, new ScrollPane.ScrollPaneStyle(AssetLoader.skin.get(ScrollPane.ScrollPaneStyle.class)));
		// Scroll bars stay visible instead of fading out, which shows that the credits go on below
		// the panel.
		scrollPane.setFadeScrollBars(false);
		scrollPane.setScrollingDisabled(true, false);
		// With both flags cleared, addContent places contentTable directly instead of wrapping it
		// in a second ScrollPane, so only the inner pane scrolls, and only vertically.
		setContentScrollableX(false);
		setContentScrollableY(false);
		// The style is a copy of the skin style, so clearing its background affects only this pane
		// and lets the blue panel show through.
		scrollPane.getStyle().background = null;
		
		Table contentTable = new Table();
		
		Table backgroundTable = new Table();
		backgroundTable.setBackground(panel.getDrawable());
		// Padding is 12 on every side except the left, which gets 20; with factor 2 that is 24 and
		// 40 stage units.
		backgroundTable.add(scrollPane).expand().fill().pad(12*AssetLoader.factor).padLeft(20*AssetLoader.factor);
		contentTable.add(backgroundTable).size(433*AssetLoader.factor, 
				248*AssetLoader.factor);
		
		addContent(contentTable);
	}
}
