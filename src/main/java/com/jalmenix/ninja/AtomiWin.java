/*
 * Plays a bow sequence for a stage actor: it stays invisible for 2 s, jumps to a scale fitted to
 * the screen width, fades in yellow, then turns green while a 50-frame bow animation starts. When
 * the bow ends, act swaps in a 40-frame recovery animation that starts after a further 3 s wait
 * and is never replaced afterwards. Both animations come from atlases that must already be loaded
 * in the AssetManager when the constructor runs.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class AtomiWin extends BaseActor {

    /**
     * Static, so every new instance rebuilds and overwrites them in its constructor.
     */
    static Animation bowAnimation, bowRecoverAnimation;

    AssetManager assets;

    float originX, originY;
    /**
     * Guards the switch in act so the recovery animation is set up only once.
     */
    boolean recoverStarted;

    public AtomiWin(float x, float y, Stage s, int referenceWidth, AssetManager assets) {
        super(x, y, s);
        this.assets = assets;

        originX = x;
        originY = y;

        // The scale is screen width divided by reference width: a width of 1920 with referenceWidth
        // 1280 gives 1.5. A referenceWidth of 0 gives an infinite scale.
        float floatReferenceWidth = referenceWidth;
        float w = Gdx.graphics.getWidth();
        float scaleAmount = w/floatReferenceWidth;

        loadAnimations();
        setAnimation(bowAnimation);

        centerAtPosition(originX, originY);
        setScale(0f, 0f);
        setColor(Color.YELLOW);

        clearActions();

        // Action timeline: alpha 0 at once, a 2 s hold at 0, an instant jump to scaleAmount, a 1.5
        // s fade in, a 1 s hold at full alpha, then a 1 s shift to green while startAnimation
        // runs, so the bow starts 4.5 s after construction.
        addAction(Actions.after(Actions.alpha(0f)));
        addAction(Actions.after(Actions.alpha(0f, 2f)));
        addAction(Actions.after(Actions.scaleTo(scaleAmount, scaleAmount)));
        addAction(Actions.after(Actions.alpha(1f, 1.5f)));
        addAction(Actions.after(Actions.alpha(1f, 1f)));
        addAction(Actions.after(Actions.parallel(Actions.color(Color.GREEN, 1f), Actions.run(this::startAnimation))));

        // Keeps the bow frozen on its first frame until the timeline's run action unpauses it.
        setAnimationPaused(true);
        recoverStarted = false;
    }

    /**
     * Frames are regions from T0001 up; the bow has 50 at 0.03 s (1.5 s) and the recovery 40 at
     * 0.04 s (1.6 s). The get calls throw if the atlases were not loaded.
     */
    private void loadAnimations() {

        Array<TextureRegion> keyFrames = new Array<>();

        keyFrames.clear();

        TextureAtlas atlas = assets.get("dflk993/jho/verbeugen/0.bin", TextureAtlas.class);

        for (int i = 0; i < 50; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        bowAnimation = new Animation<>(0.03f, keyFrames, Animation.PlayMode.NORMAL);

        keyFrames.clear();

        atlas = assets.get("dflk993/jho/verbeugen2/0.bin", TextureAtlas.class);

        for (int i = 0; i < 40; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        bowRecoverAnimation = new Animation<>(0.04f, keyFrames, Animation.PlayMode.NORMAL);
    }


    /**
     * Used as a run action so playback begins from frame zero at the moment the timeline reaches
     * it.
     */
    private void startAnimation() {
        resetAnimationTime();
        setAnimationPaused(false);
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        // Fires once, when the bow has played through; after that recoverStarted stays true, so
        // the recovery animation ending changes nothing.
        if (!recoverStarted && isAnimationFinished()) {
            recoverStarted = true;
            setAnimation(bowRecoverAnimation);

            // Drops what remains of the entrance timeline; the 3 s fade to alpha 1 acts as a hold
            // when alpha is already 1, then startAnimation unpauses the recovery.
            clearActions();
            addAction(Actions.after(Actions.alpha(1f, 3f)));
            addAction(Actions.after(Actions.run(this::startAnimation)));

            // Paused until that run action, so the recovery animation does not play during the
            // wait.
            setAnimationPaused(true);

        }
    }
}
