/*
 * When processed, sets the stored gravity vector on the Box2D world fetched from the GameScreen
 * singleton.
 */
package com.brilalio.Helpers.Task;

import com.badlogic.gdx.math.Vector2;
import com.brilalio.Screens.GameScreen;

public class ChangeGravityTask implements GameTask
{
	Vector2 gravity;
	
	public ChangeGravityTask(Vector2 gravity)
	{
		this.gravity = gravity;
	}
	
	@Override
	public void process()
	{
		GameScreen screen = GameScreen.getInstance();
		screen.getWorldBox2D().setGravity(gravity);
	}
}
