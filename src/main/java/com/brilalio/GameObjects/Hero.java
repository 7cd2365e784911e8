package com.brilalio.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.brilalio.GameWorld.GameRenderer;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.GameWorld.HeroContactListener;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.HeroCharacter;
import com.brilalio.Helpers.Task.ApplyImpulseToHeroTask;
import com.brilalio.Helpers.Task.BodyActivityTask;
import com.brilalio.SawDash.SDGame;
import com.brilalio.Screens.GameScreen;

public class Hero extends GameObject {

   //Velocity limits
   public static final float MAX_VELOCITY_X = 5f;
   public static final float MAX_VELOCITY_Y_FALLING = -5f;

   private int width;
   private float height;

   private long currentTimeInMilliseconds;
   private float originalY;

   private boolean isAlive, isPressed, isFalling, isJumping, isSliding, isBeaming, isTrailing, isInvulnerable, isSparking,
           isAccelerationEnabled, isInAir;

   private long invulnerableTime = 0;  //time in nanoseconds when hero became invulnerable

   private String entity;  //=hero

   public enum Character {
      NORMAL,
      AIRCRAFT
   }

   private int gravityDirection = 1;

   private float trailingDuration;

   private int jumps;

   private World worldBox2D;
   private Body heroBody = null;

   private Character currentCharacter;
   private HeroCharacter heroCharacter;

   private Sprite sprite;
   private TextureRegion textureRegion;

   //used for explosion effect
   private ParticleEffectPool pool;


   private HeroContactListener contactListener = null;

   private Vector2 startPosition;  //used for reposition hero on new game
   private Vector2 applyLinearImpulse;
   private Vector2 forceToApply = new Vector2();   //used to hold force that will be applied in movement update

   //Turbo boost fields
   private boolean showJumpParticles, canUseTurboBoost, releasePowerOnContact;
   private float power;

   private int shields;    //number of available shields

   private boolean useCheckpoints;

   public Hero(float x, float y, int width, int height, World worldBox2D) {
      this.entity = "hero";
      this.width = width;
      this.height = height;
      this.isAlive = true;
      this.isPressed = false;
      this.isFalling = false;
      this.isJumping = false;
      this.isSliding = false;
      this.isBeaming = false;
      this.isTrailing = false;
      this.isInvulnerable = false;
      this.isPressed = false;
      this.jumps = 0;
      this.trailingDuration = 0;
      this.applyLinearImpulse = null;
      this.isSparking = false;
      this.showJumpParticles = false;
      this.canUseTurboBoost = false;
      this.power = 0;
      this.isAccelerationEnabled = false;
      this.isInAir = false;
      this.releasePowerOnContact = false;

      this.worldBox2D = worldBox2D;
      this.currentCharacter = Character.NORMAL;
      createBody();

      //Set explosion effect
      ParticleEffect explosion = new ParticleEffect();
      explosion.loadEmitters(Gdx.files.internal("data/effects/explosion.p"));
      explosion.loadEmitterImages(AssetLoader.atlas, "");
      // Pool with initial capacity 0 and max 1, so at most one freed explosion is kept for reuse.
      pool = new ParticleEffectPool(explosion, 0, 1);

      //Extract info about current hero from myGame..
      SDGame myGame = (SDGame) Gdx.app.getApplicationListener();
      this.heroCharacter = myGame.getCurrentHero();
      this.textureRegion = heroCharacter.getTextureRegion();
      this.shields = heroCharacter.getNumberOfShields();

      //Check if hero uses checkpoints...
      if(GameScreen.getInstance().getPreferences().isUnlimitedCheckpointsEnabled() || heroCharacter.hasCheckpoints()) {
         useCheckpoints = true;
      }

      this.contactListener = GameScreen.getInstance().getContactListener();
   }

