/*
 * Holds one texture region placed by its centre point and draws it through a SpriteBatch with
 * optional rotation, pulsing scale, flipping, tint or custom blend function. The constructor and
 * setRegion derive the lower-left draw corner from the centre and the region size divided by
 * AssetLoader.factor. The timing setters feed updateValues, which turns periods into rates per
 * unit of delta. update advances rotation and scale from those rates, and draw renders the current
 * state, with each motion only running while its period is above zero.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brilalio.Helpers.AssetLoader;

public class DrawableSprite extends DrawableObject {
	public static final String ENTITY = "sprite";

	private int timeForRotation = 0;
	private int timeForScale = 0;
	private float rotationFactor;
	private float scaleFactor;
	/**
	 * Direction of the scale ping-pong; it starts false, so the first updates shrink from maxScale
	 * toward minScale.
	 */
	private boolean increaseScale = false;
	private boolean clockwise = true;
	private float rotation = 0.0f;
	private float maxScale = 1.0f;
	private float scale = 1.0f;
	private float minScale = 0.5f;
	private Color color = null;
	private int srcFunc = 0;
	private int dstFunc = 0;
	private boolean useBlending = false;
	private boolean flipX = false;
	private boolean flipY = false;

	private Vector2 position = new Vector2();
	private Vector2 center = new Vector2();
	private int width;
	private int height;
	private TextureRegion region;

	public DrawableSprite(TextureRegion region, int x, int y) {
		this.center.x = x;
		this.center.y = y;
		this.width = region.getRegionWidth() / AssetLoader.factor;
		this.height = region.getRegionHeight() / AssetLoader.factor;
		// position is the lower-left corner, and width / 2 is integer division, so an odd width of
		// 33 at centre x 100 puts the corner at 84.
		this.position.x = x - width / 2;
		this.position.y = y - height / 2;
		this.region = region;
		updateValues();
	}

	public void setTimeForRotation(int timeForRotation) {
		this.timeForRotation = timeForRotation;
		updateValues();
	}

	public void setPosition(int x, int y) {
		this.center.x = x;
		this.center.y = y;
		this.position.x = x - width / 2;
		this.position.y = y - height / 2;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setFlipX(boolean status) {
		this.flipX = status;
	}

	public void setFlipY(boolean status) {
		this.flipY = status;
	}

	public void setTimeForScale(int timeForScale) {
		this.timeForScale = timeForScale;
		updateValues();
	}

	public void setMaxScale(float scale) {
		// Taking the absolute value and restarting at maxScale in the shrinking direction resets
		// the pulse; a new maximum of 0.4 with the default minimum of 0.5 pushes the minimum down
		// to 0.2.
		this.maxScale = Math.abs(scale);
		this.scale = this.maxScale;
		this.increaseScale = false;
		// Ensure, that minScale is lower than maxScale
		if (this.minScale > this.maxScale) {
			this.minScale = this.maxScale / 2;
		}
		updateValues();
	}

	public void setMinScale(float minScale) {
		this.minScale = Math.abs(minScale);
		// Ensure, that minScale is lower than maxScale
		if (this.minScale > this.maxScale) {
			// A minimum equal to the maximum is kept and gives a zero scale rate; only a larger
			// one is replaced by half of maxScale.
			this.minScale = this.maxScale / 2;
		}
		updateValues();
	}

	/**
	 * Rotation rate is 360000 / timeForRotation degrees per unit of delta, e.g. 2000 gives 180, so
	 * a full turn takes timeForRotation / 1000 units. The scale rate crosses the max-to-min range
	 * twice in the same time, e.g. range 0.5 and period 1000 give 1.0, half a unit down and half
	 * up. Every setter that changes a period or bound reruns this.
	 */
	private void updateValues() {
		// Calculate rotation speed
		if (timeForRotation > 0) {
			this.rotationFactor = 360000f / timeForRotation;
		}
		else {
			this.rotationFactor = 0;
		}
		// Calculate scale speed
		if (timeForScale > 0) {
			this.scaleFactor = ((maxScale - minScale) * 2000f) / timeForScale;
		}
		else {
			this.scaleFactor = 0;
		}
	}

	public void setClockwiseRotation(boolean clockwise) {
		this.clockwise = clockwise;
	}

	public TextureRegion getRegion() {
		return region;
	}

	public float getX() {
		return position.x;
	}

	public float getY() {
		return position.y;
	}

	public float getScale() {
		return scale;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public void update(float delta) {
		if (timeForRotation > 0) {
			if (clockwise) {
				// -= delta * rotationSpeed bewegt sich im Uhrzeigersinn
				rotation -= delta * rotationFactor;
				// Adding 360 once keeps the angle in [0, 360) as long as one step stays under 360
				// degrees; values from setRotation are not normalised.
				if (rotation < 0) {
					rotation += 360;
				}
			}
			else {
				// += delta * rotationSpeed bewegt sich gegen den Uhrzeigersinn
				rotation += delta * rotationFactor;
				if (rotation >= 360) {
					rotation -= 360;
				}
			}
		}

		if (timeForScale > 0) {
			if (increaseScale) {
				scale += delta * scaleFactor;
				// Hitting either bound clamps the scale and flips direction, so the scale bounces
				// between minScale and maxScale.
				if (scale > maxScale) {
					scale = maxScale;
					increaseScale = false;
				}
			}
			else {
				scale -= delta * scaleFactor;
				if (scale < minScale) {
					scale = minScale;
					increaseScale = true;
				}
			}
		}
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	/**
	 * Keeps the stored centre and recomputes size and corner, so a region of another size stays
	 * centred on the same point.
	 */
	public void setRegion(TextureRegion region) {
		this.width = region.getRegionWidth() / AssetLoader.factor;
		this.height = region.getRegionHeight() / AssetLoader.factor;
		this.position.x = center.x - width / 2;
		this.position.y = center.y - height / 2;
		this.region = region;
		updateValues();
	}

	public void setBlendFunction(int srcFunc, int dstFunc) {
		this.srcFunc = srcFunc;
		this.dstFunc = dstFunc;
	}

	public void setBlending(boolean status) {
		this.useBlending = status;
	}

	@Override
	public void draw(SpriteBatch batch) {
		// A tint takes precedence: when color is set, the blend settings are not applied for this
		// draw.
		if (color != null) {
			// Copied so the saved value is a snapshot, letting the batch's previous color be
			// restored after the draw.
			Color tempColor = batch.getColor().cpy();
			batch.setColor(color);
			// An origin at half the size makes rotation and scale pivot around the sprite's
			// centre.
			batch.draw(region.getTexture(), position.x, position.y, width / 2,
					height / 2, width, height, scale, scale, rotation,
					region.getRegionX(), region.getRegionY(),
					region.getRegionWidth(), region.getRegionHeight(), flipX,
					flipY);
			batch.setColor(tempColor);
		}
		else if (useBlending) {
			// The previous blend functions are restored afterwards so later draws in the same
			// batch are unaffected.
			int tempSrc = batch.getBlendSrcFunc();
			int tempDst = batch.getBlendDstFunc();
			batch.setBlendFunction(srcFunc, dstFunc);
			batch.draw(region.getTexture(), position.x, position.y, width / 2,
					height / 2, width, height, scale, scale, rotation,
					region.getRegionX(), region.getRegionY(),
					region.getRegionWidth(), region.getRegionHeight(), flipX,
					flipY);
			batch.setBlendFunction(tempSrc, tempDst);
		}
		else {
			batch.draw(region.getTexture(), position.x, position.y, width / 2,
					height / 2, width, height, scale, scale, rotation,
					region.getRegionX(), region.getRegionY(),
					region.getRegionWidth(), region.getRegionHeight(), flipX,
					flipY);
		}
	}
}
