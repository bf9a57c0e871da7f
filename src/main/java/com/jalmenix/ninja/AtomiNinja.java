/*
 * Shows a character actor whose look follows a mood: each mood has a frame animation cut from a
 * texture atlas and a tint color, and the figure steps from mood to mood on its own. Before the
 * first act call, loadAnimation must have queued the seven atlases and the AssetManager must have
 * finished loading them, because the first act fetches them with get. That first act builds the
 * shared static animations, fills the per-instance mood-to-animation map and plays a scale-up
 * entrance. Later acts keep the actor centered, and each time an animation has ended and half a
 * second has passed, they play an animation and move one mood lower in enum order until happy.
 */
package com.jalmenix.ninja;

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

import java.util.HashMap;

public class AtomiNinja extends BaseActor {

    /**
     * Declaration order matters because act moves a mood to the one declared just before it, so
     * from the starting scepticnormal the chain runs scepticnormal, sceptic, happynormal, happy.
     * Each mood carries the color the actor is tinted to when it enters that mood.
     */
    public enum MindState {

        impressed (Color.CYAN),
        happy (Color.GREEN),
        happynormal (Color.YELLOW),
        sceptic (Color.YELLOW),
        scepticnormal (Color.ORANGE),
        mad (Color.ORANGE),
        madnormal (Color.VIOLET),
        sad (Color.VIOLET),
        sadnormal (Color.RED),
        concerned (Color.RED),
        concernednormal (Color.LIGHT_GRAY),
        dead (Color.GRAY);

        private Color tint;

        MindState(Color tint) {
            this.tint = tint;
        }

        Color getTint() {
            return tint;
        }
    }


    /**
     * Static, so every instance shares these; each instance's first act rebuilds and overwrites
     * them from the atlases.
     */
    static Animation deadAnimation, happyReverseAnimation,
    happyNormalAnimation, impressedAnimation, madAnimation,
    madNormalAnimation, sadAnimation, sadNormalAnimation,
    concernedAnimation,concernedNormalAnimation, scepticAnimation,
    scepticNormalAnimation;

    /**
     * Seconds spent waiting after the current animation has ended; it only counts while holding is
     * true and is reset to zero when holding starts.
     */
    float stateTimer;

    /**
     * Set by the first act call once the animations are built; later calls take the normal update
     * path.
     */
    boolean initialized = false;

    AssetManager assets;

    MindState mindState;
    /**
     * Filled once by mapStateAnimations; looking up a mood gives the animation act plays for it.
     */
    HashMap<MindState, Animation> animationsByState;

    /**
     * Two-phase wait flag: the first frame that sees a finished animation sets it and zeroes
     * stateTimer, later frames add to the timer until the wait ends, then it is cleared.
     */
    boolean holding;

    /**
     * Only records state; no atlas is read until the first act, so the atlases need only be loaded
     * by then.
     */
    public AtomiNinja(float x, float y, Stage s, AssetManager assets) {
        super(x, y, s);
        this.assets = assets;

        mindState = MindState.scepticnormal;
        animationsByState = new HashMap<>();
        holding = false;
    }

    /**
     * Builds every mood animation from its atlas by looking up regions T0001, T0002 and so on: for
     * i = 8 the number 9 is padded to 0009, giving T0009. Most atlases give 30 frames at 0.01 s
     * each, so one pass lasts 0.3 s; the impressed atlas gives 51 frames, 0.51 s. Each atlas must
     * already be loaded in assets, or get throws.
     */
    private void loadAnimations() {

        Array<TextureRegion> keyFrames = new Array<>();

        TextureAtlas atlas;

        atlas = assets.get("dflk993/jho/dead/0.bin", TextureAtlas.class);

        for (int i = 0; i < 30; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        // The second assignment replaces the first, so deadAnimation plays the 30 frames in
        // reverse.
        deadAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);
        deadAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);

        // Cleared so the next atlas's frames begin at index zero instead of being appended to the
        // previous mood's frames.
        keyFrames.clear();

        atlas = assets.get("dflk993/jho/happy/0.bin", TextureAtlas.class);

