package com.brilalio.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * In-game button in game units (bottom-left origin, y up). It fires on a release inside the
 * button after a press inside it; an inactive button is neither drawn nor touched.
 */
public class SimpleButton
{
	private Rectangle bounds;
	private TextureRegion buttonUp;
	private TextureRegion buttonDown;
	private boolean isPressed = false;
	private boolean isActive = true;

	public SimpleButton(float x, float y, float width, float height, TextureRegion buttonUp, TextureRegion buttonDown)
	{
		this.bounds = new Rectangle(x, y, width, height);
		this.buttonUp = buttonUp;
		this.buttonDown = buttonDown;
	}

	public void setActive(boolean status)
	{
		isActive = status;
		// Changing activity cancels a press in progress, so a button hidden mid-press neither
		// shows down nor fires later.
		isPressed = false;
	}

	public boolean isTouchDown(int screenX, int screenY)
	{
		// Coordinates must already be in game units. A press outside leaves any earlier press
		// state as it was.
		if(isActive && bounds.contains(screenX, screenY))
		{
			isPressed = true;
			return true;
		}
		return false;
	}

	public boolean isTouchUp(int screenX, int screenY)
	{
		// A release counts only after a press on this button; the press ends either way.
		boolean wasPressed = isPressed;
		isPressed = false;
		return wasPressed && isActive && bounds.contains(screenX, screenY);
	}

	public void draw(SpriteBatch batch)
	{
		if(isActive)
		{
			batch.draw(isPressed ? buttonDown : buttonUp, bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}
}
