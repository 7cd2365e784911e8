/*
 * Decaying sine curve: out(0)=1+sin(-π/2)=0, and out tends toward 1 as 2^(-10t) shrinks; in
 * mirrors it.
 */
package com.brilalio.Helpers.Easing;

public class ElasticEasing extends Easing
{
	@Override
    public float out(float t)
	{
		final float period = 0.3f;
		final double amplitude = Math.pow(2, -10f * t) * Math.sin((t - period / 4f) * (2f * Math.PI) / period);
        return (float) (1f + amplitude);
	}

	@Override
	public float in(float t)
	{
		return 1f - out(1f - t);
	}
}