   private void createBody() {
      //Creating hero body
      BodyDef heroBodyDef = new BodyDef();
      heroBodyDef.type = BodyDef.BodyType.DynamicBody;
      //Need to set bullet to true to avoid pass through of tunneling effect
      //where faster moving objects can pass through slower ones
      heroBodyDef.bullet = true;
      //Create physical body for hero
      heroBody = worldBox2D.createBody(heroBodyDef);
      //Create hero shape...
      setHeroShape(Character.AIRCRAFT);

      heroBody.setFixedRotation(true);  //disable hero rotation while collisions
      heroBody.setUserData(this);
   }

   /**
    * The fixture list is popped once, so this relies on the body holding at most one fixture; any
    * second fixture would remain.
    */
   public void setHeroShape(Character character) {
      //Destroy old hero fixture (if exists)
      Array<Fixture> list = heroBody.getFixtureList();
      if(list.size > 0){
         Fixture old = list.pop();
         heroBody.destroyFixture(old);
      }

      FixtureDef jumperFixtureDef = new FixtureDef();
      if( character == Character.AIRCRAFT) {
         //If hero is circle...
         CircleShape circle = new CircleShape();
         // Shapes use width/120, i.e. half-size at 60 pixels per Box2D unit; e.g. width 60 gives a
         // radius of 0.5.
         circle.setRadius(width / 120f);

         jumperFixtureDef.shape = circle;
         jumperFixtureDef.density = 0.50f;
         jumperFixtureDef.friction = 0.00f;
         jumperFixtureDef.restitution = 0f;

         heroBody.createFixture(jumperFixtureDef);
         circle.dispose();
      } else{
         // If hero is polygon
         PolygonShape polygon = new PolygonShape();
         // Eight vertices form an octagon with clipped corners of roughly width by height; the 1
         // pixel subtracted keeps it slightly inside the sprite.
         float hw = (width - 1) / 120f;   //~ half width
         float hh = (height - 1) / 120f;  //~ half height

         polygon.set(
                 new Vector2[] {
                         new Vector2(-hw/2, hh ),        //top 1st
                         new Vector2(hw/2, hh),          //top 2nd
                         new Vector2(hw, hh/2),          //right top
                         new Vector2(hw, -hh/2 ),        //right bottom
                         new Vector2(hw/2, -hh),         //bottom 1st
                         new Vector2(-hw/2, -hh ),       //bottom 2nd
                         new Vector2(-hw, -hh/2 ),       //left bottom
                         new Vector2(-hw, hh/2 )         //left top
                 });
         jumperFixtureDef.shape = polygon;
         jumperFixtureDef.density = 0.48f;
         jumperFixtureDef.friction = 0.00f;   //Set zero friction to enable smooth movement
         jumperFixtureDef.restitution = 0f;

         heroBody.createFixture(jumperFixtureDef);
         polygon.dispose();
      }
   }

   public void setHeroCharacter(Character character) {
      currentCharacter = character;
      GameRenderer renderer = GameScreen.getInstance().getRenderer();
      //SETTING SPECIFIC PROPERTIES FOR GIVEN CHARACTER....

      if( character == Character.AIRCRAFT){
         // Lower gravity scale makes the aircraft sink slowly between fly impulses.
         heroBody.setGravityScale(0.35f);
      } else if( character == Character.NORMAL) {
         heroBody.setGravityScale(1.0f);
      }
      renderer.updateCameraOffsetToHero();
   }

   public void setStartPosition(Vector2 position){
      this.startPosition = position;
      this.setPosition(position);
   }

   public Vector2 getStartPosition(){
      return this.startPosition;
   }

   public void setPosition(Vector2 position){
      this.heroBody.setTransform(position.x, position.y, 0);
   }

   public void setNumberOfShields(int number){
      this.shields = number;
   }

   /**
    * Same freeze sequence as death but sets FINISH; velocity is cleared at once and the body is
    * deactivated later by a queued task.
    */
   public void processFinish(){
      //Clear hero velocity
      heroBody.setLinearVelocity(new Vector2(0, 0));
      GameRenderer renderer = GameScreen.getInstance().getRenderer();

      //Keep the camera still after hero finish
      Vector3 camPosition = renderer.getCameraPosition();

      // Fixing the camera at its current spot stops it from following the hero once it stops.
      renderer.setCameraStaticX((int)camPosition.x);
      renderer.setCameraStaticY((int)camPosition.y);

      //Deactivate hero body right after finish to avoid hero move...
      BodyActivityTask task = new BodyActivityTask( GameScreen.getInstance().getWorld().getHero().getHeroBody(), false);
      GameScreen.getInstance().getWorld().addTask( task );
      GameScreen.getInstance().getWorld().setGameState(GameWorld.GameState.FINISH);
      AssetLoader.playSound(AssetLoader.soundFinish);
   }

