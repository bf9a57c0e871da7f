/*
 * Implements a particle drawn as an animated, tinted decal in a 3D stage. The constructor builds a
 * 90-frame looping animation from a shared atlas with a random frame speed. It also picks a size
 * and a colour from three flags. act integrates a velocity that drifts vertically with the actor's
 * depth, moves the decal, advances its frame, and removes the particle once it falls below y =
 * -15.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Atom extends DecalActorNinja {
    
    static String atlasPath = "qqkldssk/getr/0.bin";
    
    /**
     * A single generator is shared by all atoms, so each one gets a different animation speed.
     */
    static Random random = new Random();
    
    Animation animation;
    float scale;
    Color tint;
    Vector3 velocity;
    float stateTime;
    
    public Atom (Vector3 position, Stage3DNinja s, Vector3 velocity, AssetManager assetManager, boolean green, boolean small, boolean gold) {
        super(position.x, position.y, position.z, s);
        
        String frameName;
        Array<TextureRegion> frames = new Array<>();
        TextureAtlas atlas = assetManager.get(atlasPath, TextureAtlas.class);
        // i is incremented before use, so the frames are 1 to 90. Each number is zero-padded to
        // four digits and prefixed with T, e.g. 7 becomes T0007.
        for (int i=0;i<90;) {
            i++;
            frameName = Integer.toString(i);
            while(frameName.length() < 4){
                frameName = "0".concat(frameName);
            }
            frameName = "T".concat(frameName);
            frames.add(new TextureRegion(atlas.findRegion(frameName)));
        }
        
        // Each frame lasts a random 0.01 to 0.02 s, so one 90-frame loop takes between 0.9 and 1.8
        // s.
        animation = new Animation(random.nextFloat() * 0.01f + 0.01f, frames, Animation.PlayMode.LOOP);
        
        
        if(small){
            scale = 0.004f;
        }else{
            scale = 0.01f;
        }
        
        if(green){
            tint = Color.GREEN;
        }else{
            tint = Color.RED;
        }
        
        // Checked last, so gold overrides green or red whenever it is set.
        if(gold){
            tint = Color.GOLD;
        }
        
        // The passed vector is kept, not copied, and act changes it in place each frame.
        this.velocity = velocity;
        stateTime = 0;
        decal = Decal.newDecal((TextureRegion) animation.getKeyFrame(stateTime), true);
        decal.setPosition(this.position);
        decal.setScale(scale);
        decal.setColor(tint);
        
        
    }
    
    public void act ( float dt ) {
        stateTime += dt;
        // The vertical velocity changes by depth*2 per second. The sign of depth decides whether
        // the atom rises or falls, and only falling below y = -15 removes it.
        velocity.add(0,(depth*2f*dt),0);
        // The z coordinate is never changed, so an atom stays in the plane it was created in.
        position.add(velocity.x*dt, velocity.y*dt, 0);
        decal.setPosition(position);
        decal.setTextureRegion(((TextureRegion) animation.getKeyFrame(stateTime)));
        
        if(decal.getPosition().y<-15f){
            remove();
        }
        
    }
    
    
}
