/*
 * The constructor scripts the whole appearance as one chain of actions. The frame animation starts
 * paused; resumeAnimation resets and unpauses it when the colour change begins, so the sad frames
 * play during the violet fade. The final size is the ratio of the current screen width to
 * referenceWidth.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

/**
 * Actor that grows to a size set by referenceWidth, plays the sad frames while turning violet, then
 * shrinks to scale 0.
 */
public class AtomiLost extends BaseActor {

	/**
	 * Shared by all instances and rebuilt by each constructor call.
	 */
	static Animation lostAnimation;
	AssetManager assetManager;
	float startX, startY;
	
	public AtomiLost(float x,float y, Stage s, int referenceWidth, AssetManager assetManager) {
		
		super(x, y, s);
		this.assetManager = assetManager; 
		startX = x;
		startY = y; 
		
		float floatReferenceWidth = referenceWidth;
		float screenWidth = Gdx.graphics.getWidth();
		
		// Screen width divided by referenceWidth, e.g. 1920 / 1280 gives scale 1.5. This is float
		// division, so referenceWidth 0 gives Infinity rather than an exception.
		float sizeIncrement = screenWidth/floatReferenceWidth;
		
		loadLostAnimation();
		this.setAnimation(lostAnimation);
		setPosition(startX - 64,startY - 64);
		this.setScale(0,0);
		this.setColor(Color.YELLOW);
		this.clearActions();
		
	    // The actor is hidden at once and held hidden 1 s, then jumped to sizeIncrement and faded
	    // in over 1 s. It is held 1 s, turns violet over 1 s while the frames start, and is held 1
	    // s more. It then scales to 1.1 over 0.1 s and to 0 over 0.3 s, about 5.4 s in all. The
	    // 1.1 step is absolute, so with sizeIncrement 1.5 it shrinks rather than grows.
	    this.addAction(Actions.after(Actions.alpha(0f)));
	    this.addAction(Actions.after(Actions.alpha(.0f,1f)));
	    this.addAction(Actions.after(Actions.scaleTo(sizeIncrement,sizeIncrement)));
	    this.addAction(Actions.after(Actions.alpha(1.0f,1.0f)));
	    this.addAction(Actions.after(Actions.alpha(1.0f,1.0f)));
	    this.addAction(Actions.after(Actions.parallel(
	    		Actions.color(Color.VIOLET, 1.0f),
	    		Actions.run(()->resumeAnimation()))));
	    this.addAction(Actions.after(Actions.alpha(1.0f,1.0f)));
	    this.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.1f)));
	    this.addAction(Actions.after(Actions.scaleTo(0.0f,0.0f,0.3f)));
	    // Paused at construction, so the first frame shows until resumeAnimation runs; the actions
	    // above only start with the first act.
	    this.setAnimationPaused(true);
	}
	
	/**
	 * Reads the already loaded sad atlas and builds 30 frames, T0001 to T0030, at 0.03 s each; the
	 * 0.9 s total fits inside the 1 s colour fade.
	 */
	private void loadLostAnimation() {
		
		Array<TextureRegion> frameArray = new Array();
		frameArray.clear();
		
		// lost animation
	    TextureAtlas atlas = assetManager.get("dflk993/jho/sad/0.bin", TextureAtlas.class);
		for(int i = 0; i < 30; i++) {
			String postfix = Integer.toString( i+1);
			while(postfix.length() < 4) {postfix = "0" + postfix;}
			String frameName = "T" + postfix;
			frameArray.add(new TextureRegion(atlas.findRegion(frameName)));
		}
		lostAnimation = new Animation(.03f, frameArray,Animation.PlayMode.NORMAL);		
	}
	
	/**
	 * Resetting the time before unpausing makes the frames start from T0001 whatever time had
	 * accumulated earlier.
	 */
	private void resumeAnimation() {
			this.resetAnimationTime();
			this.setAnimationPaused(false);
	}
	}