   /**
    * Ignored entirely while invulnerable; with shields left the hero bounces away from the contact
    * point (y weighted 3 against x 2), otherwise it explodes and the game ends.
    */
   public void processCollision(Vector2 collisionPoint){
      if(!isInvulnerable) {
         //Check number of shields
         if (shields > 0) {
            //Use a shield and become invulnerable for a while...
            invulnerableTime = System.nanoTime();
            this.isInvulnerable = true;
            shields--;

            Vector2 impulse = new Vector2((heroBody.getPosition().x - collisionPoint.x) * 2,
                    (heroBody.getPosition().y - collisionPoint.y) * 3);

            //Apply bouncing
            ApplyImpulseToHeroTask task = new ApplyImpulseToHeroTask(impulse);
            GameWorld world = GameScreen.getInstance().getWorld();
            world.addTask(task);
            world.increaseUsedShields();
            AssetLoader.playSound(AssetLoader.soundShield);
         } else {

            //Set explosion effect...
            ParticleEffectPool.PooledEffect effect = pool.obtain();
            // Box2D units times 60 give pixel coordinates for the renderer.
            effect.setPosition( this.getX() * GameScreen.PIXELS_PER_METER, this.getY() * GameScreen.PIXELS_PER_METER);  //multiplied by pixels per box2d unit
            GameScreen.getInstance().getRenderer().addEffect(effect);

            //Set zero velocity for hero...
            isAlive = false;
            heroBody.setLinearVelocity(new Vector2(0, 0));

            GameRenderer renderer = GameScreen.getInstance().getRenderer();

            //Keep the camera still after hero explosion
            Vector3 camPosition = renderer.getCameraPosition();

            renderer.setCameraStaticX((int)camPosition.x);
            renderer.setCameraStaticY((int)camPosition.y);

            //Deactivate hero body right after hero death to avoid hero move...
            BodyActivityTask task = new BodyActivityTask( GameScreen.getInstance().getWorld().getHero().getHeroBody(), false);
            GameScreen.getInstance().getWorld().addTask( task );
            GameScreen.getInstance().getWorld().setGameState(GameWorld.GameState.GAMEOVER);
            setSparking(false);

            AssetLoader.playSound(AssetLoader.soundExplosion);
         }
      }
   }

   public void setSparking(boolean status){
      this.isSparking = status;
   }

   public boolean isSparking() {
      return this.isSparking;
   }

   /**
    * Impulse = mass * change makes the body reach newVelocity on the y axis in one step;
    * horizontal speed is left unchanged.
    */
   public void changeVerticalVelocity(float newVelocity){
      //APPLY SMOOTH VELOCITY FOR HERO MOVEMENT

      float velChangeY = newVelocity - heroBody.getLinearVelocity().y;
      this.forceToApply.y = heroBody.getMass() * velChangeY; //f = m*a (Newton Law)
      this.forceToApply.x = 0;
      //Apply force
      heroBody.applyLinearImpulse(forceToApply, heroBody.getWorldCenter(), true);
   }

   public Body getHeroBody(){
      return this.heroBody;
   }

   @Override
   public String toString() {
      return this.entity;
   }

