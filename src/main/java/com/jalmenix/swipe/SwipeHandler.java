/*
 * An input processor that keeps only the current swipe of pointer 0. touchDown resets the state
 * and stores the flipped down point. touchDragged starts recording once the finger has moved
 * initialDistance, then adds points spaced at least minDistance apart. touchUp clears the path.
 * The Array returned by path is the live list these handlers change, capped at maxInputPoints by
 * dropping the oldest point.
 */
package com.jalmenix.swipe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Records the path of the current swipe of pointer 0 in window pixels with y up. Every handler
 * returns false, so the processors after it still get the events.
 */
public class SwipeHandler extends InputAdapter {

    /** A drag point is recorded only this far from the last recorded point. */
    public int minDistance = 5;
    /** Recording starts only once the finger has moved this far from where it went down. */
    public int initialDistance = 5;

    private final int maxInputPoints;
    private final Array<Vector2> points;
    private final Vector2 downPoint = new Vector2();
    private boolean touching;
    private boolean recording;

    public SwipeHandler(int maxInputPoints) {
        this.maxInputPoints = maxInputPoints;
        points = new Array<Vector2>(true, maxInputPoints, Vector2.class);
    }

    /**
     * The points of the current swipe, oldest first; empty when no finger is swiping.
     */
    public Array<Vector2> path() {
        return points;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0) {
            points.clear();
            // Window y grows downward, so it is flipped: in a window 600 pixels high, screenY 100
            // becomes y 500.
            downPoint.set(screenX, Gdx.graphics.getHeight() - screenY);
            touching = true;
            recording = false;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer != 0 || !touching) {
            return false;
        }
        float x = screenX;
        float y = Gdx.graphics.getHeight() - screenY;
        if (!recording) {
            if (downPoint.dst(x, y) < initialDistance) {
                return false;
            }
            // With initialDistance 5 and the finger down at (100, 100), a drag to (103, 103) is
            // about 4.2 away and is ignored; one to (104, 104) is about 5.7 away and records both
            // the down point and (104, 104).
            recording = true;
            points.add(new Vector2(downPoint));
        } else if (points.peek().dst(x, y) < minDistance) {
            return false;
        }
        // Only the newest maxInputPoints points are kept.
        if (points.size >= maxInputPoints) {
            points.removeIndex(0);
        }
        points.add(new Vector2(x, y));
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0) {
            // A finished swipe must not keep cutting whatever flies through its old trail.
            points.clear();
            touching = false;
            recording = false;
        }
        return false;
    }
}
