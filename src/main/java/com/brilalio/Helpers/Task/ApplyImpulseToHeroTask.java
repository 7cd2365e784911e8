/*
 * Applies the stored impulse at the hero body's world center with the wake flag set, through the
 * GameScreen singleton, then turns on the hero's acceleration.
 */
package com.brilalio.Helpers.Task;

import com.badlogic.gdx.math.Vector2;
import com.brilalio.GameObjects.Hero;
import com.brilalio.Screens.GameScreen;

public class ApplyImpulseToHeroTask implements GameTask
{
	Vector2 impulse;
	
	public ApplyImpulseToHeroTask(Vector2 impulse)
	{
		this.impulse = impulse;
	}
	
	@Override
	public void process()
	{
		Hero hero = GameScreen.getInstance().getWorld().getHero();
		hero.getHeroBody().applyLinearImpulse(impulse, hero.getHeroBody().getWorldCenter(), true);
		hero.setAccelerationEnabled(true);
	}
}
