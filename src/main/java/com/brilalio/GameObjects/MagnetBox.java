/*
 * Builds a tile-placed magnet: a static Box2D sensor facing one direction, a matching particle
 * effect, and an optional force from the tile's properties. Direction comes from the cell's
 * rotation, then its flips, and chooses the sensor's offset and shape, the effect file and the
 * impulse axis. When processed, it pushes the hero with a linear impulse along that direction, at
 * most once per half second.
 */
package com.brilalio.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Screens.GameScreen;

public class MagnetBox extends GameObject {
	final public static String ENTITY = "magnetbox";
	/**
	 * System.nanoTime of the last push, used for the cooldown in process.
	 */
	private long lastActivation = 0;
	private String direction ="NORTH";
	/**
	 * Default impulse magnitude, replaced when the tile has a "force" property.
	 */
	private float force = 1.79f;
	private int gridPositionX;
	private int gridPositionY;
	private Body body;
	
	public MagnetBox (int x, int y, TiledMapTileLayer.Cell cell) {
		
		TiledMapTile tile = cell.getTile();
		MapProperties properties = tile.getProperties();
		
		// Quarter turns 1, 2 and 3 map to WEST, SOUTH and EAST; 0 keeps NORTH.
		int rotations = cell.getRotation();
		
		if (rotations != 0) {
			switch (rotations) {
				case 1: direction = "WEST"; break;
				case 2: direction = "SOUTH"; break;
				case 3: direction = "EAST"; break;
			}
		}
		
		// Flips are applied after rotation, e.g. rotation 3 with a horizontal flip gives EAST then
		// WEST.
		if (cell.getFlipHorizontally()) {
			if (direction.equals("EAST")) {
				direction = "WEST";
			} else if (direction.equals("WEST")) {
				direction = "EAST";
			}
		}
		
		if (cell.getFlipVertically()) {
			if (direction.equals("NORTH")) {
				direction = "SOUTH";
			} else if (direction.equals("SOUTH")) {
				direction = "NORTH";
			}
		}
		
		gridPositionX = x;
		gridPositionY = y;
		
		BodyDef	myBodyDef = new BodyDef();
		myBodyDef.type = BodyDef.BodyType.StaticBody;
		
		body = GameScreen.getInstance().getWorld().getWorldBox2D().createBody(myBodyDef);
		PolygonShape bodyShape = new PolygonShape();
		// Offsets place the sensor's centre inside the 32-pixel tile on the side the direction
		// names, e.g. NORTH sits at (16, 4).
		int offsetX = 0, offsetY = 0;
		if (direction.equals("NORTH")) {
			offsetX = 16;
			offsetY = 4;
			
			// setAsBox takes half extents, so the sensor is twice these values across; NORTH and
			// SOUTH use the same shape.
			bodyShape.setAsBox(0.016666668f, 0.06666667f);

		} else if (direction.equals("SOUTH")) {
			offsetX = 16;
			offsetY = 28;
			
			bodyShape.setAsBox(0.016666668f, 0.06666667f);

		} else if (direction.equals("EAST")) {
			offsetX = 4;
			offsetY = 16;
			
			bodyShape.setAsBox(0.06666667f, 0.016666668f); // setAsBox uses half width and half height

		} else if (direction.equals("WEST")) {
			offsetX = 28;
			offsetY = 16;
			
			bodyShape.setAsBox(0.06666667f, 0.016666668f); // setAsBox uses half width and half height

		}

		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = bodyShape;
		fixtureDef.isSensor = true;
		
		body.createFixture(fixtureDef);
		body.setUserData(this);
		
		// Tile coordinates become pixels, then metres, e.g. x 2 facing NORTH gives (64 + 16) /
		// PIXELS_PER_METER.
		float bodyX = (x * 32 + offsetX) / GameScreen.PIXELS_PER_METER;
		float bodyY = (y  * 32 + offsetY) / GameScreen.PIXELS_PER_METER;
		
		body.setTransform(bodyX, bodyY, 0);
		bodyShape.dispose();
		
		// The cast assumes the property is stored as a String.
		String newForce = (String) properties.get("force");
		if (newForce != null) {
			force = Float.parseFloat(newForce);

		}
		
		ParticleEffect effect = new ParticleEffect();
		// The effect file name follows the direction, e.g. "data/effects/magnet_north.p".
		effect.loadEmitters(Gdx.files.internal("data/effects/magnet_" + direction.toLowerCase() + ".p"));
		effect.loadEmitterImages(AssetLoader.atlas, "");
		
		GameScreen.getInstance().getWorld().getDrawableStore().add(effect, x, y);

	}

	@Override
	public String getEntity() {
		return ENTITY;
	}

	public void process() {

		long nanoTime = System.nanoTime();
		// 0.5e09 nanoseconds is half a second, so touches closer together than that are ignored.
		if (lastActivation + 0.5e09f > nanoTime) {
			return;
		}
		Hero hero = GameScreen.getInstance().getWorld().getHero();
		hero.setTrailingTime(0.5f);

		final Body heroBody = hero.getHeroBody();
		
		Vector2 appliedForce = null;
		// The timestamp is set before the push, so the cooldown counts from this activation.
		lastActivation = nanoTime;

		if (direction.equals("NORTH")) {
			// When gravity direction is 1 the hero's velocity is reset to (5, 0) before the upward
			// impulse; SOUTH does the same when it is -1.
			if (hero.getGravityDirection() == 1) {
				heroBody.setLinearVelocity(5, 0);
			}
			hero.setJumping(true);
			hero.setFalling(false);
			hero.setCanUseTurboBoost(true);	

			appliedForce = new Vector2(0.0f, force);

		} else if (direction.equals("SOUTH")) {
			if (hero.getGravityDirection() == -1) {
				heroBody.setLinearVelocity(5, 0);
			}
			hero.setJumping(true);
			hero.setFalling(false);
			hero.setCanUseTurboBoost(true);	
			
			appliedForce = new Vector2(0.0f, -force);
			
		} else if (direction.equals("EAST")) {
			appliedForce = new Vector2(force, 0.0f);
		} else if (direction.equals("WEST")) {
			appliedForce = new Vector2(-force, 0.0f);
			// Only the WEST push re-enables the hero's acceleration.
			GameScreen.getInstance().getWorld().getHero().setAccelerationEnabled(true);
		}
		
		// The impulse acts at the body's world centre and wakes the body.
		heroBody.applyLinearImpulse(appliedForce, heroBody.getWorldCenter(), true);
		
		AssetLoader.playSound(AssetLoader.soundMagnet);
	}
}
