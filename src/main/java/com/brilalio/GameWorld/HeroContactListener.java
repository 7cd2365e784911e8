/*
 * Box2D contact listener that reacts only to contacts where one body's user data is the hero,
 * finding it on either side by its entity string. beginContact raises block and enemy counters,
 * records when and where an enemy was last hit, updates the hero's jumping, falling and sliding
 * flags from the contact angle, and forwards contacts with special boxes to their process methods.
 * endContact lowers the same counters and clears sliding. The counters, time and point are read
 * back through the getters, and reset zeroes only the counters.
 */
package com.brilalio.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.TimeUtils;
import com.brilalio.GameObjects.BeamerBox;
import com.brilalio.GameObjects.BreakableBox;
import com.brilalio.GameObjects.CharacterBox;
import com.brilalio.GameObjects.CoinBox;
import com.brilalio.GameObjects.DynamicBody;
import com.brilalio.GameObjects.GameObject;
import com.brilalio.GameObjects.GravityChangerBox;
import com.brilalio.GameObjects.Hero;
import com.brilalio.GameObjects.KinematicBody;
import com.brilalio.GameObjects.LadderBox;
import com.brilalio.GameObjects.MagnetBox;

public class HeroContactListener implements ContactListener {

	/**
	 * Block contacts begun and not yet ended; the hero sparks while this is above zero.
	 */
	private int currentBlockContacts;
	/**
	 * Counts plain enemies plus dynamic and kinematic bodies flagged as enemies.
	 */
	private int currentEnemyContacts;
	/**
	 * Milliseconds from TimeUtils.millis at the latest enemy contact; stays 0 until the first one.
	 */
	private long lastEnemyContactTime;
	/**
	 * First world manifold point of the latest enemy contact, handed to the hero's
	 * processCollision.
	 */
	private Vector2 lastEnemyCollisionPoint;
	
	// constructor
	
	public HeroContactListener() {
		
		this.currentBlockContacts = 0;
		this.currentEnemyContacts = 0;
		this.lastEnemyContactTime = 0;
		this.lastEnemyCollisionPoint = new Vector2(0.0f, 0.0f);
	}
	
	// end of constructor
	
	public void reset() {
		
		// Last enemy time and point are left as they were.
		this.currentBlockContacts = 0;
		this.currentEnemyContacts = 0;
	}
	
	public long getLastEnemyContactTime() {
		
		return this.lastEnemyContactTime;
	}
	
    public Vector2 getLastEnemyCollisionPoint() {
		
		return this.lastEnemyCollisionPoint;
	}
    
    public int getCurrentEnemyContacts() {
		
		return this.currentEnemyContacts;
	}
    
    public int getCurrentBlockContacts() {
    	
		return this.currentBlockContacts;
	}
    
	/**
	 * Required by ContactListener; no per-step solving is needed.
	 */
	@Override
	public void preSolve(Contact contact, Manifold manifold) {
		// empty method
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse contactImpulse) {
		// empty method
	}

