/*
 * Shows a short-lived green or red puff as a decal in the 3D stage. The static getVerpuffungAnim
 * cuts a shared sprite sheet into frames and must run before any instance is built, because the
 * constructor reads the static animation. Each act moves the decal by its velocity and adds a
 * vertical acceleration of depth*2. It plays frames at double speed and removes the actor once the
 * animation time has passed.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;

public class Verpuffung extends DecalActorNinja {
	
	static Texture sheetTexture; // hold the sprite sheet
	static Animation<TextureRegion> animation;
	float elapsedTime;
	static TextureRegion[] frames;
	Vector3 position;
	Vector3 velocity;
	Color color;
	
	public Verpuffung(Vector3 position,Vector3 velocity,Stage3DNinja stage,boolean green) {
		super(position.x, position.y, position.z, stage);
		
		// The Vector3 passed in is kept, not copied, so act moves the caller's vector as well.
		this.position=position;
		this.velocity = velocity;
		
		elapsedTime = 0;
		
		if (green) {
			color=Color.GREEN;
		}
		else {
			color=Color.RED;
		}
		
		decal = Decal.newDecal(animation.getKeyFrame(elapsedTime), true);
		decal.setPosition(this.position);
		decal.setScale(0.13f);
		decal.setColor(color);
		
	}

	/**
	 * Cuts 64 cells of 64x64 pixels from a sheet 512 pixels wide, eight per row. For u = 10 the
	 * offset is 640, giving row 1 and x 128, so the region starts at (128, 64).
	 */
	private static TextureRegion[] splitFrames (Texture tex) {
        int frame=0;
        int xwidth=64;
        int ywidth=64;
        int width = 512;

        TextureRegion[] regions = new TextureRegion[64];


        for (int u = 0; u<ywidth;u++) {
            frame=u*xwidth;
            int yPosition=frame/width;
            int xPosition = frame-(yPosition*width);
            regions[u] = new TextureRegion(tex,
                    xPosition,
                    yPosition*ywidth,
                    xwidth,
                    ywidth);
        }
        return regions;
    }
	
	public static void getVerpuffungAnim (AssetManager assetManager) {
        sheetTexture = assetManager.get("qqkldssk/e.bin", Texture.class);
        sheetTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames = Verpuffung.splitFrames(sheetTexture);
        // 64 frames at 0.01 s each make a 0.64 s animation, shared by every instance.
        animation = new Animation<TextureRegion>(0.01f, frames);
        animation.setPlayMode(Animation.PlayMode.NORMAL);
	}  
	
	
	@Override
	public void act(float dt) {
		elapsedTime += dt; // tell the animation the most recent time step
		// velocity.y grows by depth*2 per second; z is never changed by the velocity.
		velocity.add(0,depth*2*dt,0);
		position.add(velocity.x*dt, velocity.y*dt, 0);
		
		decal.setPosition(position);
		// Frames advance at twice elapsed time, so the last frame is reached at 0.32 s and held in
		// NORMAL mode. The check below uses unscaled time, so removal comes at 0.64 s.
		decal.setTextureRegion(animation.getKeyFrame(elapsedTime*2));
		
		if (animation.isAnimationFinished(elapsedTime)) {
			remove();
		}
	}
}
