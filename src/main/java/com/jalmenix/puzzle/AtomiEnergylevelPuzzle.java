/*
 * Drives an animated character whose mood steps along the fixed chain of MindState values, one
 * queued step per finished animation. The static loadAnimation only queues the texture atlases;
 * the first act call finishes loading, builds every animation in loadAnimations, maps them per
 * state in mapAnimations and plays a squash-and-stretch intro. After that, act takes one pending
 * change each time the current animation ends, advances mindState by one ordinal, swaps the
 * animation and eases scale and color. changetohappy and firstanswer queue changes and set flags
 * that alter how the last queued change lands. MindState colors are enum state, so every instance
 * shares them.
 */
package com.jalmenix.puzzle;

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

import java.util.ArrayList;
import java.util.HashMap;

public class AtomiEnergylevelPuzzle extends BaseActor
{


    public OrthographicCamera camera;


    float startX, startY;
    /**
     * Static, so every instance shares these animations and each loadAnimations call replaces
     * them.
     */
    static Animation  deadAnimation, deadReversedAnimation, happyAnimation, happyReversedAnimation, happyNormalAnimation, happyNormalReversedAnimation, impressedAnimation, impressedReversedAnimation, madAnimation, madReversedAnimation, madNormalAnimation, madNormalReversedAnimation, sadAnimation, sadReversedAnimation, sadNormalAnimation, sadNormalReversedAnimation, concernedAnimation, concernedReversedAnimation, concernedNormalAnimation, concernedNormalReversedAnimation, scepticAnimation, scepticReversedAnimation, scepticNormalAnimation, scepticNormalReversedAnimation;
    /**
     * Works as a counter of queued mood steps: only its size matters, since every entry added is
     * true and act just removes the head.
     */
    ArrayList<Boolean> pendingChanges;
    /**
     * Looked up by act and firstanswer to pick the animation for a state; empty until
     * mapAnimations runs on the first act.
     */
    HashMap<MindState,Animation> forwardAnimations;
    HashMap<MindState,Animation> reversedAnimations;
    /**
     * Guards the one-time asset setup in act; once true, act switches to consuming pending
     * changes.
     */
    boolean animationsLoaded;
    MindState mindState;
    AssetManager assets;
    /**
     * Set by changetohappy; makes the change that empties the queue land on happy instead of the
     * next state.
     */
    private boolean returningToHappy;
    /**
     * Set by a wrong first answer; from then on, every time the queue empties the sad animation is
     * shown.
     */
    private boolean sadFailed;


    public AtomiEnergylevelPuzzle(float x, float y, Stage s, AssetManager assets)
    {
        super(x, y, s);
        startX = x;
        startY = y;
        // Assumes the stage uses an orthographic camera; any other camera type makes this cast
        // throw.
        camera = (OrthographicCamera)s.getCamera();
        animationsLoaded = false;
        this.assets = assets;
        mindState = mindState.happy;
        pendingChanges = new ArrayList<>();
        forwardAnimations = new HashMap<>();
        reversedAnimations = new HashMap<>();
        returningToHappy = false;
        sadFailed = false;
        // MindState colors are shared enum state and firstanswer(false) recolors these two states,
        // so each new instance restores their yellow before use.
        MindState.happynormal.setColor(Color.YELLOW);
        MindState.sceptic.setColor(Color.YELLOW);
    }

