/*
 * When processed, restarts the GameWorld held by the GameScreen singleton.
 */
package com.brilalio.Helpers.Task;

import com.brilalio.Screens.GameScreen;

public class RestartTask implements GameTask
{
	@Override
	public void process()
	{
		GameScreen.getInstance().getWorld().restart();
	}
}
