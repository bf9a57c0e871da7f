/*
 * Animates one energy ball that grows in, flies off in a random direction, steers toward an
 * energy-level actor and, once it overlaps it, pulses there and hands itself to that level before
 * leaving the stage. act first polls the AssetManager each frame until the atlas queued by
 * loadAnimation is ready and builds the looping animation. Only then does act run actions and
 * physics, so the launch queued in the constructor also waits for the atlas. The homing flag, set
 * by launch and cleared by pulseOnTarget, decides whether act steers and checks for overlap.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

//an energy ball that flies off, then homes in on the energy level and is added to it
public class EnergyBallCards extends BaseActor {

    AssetManager assets;
    boolean animationReady = false;
    Vector2 direction;
    AtomiEnergylevelCards level;
    private boolean homing;

    public EnergyBallCards(float x, float y, Stage s, AssetManager assets, AtomiEnergylevelCards level) {
        super(x, y, s);

        this.assets = assets;
        this.level = level;
        centerAtPosition(x - 64, y - 64);
        this.setScale(0);

        direction = new Vector2(0, 0);
        this.homing = false;
        this.setMaxSpeed(5000);

        this.addAction(alpha(1));
        // after waits for the actions already queued, so launch runs once the instant alpha step
        // is done, on the first frame act lets actions run.
        this.addAction(after(run(() -> this.launch())));
    }

    /**
     * Clearing homing stops act from steering and from calling this again on the next overlapping
     * frame. clearActions drops launch's forever pulse, which would never end and so would keep
     * every after step below from starting. The chain lasts 0.2 + 0.1 + 0.2 + 0.1 + 0.2 = 0.8
     * seconds before collect runs.
     */
    private void pulseOnTarget() {
        homing = false;
        this.setAcceleration(0);
        this.setSpeed(0);
        float levelX = level.getX() + level.getWidth() / 2;
        float levelY = level.getY() + level.getHeight() / 2;
        setPosition(levelX - getWidth() / 2, levelY - getHeight() / 2);
        clearActions();
        addAction(alpha(1));
        addAction(after(scaleTo(1.4f, 1.4f, 0.2f)));
        addAction(after(scaleTo(1.2f, 1.2f, 0.1f)));
        addAction(after(scaleTo(1.4f, 1.4f, 0.2f)));
        addAction(after(scaleTo(1.2f, 1.2f, 0.1f)));
        addAction(after(parallel(alpha(0, 0.2f), scaleTo(1, 1, 0.2f))));
        addAction(after(run(() -> this.collect())));
    }

    /**
     * Runs only as the last step of pulseOnTarget's chain, when the ball has already faded to
     * alpha 0.
     */
    private void collect() {
        level.addEnergyBallCards(this);
        level.addEnergyBallCards(this);
        this.remove();
    }

    private void launch() {
        homing = true;
        this.setSpeed(1000);
        this.setMotionAngle((float) (Math.random() * 360));

        // Grows to 0.6 over 0.1 s, holds 0.1 s, then swings between 0.3 and 0.7 forever, one cycle
        // every 0.2 s, until pulseOnTarget clears it.
        this.addAction(scaleTo(0.6f, 0.6f, 0.1f));
        this.addAction(after(scaleTo(0.6f, 0.6f, 0.1f)));
        this.addAction(after(forever(sequence(scaleTo(0.3f, 0.3f, 0.1f), scaleTo(0.7f, 0.7f, 0.1f)))));
    }

    /**
     * Only queues the atlas; act finishes loading it with assets.update and then fetches it with
     * get, so this must be called on the same AssetManager before the ball is created.
     */
    public static void loadAnimation(AssetManager assets) {
        assets.load("dflk993/jh/8.bin", TextureAtlas.class);
    }

    @Override
    public void act(float delta) {
        if (!animationReady) {
            if (!animationReady) {
                if (assets.update()) {
                    Array<TextureRegion> frames = new Array<>();

                    TextureAtlas dustAtlas = assets.get("dflk993/jh/8.bin", TextureAtlas.class);
                    // Region names are T plus the number padded to four digits, from T0001 for i 0
                    // to T0120 for i 119.
                    for (int i = 0; i < 120; i++) {
                        int id = i + 1;
                        String number;
                        number = Integer.toString(id);
                        while (number.length() < 4) {
                            number = "0" + number;
                        }
                        String regionKey = "T" + number;
                        frames.add(new TextureRegion(dustAtlas.findRegion(regionKey)));
                    }

                    // Frame time falls between 0.02 and 0.03 seconds, so balls made together drift
                    // out of step.
                    float animationSpeed = (float) Math.random() / 100 + 0.02f;

                    Animation<TextureRegion> animation = new Animation<>(animationSpeed, frames);
                    animation.setPlayMode(Animation.PlayMode.LOOP);
                    this.setAnimation(animation);
                    animationReady = true;
                    this.setColor(Color.RED);
                }
            }
        } else {
            super.act(delta);
            if (homing) {
                // The vector runs from this ball's corner to the level's corner; a squared length
                // under 500000 means a distance under about 707 units.
                direction.x = level.getX() - this.getX();
                direction.y = level.getY() - this.getY();

                boolean fast = (direction.len2() < 500000);

                direction.nor();
                float facingAngle = MathUtils.atan2(direction.y, direction.x);
                // targetAngle is 0, so angle is simply the heading toward the level in degrees; a
                // level straight above gives 90.
                float targetAngle = MathUtils.atan2(0, 1);
                float angle = (facingAngle - targetAngle) * MathUtils.radiansToDegrees;
                this.setAcceleration(5000);
                // Near the level the heading is set at once, while farther away the ball only
                // accelerates toward it at 5000, so it curves in from its random launch direction.
                if (fast) {
                    this.setMotionAngle(angle);
                } else {
                    this.accelerateAtAngle(angle);
                }
                if (this.overlaps(level)) {
                    pulseOnTarget();
                }
            }
            // Runs even when not homing; after pulseOnTarget, speed and acceleration are zero, so
            // the ball stays put.
            applyPhysics(delta);
        }
    }
}
