/*
 * Quintic curve split at 0.5, where both halves give 0.5 (16/32 and 1-16/32); in mirrors out as 1
 * - out(1 - t).
 */
package com.brilalio.Helpers.Easing;

public class QuintEasing	extends Easing
{
	@Override
    public float out(float t)
    {
        if (t < 0.5)
        {
            return 16f * t * t * t * t * t;
        }
        else
        {
            return (t - 1) * 16f * (t - 1) * (t - 1) * (t - 1) * (t - 1) + 1;
        }
    }
	
	@Override
	public float in(float t)
	{
		return 1f - out(1f - t);
	}	
}
