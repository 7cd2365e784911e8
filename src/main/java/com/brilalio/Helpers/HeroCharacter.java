/*
 * Describes one playable hero: its id, name, price, shield count, whether checkpoints are allowed,
 * its sprite and the path of a sparks effect file. All of these are set in the constructor and
 * only read afterwards through getters.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class HeroCharacter
{
	private int id;
	private String name;
	private int shields;
	private int costs;
	private boolean hasCheckpoints;
	private TextureRegion textureRegion;
	private String sparksEffectFile = "";

	public TextureRegion getTextureRegion()
	{
		return textureRegion;
	}

	/**
	 * The price argument comes before shields, so swapping these two int arguments still compiles
	 * and silently mixes them up.
	 */
	public HeroCharacter(int id, String name, int costs, int shields, boolean hasCheckpoints, TextureRegion textureRegion, String effectFile)
	{
		this.id = id;
		this.costs = costs;
		this.shields = shields;
		this.name = name;
		this.hasCheckpoints = hasCheckpoints;
		this.textureRegion = textureRegion;

		sparksEffectFile = effectFile;
	}

	public int getNumberOfShields()
	{
		return shields;
	}

	public int getCosts()
	{
		return costs;
	}

	public int getId()
	{
		return id;
	}

	public boolean hasCheckpoints()
	{
		return  hasCheckpoints;
	}

	public String getName()
	{
		return name;
	}

	public String getSparksEffectFile()
	{
		return sparksEffectFile;
	}
}
