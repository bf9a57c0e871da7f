package com.jalmenix.frame;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 *
 * The actorClasses that are targets for dropped actorClasses (drag and drop system).
 */
public class DropTargetActor extends BaseActor{
    /**
     * Every new target starts targetable; only setTargetable changes that flag.
     */
    private boolean targetable = true;

    public DropTargetActor(float x, float y, Stage s) {
        super(x, y, s);
    }

    public boolean isTargetable() {
        return targetable;
    }

    public void setTargetable(boolean b) {
        targetable = b;
    }


}
