/*
 * Shows a mood indicator near the top-right of the stage. Its state moves through the MindState
 * ladder, and each state has its own tint and animation. The static loadAnimation queues the
 * atlases. Each instance then polls the asset manager from act until loading completes, builds all
 * animations, maps them to states, and plays a pop-in scale sequence that ends by calling
 * spawnEnergyBall. That call moves the state down the ladder and creates an EnergyBallNinja,
 * passing this actor to it. After that, each time the current animation finishes while the
 * energyBalls queue holds an entry, act consumes one entry and moves the state up one step,
 * stopping at dead.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.ocfun.OcCourse;

import java.util.ArrayList;
import java.util.HashMap;

public class AtomiEnergylevel extends BaseActor {

	/**
	 * Forward animations per state, shared by all instances and rebuilt by every loadTextures
	 * call; each "normal" one plays its emotion's frames reversed.
	 */
	static Animation happynormalAnimation,impressedAnimation,madnormalAnimation,sadnormalAnimation,deadAnimation,concernednormalAnimation,scepticnormalAnimation;
	/**
	 * Reverse counterparts run at 0.001 s per frame, five times faster than the forward ones, with
	 * the play mode swapped.
	 */
	static Animation happynormalReverseAnimation,impressedReverseAnimation,madnormalReverseAnimation,sadnormalReverseAnimation,deadReverseAnimation,concernednormalReverseAnimation,scepticnormalReverseAnimation;
	static Animation happyAnimation,madAnimation,sadAnimation,concernedAnimation,scepticAnimation;
	static Animation happyReverseAnimation,madReverseAnimation,sadReverseAnimation,concernedReverseAnimation,scepticReverseAnimation;
	public OrthographicCamera camera;
	/**
	 * Stays false until act sees the asset manager finish loading; until then act skips super.act,
	 * so neither actions nor animation time advance.
	 */
	boolean initialized;
	AssetManager assetManager;
	/**
	 * The ordinal position in MindState drives both spawnEnergyBall (steps down) and act (steps
	 * up), so the enum order is part of the logic.
	 */
	public MindState currentState;
	/**
	 * Queue of pending balls, filled through addEnergyBallNinja; act removes the head once per
	 * finished animation, one state step per entry.
	 */
	ArrayList<EnergyBallNinja> energyBalls;
	/**
	 * Filled by mapAnimations from the static fields; reverseAnimations holds the Reverse variants
	 * under the same keys.
	 */
	HashMap<MindState,Animation> animations,reverseAnimations;

	/**
	 * Ordinals run from impressed 0 to dead 11, and each emotion from happy onward is followed by
	 * its "normal" state. A normal state shares its colour with the next emotion, e.g. happynormal
	 * and sceptic are both yellow.
	 */
	public enum MindState { 
		impressed(Color.CYAN), 
		happy(Color.GREEN), 
		happynormal(Color.YELLOW),
		sceptic(Color.YELLOW),
		scepticnormal(Color.ORANGE),
		mad(Color.ORANGE),
		madnormal(Color.VIOLET),
		sad(Color.VIOLET),
		sadnormal(Color.RED),		
		concerned(Color.RED),		
		concernednormal(Color.LIGHT_GRAY),
		dead(Color.LIGHT_GRAY);

		private Color color;

		// enum constructor - cannot be public or protected
		private MindState(Color color)
		{
			this.color =  color;
		}

		Color getColor(){

			return color;
		}
	}


	/**
	 * Only stores references and empty collections; setup that needs assets waits for act, because
	 * the atlases may still be loading.
	 */
	public AtomiEnergylevel(float x, float y, Stage s,AssetManager assetManager) {
		
		super(x, y, s);
		// The stage camera must be orthographic for this cast to succeed; its viewport size later
		// places the actor.
		camera = (OrthographicCamera) s.getCamera();
		initialized = false;
		this.assetManager = assetManager;
		currentState = OcCourse.ninjacurrentState;
		energyBalls = new ArrayList<>();
		animations = new HashMap<>();
		reverseAnimations = new HashMap<>();
		
	}
	
	/**
	 * Moves the state down the ladder before creating a ball. A normal state drops one ordinal to
	 * its emotion and an emotion drops two to the previous emotion, e.g. mad (5) becomes sceptic
	 * (3) and madnormal (6) becomes mad (5). happy and impressed are left unchanged and spawn
	 * nothing.
	 */
	private void spawnEnergyBall() {
	    if(currentState == MindState.happy || currentState == MindState.impressed) return;
		if(currentState.toString().contains("normal")) {
			currentState = MindState.values()[currentState.ordinal()-1];
		} else { 
			currentState = MindState.values()[currentState.ordinal()-2];
		}
		
		// The state lands on concerned only from concernednormal (10) or dead (11). The actor is
		// then tinted red and dropped two more steps to sad (7), so concerned is never the state
		// left behind here.
		if(currentState == MindState.concerned) {
			setColor(currentState.getColor());
			currentState = MindState.values()[currentState.ordinal()-2];
		}
		
		// The ball starts 64 units right of and above this actor's origin.
		new EnergyBallNinja(getX()+64, getY()+64, getStage(), assetManager, this);
	}
	
	/**
	 * Requires every atlas queued by loadAnimation to be loaded, since AssetManager.get fails for
	 * assets not yet loaded. One frame list is refilled for each atlas and cleared between them;
	 * forward animations take 0.005 s per frame, so 30 frames last 0.15 s.
	 */
	private void loadTextures() {
		
		Array<TextureRegion> frameArray = new Array();
		
        // Atomi dead animation
        TextureAtlas deadAtlas = assetManager.get("dflk993/jho/dead/0.bin", TextureAtlas.class);
		for(int i = 0; i < 30; i++) {
			String postfix = Integer.toString( i+1);
			// Zero-pads the 1-based index to four digits, so i = 0 gives region name T0001 and i =
			// 29 gives T0030.
			while(postfix.length() < 4) {postfix = "0" + postfix;}
			String str = "T"+postfix;
			frameArray.add(new TextureRegion(deadAtlas.findRegion(str)));
		  }
		// Dead has only this forward and reverse pair; no normal variant is built from its atlas.
		deadAnimation = new Animation(.005f, frameArray,Animation.PlayMode.NORMAL);  
		deadReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.REVERSED);  
		frameArray.clear();
        // Atomi happy animation
		TextureAtlas happyAtlas = assetManager.get("dflk993/jho/happy/0.bin", TextureAtlas.class);
		String postfix;
		for(int i = 0; i < 30; i++) {
			postfix = Integer.toString( i+1);
			while(postfix.length() < 4) {postfix = "0" + postfix;}
			String str = "T"+postfix;
			frameArray.add(new TextureRegion(happyAtlas.findRegion(str)));
		}
		happyAnimation = new Animation(.005f, frameArray,Animation.PlayMode.NORMAL); 
		happyReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.REVERSED);  
		
		// The normal variant reuses the happy frames with the play modes swapped, so returning to
		// normal plays the emotion backwards; mad, sad, concerned and sceptic repeat this pairing.
		happynormalAnimation = new Animation(.005f, frameArray,Animation.PlayMode.REVERSED); 
		happynormalReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.NORMAL);  
		frameArray.clear();
		// Atomi impressed animation
        TextureAtlas impressedAtlas = assetManager.get("dflk993/jho/impressed/0.bin", TextureAtlas.class);		
		// Impressed has 51 frames, T0001 to T0051, so its forward run lasts 0.255 s; it has no
		// normal variant.
		for(int i = 0; i < 51; i++) {
			String impressedPostfix = Integer.toString( i+1);
			while(impressedPostfix.length() < 4) {impressedPostfix = "0" + impressedPostfix;}
			String str = "T"+impressedPostfix;
			frameArray.add(new TextureRegion(impressedAtlas.findRegion(str)));
		}
		impressedAnimation = new Animation(.005f, frameArray,Animation.PlayMode.NORMAL);  
		impressedReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.REVERSED); 
		frameArray.clear();
        // Atomi mad animation
		TextureAtlas madAtlas = assetManager.get("dflk993/jho/mad/0.bin", TextureAtlas.class);
		String madPostfix;
		for(int i = 0; i < 30; i++) {
			madPostfix = Integer.toString( i+1);
			while(madPostfix.length() < 4) {madPostfix = "0" + madPostfix;}
			String str = "T"+madPostfix;
			frameArray.add(new TextureRegion(madAtlas.findRegion(str)));
		}
		madAnimation = new Animation(.005f, frameArray,Animation.PlayMode.NORMAL);  
		madReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.REVERSED);  
		
		madnormalAnimation = new Animation(.005f, frameArray,Animation.PlayMode.REVERSED); 
		madnormalReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.NORMAL);  
		frameArray.clear();
		 // Atomi sad animation
	    TextureAtlas sadAtlas = assetManager.get("dflk993/jho/sad/0.bin", TextureAtlas.class);
		String sadPostfix;
		for(int i = 0; i < 30; i++) {
			sadPostfix = Integer.toString( i+1);
			while(sadPostfix.length() < 4) {sadPostfix = "0" + sadPostfix;}
			String str = "T"+sadPostfix;
			frameArray.add(new TextureRegion(sadAtlas.findRegion(str)));
		}
		sadAnimation = new Animation(.005f, frameArray,Animation.PlayMode.NORMAL);
		sadReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.REVERSED);  
		
		sadnormalAnimation = new Animation(.005f, frameArray,Animation.PlayMode.REVERSED);  
		sadnormalReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.NORMAL);  
		frameArray.clear();
		// Atomi concerned animation
        TextureAtlas concernedAtlas = assetManager.get("dflk993/jho/concerned/0.bin", TextureAtlas.class);
		String concernedPostfix;
		for(int i = 0; i < 30; i++) {
			concernedPostfix = Integer.toString( i+1);
			while(concernedPostfix.length() < 4) {concernedPostfix = "0" + concernedPostfix;}
			String str = "T"+concernedPostfix;
			frameArray.add(new TextureRegion(concernedAtlas.findRegion(str)));
		}
		concernedAnimation = new Animation(.005f, frameArray,Animation.PlayMode.NORMAL); 
		concernedReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.REVERSED);  
		
		concernednormalAnimation = new Animation(.005f, frameArray,Animation.PlayMode.REVERSED); 
		concernednormalReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.NORMAL);  
		frameArray.clear();
        // Atomi sceptic animation
		TextureAtlas scepticAtlas = assetManager.get("dflk993/jho/sceptic/0.bin", TextureAtlas.class);
		String scepticPostfix;
		for(int i = 0; i < 30; i++) {
			scepticPostfix = Integer.toString( i+1);
			while(scepticPostfix.length() < 4) {scepticPostfix = "0" + scepticPostfix;}
			String str = "T"+scepticPostfix;
			frameArray.add(new TextureRegion(scepticAtlas.findRegion(str)));
		}
		scepticAnimation = new Animation(.005f, frameArray,Animation.PlayMode.NORMAL);
		scepticReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.REVERSED);  
		
		scepticnormalAnimation = new Animation(.005f, frameArray,Animation.PlayMode.REVERSED);  
		scepticnormalReverseAnimation = new Animation(.001f, frameArray,Animation.PlayMode.NORMAL);  
        
	}
	
	/**
	 * Reads the static fields, so it must run after loadTextures or the maps would hold nulls; all
	 * twelve MindState values get an entry in both maps.
	 */
	private void mapAnimations() {
		
		animations.put(MindState.impressed, impressedAnimation);
		reverseAnimations.put(MindState.impressed, impressedReverseAnimation);
		
		animations.put(MindState.happy, happyAnimation);
		reverseAnimations.put(MindState.happy, happyReverseAnimation);
		
		animations.put(MindState.happynormal, happynormalAnimation);
		reverseAnimations.put(MindState.happynormal, happynormalReverseAnimation);
		
		animations.put(MindState.sceptic, scepticAnimation);
		reverseAnimations.put(MindState.sceptic, scepticReverseAnimation);
		
		animations.put(MindState.scepticnormal, scepticnormalAnimation);
		reverseAnimations.put(MindState.scepticnormal, scepticnormalReverseAnimation);
		
		animations.put(MindState.mad, madAnimation);
		reverseAnimations.put(MindState.mad, madReverseAnimation);	
		
		animations.put(MindState.madnormal, madnormalAnimation);
		reverseAnimations.put(MindState.madnormal, madnormalReverseAnimation);
		
		animations.put(MindState.sad, sadAnimation);
		reverseAnimations.put(MindState.sad, sadReverseAnimation);
		
		animations.put(MindState.sadnormal, sadnormalAnimation);
		reverseAnimations.put(MindState.sadnormal, sadnormalReverseAnimation);
		
		animations.put(MindState.concerned, concernedAnimation);
		reverseAnimations.put(MindState.concerned, concernedReverseAnimation);
		
		animations.put(MindState.concernednormal, concernednormalAnimation);
		reverseAnimations.put(MindState.concernednormal, concernednormalReverseAnimation);
		
		animations.put(MindState.dead, deadAnimation);
		reverseAnimations.put(MindState.dead, deadReverseAnimation);
	}
	
	/**
	 * Only queues the seven atlases; loading then proceeds as AssetManager.update is called, which
	 * act does each frame until it returns true. Call this before any instance acts, otherwise
	 * loadTextures asks for atlases that were never queued. The texture dflk993/jho/5.bin that act
	 * reads is not queued here.
	 */
	public static void loadAnimation(AssetManager assetManager) {

	    assetManager.load("dflk993/jho/dead/0.bin",TextureAtlas.class);
		assetManager.load("dflk993/jho/concerned/0.bin",TextureAtlas.class);
		assetManager.load("dflk993/jho/happy/0.bin",TextureAtlas.class);
		assetManager.load("dflk993/jho/impressed/0.bin",TextureAtlas.class);
		assetManager.load("dflk993/jho/mad/0.bin",TextureAtlas.class);
		assetManager.load("dflk993/jho/sad/0.bin",TextureAtlas.class);
		assetManager.load("dflk993/jho/sceptic/0.bin",TextureAtlas.class);
	}
	
	public void act(float dt) { // update() method
	  
		if(!initialized) {
			
			// update returns true once every queued asset has loaded; until then each frame only
			// advances loading.
			if(assetManager.update()) {
				loadTextures();
				initialized = true;
			 
				
		        // Builds a single-frame animation held for 1 s from this texture; it is shown
		        // until the first upward step swaps in a mood animation.
		        Texture atomiTex = assetManager.get("dflk993/jho/5.bin", Texture.class);
		        atomiTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				
				Array<TextureRegion> frameArray = new Array();
				frameArray.add(new TextureRegion(atomiTex));
				
				Animation animation = new Animation(1f, frameArray);
				animation.setPlayMode(Animation.PlayMode.NORMAL);
				
				this.setAnimation(animation);
				setColor(currentState.getColor());
				// Anchored 140 units in from the top-right of the viewport, e.g. a 1280x720
				// viewport gives (1140, 580).
				setPosition(camera.viewportWidth-140,camera.viewportHeight-140);
				// Starts at zero size so the scale actions below read as a pop-in.
				this.setScale(0f);		
				energyBalls.clear();
				mapAnimations();
				
				// Actions.after waits for the actions already on the actor, so the instant colour,
				// the three 0.1 s squash steps and the spawn run in sequence. spawnEnergyBall
				// therefore fires about 0.3 s after loading completes.
				this.clearActions();
				addAction(Actions.color(currentState.getColor()));
	    	    this.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f,0.1f)));
			    this.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f,0.1f)));
			    this.addAction(Actions.after(Actions.scaleTo(1f, 1f,0.1f)));
	
			    this.addAction(Actions.after(Actions.run(()->spawnEnergyBall())));
			    resetAnimationTime();
			}
		} else {
			
			super.act(dt);
			
			// A state step waits for the current animation to finish, so balls queued faster than
			// animations play are consumed one per animation.
			if(!this.isAnimationFinished()) return;
			
			if(energyBalls.isEmpty()) return;
			
			// The head entry is removed before the dead check, so the queue keeps draining once
			// the state is dead.
			energyBalls.remove(0);
			
			// Stops at dead, the last ordinal; stepping past it would index outside values().
			if(currentState == MindState.dead) return;
			
			// Moves up one step, e.g. sad (7) to sadnormal (8).
			currentState = MindState.values()[currentState.ordinal()+1];
			
			setAnimation(animations.get(currentState));
			this.clearActions();
			// Normal states shrink to 0.7 and emotions return to 1. The scale starts at once
			// because the actions were just cleared, and the colour eases to the new state's
			// colour over 0.2 s.
			addAction(Actions.after(
					currentState.name().contains("normal") ? 
					Actions.scaleTo(0.7f, 0.7f,0.1f) : 
						Actions.scaleTo(1f, 1f,0.1f)));
			addAction(Actions.color(currentState.getColor(),0.2f));
			resetAnimationTime();
		}
		
	
	 }
	  
	/**
	 * Each entry added here allows act one upward state step.
	 */
	public void addEnergyBallNinja(EnergyBallNinja ninja) {
		energyBalls.add(ninja);
	}
}
