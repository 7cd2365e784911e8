/*
 * Builds map events from entity names and buckets them by grid column, then fires each column's
 * events once as processing advances. Events are kept across reset, so a level can be replayed.
 */
package com.brilalio.GameObjects.Events;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapProperties;
import com.brilalio.Screens.GameScreen;

import java.util.ArrayList;
import java.util.HashMap;

public class MapEventStore {
	private HashMap<Integer, ArrayList<MapEvent>> eventMap = new HashMap<Integer, ArrayList<MapEvent>>();
	private int processedEventX = -1;
	
	/**
	 * Appends to the column's list, creating it on first use; duplicates are kept, and every
	 * listed event runs in insertion order.
	 */
	public void push(int gridX, MapEvent event) {
		ArrayList<MapEvent> eventList = eventMap.get(gridX);
		
		if (eventList == null) {
			eventList = new ArrayList<MapEvent>();
		}
		
		eventList.add(event);
		eventMap.put(gridX, eventList);
	}
	
	
	/**
	 * Unknown entity names are logged and dropped without touching the map. The event's x is
	 * divided by the grid size and truncated, e.g. x 100 with grid size 32 lands in column 3.
	 */
	public void push(String entity, MapProperties properties) {
		MapEvent event;
		
		if (entity.equals(ColorMapEvent.ENTITY)) {
			event = new ColorMapEvent(properties);

		} else if (entity.equals(AnimationEffectMapEvent.ENTITY)) {
			event = new AnimationEffectMapEvent(properties);
			
		} else if (entity.equals(CameraMapEvent.ENTITY)) {
			event = new CameraMapEvent(properties);

		} else if (entity.equals(CheckpointEvent.ENTITY)) {
			event = new CheckpointEvent(properties);
			
		} else if (entity.equals("finish")) {
			event = new FinishEvent(properties);

		} else {
			Gdx.app.log("MapEventStore", "event entity not found: " + entity);
			return;
		}
		
		float x = Float.parseFloat(properties.get("x").toString());
		int gridX = (int)(x / GameScreen.getInstance().getGridSize());
		
		ArrayList<MapEvent> eventList = eventMap.get(gridX);
		
		if (eventList == null) {
			eventList = new ArrayList<MapEvent>();
		}
		
		eventList.add(event);
		eventMap.put(gridX, eventList);
	}
	
	
	/**
	 * A column runs only when it is beyond the highest one already processed, so each fires at
	 * most once until reset. Columns jumped over are never run, e.g. after 3 a call with 5 skips
	 * column 4.
	 */
	public void processEvents(int gridX) {
		if (gridX > processedEventX) {
			processedEventX = gridX;
		} else {
			return;
		}
		
		ArrayList<MapEvent> eventList = eventMap.get(gridX);
		
		if (eventList != null) {
			for (MapEvent event : eventList) {
				event.process();
			}
		}
	}
	
	/**
	 * Only clears the progress marker; stored events stay, so every column can fire again.
	 */
	public void reset() {
		processedEventX = -1;
	}
}
