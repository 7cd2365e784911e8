/*
 * Reads up to five optional hex colour properties from a map event and asks the renderer to change
 * the matching colour slot, all with one shared duration.
 */
package com.brilalio.GameObjects.Events;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapProperties;
import com.brilalio.GameWorld.GameRenderer;
import com.brilalio.Screens.GameScreen;

public class ColorMapEvent extends MapEvent {
	public static final String ENTITY = "color";
	
	public ColorMapEvent(MapProperties properties) {
		super(properties);
	}
	
	/**
	 * Expects six or eight hex digits with no leading '#', read as RRGGBB with optional AA, each
	 * pair divided by 255. For example "FF8000" gives (1.0, 0.502, 0.0, 1.0) and "FF800080" gives
	 * alpha 128/255 ≈ 0.502. A string shorter than six characters throws
	 * StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
	 */
	public static Color getColorOfHexString(String hexColor) {
		float alpha = 1.0f;
		
		if (hexColor.length() == 8) {
			alpha = Integer.valueOf(hexColor.substring( 6, 8), 16).intValue() / 255f;
		}
		
		Color newColor = new Color(
				 Integer.valueOf(hexColor.substring( 0, 2), 16).intValue() / 255f,
				 Integer.valueOf(hexColor.substring( 2, 4), 16).intValue() / 255f,
				 Integer.valueOf(hexColor.substring( 4, 6), 16).intValue() / 255f, alpha);
		
		return newColor;
	}

	@Override
	public void process() {
		// Stays 0 when the event has no duration property, and that 0 is passed to every
		// setNewColor call below.
		float duration = 0.0f;
		
		Object durationObject = properties.get("duration");
		if (durationObject != null) {
			duration = Float.parseFloat(properties.get("duration").toString());
		}
		GameScreen screen = GameScreen.getInstance();
		GameRenderer renderer = screen.getRenderer();
		
		// color type ids: 0 clear, 1 background, 2 layer, 3 level background, 4 level
		Object levelColor = properties.get("level_color");
		if (levelColor != null) {
			Color newColor = ColorMapEvent.getColorOfHexString(levelColor.toString());
			renderer.setNewColor(GameRenderer.LEVEL_COLOR, newColor, duration);
		}
		
		// Each colour property is handled on its own, so an event can change any subset of the
		// five slots.
		Object levelBackgroundColor = properties.get("level_background_color");
		if (levelBackgroundColor != null) {
			Color newColor = ColorMapEvent.getColorOfHexString(levelBackgroundColor.toString());
			renderer.setNewColor(GameRenderer.LEVEL_BACKGROUND_COLOR, newColor, duration);
		}
		
		Object backgroundColor = properties.get("background_color");
		if (backgroundColor != null) {
			Color newColor = ColorMapEvent.getColorOfHexString(backgroundColor.toString());
			renderer.setNewColor(GameRenderer.BACKGROUND_COLOR, newColor, duration);
		}

		Object clearColor = properties.get("clear_color");
		
		if (clearColor != null) {
			Color newColor = ColorMapEvent.getColorOfHexString(clearColor.toString());
			renderer.setNewColor(GameRenderer.CLEAR_COLOR, newColor, duration);
		}

		Object layerColor = properties.get("layer_color");
		
		if (layerColor != null) {
			Color newColor = ColorMapEvent.getColorOfHexString(layerColor.toString());
			renderer.setNewColor(GameRenderer.LAYER_COLOR, newColor, duration);
		}
		
	}
}
