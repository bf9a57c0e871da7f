/*
 * Shows a fixed-size marker along the top-right of the UI stage; disappear() swaps the still image
 * for a frame clip, then shrinks, fades and removes it. Both images must already be loaded in the
 * given AssetManager.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * One Atomi "life" marker in the puzzle UI. Marker 1 sits at the top-right corner, the others
 * follow to its left. x and y are ignored.
 */
public class AtomiPoint extends BaseActor {

    private static final float SIZE = 80;

    private AssetManager assets;

    /** Expects dflk993/jho/5.bin and dflk993/jho/sad/0.bin to be loaded in a. */
    public AtomiPoint(float x, float y, Stage s, int uiWidth, int uiHeight, AssetManager a, int number) {
        super(x, y, s);
        assets = a;

        Texture texture = assets.get("dflk993/jho/5.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setAnimation(new Animation<TextureRegion>(1, new TextureRegion(texture)));
        setSize(SIZE, SIZE);
        setOrigin(SIZE / 2, SIZE / 2);
        // x = uiWidth - number * 90 and y = uiHeight - 90: with uiWidth 1280, marker 1 sits at x
        // 1190 with a 10-unit margin, and marker 2 sits at 1100.
        setPosition(uiWidth - number * (SIZE + 10), uiHeight - SIZE - 10);
    }

    /** Plays the sad clip (30 frames at 0.03 s), then shrinks, fades and removes the marker. */
    public void disappear() {
        TextureAtlas atlas = assets.get("dflk993/jho/sad/0.bin", TextureAtlas.class);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 1; i <= 30; i++) {
            String name = Integer.toString(i);
            // Zero-pads to four digits, so i = 7 looks up region "T0007".
            while (name.length() < 4)
                name = "0" + name;
            frames.add(new TextureRegion(atlas.findRegion("T" + name)));
        }
        Animation<TextureRegion> sad = new Animation<TextureRegion>(0.03f, frames, Animation.PlayMode.NORMAL);
        setAnimation(sad);
        setSize(SIZE, SIZE);
        setOrigin(SIZE / 2, SIZE / 2);
        // Starts the clip at its first frame, whatever time passed on the still image.
        resetAnimationTime();

        // The delay equals the clip length, 30 × 0.03 = 0.9 s, so the 0.3 s shrink toward the
        // centred origin follows the clip; removal comes about 1.2 s after the call.
        addAction(Actions.sequence(
                Actions.delay(sad.getAnimationDuration()),
                Actions.parallel(Actions.scaleTo(0, 0, 0.3f), Actions.alpha(0, 0.3f)),
                Actions.removeActor()));
    }
}
