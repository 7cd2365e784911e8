/*
 * Cubic curve: in returns t^3, out mirrors it (out(0.5)=1-0.125=0.875), and easeIn gives t^3
 * without an instance.
 */
package com.brilalio.Helpers.Easing;

public class CubicEasing	extends Easing
{
	@Override
	public float in(float t)
	{
		return (float) Math.pow(t, 3);
	}

	@Override
	public float out(float t)
	{
		return 1f - in(1f - t);
	}
	
	public static float easeIn(float t)
	{
		return (float) Math.pow(t, 3);
	}
}
