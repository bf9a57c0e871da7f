/*
 * Plays a one-off end sequence for the character. On its first act it builds animations from
 * atlases that must already be in the AssetManager, because unlike Atomi it never calls
 * assets.update(). It then fades the actor in and starts the dead animation, and every later call
 * only runs the inherited update.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class AtomiEndStage extends BaseActor{

    AssetManager assets;
    float originX;
    float originY;
    boolean loaded;
    /**
     * Static and separate from Atomi's field of the same name; 30 frames at 0.03 seconds make 0.9
     * seconds.
     */
    static Animation deadAnimation;

    public AtomiEndStage(float x, float y, Stage s, AssetManager a) {
        super(x, y, s);
        originX = x;
        originY = y;
        loaded = false;
        assets = a;
    }

    private void loadAnimations() {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.clear();

        String atlasInput = "dflk993/jho/zwinkern/0.bin";
        String textureInput = "T";
        TextureAtlas atlas = assets.get(atlasInput, TextureAtlas.class);
        for (int i = 0; i < 10; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        Animation temp = new Animation(0.03f, frames, Animation.PlayMode.NORMAL);

        frames.clear();

        atlasInput = "dflk993/jho/dead/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (int i = 0; i < 30; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        deadAnimation = new Animation(0.03f, frames, Animation.PlayMode.NORMAL);
        frames.clear();

        atlasInput = "dflk993/jho/sceptic/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (int i = 0; i < 30; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        temp = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);
        temp = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);

    }

    /**
     * Rewinds and unpauses, so the animation plays from its start at the end of the fade-in.
     */
    private void restartAnimation() {
        resetAnimationTime();
        setAnimationPaused(false);
    }

    @Override
    public void act(float dt) {
        if (!loaded) {
            loadAnimations();

            loaded = true;
            setAnimation(deadAnimation);

            // Shifts the stored origin by 64 on both axes and starts the actor invisible at scale
            // 0.
            setPosition(originX-64, originY-64);
            setScale(0f, 0f);
            clearActions();
            // Chained with after, so these run in order: alpha 0 at once, a 2-second hold at alpha
            // 0 that serves as a delay, an instant scale to 1, a 0.5-second fade-in, then a
            // 0.5-second tint to red while the animation restarts.
            addAction(Actions.after(Actions.alpha(0f)));
            addAction(Actions.after(Actions.alpha(0f, 2f)));
            addAction(Actions.after(Actions.scaleTo(1f, 1f)));
            addAction(Actions.after(Actions.alpha(1f, 0.5f)));
            addAction(Actions.after(Actions.parallel(Actions.color(Color.RED, 0.5f), Actions.run(()-> {
                restartAnimation();
            }))));
            // Keeps the dead animation from advancing until restartAnimation runs at the end of
            // the chain.
            setAnimationPaused(true);
            
        } else {
            super.act(dt);
        }
    }
}
