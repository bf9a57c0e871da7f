/*
 * Builds its 30 frames from an atlas that must already be loaded in the passed AssetManager. It
 * stores them in a static field that each construction overwrites, then queues one action chain.
 * The animation stays paused until a run step about 2.3 s in restarts it from time 0. The chain
 * ends about 4.7 s after the actor starts acting.
 */
package com.jalmenix.ocfun;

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
 * Violet actor that pops in scaled by screen width / referenceWidth, plays its animation once, then
 * shrinks away.
 */
public class AtomiSad extends BaseActor {
    AssetManager assets;
    static Animation sadAnimation;
    float originX, originY;

    public AtomiSad(float originalX, float originalY, Stage stage, int referenceWidth, AssetManager manager)
    {
        super(originalX, originalY, stage);
        assets = manager;
        originX = originalX;
        originY = originalY;
        // referenceWidth must not be 0, since scale would then be infinite. Example: screen width
        // 1080 and referenceWidth 540 give scale = 2.
        float divisor = referenceWidth;
        float scale = Gdx.graphics.getWidth() / divisor;

        loadAnimation();
        setAnimation(sadAnimation);
        // Shifts the corner 64 units left and 64 units down from the given point.
        setPosition(originX - 64, originY - 64);
        setScale(0, 0);
        setColor(Color.VIOLET);
        // With no earlier actions, the first after step starts at once, and each later one waits
        // for those queued before it.
        clearActions();
        // Holds at scale 0 for 1 s before the pop to size scale.
        addAction(Actions.after(Actions.scaleTo(0, 0, 1)));
        addAction(Actions.after(Actions.scaleTo(1.5F * scale, 0.5F * scale, 0.1F)));
        addAction(Actions.after(Actions.scaleTo(0.5F * scale, 1.5F * scale, 0.1F)));
        addAction(Actions.after(Actions.scaleTo(1.0F * scale, 1.0F * scale, 0.1F)));
        // Alpha is already 1 from the violet set above, so this alpha step and the one after the
        // colour step are 1 s holds.
        addAction(Actions.after(Actions.alpha(1, 1)));
        addAction(Actions.after(Actions.parallel(Actions.color(Color.VIOLET, 1F), Actions.run(() -> resumeAnimation()))));
        addAction(Actions.after(Actions.alpha(1, 1)));
        addAction(Actions.after(Actions.scaleTo(1.1F * scale, 1.1F * scale, 0.1F)));
        // Grows to 1.1 scale, then shrinks to nothing over 0.3 s.
        addAction(Actions.after(Actions.scaleTo(0, 0, 0.3F)));
        // Paused before the first act, so animation time does not advance until resumeAnimation
        // runs.
        setAnimationPaused(true);
    }

    private void loadAnimation()
    {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.clear();
        TextureAtlas destAtlas = assets.get("dflk993/jho/sad/0.bin", TextureAtlas.class);
        String num;
        for(int i = 0 ; i < 30 ; i++) {
            num = Integer.toString(i+1);
            while (num.length() < 4) {
                num = "0".concat(num);
            }
            num = "T".concat(num);
            frames.add(new TextureRegion(destAtlas.findRegion(num)));
            num = null;
        }
        // 30 frames at 0.03 s each last 0.9 s, so the animation ends within the 2 s of holds after
        // it is resumed.
        sadAnimation = new Animation(0.03F, frames, Animation.PlayMode.NORMAL);
    }

    private void resumeAnimation() {        
        resetAnimationTime();
        setAnimationPaused(false);
    }
}