        for (int i = 0; i < 30; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        // The happy frames yield two animations: happyNormalAnimation plays forward and
        // happyReverseAnimation backward; the repeated assignments leave the same result.
        happyNormalAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);
        happyReverseAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        happyReverseAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        happyNormalAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);

        keyFrames.clear();

        atlas = assets.get("dflk993/jho/impressed/0.bin", TextureAtlas.class);

        for (int i = 0; i < 51; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        // The later assignment wins, so impressedAnimation runs the 51 frames in reverse at 0.01 s
        // each.
        impressedAnimation = new Animation<>(0.02f, keyFrames, Animation.PlayMode.NORMAL);
        impressedAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);

        keyFrames.clear();

        atlas = assets.get("dflk993/jho/mad/0.bin", TextureAtlas.class);

        for (int i = 0; i < 30; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        // Same pattern for mad, sad, concerned and sceptic: the plain field ends up reversed and
        // the normal field plays forward, both built from one frame list.
        madAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);
        madAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        madAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        madNormalAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);

        keyFrames.clear();

        atlas = assets.get("dflk993/jho/sad/0.bin", TextureAtlas.class);

        for (int i = 0; i < 30; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        sadAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);
        sadAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        sadAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        sadNormalAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);

        keyFrames.clear();

        atlas = assets.get("dflk993/jho/concerned/0.bin", TextureAtlas.class);

        for (int i = 0; i < 30; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        concernedAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);
        concernedAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        concernedAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        concernedNormalAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);

        keyFrames.clear();

        atlas = assets.get("dflk993/jho/sceptic/0.bin", TextureAtlas.class);

        for (int i = 0; i < 30; i++) {
            String number = Integer.toString(i + 1);
            while (number.length() < 4) {
                number = "0".concat(number);
            }
            String name = "T".concat(number);
            AtlasRegion frameRegion = atlas.findRegion(name);

            keyFrames.add(new TextureRegion(frameRegion));
        }
        scepticAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);
        scepticAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        scepticAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.REVERSED);
        scepticNormalAnimation = new Animation<>(0.01f, keyFrames, Animation.PlayMode.NORMAL);
    }

    /**
     * Links each mood to its animation; happy gets the reversed happy frames and happynormal the
     * forward ones. Must run after loadAnimations, since it reads the static fields that method
     * fills.
     */
    private void mapStateAnimations() {
        animationsByState.put(MindState.impressed, impressedAnimation);
        animationsByState.put(MindState.happy, happyReverseAnimation);
        animationsByState.put(MindState.happynormal, happyNormalAnimation);
        animationsByState.put(MindState.sceptic, scepticAnimation);
        animationsByState.put(MindState.scepticnormal, scepticNormalAnimation);
        animationsByState.put(MindState.mad, madAnimation);
        animationsByState.put(MindState.madnormal, madNormalAnimation);
        animationsByState.put(MindState.sad, sadAnimation);
        animationsByState.put(MindState.sadnormal, sadNormalAnimation);
        animationsByState.put(MindState.concerned, concernedAnimation);
        animationsByState.put(MindState.concernednormal, concernedNormalAnimation);
        animationsByState.put(MindState.dead, deadAnimation);
    }

    /**
     * Only queues the seven atlases; the caller must let the AssetManager finish, for example
     * through update or finishLoading, before the first act of any AtomiNinja.
     */
    public static void loadAnimation(AssetManager assets) {
        assets.load("dflk993/jho/dead/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/concerned/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/happy/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/mad/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/sceptic/0.bin", TextureAtlas.class);
    }

    @Override
    public void act(float dt) {

        if (!initialized) {
            loadAnimations();

            initialized = true;
            mapStateAnimations();
            setAnimation(animationsByState.get(mindState));
            // Starts 140 units in from the right and top edges: a 1280 by 720 viewport puts the
            // actor at 1140, 580. The next act moves it to the centered position.
            setPosition(getStage().getCamera().viewportWidth - 140, getStage().getCamera().viewportHeight - 140);
            //Top right

            setScale(0f);
            // Starting from scale 0 and dropping leftover actions, the tint is applied at once,
            // then the actor grows to 1.1 over 0.3 s and settles to 1 over 0.1 s; each after waits
            // for the actions already queued.
            clearActions();

            this.addAction(Actions.color(mindState.getTint()));

            this.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f, 0.3f)));
            this.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

            // Restarts the new animation from its first frame so isAnimationFinished measures this
            // pass.
            this.resetAnimationTime();

        } else {

            // Lets BaseActor advance actions and animation time before the finished check below.
            super.act(dt);

            float centerX = getStage().getCamera().viewportWidth / 2;
            float centerY = getStage().getCamera().viewportHeight / 2;

            // Re-centered every frame from the camera viewport: with width 1280 and actor width
            // 200, x is 540, and y sits 50 above the vertical center.
            setPosition(centerX - getWidth()/2, centerY + 50);

            if (isAnimationFinished()) {
                if (holding) {
                    // Counts only after the animation has ended; the frame that first saw the end
                    // only armed holding.
                    stateTimer += dt;
                    if (stateTimer > 0.5f) {
                        // Stops at happy. Otherwise it plays the animation of the mood being left,
                        // then steps one enum position back: from scepticnormal it replays
                        // scepticNormalAnimation and the mood becomes sceptic. Reaching this with
                        // impressed would index -1 and throw ArrayIndexOutOfBoundsException.
                        if (mindState != MindState.happy) {
                            setAnimation(animationsByState.get(mindState));
                            mindState = MindState.values()[mindState.ordinal() - 1];
                            clearActions();

                            // Pop to 1.1 and back to 1, 0.1 s each, while the color action, not
                            // wrapped in after, runs at the same time and fades to the new mood's
                            // tint over 0.6 s.
                            this.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f, 0.1f)));
                            this.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
                            this.addAction(Actions.color(mindState.getTint(), 0.6f));

                            this.resetAnimationTime();
                        }

                        // Cleared even at happy, so the next finished frame re-arms holding; at
                        // happy that only repeats the wait with no change.
                        holding = false;
                    }
                } else {
                    holding = true;
                    stateTimer = 0;
                }
            }
        }
    }
}
