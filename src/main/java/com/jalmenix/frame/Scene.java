/*
 * Holds a list of segments and the index of the current one. start() starts the first, and act()
 * moves on each time the current segment reports it has finished, until the last.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

/**
 * Plays SceneSegments one after another. Does not add itself to a stage; it advances while the
 * stage that holds it acts.
 */
public class Scene extends Actor {

    private ArrayList<SceneSegment> segmentList;
    private int index;

    public Scene() {
        super();
        segmentList = new ArrayList<SceneSegment>();
        index = 0;
    }

    public void addSegment(SceneSegment segment) {
        segmentList.add(segment);
    }

    public void clearSegments() {
        segmentList.clear();
        // Reset so that a refilled list begins at its first segment.
        index = 0;
    }

    public void start() {
        index = 0;
        if (!segmentList.isEmpty())
            segmentList.get(0).start();
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // At most one segment change per frame.
        if (!segmentList.isEmpty() && segmentList.get(index).isFinished() && !isLastSegment()) {
            index++;
            segmentList.get(index).start();
        }
    }

    /** True for an empty scene too. */
    public boolean isLastSegment() {
        // With three segments, index stops at 2; with none, 0 >= -1 holds.
        return index >= segmentList.size() - 1;
    }
}