   /**
    * Aircraft impulse toward a target vertical speed of 8 (or -8), capped by acceleration; when
    * moving against the push, the capped amount is first enlarged by mass * |vel.y| to cancel
    * current motion.
    */
   private void fly(float acceleration) {
      jumps++;

      Vector2 vel = heroBody.getLinearVelocity();
      //f = m*a (Newton Law)
      float desiredVelocity;
      if(acceleration > 0){
         //until here we subtract gravitational impulse
         if(vel.y < 0) acceleration -= (heroBody.getMass() * (vel.y));
         desiredVelocity = 8f - vel.y;
         forceToApply.y = heroBody.getMass() * desiredVelocity;
         if( forceToApply.y > acceleration )
            forceToApply.y = acceleration;
      }else{
         //Until here we subtract gravitational impulse
         if(vel.y > 0) acceleration -= (heroBody.getMass() * (vel.y));
         desiredVelocity = -8f - vel.y;
         forceToApply.y = heroBody.getMass() * desiredVelocity;
         if( forceToApply.y < acceleration )
            forceToApply.y = acceleration;
      }

      forceToApply.x = 0;
      //Apply force
      heroBody.applyLinearImpulse(forceToApply, heroBody.getWorldCenter(), true);
   }

   /**
    * Resets velocity to (5, 0) before the impulse so every jump has the same height regardless of
    * the speed it started at; acceleration is used directly as the impulse.
    */
   private void jump(float acceleration) {
      //Start jump
      this.isJumping = true;
      this.isFalling = false;
      jumps++;

      heroBody.setLinearVelocity(5f, 0);

      Vector2 worldCenter = heroBody.getWorldCenter();

      //f = m*a (Newton Law)
      forceToApply.x = 0;
      forceToApply.y = acceleration;

      //Apply force
      heroBody.applyLinearImpulse(forceToApply, worldCenter, true);

      //Show jump particles
      this.showJumpParticles = true;
   }

   /**
    * Returns the entity( hero) of this GameObject.
    */
   @Override
   public String getEntity() {
      return this.entity;
   }

   public void setAccelerationEnabled(boolean status){
      this.isAccelerationEnabled = status;
   }