	/**
	 * Mirrors beginContact for the types that beginContact counts; other box types need no cleanup
	 * here.
	 */
	@Override
	public void endContact(Contact contact) {
		
		Fixture fixtureA = contact.getFixtureA();
	    Fixture fixtureB = contact.getFixtureB();
	
	    Object dataA = fixtureA.getBody().getUserData();
	    Object dataB = fixtureB.getBody().getUserData();
	
	    // Bodies without user data are not game objects and are ignored, which also keeps the
	    // casts below from seeing null.
	    if ( dataA == null || dataB == null )
	      return;
	
	    GameObject gameObjectA = (GameObject)dataA;
	    GameObject gameObjectB = (GameObject)dataB;
	
	    String entityA = gameObjectA.getEntity();
	    String entityB = gameObjectB.getEntity();
	
	    Hero hero;
	    GameObject obstacle;
	    String obstacleType;
	    
	    // B is checked first, so if both bodies were heroes B would be treated as the hero.
	    if ( entityB.equals( "hero" ) ) {
	    	
	      hero = (Hero)gameObjectB;
	      obstacle = gameObjectA;
	      obstacleType = gameObjectA.getEntity();
	      
	    } else if ( entityA.equals( "hero" ) ) {
	    	
	      hero = (Hero)gameObjectA;
	      obstacle = gameObjectB;
	      obstacleType = gameObjectB.getEntity();
	      
	    } else {
	    	
	      return; // contact between other objects
	    }
	
	    if ( obstacleType.equals( "block" ) ) {
	    	
	    	// The guard stops the count going negative when an end arrives without a counted
	    	// begin, for example when beginContact returned early because the fixtures were not
	    	// touching.
	    	if (this.currentBlockContacts > 0) {
	    		
	    		this.currentBlockContacts--;
	    		
	    		if (this.currentBlockContacts == 0) {
		    		
		        	hero.setSparking(false);
		        }
	    	}
	        
	        // Leaving any block ends sliding, even while other blocks are still touched.
	        if ( hero.isSliding() ) {
	        	
	          hero.setSliding( false );
	        }
	
	    } else if ( obstacleType.equals( "enemy" ) ) {
	    	
	    	if (this.currentEnemyContacts > 0) {
	    		
	    		this.currentEnemyContacts--;
	    	}
	    	
	    } else if ( obstacleType.equals( "dynamicbody" ) ) {
	    	
	      DynamicBody dynamicBody = (DynamicBody)obstacle;
	
	      if ( dynamicBody.isEnemy() ) {
	    	  
	    	if (this.currentEnemyContacts > 0) {
	    		
	    		this.currentEnemyContacts--;
	    	}
	      }
	
	    } else if ( obstacleType.equals( "kinematicbody" ) ) {
	    	
	      KinematicBody kinematicBody = (KinematicBody)obstacle;
	
	      // Same as for blocks: leaving a kinematic body ends any slide.
	      if ( hero.isSliding() ) {
	        hero.setSliding( false );
	      }
	
	      if ( kinematicBody.isEnemy() ) {
	    	  
	    	if (this.currentEnemyContacts > 0) {
	    		
	    		this.currentEnemyContacts--;
	    	}
	      }
	
	    }
	}
	
