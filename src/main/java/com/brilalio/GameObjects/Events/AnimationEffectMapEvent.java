/*
 * Turns a map event's "animation_effect" property into an AnimationEffect and hands it to the game
 * screen's map renderer, together with optional left and right threshold widths. All properties
 * are read when process runs, not when the event is built.
 */
package com.brilalio.GameObjects.Events;

import com.badlogic.gdx.maps.MapProperties;
import com.brilalio.GameWorld.Level.MyTiledMapRenderer;
import com.brilalio.GameWorld.Level.MyTiledMapRenderer.AnimationEffect;
import com.brilalio.Screens.GameScreen;

public class AnimationEffectMapEvent extends MapEvent {
	public static final String ENTITY = "animation_effect";

	public AnimationEffectMapEvent(MapProperties properties) {
		super(properties);
	}

	@Override
	public void process() {
		String animationEffectString = properties.get("animation_effect").toString();
		// Matching is case-insensitive, so "zoom" and "Zoom" both select ZOOM, and any
		// unrecognised text leaves NONE.
		AnimationEffect animationEffect = AnimationEffect.NONE;

		if (animationEffectString.equalsIgnoreCase("MOVE")) {
			animationEffect = AnimationEffect.MOVE;
			
		} else if (animationEffectString.equalsIgnoreCase("ZOOM")) {
			animationEffect = AnimationEffect.ZOOM;
			
		} else if (animationEffectString.equalsIgnoreCase("FADE")) {
			animationEffect = AnimationEffect.FADE;
			
		} else if (animationEffectString.equalsIgnoreCase("ROTATE")) {
			animationEffect = AnimationEffect.ROTATE;
		}
		
		MyTiledMapRenderer mapRenderer = GameScreen.getInstance().getRenderer().getMapRenderer();
		
		// When a threshold property is absent the width stays null and null is what
		// setAnimationEffect receives.
		Integer leftThresholdWidth = null;
		Object leftThresholdObject = properties.get("left_threshold_width");

		if (leftThresholdObject != null) {
			// new Integer(String) parses a decimal integer only, so a value such as "12.5" throws
			// NumberFormatException.
			leftThresholdWidth = new Integer(leftThresholdObject.toString());
		}
		
		Integer rightThresholdWidth = null;
		Object rightThresholdObject = properties.get("right_threshold_width");

		if (rightThresholdObject != null) {
			rightThresholdWidth = new Integer(rightThresholdObject.toString());
		}
	
		mapRenderer.setAnimationEffect(animationEffect, leftThresholdWidth, rightThresholdWidth);
	}

}
