/*
 * Plays a libGDX Animation at a sprite's position, sized and centred by its first key frame;
 * update advances a runtime clock and draw renders the key frame for that runtime with the
 * inherited rotation and scale.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite animation which is drawn with the sprite's rotation and scale.
 */
public class DrawableSpriteAnimation extends DrawableSprite {
	private Animation<TextureRegion> animation;
	private float runtime;
	
	public DrawableSpriteAnimation(Animation<TextureRegion> animation, int x, int y) {
		super(animation.getKeyFrames()[0], x, y);
		this.animation = animation;
		
		this.runtime = 0;
	}
	
	@Override
	public void update(float delta) {
		// Only the frame clock advances here; the inherited rotation and scale are drawn as they
		// currently stand.
		runtime += delta;
	}
	
	public void setFrameDuration(float frameDuration) {
		animation.setFrameDuration(frameDuration);
	}
	
	public void setPlayMode(Animation.PlayMode mode) {
		animation.setPlayMode(mode);
	}

	@Override
	public void draw(SpriteBatch batch) {
		batch.draw(animation.getKeyFrame(runtime), getX(), getY(),
				getWidth() / 2f, getHeight() / 2f, getWidth(), getHeight(),
				getScale(), getScale(), getRotation());
	}
}
