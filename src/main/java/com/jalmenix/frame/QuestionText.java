package com.jalmenix.frame;

import com.badlogic.gdx.graphics.g3d.decals.Decal;

/**
* The QuestionText class shows question text as a decal that rotates and grows into view.
*/
public class QuestionText extends DecalActor { 
    boolean animating;
    float progress=0f;
    public QuestionText(float x, float y, float z, Decal d, Stage3D s) {
        super(x, y, z, s);
        decal = d;
        d.setPosition(this.position);
        // Starts rotated 270 degrees about X and at scale 0, so the text is invisible until act
        // runs.
        decal.setRotationX(270);
        decal.setScale(0);
        animating = true;
    }

    /**
     * Act handles the intro animation
     * 
     * @param dt the delay between each tick
     */
    @Override
    public void act(float dt){
        if (animating){
            // Progress rises by 2 per second, so the intro lasts 0.5 s. At progress 0.5 the
            // rotation is 135 degrees and the scale 0.002.
            progress+=dt*2;
            if (progress > 1f){
                progress = 1f;
                animating = false; 
            }
            decal.setRotationX(270-(progress*270));
            decal.setScale(0.004f * progress);
        }
        
    }
}
