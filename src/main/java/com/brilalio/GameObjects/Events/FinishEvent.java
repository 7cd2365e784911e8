/*
 * Map event that, when processed, tells the world's hero to run its finish handling.
 */
package com.brilalio.GameObjects.Events;

import com.badlogic.gdx.maps.MapProperties;
import com.brilalio.Screens.GameScreen;

public class FinishEvent extends MapEvent {
	public static final String ENTITY = "camera";
	
	public FinishEvent(MapProperties properties) {
		super(properties);
	}

	@Override
	public void process() {
		GameScreen.getInstance().getWorld().getHero().processFinish();
	}
}
