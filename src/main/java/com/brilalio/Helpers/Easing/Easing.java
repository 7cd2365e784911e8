/*
 * Identity base curve: both methods return t, and in also logs every call.
 */
package com.brilalio.Helpers.Easing;

import com.badlogic.gdx.Gdx;

public class Easing
{

	public float in(float t) 
	{
		Gdx.app.log("brilalio", "simple easing");
		return t;
	}

	public float out(float t)
	{
		return t;	
	}
}
