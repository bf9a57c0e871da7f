/*
 * Animated cover that sits over a MoleculeCard and plays a 90-frame atlas forward to open and
 * backward to close. act first polls the shared AssetManager until every queued asset is loaded
 * and then builds the animation. After that, act advances the animation and settles the status
 * when a run ends. changeStatus steps through CLOSED, OPENING, OPEN, SHRINKING, CLOSING and back
 * to CLOSED, and reaching OPEN asks the card to grow. loadAnimation must have queued the atlas on
 * the same manager before the first act.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class Huelle extends BaseActor {

    /**
     * OPENING and CLOSING last while the animation runs. SHRINKING is the wait between a close
     * request and the reverse run, while MoleculeCard.closeCard scales the card back.
     */
    public enum Status {
        OPEN,
        OPENING,
        CLOSING,
        CLOSED,
        SHRINKING
    }

    Animation<TextureRegion> coverAnimation;
    Status status;
    boolean animationLoaded = false;
    MoleculeCard card;
    AssetManager assetManager;

    public Huelle(float x, float y, Stage s, AssetManager assetManager, MoleculeCard card) {
        super(x, y, s);

        this.assetManager = assetManager;
        status = Status.CLOSING;
        this.card = card;
    }

    public static void loadAnimation(AssetManager assetManager) {
        assetManager.load("cds/jr34j/0.tgz", TextureAtlas.class);
    }

    public void act(float dt) {
        if (!animationLoaded) {
            if (!animationLoaded) {
                if (assetManager.update()) {
                    TextureAtlas atlas = assetManager.get("cds/jr34j/0.tgz", TextureAtlas.class);
                    Array<TextureRegion> textures = new Array<TextureRegion>();

                    // Frame names are zero-padded to four digits, so i = 7 looks up huelle0007 and
                    // i = 90 looks up huelle0090.
                    for (int i = 1; i <= 90; i++) {
                        String iString = Integer.toString(i);
                        while (iString.length() < 4) {
                            iString = "0" + iString;
                        }
                        String name = "huelle" + iString;
                        TextureRegion tr = new TextureRegion(atlas.findRegion(name));
                        textures.add(tr);
                    }

                    // At 1/100 s per frame the 90 frames take 0.9 s. REVERSED play together with
                    // status CLOSING makes the first run end in CLOSED.
                    coverAnimation = new Animation(1 / 100f, textures);
                    coverAnimation.setPlayMode(Animation.PlayMode.REVERSED);
                    setAnimation(coverAnimation);
                    animationLoaded = true;
                    status = Status.CLOSING;
                }

            }


        } else {
            super.act(dt);
            if (isAnimationFinished()) {
                if (status == Status.OPENING) {
                    status = Status.OPEN;
                    card.increaseSize();
                }
                if (status == Status.CLOSING) {
                    status = Status.CLOSED;
                }
                setAnimationPaused(true);
            }
            toFront();

        }
    }

    /**
     * The checks run in order, and each new state fails the checks after it, so one call moves
     * exactly one step; with the OPEN check placed before SHRINKING, OPEN would jump straight to
     * CLOSING. Until loading ends the status is CLOSING, so calls made then change nothing.
     */
    public void changeStatus() {

        if (status == Status.CLOSED) {
            status = Status.OPENING;
            coverAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            resetAnimationTime();
            setAnimationPaused(false);
        }
        if (status == Status.SHRINKING) {
            status = Status.CLOSING;
            coverAnimation.setPlayMode(Animation.PlayMode.REVERSED);
            resetAnimationTime();
            setAnimationPaused(false);
        }

        if (status == Status.OPEN) {
            status = Status.SHRINKING;
        }

    }

}
