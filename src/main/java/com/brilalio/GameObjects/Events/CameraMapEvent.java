/*
 * Applies camera settings from a map event's properties to the game screen's renderer when
 * processed. Each setting is optional and independent, so an event changes only what its
 * properties name.
 */
package com.brilalio.GameObjects.Events;

import com.badlogic.gdx.maps.MapProperties;
import com.brilalio.GameWorld.GameRenderer;
import com.brilalio.Screens.GameScreen;

public class CameraMapEvent extends MapEvent {
	public static final String ENTITY = "camera";
	
	public CameraMapEvent(MapProperties properties) {
		super(properties);
	}

	@Override
	public void process() {
		GameRenderer renderer = GameScreen.getInstance().getRenderer();

		Object staticX = properties.get("static_x");

		// Without static_x the current horizontal setting is left as it is, while "false" passes
		// -1 to setCameraStaticX.
		if (staticX != null) {
			
			boolean useStaticX = Boolean.parseBoolean(staticX.toString());
        	
			if (useStaticX) {
				int parseX = (int)Float.parseFloat(properties.get("x").toString());
				// Offsets by half the camera width, e.g. x "320.0" with width 800 gives 320 + 400
				// = 720.
				int cameraX = parseX + renderer.getCameraWidth() / 2;
				
				renderer.setCameraStaticX(cameraX);
				
			} else {
				renderer.setCameraStaticX(-1);
			}
		}
		

		Object staticY = properties.get("static_y");

		if (staticY != null) {
			boolean useStaticY = Boolean.parseBoolean(staticY.toString());
        	
			if (useStaticY) {				
				int parseY = (int)Float.parseFloat(properties.get("y").toString());
				// The vertical position gets a fixed 16 offset, e.g. y "100" gives 116.
				int cameraY = parseY + 16;

				renderer.setCameraStaticY(cameraY);
				
			} else {
				renderer.setCameraStaticY(-1);
			}
		}

		
		Object rotate = properties.get("rotation");
		if (rotate != null) {
			// Fractions are truncated toward zero, e.g. "45.7" rotates to 45 degrees.
			int degrees = (int)Float.parseFloat(rotate.toString());

			renderer.rotateCameraTo(degrees);
		}

		Object rotationFactor = properties.get("rotation_factor");
		if (rotationFactor != null) {
			int factor = (int)Float.parseFloat(rotationFactor.toString());

			renderer.setRotationFactor(factor);
		}

		Object zoomFactor = properties.get("zoom");
		
		if (zoomFactor != null) {
			float factor = Float.parseFloat(zoomFactor.toString());
			Object zoomDurationObject = properties.get("zoom_duration");
			// Used when zoom_duration is absent; a given duration is truncated to an int.
			int zoomDuration = 350;

			if (zoomDurationObject != null) {
				zoomDuration = (int) (Float.parseFloat(zoomDurationObject.toString()));
			}
			
			renderer.setZoom(factor, zoomDuration);
		}
	}
}
