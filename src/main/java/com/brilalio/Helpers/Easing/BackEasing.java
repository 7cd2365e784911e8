/*
 * Cubic curve built from two fixed factors: in(0)=0, in(1)=2.70158-1.70158=1, and out shifts t
 * down by one before adding 1.
 */
package com.brilalio.Helpers.Easing;

public class BackEasing	extends Easing
{	
	final float s = 1.70158f;
    final float s2 = 2.70158f;
	
	@Override
	public float in(float t)
    {
        return t*t*(s2*t - s);
    }

	@Override
    public float out(float t)
    {
       t = t - 1f;
       return t*t*(s2*t + s) + 1f;	
    }
}
