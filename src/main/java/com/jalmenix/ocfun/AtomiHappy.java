/*
 * Green actor that fades in over 2 s and is pulled down by constant acceleration. It stands on a
 * ground line while its 30-frame animation plays, then jumps up and repeats.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class AtomiHappy extends BaseActor {

	AssetManager assets;
	float fadeTime;
	boolean jumping;
	float groundY;
	float baseX;
	float fade;

	public AtomiHappy(float stageWidth, float groundLevel, Stage s, AssetManager a)
	{
		super(stageWidth, groundLevel, s);
		assets = a;
		fadeTime = 0F;
		Array<TextureRegion> regions = new Array<TextureRegion>();
		String n = null;
		TextureAtlas destAtlas = null;
		destAtlas = assets.get("dflk993/jho/happyjump/0.bin", TextureAtlas.class);
		// Frame names run from T0001 to T0030: i = 0 gives "1", which is padded to "0001" and
		// becomes "T0001".
		for (int i = 0; i < 30; i++) {
		
			n = Integer.toString(i+1);
			while(n.length() < 4) {
				n = "0".concat(n);
			}
			n = "T".concat(n);
			regions.add(new TextureRegion(destAtlas.findRegion(n)));
		}
		
		// 30 frames at 0.01 s each play once in 0.3 s.
		Animation atomiAnimation = new Animation(0.01F, regions, Animation.PlayMode.NORMAL);
		setAnimation(atomiAnimation);  
		setColor(Color.GREEN);
		// Size is multiplied by stageWidth / screen width, and baseX centres the actor in a span
		// of stageWidth.
		setHeight(getHeight() *  stageWidth/Gdx.graphics.getWidth());
		setWidth(getWidth() * stageWidth/Gdx.graphics.getWidth());										
		baseX = stageWidth / 2 - getWidth() / 2;
		// Example: groundLevel 720 gives a ground line at 72.
		groundY = groundLevel / 10;
		setPosition(baseX, groundY); 
		jumping = false;		
	}
	
	public void act(float dt)
	{
		super.act(dt);		
		// Alpha reaches 1 after 2 s and stays there.
		fadeTime += (dt/2);
		fade = fadeTime;
		if(fade > 1)
			fade = 1;
		getColor().a = fade;
		
		setAcceleration(1500F);
		accelerateAtAngle(270F);
		applyPhysics(dt);
		// Gravity pulls the actor under groundY each frame, so this branch runs on every frame it
		// rests there. Landing restarts the animation, and a jump starts only once
		// isAnimationFinished is true.
		if(getY() < groundY) {
			setPosition(baseX, groundY);
			if(jumping == true){
				jumping = false;
				resetAnimationTime();
			}
			if(isAnimationFinished() && jumping == false) {				
				jump();
			} else {
				setSpeed(0);
			}
		}
	}
	
	public void jump()
	{
		setSpeed(700F);
		setMotionAngle(90F);
		jumping = true;
	}
}
