/*
 * Moves the hero to fixed coordinates through the GameScreen singleton. It marks the hero as
 * beaming, deactivates its body, stops sparking and resets the contact listener. It asks the
 * renderer to update only when the target x lies left of the body's x at the time of the check.
 */
package com.brilalio.Helpers.Task;

import com.badlogic.gdx.math.Vector2;
import com.brilalio.GameObjects.Hero;
import com.brilalio.Screens.GameScreen;

public class HeroMoveTask implements GameTask
{
	private float x;
	private float y;
	
	public HeroMoveTask(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	@Override
	public void process()
	{
		GameScreen screen = GameScreen.getInstance();
		Hero hero = screen.getWorld().getHero();
		
		boolean isHeroMovingBack = false;
		if(this.x < hero.getHeroBody().getPosition().x)
		{
			isHeroMovingBack = true;
		}
		
		hero.setPosition(new Vector2(this.x, this.y));
		hero.setBeaming(true);
		hero.getHeroBody().setActive(false);
		hero.setSparking(false);
		screen.getContactListener().reset();
		if(isHeroMovingBack) screen.getRenderer().updateAfterHeroBackMove();
	}
}
