/*
 * Piecewise bounce curve: out picks one of four parabolic segments by time, and in mirrors it as 1
 * - out(1 - t).
 */
package com.brilalio.Helpers.Easing;

public class BounceEasing extends Easing
{
	@Override
	public float in(float t)
	{
		return 1f - out(1f - t);
	}
	
    @Override
    public float out(float time)
    {
    	float start = 0.0f;
    	float change = 1.0f;
    	float duration = 1.0f;
    	
        // start, change and duration are 0, 1 and 1, so the raw curve is returned; out(1) gives
        // 7.5625*(1-2.625/2.75)^2+0.984375 = 0.015625+0.984375 = 1.
        if ((time /= duration) < (1f / 2.75f))
        {
            return change * (7.5625f * time * time) + start;
        }
        else if (time < (2f / 2.75f))
        {
            return change * (7.5625f * (time -= (1.5f / 2.75f)) * time + 0.75f) + start;
        }
        else if (time < (2.5 / 2.75))
        {
            return change * (7.5625f * (time -= (2.25f / 2.75f)) * time + 0.9375f) + start;
        }
        else
        {
            return change * (7.5625f * (time -= (2.625f / 2.75f)) * time + 0.984375f) + start;
        }
    }
}
