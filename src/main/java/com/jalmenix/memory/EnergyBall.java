/*
 * Animates a coloured ball that appears, flies off in a random direction, homes in on an Atomi,
 * pulses at its centre and then hands itself to that Atomi's queue before leaving the stage. The
 * constructor queues a grow-in that ends in startMoving. act waits for the atlas, steers each
 * frame while moving is true, and calls absorb on overlap; absorb's chain ends in deliverToAtomi.
 * energyUp sets the tint and tells Atomi which way to change state.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class EnergyBall extends BaseActor {
    AssetManager assets;
    Atomi target;
    boolean animating;
    public boolean energyUp;
    Vector2 direction;
    private boolean moving;

    public EnergyBall(float x, float y, Stage s, AssetManager a, Atomi t, boolean up) {
        // Shifts the given point by 64 on both axes, so Atomi's getX()+64 argument places the ball
        // at Atomi's own position.
        super(x-64, y-64, s);
        animating = false;
        assets = a;
        target = t;
        energyUp = up;
        setScale(0f);
        direction = new Vector2(0, 0);

        moving = false;

        setMaxSpeed(5000);
        addAction(Actions.alpha(0f));
        // Fades to full alpha while growing to 1.2 over 0.3 seconds, settles to 1 over 0.1, then
        // starts moving.
        addAction(Actions.after(Actions.parallel(
            Actions.alpha(1f, 0.3f),
            Actions.scaleTo(1.2f, 1.2f, 0.3f))));
        addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

        addAction(Actions.after(Actions.run(()->{
            startMoving();
        })));
    }

    private void absorb() {
        moving = false;
        setAcceleration(0);
        setSpeed(0);

        // Snaps the ball's centre onto the target's centre, then replaces the flight pulse with
        // two 1.4/1.2 pulses and a 0.2-second fade before delivery.
        float centerX = target.getX() + target.getWidth() / 2f;
        float centerY = target.getY() + target.getHeight() / 2f;
        setPosition(centerX - getWidth() / 2f, centerY - getHeight() / 2f);

        clearActions();
        addAction(Actions.alpha(1f));

        addAction(Actions.after(Actions.scaleTo(1.4f, 1.4f, .2f)));
        addAction(Actions.after(Actions.scaleTo(1.2f, 1.2f, .1f)));
        addAction(Actions.after(Actions.scaleTo(1.4f, 1.4f, .2f)));
        addAction(Actions.after(Actions.scaleTo(1.2f, 1.2f, .1f)));
        addAction(Actions.after(Actions.parallel(
            Actions.alpha(0f, 0.2f),
            Actions.scaleTo(1f, 1f, .2f))));
        addAction(Actions.after(Actions.run(()->{
            deliverToAtomi();
        })));
    }

    private void deliverToAtomi() {
        // The target keeps this object in its list after remove() and reads energyUp when it
        // dequeues it.
        target.addEnergyBall(this);
        remove();
    }

    private void startMoving() {
        moving = true;
        setSpeed(1500);
        // Random launch heading in [0, 360) degrees, which the homing in act then bends toward the
        // target; the pulse repeats until absorb clears the actions.
        setMotionAngle((float) (Math.random() * 360));

        addAction(Actions.after(Actions.forever(Actions.sequence(
            Actions.scaleTo(0.3f, 0.3f, 0.1f),
            Actions.scaleTo(0.7f, 0.7f, 0.1f)))));
    }

    public static void loadAnimation(AssetManager assets) {
        assets.load("dflk993/jh/8.bin", TextureAtlas.class);
    }

    @Override
    public void act(float dt) {
        if (!animating) {
            // Builds the 120-frame looping animation once the atlas is ready; until then super.act
            // and applyPhysics are skipped.
            if (!animating && assets.update()) {
                Array<TextureRegion> frames = new Array<TextureRegion>();
                
                String atlasInput = "dflk993/jh/8.bin";
                String textureInput = "T";
                TextureAtlas atlas = assets.get(atlasInput, TextureAtlas.class);
                for (int i = 0; i < 120; i++) {
                    int j = i+1;
                    String current = Integer.toString(j);
                    while (current.length() < 4) {
                        current = "0" + current;
                    }
                    String textureName = textureInput + current;
                    frames.add(new TextureRegion(atlas.findRegion(textureName)));
                }

                // Frame time is 0.02 plus a random amount below 0.01, so each ball loops at a
                // slightly different rate.
                Animation tempAnimation = new Animation((float) Math.random() / 100f + 0.02f, frames);
                tempAnimation.setPlayMode(Animation.PlayMode.LOOP);
                setAnimation(tempAnimation);
                animating = true;
                setColor(energyUp ? Color.GREEN : Color.RED);
            }
        } else {
            super.act(dt);

            if (moving) {
                // Aims at the target's x/y position, not its centre.
                direction.x = target.getX() - getX();
                direction.y = target.getY() - getY();

                // A squared distance under 500000 means closer than about 707 units. Then the
                // heading is set straight at the target; farther out the ball accelerates toward
                // it while keeping part of its current velocity, which curves its path.
                boolean fixed = direction.len2() < 500000f ? true : false;

                direction.nor();
                float targetAngle = MathUtils.atan2(direction.y, direction.x) * MathUtils.radiansToDegrees;
                // atan2(0, 1) is 0, so angleDiff equals targetAngle; a target straight above gives
                // direction (0, 1) and 90 degrees.
                float currentAngle = MathUtils.atan2(0, 1) * MathUtils.radiansToDegrees;

                float angleDiff = targetAngle - currentAngle;

                setAcceleration(5000);
                if (fixed == true) {
                    setMotionAngle(angleDiff);
                } else {
                    accelerateAtAngle(angleDiff);
                }

                if (overlaps(target)) {
                    absorb();
                }
            }
            applyPhysics(dt);
        }
    }
}
