package com.brilalio.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.SawDash.SDGame;

/**
 * <p><strong>ErrorScreen:</strong> Basiert auf der BasicScreen-Klasse und 
 * dient zur Anzeige einer Fehlermeldung.</p>
 * Anzeigen einer Fehlermeldung mit dem Inhalt: message
 */
public class ErrorScreen extends BasicScreen {
	
	/** Flag bzgl. der Erlaubnis der Programmfortfuehrung */
	private boolean allowContinuation = false;
	
	/** Fehlermeldung */
	private String message = "";
	
	/**
	 * Konstruktor, welcher alle Komponenten des Konstruktors der 
	 * Superklasse erhaelt.
	 * 
	 * @param myGame
	 */
	public ErrorScreen(SDGame myGame) {
		super(myGame);
	}
	
	/**
	 * Methode, welche ein Flag zum Setzen erhaelt bzgl. des 
	 * Fortsetzen-Erlaubnis-Flags
	 * 
	 * @param status
	 */
	public void setAllowContinuation(boolean status) {
		this.allowContinuation = status;
	}
	
	/**
	 * Without allowContinuation, back/escape ends the application instead of returning to the
	 * menu.
	 */
	public void backButtonPressed() {
		if (this.allowContinuation) {
			changeScreen(new MenuScreen(this.game));
		} else {
			//Fortsetzen nicht erlaubt, also wird das Spiel beendet
			Gdx.app.exit();
		}
	}
	
	/**
	 * Methode, welche die Fehlermeldung setzt
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public void show() {
		//Senden der Fehlermeldung an die Tracker
		this.game.getNativeInterface().trackEvent("Error", "message", 
				this.message.substring(0, Math.min(30, 
						this.message.length())), 0L);
		
		Table table = new Table();
		Label label = new Label(message, AssetLoader.skin);
		table.add(label).expand();
		addContent(table);
	}
	
}
