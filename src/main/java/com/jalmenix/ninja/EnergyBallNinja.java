/*
 * A glowing ball that flies from its spawn point to a target actor and then delivers energy to it.
 * It does nothing until the AssetManager has loaded the atlas that loadAnimation() queued; it then
 * builds a looping 120-frame animation and is coloured red for an AtomiEnergylevel target and
 * green otherwise. After launch, act() steers it toward the target's centre every frame. On the
 * first overlap it stops and plays an absorb effect. It then calls addEnergyBallNinja() on an
 * energy-level target or givepositivefeedback() on a Classification target, and removes itself.
 */
package com.jalmenix.ninja;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class EnergyBallNinja extends BaseActor  {
    boolean animationLoaded = false;
    AssetManager assetManager;
    BaseActor target;
    Classification classification;
    Vector2 directionToTarget;
    private boolean launched;
    
	AtomiEnergylevel atomiLevel;
    
    public EnergyBallNinja(float x, float y, Stage s, AssetManager am, BaseActor t) {
    	super (x, y, s);
    	assetManager = am;
    	target = t;
    	centerAtPosition(x-64f, y-64f);
    	// Scale 0 keeps the ball hidden until launch() scales it up.
    	setScale(0);
    	
    	directionToTarget = new Vector2(0,0);
    	launched = false;
    	this.setMaxSpeed(5000);
    	
    	addAction(alpha(1f));
    	
    	// Actions only advance once act() calls super.act(), which happens after the animation is
    	// loaded, so launch() waits for the assets.
    	addAction(after(run(() ->  launch()))); 
    	
    }

    /**
     * Stops all motion and steering; clearing launched means act() never checks the overlap again,
     * so this runs once. An energy-level target gets the ball snapped to its centre, two pulses
     * and a fade before delivery. Any other target gets a 0.1 s move to its centre with a 0.2 s
     * fade, then delivery.
     */
    private void absorbIntoTarget() {
    	
    	launched = false;
    	setAcceleration(0f);
    	setSpeed(0);
    	clearActions();
	   
    	if (target instanceof AtomiEnergylevel) {
    		float targetX = target.getX() + target.getWidth() / 2f;
	        float targetY = target.getY() + target.getHeight() / 2f;
	        
	        this.setPosition(targetX - getWidth() / 2f, targetY - getHeight() / 2f);
    		
	        addAction(alpha(1));
    		
	        addAction(after(scaleTo(1.4f, 1.4f, 0.2f)));
	        addAction(after(scaleTo(1.2f, 1.2f, 0.1f)));
	        
	        addAction(after(scaleTo(1.4f, 1.4f, 0.2f)));
	        addAction(after(scaleTo(1.2f, 1.2f, 0.1f)));
	        
	        addAction(after(parallel(alpha(0, 0.2f), scaleTo(1.0f, 1.0f, 0.2f))));
	        
    		addAction(after(run(() ->  deliverEnergy())));
    		
    	}

    	else {
	        float targetX = target.getX() + target.getWidth() / 2f;
	        float targetY = target.getY() + target.getHeight() / 2f;
	        
		    addAction(after(parallel(moveTo(targetX - getWidth() / 2f, targetY - getHeight() / 2f, 0.1f),parallel(alpha(0, 0.2f), scaleTo(1.2f, 1.2f, 0.1f)))));
		    addAction(after(run(() ->  deliverEnergy())));
    	}
    	
    }
    
    private void deliverEnergy() {
    	
    	if (target instanceof AtomiEnergylevel) {
    		atomiLevel = (AtomiEnergylevel) target;
    		atomiLevel.addEnergyBallNinja(this);
    		atomiLevel.addEnergyBallNinja(this);
    	}
    	
    	if (target instanceof Classification) {
    		classification = (Classification) target;
    		classification.givepositivefeedback();
  
    	}
    	
    	// Removal comes last, after the target has received the energy.
    	this.remove();
    }
    
    /**
     * Starts the ball at speed 1000 in a random direction. After growing to 0.6 it pulses forever
     * between 0.3 and 0.7, at 0.1 s per step.
     */
    private void launch() {
    	
    	launched = true;
      
    	setSpeed(1000);
      	setMotionAngle((float) (Math.random()*360));

    	addAction(scaleTo(0.6f, 0.6f, 0.1f));
    	
    	Action pulseAnimation;
    	addAction(after(scaleTo(0.6f, 0.6f, 0.1f)));
    	
    	Action resizeBig = scaleTo(0.3f, 0.3f, 0.1f);
    	Action resizeSmall = scaleTo(0.7f, 0.7f, 0.1f);
    	
    	pulseAnimation = forever(sequence(resizeBig, resizeSmall));
    	
    	addAction(after(pulseAnimation));

    }
    
    /**
     * Must be called before any ball is created, so that assetManager.update() has this atlas
     * queued.
     */
    public static void loadAnimation(AssetManager assetManager) {
	     assetManager.load("dflk993/jh/8.bin", TextureAtlas.class);
    }

    @Override
    public void act(float dt) {
    	
    	if (!animationLoaded)
    	{   	
    		if (!animationLoaded && assetManager.update()) 
			{
				
	        	Array<TextureRegion> frames = new Array<TextureRegion>();
	            
	            TextureAtlas atlas = assetManager.get("dflk993/jh/8.bin", TextureAtlas.class);
	
	            // Builds frame names T0001 to T0120 with the same zero-padding as the card
	            // animations.
	            for (int i = 1; i < 121; i++) {
	            	 
	            	String place = Integer.toString(i);
	                
	            	while(place.length() < 4) {
	            		place = "0".concat(place);
	            	}
	            	
	            	String name = "T".concat(place);	
					
					frames.add(new TextureRegion(atlas.findRegion(name)));
	
	                
	            }
	            
	            // The frame time is random in [0.02, 0.03) s so balls do not pulse in step; for
	            // example, 0.025 s loops the 120 frames every 3 s.
	            float random = (float) Math.random() / 100f + 0.02f;
	    		
	    		Animation animation = new Animation<TextureRegion>(random, frames);
	    		animation.setPlayMode(Animation.PlayMode.LOOP);
	    		
	    		this.setAnimation(animation);
	        	
	    		animationLoaded = true;
	    		
	    		if (target instanceof AtomiEnergylevel) {
	    			this.setColor(Color.RED);
	    		}
	    		else this.setColor(Color.GREEN);
	    	}
    	}
    	
    	else {
    		super.act(dt);
    	
    		if (launched) {
		        // calculate angle and distance between energy ball and its target
		        directionToTarget.x = (target.getX() + target.getWidth() / 2f)-getX();
		        directionToTarget.y = (target.getY() + target.getHeight() / 2f)-getY();
		        
		        boolean headingtoTarget = false;
		        
		        // An energy-level target is chased by acceleration, so the ball curves toward it.
		        // Any other target is approached at a steady 1000 with a direct heading.
		        if (target instanceof AtomiEnergylevel) {
		        	this.setAcceleration(5000f);
		        }
		        else {
		        	this.setSpeed(1000);
		        	headingtoTarget = true;
		        }
		        
		        // A squared distance below 500000 means the target is within about 707 px, and the
		        // ball then heads straight at it.
		        headingtoTarget = (directionToTarget.len2() < 500000f) ? true : headingtoTarget;
		      
		        // nor() normalises directionToTarget in place, and atan2(0, 1) is 0, so the angle
		        // is simply the heading in degrees; for example, (0, 1) gives 90.
		        Vector2 pointingAt = directionToTarget.nor();
		        float angle = (MathUtils.atan2(pointingAt.y, pointingAt.x)-MathUtils.atan2(0, 1))*MathUtils.radiansToDegrees;
		        
		        if(headingtoTarget) setMotionAngle(angle);
		        else accelerateAtAngle(angle);
		        
	    		if (this.overlaps(target)) {
	    			this.absorbIntoTarget();

	    		}
	    	}
    		
    	// Runs every frame once loaded, also after absorption, when speed and acceleration are
    	// zero.
    	this.applyPhysics(dt);
    	
    	}
    	
    }
}
