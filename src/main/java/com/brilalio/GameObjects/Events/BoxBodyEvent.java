/*
 * Map event that wraps a BoxBody given at construction and, when processed, delegates straight to
 * that body's process method.
 */
package com.brilalio.GameObjects.Events;

import com.badlogic.gdx.maps.MapProperties;
import com.brilalio.GameObjects.BoxBody;

public class BoxBodyEvent extends MapEvent {
	public static final String ENTITY = "boxbody";
	private BoxBody body;
	
	public BoxBodyEvent(MapProperties properties, BoxBody body) {
		super(properties);
		this.body = body;
	}

	@Override
	public void process() {
		body.process();
	}
}
