/*
 * Holds a body and a flag, and sets the body's active state to that flag only when process() runs.
 */
package com.brilalio.Helpers.Task;

import com.badlogic.gdx.physics.box2d.Body;

public class BodyActivityTask  implements GameTask
{
	Body body;
	boolean status;
	
	public BodyActivityTask(Body body, boolean status)
	{
		this.body = body;
		this.status = status;
	}

	@Override
	public void process()
	{
		body.setActive(status);
	}
}
