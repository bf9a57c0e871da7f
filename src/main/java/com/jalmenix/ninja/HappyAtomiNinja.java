/*
 * Animated actor that hops in place forever: each frame gravity pulls it down, and whenever it
 * drops below its ground line it is snapped back. After a landing its 30-frame animation restarts,
 * and once that animation has finished playing on the ground it launches another jump, with the
 * jumping flag linking the landing check in act to jump().
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class HappyAtomiNinja extends BaseActor {
   AssetManager assets;
   boolean jumping;
   float startX;
   float groundY;

    public HappyAtomiNinja(float x, float y, Stage s, AssetManager assets) {
        // call constructor from parent
        super(x,y,s);

        // instance references
        this.assets = assets;

        // jumping animation
        Array<TextureRegion> textures = new Array<>();

        // The atlas must already be loaded in assets; frames are named T0001 to T0030.
        TextureAtlas atlas = assets.get("dflk993/jho/happyjump/0.bin", TextureAtlas.class);
        for(int i = 0; i < 30; i++) {
            String str = Integer.toString(i + 1);
            // Zero-pads to four digits: i = 9 gives "10", then "0010", then "T0010".
            while(str.length() < 4) {
                str = "0" + str;
            }
            str = "T" + str;

            textures.add(new TextureRegion(atlas.findRegion(str)));
        }

        // 30 frames at 0.02 s each play once in 0.6 s, which sets how long the actor waits on the
        // ground between hops.
        Animation<TextureRegion> anim = new Animation<TextureRegion>(0.02F, textures, Animation.PlayMode.NORMAL);
        setAnimation(anim);
        setColor(Color.GREEN);

        // x serves as the reference width: with x = 1000 on a 2000-pixel-wide screen both sides
        // double, and height and width use the same factor.
        setHeight(getHeight() * Gdx.graphics.getWidth() / x);
        setWidth(getWidth() * Gdx.graphics.getWidth() / x);

        startX = x / 2 - getWidth() / 2;
        groundY = y / 10;

        setPosition(startX,groundY);
        jumping = false;
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        // apply acceleration
        setAcceleration(1500);
        accelerateAtAngle(270);

        // apply velocity and acceleration
        applyPhysics(dt);

        // check for ground level
        if(getY() < groundY) {
            setPosition(startX, groundY);

            // landed after a jump
            if(jumping == true) {
                jumping = false;
                resetAnimationTime();
            }
            // A landing resets the animation to 0, so the actor sits with speed 0 until the full
            // 0.6 s animation has played, then jumps.
            if(isAnimationFinished() && jumping == false) {
                jump();
            } else {
                setSpeed(0);
            }
        }
    }

    public void jump() {
        // Launch speed 700 at 90 degrees, straight up; the flag makes the next landing restart the
        // animation.
        setSpeed(700);
        setMotionAngle(90);
        jumping = true;
    }

}
