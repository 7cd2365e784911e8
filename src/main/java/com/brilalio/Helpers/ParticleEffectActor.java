package com.brilalio.Helpers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Shows a particle effect in a stage, with the actor's position as the effect's origin. The
 * effect belongs to the caller, which disposes it.
 */
public class ParticleEffectActor extends Actor
{
	private ParticleEffect effect;

	public ParticleEffectActor(ParticleEffect effect)
	{
		this.effect = effect;
	}

	public void start()
	{
		effect.start();
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// The effect follows the actor: its position is copied before every update, so actions
		// that move the actor move the effect.
		effect.setPosition(getX(), getY());
		effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		effect.draw(batch);
	}
}
