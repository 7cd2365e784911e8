/*
 * Map event that builds a CheckpointBox from its properties and registers it with the world as
 * soon as the event is constructed. Processing later delegates to that box.
 */
package com.brilalio.GameObjects.Events;

import com.badlogic.gdx.maps.MapProperties;
import com.brilalio.GameObjects.CheckpointBox;
import com.brilalio.Screens.GameScreen;

public class CheckpointEvent extends MapEvent {
	public static final String ENTITY = "checkpoint";
	private CheckpointBox checkpointBox = null;
	
	public CheckpointEvent(MapProperties properties) {
		super(properties);
		checkpointBox = new CheckpointBox(properties);
		GameScreen.getInstance().getWorld().addCheckpointBox(checkpointBox);
	}

	@Override
	public void process() {
		checkpointBox.process();
	}
}