   /**
    * Updates this GameObject.
    *
    * @param delta      The delta time between frames given in seconds.
    */
   public void update(float delta) {
      // Contact listener check: an enemy contact that has lasted more than 500 ms is processed as
      // a collision here, so a hero resting on an enemy still loses a shield or dies once the
      // invulnerable window ends.
      if(isAlive) {
         //Process a lasting enemy contact as a collision
         if(contactListener.getCurrentEnemyContacts() > 0
                 && contactListener.getLastEnemyContactTime() + 500 < TimeUtils.millis()) {
            processCollision(contactListener.getLastEnemyCollisionPoint());
         }

         //Hero velocity and mass
         float heroMass = heroBody.getMass();
         float desiredVelocity;
         Vector2 vel = heroBody.getLinearVelocity();
         //f = m*a (Newton Law)
         desiredVelocity = MAX_VELOCITY_X;

         //IF ACCELERATION IS ENABLED - APPLY GRADUALLY HERO VELOCITY
         if(this.isAccelerationEnabled) {
            // With acceleration enabled the target speed grows by 0.1 per update, e.g. from 0 it
            // takes about 50 updates to reach MAX_VELOCITY_X, after which acceleration switches
            // itself off.
            desiredVelocity = vel.x + 0.1f;
            if (desiredVelocity > MAX_VELOCITY_X) {
               desiredVelocity = MAX_VELOCITY_X;
               this.isAccelerationEnabled = false;
            }
         }

         //APPLY SMOOTH VELOCITY FOR HERO MOVEMENT
         float velChange = desiredVelocity - vel.x;
         // Impulse = mass * velocity change sets the horizontal speed to desiredVelocity in one
         // step, e.g. mass 0.5 at vel.x 4 gives an impulse of 0.5 toward 5.
         this.forceToApply.x = heroMass * velChange; //f = m*a (Newton Law)

         //keep trailing
         if( this.isTrailing) {
            this.trailingDuration -= delta;
            if (this.trailingDuration < 0) {
               this.trailingDuration = 0;
               this.isTrailing = false;
            }
         }

         //Check if hero in invulnerable state and check update if needed...
         if(this.isInvulnerable && this.invulnerableTime + 300000000f < TimeUtils.nanoTime()){
            this.isInvulnerable = false;
         }

         //By default vertical velocity is zero
         this.forceToApply.y = 0;

         // Falling speed is capped at 5 in the gravity direction only for AIRCRAFT; with
         // gravityDirection -1 the cap flips sign to +5.
         if(this.currentCharacter == Character.AIRCRAFT) {
            //LIMIT MAXIMUM FALLING VELOCITY (FOR SMOOTH DESCENDING!) for AIRCRAFT
            if(this.gravityDirection == 1) {
               if (vel.y < MAX_VELOCITY_Y_FALLING) {
                  desiredVelocity = MAX_VELOCITY_Y_FALLING;
                  velChange = desiredVelocity - vel.y;
                  this.forceToApply.y = heroMass * velChange;
               }
            } else {
               if (vel.y > -MAX_VELOCITY_Y_FALLING) {
                  desiredVelocity = -MAX_VELOCITY_Y_FALLING;
                  velChange = desiredVelocity - vel.y;
                  this.forceToApply.y = heroMass * velChange;
               }
            }
         }

         //Apply force
         heroBody.applyLinearImpulse(this.forceToApply, heroBody.getWorldCenter(), true);

         //Reset the applyLinearImpulse if it was set
         if(applyLinearImpulse != null){
            applyLinearImpulse = null;
         }

         // Falling ends once vertical speed in the gravity direction drops below 0.05, and starts
         // only past 2.0, so small bumps don't toggle the state; sliding suppresses starting a
         // fall.
         if(this.isFalling){
            //WHEN HERO IS FALLING
            if(this.gravityDirection == 1) {
               if (heroBody.getLinearVelocity().y > -0.05f)
                  this.isFalling = false;
            } else {
               if (heroBody.getLinearVelocity().y < 0.05f)
                  this.isFalling = false;
            }

         } else {
            //NOT FALLING (just walks/jumps/dives/flies):
            if(!this.isSliding) {
               if (this.gravityDirection == 1) {
                  if (heroBody.getLinearVelocity().y < -2.0)
                     this.isFalling = true;
               } else {
                  if (heroBody.getLinearVelocity().y > 2.0)
                     this.isFalling = true;
               }
            }
         }

         //While jumping check turbo - boost functionality
         if(this.isJumping) {
            if (this.gravityDirection == 1) {
               //WHILE HERO IS JUMPING check whether it started to move down
               if (heroBody.getLinearVelocity().y < -0.05) {
                  //If user still holds the touch when the jump peaks - activate turbo boost
                  if (this.isPressed && this.canUseTurboBoost) {
                     this.canUseTurboBoost = false;  //forbid consequent boosts
                     this.releasePowerOnContact = false;
                     this.jump(1.1f);
                  } else {
                     this.isJumping = false;
                     this.isFalling = true;
                  }
               }
            } else {
               if (heroBody.getLinearVelocity().y > 0.05) {
                  //If user still holds the touch when the jump peaks - activate turbo boost
                  if (this.isPressed && this.canUseTurboBoost) {
                     this.canUseTurboBoost = false;  //forbid consequent boosts
                     this.releasePowerOnContact = false;
                     this.jump(-1.1f);
                  } else {
                     this.isJumping = false;
                     this.isFalling = true;
                  }
               }
            }
         }

         // Only on the ground is a boost re-armed; a click made while airborne sets
         // releasePowerOnContact, so the jump fires on the first grounded update.
         if (!this.isJumping && !this.isFalling) {
            //If hero is not jumping or falling => turbo boost enabled
            this.canUseTurboBoost = true;

            //keep track of user click for smooth enabling boost when jump
            if (this.isPressed) {
               this.releasePowerOnContact = true;
            }

            if (this.releasePowerOnContact) {
               // Multiplying by gravityDirection keeps the jump pointing away from the current
               // gravity side.
               this.jump(1.1f * gravityDirection);
               this.releasePowerOnContact = false;
            }
         }
      }
   }


   /**
    * Updates this GameObject, run when GameState is READY.
    *
    * @param runTime      The time elapsed between frames given in seconds.
    */
   public void updateReady(float runTime) {
   }

