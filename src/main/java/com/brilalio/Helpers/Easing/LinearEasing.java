package com.brilalio.Helpers.Easing;

/**
 * Identity easing: output equals input, including values outside 0..1.
 */
public class LinearEasing  extends Easing
{
	/**
	 * @param f position between 0 and 1;
	 * @return position between 0 and 1 (same)
	 */
	@Override
	public float in(float f)
    {
		return f;
    }

	@Override
	public float out(float f)
	{
		return f;
	}
}
