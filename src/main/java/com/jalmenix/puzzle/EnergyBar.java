/*
 * Draws a bar that fills with time and pushes an AtomiEnergylevelPuzzle further down its mood
 * chain each time a fifth fills. After a pop-in intro, act adds energy each frame, queues mood
 * steps on each threshold and marks the bar lost once full. reset switches it to draining, which
 * empties the bar, sends the puzzle back to happy and removes the bar.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

/**
 * Bar that fills over time. Every fifth of the bar queues two Atomi steps, for example happy to
 * happynormal to sceptic.
 */
public class EnergyBar extends BaseActor {

    /**
     * With maxEnergy 30 and the default energydecrease of 4, energy grows 0.25 per second: a fifth
     * every 24 s, full after 120 s.
     */
    float energy = 0f;
    float maxEnergy = 30f;
    Texture texture;
    TextureRegion textureRegion;
    float fullWidth;
    float thresholdStep;      // fraction of the bar between two status changes
    float fillRatio;          // fraction of bar that is filled (0 to 1.0)
    float nextThreshold;      // next value to trip a status change
    public float energydecrease;  // divisor of the fill rate; higher values fill the bar more slowly
    boolean draining;         // true if energy bar is decreasing to 0
    /**
     * Becomes true once the bar is full; nothing here clears it.
     */
    public boolean lost;
    AssetManager assets;
    AtomiEnergylevelPuzzle energyLevel;
    private boolean introDone;
    private boolean stopped;


    public EnergyBar(float x, float y, Stage s, AtomiEnergylevelPuzzle energyLevel, AssetManager assets) {
        super(x, y, s);
        this.assets = assets;
        this.energyLevel = energyLevel;
        assets.load("hjz12/ener.bin", Texture.class);
        assets.finishLoading();
        Texture texture = assets.get("hjz12/ener.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array();
        frames.add(new TextureRegion(texture));
        Animation defaultAnimation = new Animation(1, frames);
        defaultAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(defaultAnimation);
        setColor(Color.GREEN);
        // The width of the single frame becomes the width of a full bar.
        fullWidth = getWidth();
        this.texture = texture;
        textureRegion = new TextureRegion(this.texture);
        thresholdStep = 0.2f;
        fillRatio = 0.0f;
        nextThreshold = thresholdStep;
        energydecrease = 4.0f;
        draining = false;
        lost = false;
        // Scaling is anchored on the right edge.
        setOrigin(Align.right);
        clearActions();
        // The bar pops in after a 2 s alpha action; the runnable then sets introDone, so filling
        // and the fill overlay begin only after the intro.
        addAction(Actions.after(Actions.scaleTo(0f, 0f, 0f)));
        addAction(Actions.after(Actions.alpha(1f, 2f)));
        addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));
        RunnableAction runnableAction = new RunnableAction();
        runnableAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                introDone = true;
            }
        });
        addAction(Actions.after(runnableAction));
        // Actions run only during act, so setting false here cannot overwrite the runnable's later
        // true.
        introDone = false;
        stopped = false;
    }


    public void act(float dt) {
        super.act(dt);
        if(!draining)
        {
            if(fillRatio < 1.0f)
            {
                if(introDone)
                {
                    // stop freezes the energy, but threshold checks below keep running.
                    if(!stopped)
                        energy += dt/energydecrease;
                }
                fillRatio = energy/maxEnergy;
                // At most one threshold is crossed per frame, and each crossing queues two steps.
                // Five crossings make ten steps, taking happy (1) to dead (11).
                if(fillRatio >= nextThreshold)
                {
                    energyLevel.addStatusChange();
                    energyLevel.addStatusChange();
                    nextThreshold += thresholdStep;
                    // Repeated float addition of 0.2 can end just above 1.0, so the last threshold
                    // is capped to stay reachable.
                    if(nextThreshold > 1.0f)
                        nextThreshold = 1.0f;
                }
                if(fillRatio > 1.0f)
                    fillRatio = 1.0f;
            }
            else
                lost = true;
            setColor(energyLevel.mindState.getColor());
        }
        else
        {
            // 30 units per second empties a full bar of 30 in about one second.
            energy -= dt*30f;
            if(energy < 0f)
            {
                energy = 0f;
                // shrink the bar and remove it from the stage
                clearActions();
                addAction(Actions.after(Actions.alpha(1f, 0.3f)));
                addAction(Actions.after(Actions.scaleTo(1.2f, 0.5f, 0.1f)));
                addAction(Actions.after(Actions.scaleTo(0.5f, 1.2f, 0.1f)));
                addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.1f)));
                addAction(Actions.after(Actions.removeActor()));
            }
            fillRatio = energy / maxEnergy;
            // True once the energy has been clamped to zero, which ends draining and rearms the
            // first threshold.
            if(fillRatio == 0f)
            {
                draining = false;
                nextThreshold = thresholdStep;
            }
            setColor(Color.GREEN);
        }
    }


    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        if(introDone)
        {
            batch.setColor(Color.WHITE);
            // The region is cut to the filled share of the width, e.g. a fullWidth of 300 at
            // fillRatio 0.5 draws 150 pixels.
            textureRegion.setRegionWidth((int) (fullWidth * fillRatio));
            batch.draw(textureRegion, getX(), getY());
        }
    }


    /**
     * Drains the bar and returns Atomi to happy.
     */
    public void reset()
    {
        draining = true;
        energyLevel.changetohappy();
    }


    public void setenergydecrease(float energydecrease) {
        this.energydecrease = energydecrease;
    }

    public void stop() {
        stopped = true;
    }
}
