/*
 * Builds a one-shot burst actor that appears near a given point, plays a 30-frame sequence once
 * and then shrinks away. The constructor fills a shared animation from a texture atlas that the
 * caller's asset manager must already hold. It attaches that animation paused and at zero scale,
 * then queues a chain of actions. Each action added with Actions.after waits for every action
 * queued before it, so the steps run in the order written. A run action partway through the chain
 * unpauses the animation from its first frame.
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

public class AtomiWonder extends  BaseActor {
    AssetManager assetManager;
    /**
     * Stores the construction point; the actor itself is placed 64 units left of and below it.
     */
    float originX, originY;
    /**
     * Static, so every instance shares one animation, and each construction rebuilds it.
     */
    static Animation sharedAnimation;

    public AtomiWonder(float x, float y, Stage s, int divX, AssetManager assets)
    {
        super(x, y, s);
        assetManager = assets;

        originX = x;
        originY = y;

        // divX must be nonzero. For example, a width of 1080 and divX 4 give scale 270, which
        // multiplies every target scale below.
        float divisor = divX;
        float scale = Gdx.graphics.getWidth () / divisor;

        loadFrames ();

        setAnimation (sharedAnimation);
        setPosition (originX - 64, originY  - 64);

        setScale (0.0f, 0.0f);

        setColor (Color.GREEN);

        clearActions ();
        // Scaling from 0 to 0 over 1 s works as a one-second delay before the squash-and-stretch
        // pop.
        addAction (Actions.after (Actions.scaleTo (0.0f, 0.0f, 1.0f)));
        addAction (Actions.after (Actions.scaleTo (1.5f * scale, 0.5f * scale, 0.1f)));
        addAction (Actions.after (Actions.scaleTo (0.5f * scale, 1.5f * scale, 0.1f)));
        addAction (Actions.after (Actions.scaleTo (1.0f * scale, 1.0f * scale, 0.1f)));
        addAction (Actions.after (Actions.alpha(1.0f, 1.0f)));
        addAction (Actions.after (Actions.parallel (Actions.color(Color.GREEN, 1.0f),
            Actions.run (new Runnable() {
            @Override
            public void run() {
                restartAnimation ();
            }
            }))));
        addAction (Actions.after (Actions.alpha(1.0f, 1.0f)));
        addAction (Actions.after (Actions.scaleTo(1.1f * scale, 1.1f * scale, 0.1f)));
        addAction (Actions.after (Actions.scaleTo (0, 0, 0.3f)));

        // Stays paused until the run action above restarts it.
        setAnimationPaused (true);

    }

    private void loadFrames () {
        Array <TextureRegion> textureArray;
        textureArray = new Array<>();

        textureArray.clear ();

        TextureAtlas textureAtlas = assetManager.get ( "dflk993/jho/impressed/0.bin", TextureAtlas.class);
        // Frame names are "T" plus the 1-based index padded to four digits, so i = 0 gives "T0001"
        // and i = 29 gives "T0030".
        for (int i = 0; i < 30; i++) {
            String idx = Integer.toString(i + 1);
            while (idx.length() < 4) {
                idx = "0".concat(idx);
            }

            idx = "T".concat(idx);

            textureArray.add(new TextureRegion(textureAtlas.findRegion(idx)));
        }

        // 30 frames at 0.03 s each play once over 0.9 s, and NORMAL mode then holds the last
        // frame.
        sharedAnimation = new Animation<>(0.03f, textureArray, Animation.PlayMode.NORMAL);
    }

    private void restartAnimation () {
        // Rewinds before unpausing, so playback starts from the first frame.
        resetAnimationTime();
        setAnimationPaused(false);
    }
}