   /**
    * Will be called when a click event occurred.
    * Aircraft gets a vertical impulse, otherwise the hero jumps
    * or, while jumping or falling, jumps again on the next contact.
    */
   public void onClick() {
      if(currentCharacter == Character.AIRCRAFT){
         //Aircraft (jump/fly)
         this.fly(0.6f * gravityDirection);
      } else {
         //Normal (jump/fall)
         this.isPressed = true;  //keep track for click
         if (!this.isJumping && !this.isFalling) {
            this.jump(1.1f * gravityDirection);
         } else {
            releasePowerOnContact = true;
         }
      }
   }

   public void onClickUp() {
      this.isPressed = false;
   }

   public TextureRegion getTextureRegion() {
      return textureRegion;
   }

   public int getHeroJumps(){
      return this.jumps;
   }

   /**
    * startPosition must have been set through setStartPosition, or setPosition fails on null;
    * power, shape and useCheckpoints are not reset here.
    */
   public void restart(){
      this.setHeroCharacter(Character.NORMAL);

      this.setPosition(this.startPosition);
      this.isAlive = true;
      this.isFalling = false;
      this.isJumping = false;
      this.isSliding = false;
      this.isSparking = false;
      this.isPressed = false;
      this.isBeaming = false;
      this.isTrailing = false;
      this.isInvulnerable = false;
      this.trailingDuration = 0.0f;
      this.jumps = 0;
      this.showJumpParticles = false;
      this.canUseTurboBoost = false;
      this.releasePowerOnContact = false;
      this.isAccelerationEnabled = false;
      this.gravityDirection = 1;

      this.heroBody.setLinearVelocity(new Vector2(0, 0));
      this.heroBody.setActive(true);
      this.shields = heroCharacter.getNumberOfShields();
   }

   public Character getCharacter(){
      return this.currentCharacter;
   }

   public boolean isJumping(){
      return this.isJumping;
   }

   public void setSliding(boolean status){
      this.isSliding = status;
   }

   public boolean isSliding(){
      return this.isSliding;
   }

   public void setJumping(boolean status){
      this.isJumping = status;
   }

   public void setCanUseTurboBoost(boolean status){
      this.canUseTurboBoost = status;
   }

   public void setTrailing(boolean status){
      this.isTrailing = status;
   }

   public boolean isTrailing(){
      return this.isTrailing;
   }

   public void setFalling(boolean status){
      this.isFalling = status;
   }

   public Vector2 getVelocity() {
      return heroBody.getLinearVelocity();
   }

   public float getAngle() {
      return heroBody.getAngle();
   }

   public float getX() {
      return heroBody.getPosition().x;
   }

   public float getY() {
      return heroBody.getPosition().y;
   }

   public boolean isShowJumpParticles(){
      return this.showJumpParticles;
   }

   public void disableShowJumpParticles(){
      this.showJumpParticles = false;
   }

   public float getWidth() {
      return width;
   }

   public float getHeight() {
      return height;
   }

   /**
    * Turbo boost is disarmed on flip so a held touch cannot boost immediately in the new
    * direction.
    */
   public void setGravityDirection(int direction){
      this.gravityDirection = direction;
      this.canUseTurboBoost = false;
   }

   public int getGravityDirection(){
      return this.gravityDirection;
   }

   public boolean isUsingCheckpoints(){
      return this.useCheckpoints;
   }

   public int getNumberOfShields(){
      return this.shields;
   }

   public boolean isFalling( ){
      return this.isFalling;
   }

   public boolean isBeaming(){
      return this.isBeaming;
   }

   public boolean isInvulnerable(){
      return this.isInvulnerable;
   }

   public void setInvulnerable(boolean status){
      this.isInvulnerable = status;
   }

   public void setBeaming(boolean status){
      this.isBeaming = status;
   }

   public float getPower(){
      return power;
   }

   public boolean isAlive(){
      return this.isAlive;
   }

   public void setTrailingTime(float time) {
      this.trailingDuration = time;
      this.isTrailing = true;
   }

}
