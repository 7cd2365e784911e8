package com.brilalio.GameObjects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A particle effect placed at a map position (pixels); it starts as soon as it is created.
 */
public class DrawableParticleEffect extends DrawableObject {
	private ParticleEffect effect;

	/**
	 * Positions and starts the effect at once, so it already runs on the first update; the
	 * position is never changed afterwards.
	 */
	public DrawableParticleEffect(ParticleEffect effect, int x, int y) {
		this.effect = effect;
		effect.setPosition(x, y);
		effect.start();
	}

	@Override
	public void update(float deltaTime) {
		effect.update(deltaTime);
	}

	@Override
	public void draw(SpriteBatch batch) {
		effect.draw(batch);
	}
}