    /**
     * Requires every atlas to be loaded already, which act ensures with finishLoading before
     * calling this. Frames are found by name: "T" plus the frame number padded to four digits, so
     * frame 7 becomes "7", then "0007", then "T0007". Forward animations run 0.005 s per frame (30
     * frames, 0.15 s), reversed ones 0.001 s per frame (0.03 s).
     */
    private void loadAnimations() {
        TextureAtlas atlas;
        // One Array is reused for every atlas and cleared after each set of animations is built.
        Array<TextureRegion> frames = new Array();
        int currentFrame = 0;
        //LOADING DEAD ANIMATION
        atlas = assets.get("dflk993/jho/dead/0.bin", TextureAtlas.class);
        currentFrame = 0;
        while (currentFrame < 30) {
            currentFrame++;
            String initialName = Integer.toString(currentFrame);
            while (initialName.length() < 4) {
                initialName="0".concat(initialName);
            }
            initialName = "T".concat(initialName);
            TextureRegion region = new TextureRegion(atlas.findRegion(initialName));
            frames.add(region);
        }
        deadAnimation = new Animation(0.005f, frames, Animation.PlayMode.NORMAL);
        deadReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.REVERSED);
        frames.clear();
        //LOADING HAPPY ANIMATION
        atlas = assets.get("dflk993/jho/happy/0.bin", TextureAtlas.class);
        currentFrame = 0;
        while (currentFrame < 30) {
            currentFrame++;
            String initialName = Integer.toString(currentFrame);
            while (initialName.length() < 4) {
                initialName="0".concat(initialName);
            }
            initialName = "T".concat(initialName);
            TextureRegion region = new TextureRegion(atlas.findRegion(initialName));
            frames.add(region);
        }
        happyAnimation = new Animation(0.005f, frames, Animation.PlayMode.NORMAL);
        happyReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.REVERSED);
        // The normal variants reuse the same frames with the play mode swapped, so entering a
        // normal state plays that mood's frames backwards.
        happyNormalAnimation = new Animation(0.005f, frames, Animation.PlayMode.REVERSED);
        happyNormalReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.NORMAL);
        frames.clear();
        //LOADING IMPRESS ANIMATION
        atlas = assets.get("dflk993/jho/impressed/0.bin", TextureAtlas.class);
        currentFrame = 0;
        // The impressed set has 51 frames at 0.02 s each, about 1.02 s, far longer than the other
        // moods.
        while (currentFrame < 51) {
            currentFrame++;
            String initialName = Integer.toString(currentFrame);
            while (initialName.length() < 4) {
                initialName="0".concat(initialName);
            }
            initialName = "T".concat(initialName);
            TextureRegion region = new TextureRegion(atlas.findRegion(initialName));
            frames.add(region);
        }
        impressedAnimation = new Animation(0.02f, frames, Animation.PlayMode.NORMAL);
        impressedReversedAnimation = new Animation(0.01f, frames, Animation.PlayMode.REVERSED);
        frames.clear();
        //LOADING MAD ANIMATION
        atlas = assets.get("dflk993/jho/mad/0.bin", TextureAtlas.class);
        currentFrame = 0;
        while (currentFrame < 30) {
            currentFrame++;
            String initialName = Integer.toString(currentFrame);
            while (initialName.length() < 4) {
                initialName="0".concat(initialName);
            }
            initialName = "T".concat(initialName);
            TextureRegion region = new TextureRegion(atlas.findRegion(initialName));
            frames.add(region);
        }
        madAnimation = new Animation(0.005f, frames, Animation.PlayMode.NORMAL);
        madReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.REVERSED);
        madNormalAnimation = new Animation(0.005f, frames, Animation.PlayMode.REVERSED);
        madNormalReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.NORMAL);
        frames.clear();
        //LOADING SAD ANIMATION
        atlas = assets.get("dflk993/jho/sad/0.bin", TextureAtlas.class);
        currentFrame = 0;
        while (currentFrame < 30) {
            currentFrame++;
            String initialName = Integer.toString(currentFrame);
            while (initialName.length() < 4) {
                initialName="0".concat(initialName);
            }
            initialName = "T".concat(initialName);
            TextureRegion region = new TextureRegion(atlas.findRegion(initialName));
            frames.add(region);
        }
        sadAnimation = new Animation(0.005f, frames, Animation.PlayMode.NORMAL);
        sadReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.REVERSED);
        sadNormalAnimation = new Animation(0.005f, frames, Animation.PlayMode.REVERSED);
        sadNormalReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.NORMAL);
        frames.clear();
        //LOADING CONCERNED ANIMATION
        atlas = assets.get("dflk993/jho/concerned/0.bin", TextureAtlas.class);
        currentFrame = 0;
        while (currentFrame < 30) {
            currentFrame++;
            String initialName = Integer.toString(currentFrame);
            while (initialName.length() < 4) {
                initialName="0".concat(initialName);
            }
            initialName = "T".concat(initialName);
            TextureRegion region = new TextureRegion(atlas.findRegion(initialName));
            frames.add(region);
        }
        concernedAnimation = new Animation(0.005f, frames, Animation.PlayMode.NORMAL);
        concernedReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.REVERSED);
        concernedNormalAnimation = new Animation(0.005f, frames, Animation.PlayMode.REVERSED);
        concernedNormalReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.NORMAL);
        frames.clear();
        //LOADING SCEPTIC ANIMATION
        atlas = assets.get("dflk993/jho/sceptic/0.bin", TextureAtlas.class);
        currentFrame = 0;
        while (currentFrame < 30) {
            currentFrame++;
            String initialName = Integer.toString(currentFrame);
            while (initialName.length() < 4) {
                initialName="0".concat(initialName);
            }
            initialName = "T".concat(initialName);
            TextureRegion region = new TextureRegion(atlas.findRegion(initialName));
            frames.add(region);
        }
        scepticAnimation = new Animation(0.005f, frames, Animation.PlayMode.NORMAL);
        scepticReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.REVERSED);
        scepticNormalAnimation = new Animation(0.005f, frames, Animation.PlayMode.REVERSED);
        scepticNormalReversedAnimation = new Animation(0.001f, frames, Animation.PlayMode.NORMAL);
    }

    /**
     * Must run after loadAnimations, since it stores the static fields as they are at that moment.
     * Each state gets a forward and a reversed entry.
     */
    private void mapAnimations() {
        forwardAnimations.put(MindState.impressed, impressedAnimation);
        reversedAnimations.put(MindState.impressed, impressedReversedAnimation);
        forwardAnimations.put(MindState.happy, happyAnimation);
        reversedAnimations.put(MindState.happy, happyReversedAnimation);
        forwardAnimations.put(MindState.happynormal, happyNormalAnimation);
        reversedAnimations.put(MindState.happynormal, happyNormalReversedAnimation);
        forwardAnimations.put(MindState.sceptic, scepticAnimation);
        reversedAnimations.put(MindState.sceptic, scepticReversedAnimation);
        forwardAnimations.put(MindState.scepticnormal, scepticNormalAnimation);
        reversedAnimations.put(MindState.scepticnormal, scepticNormalReversedAnimation);
        forwardAnimations.put(MindState.mad, madAnimation);
        reversedAnimations.put(MindState.mad, madReversedAnimation);
        forwardAnimations.put(MindState.madnormal, madNormalAnimation);
        reversedAnimations.put(MindState.madnormal, madNormalReversedAnimation);
        forwardAnimations.put(MindState.sad, sadAnimation);
        reversedAnimations.put(MindState.sad, sadReversedAnimation);
        forwardAnimations.put(MindState.sadnormal, sadNormalAnimation);
        reversedAnimations.put(MindState.sadnormal, sadNormalReversedAnimation);
        forwardAnimations.put(MindState.concerned, concernedAnimation);
        reversedAnimations.put(MindState.concerned, concernedReversedAnimation);
        forwardAnimations.put(MindState.concernednormal, concernedNormalAnimation);
        reversedAnimations.put(MindState.concernednormal, concernedNormalReversedAnimation);
        forwardAnimations.put(MindState.dead, deadAnimation);
        reversedAnimations.put(MindState.dead, deadReversedAnimation);
    }

    /**
     * Static so it can be called before any instance exists; it only queues the atlases, and act's
     * finishLoading does the actual loading.
     */
    public static void loadAnimation(AssetManager assets)
    {
        assets.load("dflk993/jho/dead/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/concerned/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/happy/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/mad/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/sceptic/0.bin", TextureAtlas.class);
    }


    public void act(float dt)
    {
        if(!animationsLoaded)
        {
            // finishLoading blocks until every queued asset is loaded, so the update call below
            // returns true right after it.
            assets.finishLoading();
            if(animationsLoaded)
                return;
            if(assets.update()) {
                loadAnimations();
                animationsLoaded = true;
                // A single-frame texture becomes the resting image until the first queued change
                // swaps in a mood animation.
                assets.load("dflk993/jho/5.bin", Texture.class);
                assets.finishLoading();
                Texture texture = assets.get("dflk993/jho/5.bin", Texture.class);
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                Array<TextureRegion> frames = new Array();
                frames.add(new TextureRegion(texture));
                Animation defaultAnimation = new Animation(1, frames);
                defaultAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                setAnimation(defaultAnimation);
                setColor(mindState.getColor());
                setPosition(startX, startY);
                // The actor starts at scale 0; the chained actions below pop it to 1.5 by 0.5,
                // then 0.5 by 1.5, then settle at 1.3, each over 0.1 s.
                setScale(0f);
                // Drops any changes queued before the assets were ready.
                pendingChanges.clear();
                mapAnimations();

                clearActions();
                addAction(Actions.color(mindState.getColor()));
                addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
                addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
                addAction(Actions.after(Actions.scaleTo(1.3f, 1.3f, 0.1f)));
            }
            else
                return;
        }
        else
        {
            super.act(dt);
            // Only one change is taken per finished animation, so several queued changes play back
            // to back instead of collapsing into one jump.
            if(isAnimationFinished())
            {
                if(pendingChanges.isEmpty())
                    return;
                pendingChanges.remove(0);
                // Normally advances one ordinal, e.g. happy (1) to happynormal (2), and dead stays
                // dead. If returningToHappy is set and this removal emptied the queue, the state
                // jumps to happy. impressed (0) is never reached this way.
                if(!(returningToHappy && pendingChanges.isEmpty()))
                    mindState = mindState.dead != mindState ? mindState.values()[mindState.ordinal() + 1] : mindState;
                else
                    mindState = MindState.happy;
                setAnimation(forwardAnimations.get(mindState));
                clearActions();
                // Normal states settle at 1.2, full moods at 1.3.
                addAction(Actions.after((mindState.name().contains("normal") ? Actions.scaleTo(1.2f, 1.2f, 0.1f) : Actions.scaleTo(1.3f, 1.3f, 0.1f))));
                addAction(Actions.color(mindState.getColor(), 0.2f));

                // Example: in scepticnormal with an empty queue, changetohappy queues two changes,
                // the first steps to mad and the second lands on happy.
                if(returningToHappy && pendingChanges.isEmpty())
                {
                    returningToHappy = false;
                    addAction(Actions.after(Actions.alpha(1f, 1f)));
                    // After a 1 s alpha action, the actor slides to x 896 at its start height
                    // while spinning one full turn over 0.5 s.
                    addAction(Actions.after(Actions.parallel(Actions.moveTo(896f, startY, 0.5f), Actions.rotateBy(360.0f, 0.5f))));
                }
                // Replaces the animation with sad while mindState keeps its value; since
                // firstanswer recolored happynormal and sceptic, the color matches sad too.
                // Example: a wrong answer from happy steps to happynormal, then sceptic, shown
                // with the sad animation in violet.
                if(sadFailed && pendingChanges.isEmpty())
                {
                    setAnimation(forwardAnimations.get(MindState.sad));
                    addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
                }
                // Restarts timing so the newly set animation plays from its first frame.
                resetAnimationTime();
            }
        }
    }

    /**
     * Queues one mood step; EnergyBar calls this twice each time it crosses a threshold.
     */
    public void addStatusChange() {
        pendingChanges.add(true);
    }

    /**
     * Changes already queued play first; of the two added here, the first advances one state and
     * the second, emptying the queue, lands on happy.
     */
    public void changetohappy()
    {
        pendingChanges.add(true);
        pendingChanges.add(true);
        returningToHappy = true;
    }

    /**
     * A right answer plays the impressed animation with a scale pulse but leaves mindState and the
     * queue alone. A wrong answer queues two steps and recolors two shared states to sad's color.
     */
    public void firstanswer(boolean right) {
        if(right)
        {
            // The map is filled only on the first act, so calling this earlier passes a null
            // animation.
            setAnimation(forwardAnimations.get(MindState.impressed));
            clearActions();
            addAction(Actions.scaleTo(1.7f, 1.7f, 0.2f));
            addAction(Actions.after(Actions.scaleTo(1.7f, 1.7f, 1f)));
            addAction(Actions.after(Actions.scaleTo(1.5f, 1.5f, 0.2f)));
            resetAnimationTime();
        }
        else
        {
            pendingChanges.add(true);
            pendingChanges.add(true);
            MindState.happynormal.setColor(MindState.sad.getColor());
            MindState.sceptic.setColor(MindState.sad.getColor());
            sadFailed = true;
        }
    }

    /**
     * Declaration order is the mood chain, since act advances by ordinal. Each normal state shares
     * its color with the mood after it, so the color changes on entering the normal state and
     * holds through the next mood: happynormal and sceptic yellow, scepticnormal and mad orange,
     * and so on down to dead.
     */
    public enum MindState
    {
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
        dead(Color.LIGHT_GRAY);

        /**
         * Mutable, and being enum state it is shared by every instance in the program.
         */
        private Color color;
        private MindState(Color c)
        {
            color = c;
        }

        Color getColor() {
            return color;
        }

        void setColor(Color color) {
            this.color = color;
        }
    }
}
