/*
 * Quadratic curve: in returns t², and out mirrors it, so out(0.5)=1-0.25=0.75.
 */
package com.brilalio.Helpers.Easing;

public class QuadEasing	extends Easing
{
	@Override
	public float in(float t)
    {
        return t*t;
    }

	@Override
    public float out(float t)
    {
        return 1f - in(1f - t);	
    }
}
