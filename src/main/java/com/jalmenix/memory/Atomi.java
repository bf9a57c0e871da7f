/*
 * Drives an animated character actor whose MindState moves one step along the enum each time a
 * delivered energy ball is processed. The static loadAnimation queues the texture atlases, and act
 * polls the AssetManager every frame until they are ready. Once they are, act builds the per-state
 * animations, maps them by state, slides the actor in from the right and calls degradeState, which
 * spawns a downward EnergyBall aimed at this actor. Balls come back through addEnergyBall into an
 * ordered list. act then takes one ball each time the current animation finishes and changes the
 * state, animation, scale and tint.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.ocfun.OcCourse;

import java.util.ArrayList;
import java.util.HashMap;

public class Atomi extends BaseActor{
    /**
     * States run from best to worst, and every transition moves by ordinal, so ordinal minus one
     * is a step up and plus one a step down; reordering or inserting constants changes all
     * transitions. Example: mad (ordinal 5) becomes madnormal (6) on a downward ball and
     * scepticnormal (4) on an upward one.
     */
    public enum MindState {
        impressed(Color.CYAN),
        happy(Color.GREEN),
        happynormal(Color.YELLOW),
        sceptic(Color.YELLOW),
        scepticnormal(Color.ORANGE),
        mad(Color.ORANGE),
        madnormal(Color.VIOLET),
        sad(Color.VIOLET),
        sadnormal(Color.RED),
        concerned(Color.RED),
        concernednormal(Color.LIGHT_GRAY),
        dead(Color.GRAY);

        /**
         * Tint for this state: set directly when loading finishes and faded to over 0.6 seconds on
         * each state change.
         */
        private Color color;

        private MindState(Color color) {
            this.color = color;
        }

        Color getColor() {
            return color;
        }

    }

    /**
     * Delivered balls in arrival order; act always removes index 0 first.
     */
    ArrayList<EnergyBall> energyBalls;
    AssetManager assets;
    public MindState currentState;
    /**
     * Chooses between the asset-polling branch and the normal update in act; it becomes true only
     * after assets.update() has returned true.
     */
    boolean loaded;
    /**
     * Taken from the stage, which must use an OrthographicCamera or the cast in the constructor
     * throws; its viewport size fixes the slide-in position.
     */
    public OrthographicCamera camera;
    /**
     * Static, so all instances share them, and every instance that finishes loading rebuilds and
     * overwrites them.
     */
    static Animation deadAnimation;
    static Animation deadReversedAnimation;
    static Animation happyAnimation;
    static Animation happyReversedAnimation;
    static Animation happyNormalAnimation;
    static Animation happyNormalReversedAnimation;
    static Animation impressedAnimation;
    static Animation impressedReversedAnimation;
    static Animation sadAnimation;
    static Animation sadReversedAnimation;
    static Animation sadNormalAnimation;
    static Animation sadNormalReversedAnimation;
    static Animation madAnimation;
    static Animation madReversedAnimation;
    static Animation madNormalAnimation;
    static Animation madNormalReversedAnimation;
    static Animation concernedAnimation;
    static Animation concernedReversedAnimation;
    static Animation concernedNormalAnimation;
    static Animation concernedNormalReversedAnimation;
    static Animation scepticAnimation;
    static Animation scepticReversedAnimation;
    static Animation scepticNormalAnimation;
    static Animation scepticNormalReversedAnimation;

    /**
     * Filled by mapAnimations: act plays the animations entry of the state being entered on a
     * downward step, and the reversedAnimations entry of the state being left on an upward step.
     */
    HashMap<MindState, Animation> animations;
    HashMap<MindState, Animation> reversedAnimations;

    public Atomi(float x, float y, Stage s, AssetManager a) {
        super(x, y, s);
        camera = (OrthographicCamera) s.getCamera();
        loaded = false;
        assets = a;
        currentState = OcCourse.getMemoryDetails().getMindState();
        energyBalls = new ArrayList<EnergyBall>();
        animations = new HashMap<>();
        reversedAnimations = new HashMap<>();
    }

    /**
     * Moves one ordinal up unless the state is already happy or impressed, then spawns a downward
     * ball targeting this actor. The ball gets getX()+64 and getY()+64, which its constructor
     * shifts back by 64, so it starts at this actor's position.
     */
    private void degradeState() {
        if (currentState == MindState.happy || currentState == MindState.impressed) {
            return;
        }
        currentState = MindState.values()[currentState.ordinal()-1];
        EnergyBall ball = new EnergyBall(getX()+64, getY()+64, getStage(), assets, this, false);
    }

    /**
     * Called only after assets.update() has returned true, because assets.get fails for atlases
     * that are not yet loaded. Each group reuses the frames array and clears it afterwards, so the
     * next group starts empty.
     */
    private void loadAnimations() {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        
        String atlasInput = "dflk993/jho/dead/0.bin";
        String textureInput = "T";
        TextureAtlas atlas = assets.get(atlasInput, TextureAtlas.class);
        int i;
        // Region names are the prefix plus a four-digit, zero-padded index from 1: i = 0 gives j =
        // 1 and "0001", and i = 29 gives "0030".
        for (i = 0; i < 30; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        deadAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);
        deadReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);
        frames.clear();

        atlasInput = "dflk993/jho/happy/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (i = 0; i < 30; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        happyAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);
        happyReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);

        // The happynormal pair comes from the same happy frames, and only the play mode sets them
        // apart; the mad, sad, concerned and sceptic groups follow the same pattern.
        happyNormalReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);
        happyNormalAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);

        frames.clear();

        atlasInput = "dflk993/jho/impressed/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (i = 0; i < 51; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        // 51 frames last 1.02 seconds forward at 0.02 each, but 0.51 seconds reversed at 0.01.
        impressedAnimation = new Animation(0.02f, frames, Animation.PlayMode.NORMAL);
        impressedReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);

        frames.clear();

        atlasInput = "dflk993/jho/mad/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (i = 0; i < 30; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        madAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);
        madReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);

        madNormalReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);
        madNormalAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);

        frames.clear();

        atlasInput = "dflk993/jho/sad/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (i = 0; i < 30; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        sadAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);
        sadReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);

        sadNormalReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);
        sadNormalAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);

        frames.clear();

        atlasInput = "dflk993/jho/concerned/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (i = 0; i < 30; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        concernedAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);
        concernedReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);

        concernedNormalReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);
        concernedNormalAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);

        frames.clear();

        atlasInput = "dflk993/jho/sceptic/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (i = 0; i < 30; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        scepticAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);
        scepticReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);

        scepticNormalReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);
        scepticNormalAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);

        frames.clear();

        atlasInput = "dflk993/jho/zwinkern/0.bin";
        textureInput = "T";
        atlas = assets.get(atlasInput, TextureAtlas.class);
        for (i = 0; i < 10; i++) {
            int j = i+1;
            String current = Integer.toString(j);
            while (current.length() < 4) {
                current = "0" + current;
            }
            String textureName = textureInput + current;
            frames.add(new TextureRegion(atlas.findRegion(textureName)));
        }
        Animation zwinkernAnimation = new Animation(0.01f, frames, Animation.PlayMode.NORMAL);
    }

    /**
     * Must run after loadAnimations, because it stores the static fields as they are at call time.
     * For each "normal" state the forward map gets the REVERSED-mode animation and the reversed
     * map the NORMAL-mode one, so entering such a state plays its frames backwards.
     */
    private void mapAnimations() {
        animations.put(MindState.impressed, impressedAnimation);
        reversedAnimations.put(MindState.impressed, impressedReversedAnimation);

        animations.put(MindState.happy, happyAnimation);
        reversedAnimations.put(MindState.happy, happyReversedAnimation);

        animations.put(MindState.happynormal, happyNormalReversedAnimation);
        reversedAnimations.put(MindState.happynormal, happyNormalAnimation);

        animations.put(MindState.sceptic, scepticAnimation);
        reversedAnimations.put(MindState.sceptic, scepticReversedAnimation);

        animations.put(MindState.scepticnormal, scepticNormalReversedAnimation);
        reversedAnimations.put(MindState.scepticnormal, scepticNormalAnimation);

        animations.put(MindState.mad, madAnimation);
        reversedAnimations.put(MindState.mad, madReversedAnimation);

        animations.put(MindState.madnormal, madNormalReversedAnimation);
        reversedAnimations.put(MindState.madnormal, madNormalAnimation);

        animations.put(MindState.sad, sadAnimation);
        reversedAnimations.put(MindState.sad, sadReversedAnimation);

        animations.put(MindState.sadnormal, sadNormalReversedAnimation);
        reversedAnimations.put(MindState.sadnormal, sadNormalAnimation);

        animations.put(MindState.concerned, concernedAnimation);
        reversedAnimations.put(MindState.concerned, concernedReversedAnimation);

        animations.put(MindState.concernednormal, concernedNormalReversedAnimation);
        reversedAnimations.put(MindState.concernednormal, concernedNormalAnimation);

        animations.put(MindState.dead, deadAnimation);
        reversedAnimations.put(MindState.dead, deadReversedAnimation);


    }

    /**
     * Only queues the atlases; they load as assets.update() is called, which act does each frame.
     * This must be called before the first act so the atlases are among the assets waited for.
     */
    public static void loadAnimation(AssetManager assets) {
        assets.load("dflk993/jho/dead/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/concerned/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/happy/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/mad/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/sceptic/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/zwinkern/0.bin", TextureAtlas.class);
    }

    /**
     * Until loaded is true, act only polls the AssetManager and skips super.act; after that it
     * runs the inherited update and handles at most one queued ball per call.
     */
    @Override
    public void act(float dt) {
        if (!loaded) {
            if (!loaded && assets.update()) {
                loadAnimations();

                // Setting Atomi's first frame
                loaded = true;
                // loadAnimation does not queue this texture, so it must already be loaded or get
                // throws; it gives a one-frame still image as the starting animation.
                Texture texture = assets.get("dflk993/jho/5.bin", Texture.class);
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                Array<TextureRegion> frames = new Array<TextureRegion>();
                frames.add(new TextureRegion(texture));
                Animation temp = new Animation(1.0f, frames);
                temp.setPlayMode(Animation.PlayMode.NORMAL);
                setAnimation(temp);

                setColor(currentState.getColor());

                // Puts the actor at x equal to the viewport width and 140 below the top; the chain
                // below slides it 140 to the left over 0.2 seconds.
                setPosition(camera.viewportWidth, camera.viewportHeight-140);
                // Drops any balls queued before loading finished.
                energyBalls.clear();

                clearActions();
                // Each Actions.after waits for the actions already on the actor, so these run in
                // order: snap to the start point, slide in, then call degradeState.
                addAction(Actions.moveTo(camera.viewportWidth, camera.viewportHeight-140));
                addAction(Actions.after(Actions.moveTo(camera.viewportWidth-140, camera.viewportHeight-140, 0.2f)));
                addAction(Actions.after(Actions.run(()->{
                    degradeState();
                })));
                mapAnimations();
            }
        } else {
            super.act(dt);
            // Taking only one ball per finished animation makes a burst of deliveries play out as
            // successive transitions.
            if (isAnimationFinished() && !energyBalls.isEmpty()) {
                EnergyBall currentBall = energyBalls.get(0);
                energyBalls.remove(0);


                // An upward ball at happy plays the impressed animation with a scale pulse lasting
                // 0.1 + 0.8 + 0.1 seconds, while currentState stays happy.
                if (currentBall.energyUp && currentState == MindState.happy) {
                    setAnimation(animations.get(MindState.impressed));
                    clearActions();
                    addAction(Actions.scaleTo(1.2f, 1.2f, 0.1f));
                    addAction(Actions.after(Actions.scaleTo(1.2f, 1.2f, 0.8f)));
                    addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
                    resetAnimationTime();
                }
                // The first branch leaves currentState at happy, so this branch never also fires
                // for that ball. Example: sad (7) plays its reversed animation, becomes madnormal
                // (6) and fades to madnormal's colour.
                if (currentBall.energyUp && currentState != MindState.happy) {
                    setAnimation(reversedAnimations.get(currentState));
                    currentState = MindState.values()[currentState.ordinal()-1];
                    clearActions();
                    addAction(Actions.after(Actions.scaleTo(1.3f, 1.3f, 0.2f)));
                    addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
                    addAction(Actions.color(currentState.getColor(), 0.6f));
                    resetAnimationTime();
                }
                // Example: happy (1) becomes happynormal (2), whose forward entry plays backwards;
                // at dead, a downward ball changes nothing.
                if (currentBall.energyUp == false && currentState != MindState.dead) {
                    currentState = MindState.values()[currentState.ordinal()+1];
                    setAnimation(animations.get(currentState));
                    clearActions();
                    addAction(Actions.after(Actions.scaleTo(0.7f, 0.7f, 0.2f)));
                    addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
                    addAction(Actions.color(currentState.getColor(), 0.6f));
                    resetAnimationTime();
                }
            }
        }
    }

    /**
     * Called by EnergyBall.deliverToAtomi; the list is read only after loading has finished.
     */
    public void addEnergyBall(EnergyBall e) {
        energyBalls.add(e);
    }
}
