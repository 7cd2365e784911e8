/*
 * Holds a target character and a hero; the hero's shape changes to that character only when
 * process() is called.
 */
package com.brilalio.Helpers.Task;

import com.brilalio.GameObjects.Hero;

public class ChangeCharacterTask  implements GameTask
{
	Hero.Character character;
	Hero hero;
	
	public ChangeCharacterTask(Hero.Character character, Hero hero)
	{
		this.character = character;
		this.hero = hero;
	}

	@Override
	public void process()
	{
		hero.setHeroShape(character);
	}
}
