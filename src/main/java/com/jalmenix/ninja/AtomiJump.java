/*
 * Shows a green figure that fades in, hops in place and removes itself after its fade sequence.
 * The constructor builds the jump frames and queues alpha and scale actions that end with
 * removeActor about 2.1 s later. Meanwhile act handles vertical motion every frame: it applies
 * downward acceleration, snaps the figure back to the ground line, and launches a new jump
 * whenever the frames finish playing while it is grounded.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class AtomiJump extends BaseActor {

	static Animation jumpAnimation;
	AssetManager assetManager;
	float startX, groundY;
	boolean jumping;
	
	public AtomiJump(float x,float y, Stage s, int referenceWidth,AssetManager assetManager) {
		
		super(x, y, s);
		this.assetManager = assetManager;
		
		startX = x;
		groundY = y;
		
		loadJumpAnimation();
		this.setAnimation(jumpAnimation);
		// Placed 64 units left of and below (x, y), so the first act finds Y under groundY and
		// snaps it to (startX, groundY).
		setPosition(startX - 64,groundY - 64);
		this.setScale(0,0);
		this.setColor(Color.GREEN);
		this.clearActions();
		this.setScale(0.0f);
		
	    // The figure is hidden at once and held hidden 0.3 s, then scaled to 1 and faded in over
	    // 0.3 s. It is held 1.2 s, faded out over 0.3 s and removed, about 2.1 s in all.
	    this.addAction(Actions.alpha(0f));
	    this.addAction(Actions.after(Actions.alpha(.0f,.3f)));

	    this.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f)));
	    this.addAction(Actions.after(Actions.alpha(1.0f,.3f)));
	    this.addAction(Actions.after(Actions.alpha(1.0f,1.2f)));
	    this.addAction(Actions.after(Actions.alpha(0f,.3f)));
	    this.addAction(Actions.after(Actions.removeActor()));
	    jumping = false;
	}
	
	/**
	 * Needs dflk993/jho/happyjump/0.bin already loaded in the manager; builds 30 frames, T0001 to
	 * T0030, at 0.03 s each, so one play takes 0.9 s.
	 */
	private void loadJumpAnimation() {
		
		Array<TextureRegion> frameArray = new Array();
		frameArray.clear();
		
		// jump animation
	    TextureAtlas atlas = assetManager.get("dflk993/jho/happyjump/0.bin", TextureAtlas.class);
		for(int i = 0; i < 30; i++) {
			String postfix = Integer.toString( i+1);
			while(postfix.length() < 4) {postfix = "0" + postfix;}
			String frameName = "T" + postfix;
			frameArray.add(new TextureRegion(atlas.findRegion(frameName)));
		}
		jumpAnimation = new Animation(.03f, frameArray,Animation.PlayMode.NORMAL);		
	}
	
	public void act(float dt) { // update() method
		
		super.act(dt);
		// The acceleration is requested again at 270 degrees on every frame, so the pull stays
		// straight down.
		setAcceleration(1500);
		accelerateAtAngle(270);
		applyPhysics(dt);
		
		// In the grounded branch, the first frame after a landing clears jumping and restarts the
		// frames. The figure then holds still at speed 0 for one full 0.9 s play before jump
		// launches it again.
		if(this.getY() < groundY) {
			setPosition(startX,groundY);
			if(jumping) {
				jumping = false;
				this.resetAnimationTime();
			}
			if(this.isAnimationFinished() && !jumping) {
				this.jump();
			    } else {
			    this.setSpeed(0);
			    }
		}
	}
	
	/**
	 * Launches straight up at speed 700; jumping marks the flight so the next landing restarts the
	 * animation.
	 */
	public void jump() {
		this.setSpeed(700);
		this.setMotionAngle(90);
		jumping = true;
	}
}
