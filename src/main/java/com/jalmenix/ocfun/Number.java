/*
 * Number is an actor carrying an int zahl that starts hidden at scale 0. initialize places it and
 * queues a squash-and-stretch pop-in; touched replays the pop tinted green, then resets the tint
 * to white.
 */
package com.jalmenix.ocfun;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.frame.BaseActor;

public class Number extends BaseActor {

    public int zahl;

    public Number(float x, float y, Stage s, int zahl) {
        super(x, y, s);
        this.zahl = zahl;
        setScale(0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void initialize(float x, float y, boolean fancy) {
        setPosition(x, y);
        addAction(after(scaleTo(0, 0, 0)));
        if (fancy) {
            // When fancy is set, the pop waits behind a 1-second fade to full alpha.
            addAction(after(alpha(1.f, 1)));
        }
        addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
        addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));
        addAction(after(scaleTo(1f, 1f, 0.1f)));
    }

    public void touched() {
        // Dropping queued actions makes this bounce start at once from the current scale instead
        // of waiting behind a pop-in.
        clearActions();
        addAction(color(Color.GREEN));
        addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
        addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));
        addAction(after(scaleTo(1f, 1f, 0.1f)));
        addAction(after(color(Color.WHITE)));

    }
}