	  /**
	   * Contacts are classified the same way as in endContact, then dispatched on the obstacle's
	   * entity string.
	   */
	  @Override
	public void beginContact(Contact contact) {
		
	    Fixture fixtureA = contact.getFixtureA();
	    Fixture fixtureB = contact.getFixtureB();
	
	    Object dataA = fixtureA.getBody().getUserData();
	    Object dataB = fixtureB.getBody().getUserData();
	
	    // Non-touching contacts are skipped here, but endContact has no such check, which is why
	    // its decrements are guarded.
	    if ( !contact.isTouching() || dataA == null || dataB == null )
	      return;
	
	    GameObject gameObjectA = (GameObject)dataA;
	    GameObject gameObjectB = (GameObject)dataB;
	
	    String typeA = gameObjectA.getEntity();
	    String typeB = gameObjectB.getEntity();
	
	    Hero hero;
	    GameObject obstacle;
	    String obstacleType;
	    
	    if ( typeB.equals( "hero" ) ) {
	    	
	      hero = (Hero)gameObjectB;
	      obstacle = gameObjectA;
	      obstacleType = gameObjectA.getEntity();
	      
	    } else if ( typeA.equals( "hero" ) ) {
	    	
	      hero = (Hero)gameObjectA;
	      obstacle = gameObjectB;
	      obstacleType = gameObjectB.getEntity();
	      
	    } else {
	    	
	      return; // contact between other objects
	    }
	
	    if ( obstacleType.equals( "block" ) ) {
	    	
	    	// Counted before the airborne check so every touching block begin is matched by the
	    	// decrement in endContact.
	    	this.currentBlockContacts++;
	    	hero.setSparking(true);
	
	      // The angle test only matters while the hero is in the air.
	      if ( !hero.isJumping() && !hero.isFalling() )
	        return;
	
	      WorldManifold manifold = contact.getWorldManifold();
	      Vector2 point = manifold.getPoints()[0];
	
	      float dy = point.y - hero.getY();
	      float dx = point.x - hero.getX();
	
	      // Direction from the hero's position to the contact point. A point straight below gives
	      // dx 0, dy -1, so atan2 is -90 degrees. A point down and to the right (1, -1) gives -45,
	      // still inside the bottom band.
	      float angle = (float)Math.atan2( dy, dx )*180.0f/(float)Math.PI; // to degrees
	
	      // Bottom band spans -136 to -44 degrees. Touching down ends a jump, and ending a fall
	      // turns into sliding.
	      if ( angle <= -44.0f && angle >= -136.0f ) { // collision on bottom side
	    	  
	        if ( hero.isJumping() )
	          hero.setJumping( false );
	
	        if ( hero.isFalling() ) {
	        	
	          hero.setFalling( false );
	          hero.setSliding( true );
	        }
	      } else if ( angle < 136.0f && angle > 44.0f ) { // collision on top
	    	  
	        if ( hero.isJumping() )
	          hero.setJumping( false );
	      }
	
	    } else if ( obstacleType.equals( "breakablebox" ) ) {
	    	
	      // Special boxes are not counted, so endContact has no branches for them.
	      BreakableBox breakableBox = (BreakableBox)obstacle;
	      breakableBox.process();
	
	    } else if ( obstacleType.equals( "enemy" ) ) {
	    	
	    	// Count, time and point are updated before processCollision, so the getters already
	    	// reflect this hit while the hero handles it.
	    	this.currentEnemyContacts++;
	    	this.lastEnemyContactTime = TimeUtils.millis();
	    	
	    	WorldManifold manifold = contact.getWorldManifold();
	    	this.lastEnemyCollisionPoint = manifold.getPoints()[0];
	    	
	    	hero.processCollision(this.lastEnemyCollisionPoint); 
	
	    } else if ( obstacleType.equals( "ladderbox" ) ) {
	    	
	      // Only the ladder box is given the contact itself.
	      LadderBox ladderBox = (LadderBox)obstacle;
	      ladderBox.process( contact );
	
	    } else if ( obstacleType.equals( "magnetbox" ) ) {
	    	
	      MagnetBox magnetBox = (MagnetBox)obstacle;
	      magnetBox.process();
	
	    } else if ( obstacleType.equals( "gravitychangerbox" ) ) {
	    	
	      GravityChangerBox gravityChangerBox = (GravityChangerBox)obstacle;
	      gravityChangerBox.process();
	
	    } else if ( obstacleType.equals( "characterbox" ) ) {
	    	
	      CharacterBox characterBox = (CharacterBox)obstacle;
	      characterBox.process();
	
	    } else if ( obstacleType.equals( "beamerbox" ) ) {
	    	
	      BeamerBox beamerBox = (BeamerBox)obstacle;
	      beamerBox.process();
	
	    } else if ( obstacleType.equals( "coinbox" ) ) {
	    	
	      CoinBox coinBox = (CoinBox)obstacle;
	      coinBox.process();
	
	    } else if ( obstacleType.equals( "dynamicbody" ) ) {
	    	
	      DynamicBody dynamicBody = (DynamicBody)obstacle;
	
	      // Non-enemy dynamic bodies are neither counted nor used to change the hero's flags.
	      if ( dynamicBody.isEnemy() ) {
	        
	    	 this.currentEnemyContacts++;
		     this.lastEnemyContactTime = TimeUtils.millis();
		    	
		     WorldManifold manifold = contact.getWorldManifold();
		     this.lastEnemyCollisionPoint = manifold.getPoints()[0];
		     
		     hero.processCollision(this.lastEnemyCollisionPoint); 
	      }
	
	    } else if ( obstacleType.equals( "kinematicbody" ) ) {
	    	
	      KinematicBody kinematicBody = (KinematicBody)obstacle;
	
	      // Enemy kinematic bodies go through the same enemy path as plain enemies before the
	      // landing logic below.
	      if ( kinematicBody.isEnemy() ) {
	    	  
	    	 this.currentEnemyContacts++;
		     this.lastEnemyContactTime = TimeUtils.millis();
		    	
		     WorldManifold manifold = contact.getWorldManifold();
		     this.lastEnemyCollisionPoint = manifold.getPoints()[0];
		     
		     hero.processCollision(this.lastEnemyCollisionPoint); 
	      }
	
	      // Kinematic bodies then work as platforms with the same angle bands as blocks, but they
	      // neither raise the block count nor start sparking.
	      if ( !hero.isJumping() && !hero.isFalling() )
	        return;
	
	      WorldManifold manifold = contact.getWorldManifold();
	      Vector2 point = manifold.getPoints()[0];
	
	      float dy = point.y - hero.getY();
	      float dx = point.x - hero.getX();
	
	      float angle = (float)Math.atan2( dy, dx )*180.0f/(float)Math.PI; // to degrees
	
	      if ( angle <= -44.0f && angle >= -136.0f ) { // collision on bottom side
	    	  
	    	  if ( hero.isJumping() )
		          hero.setJumping( false );
		
		        if ( hero.isFalling() ) {
		        	
		          hero.setFalling( false );
		          hero.setSliding( true );
		        }
	      } else if ( angle < 136.0f && angle > 44.0f ) { // collision on top
	    	  
	        if ( hero.isJumping() )
	          hero.setJumping( false );
	      }
	    } else {
	    	
	      // Any other entity type is only logged, and the hero is left unchanged.
	      Gdx.app.log( "warning", "unknown contact: " + obstacleType );
	    }
	}	
}
