/*
 * Base map event that stores the tiled-map properties subclasses read in process. Its own process
 * only logs that the event is undefined.
 */
package com.brilalio.GameObjects.Events;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapProperties;

public class MapEvent {
	public static final String ENTITY = "undefined";
	protected MapProperties properties;
	
	public MapEvent(MapProperties properties) {
		this.properties = properties;
	}

	public String getEntity() {
		return ENTITY;
	}

	public void process() {
		Gdx.app.log("MapEvent: ", "event not defined");
	}
}
