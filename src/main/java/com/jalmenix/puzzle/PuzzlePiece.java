/*
 * A draggable tile: its input listener moves it with the finger and, on release, calls drop. drop
 * releases the target the piece held and picks the nearest free target it now overlaps among all
 * actors of its stage. A found target is claimed at once and the piece slides onto it in 0.1 s.
 * The correct flag is recomputed on every drop.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.DropTargetActor;

/**
 * A draggable puzzle tile. Dropped onto a free drop target it snaps into place and occupies it;
 * it is correctly placed while it rests on the PuzzleArea of its own row and column.
 */
public class PuzzlePiece extends BaseActor {

    private int row;
    private int col;
    private boolean correct;
    private DropTargetActor dropTarget;
    private float grabOffsetX;
    private float grabOffsetY;

    public PuzzlePiece(float x, float y, Stage s) {
        super(x, y, s);
        correct = false;

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops the slide-in, if still running, so the piece follows the finger.
                clearActions();
                toFront();
                // The offset from the piece's corner to the touch point keeps that point under the
                // finger: a piece at (100, 50) touched at (130, 70) gives (30, 20), and a drag to
                // (200, 200) puts the piece at (170, 180).
                grabOffsetX = event.getStageX() - getX();
                grabOffsetY = event.getStageY() - getY();
                // Returning true claims the touch, so this listener receives the drag and release
                // that follow.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                setPosition(event.getStageX() - grabOffsetX, event.getStageY() - grabOffsetY);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                drop();
            }
        });
    }

    /**
     * Frees the target the piece rested on, then snaps it onto the nearest free target it
     * overlaps, if any.
     */
    private void drop() {
        // Freed first, so the piece can land on the same target again and a drop on empty space
        // leaves no target blocked.
        if (dropTarget != null) {
            dropTarget.setTargetable(true);
            dropTarget = null;
        }
        correct = false;

        DropTargetActor nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        float centreX = getX() + getWidth() / 2;
        float centreY = getY() + getHeight() / 2;
        for (Actor actor : getStage().getActors()) {
            if (!(actor instanceof DropTargetActor)) {
                continue;
            }
            DropTargetActor target = (DropTargetActor) actor;
            if (!target.isTargetable() || !overlaps(target)) {
                continue;
            }
            float dx = target.getX() + target.getWidth() / 2 - centreX;
            float dy = target.getY() + target.getHeight() / 2 - centreY;
            // Squared distance is enough to find the smallest, so no square root is taken.
            float distance = dx * dx + dy * dy;
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = target;
            }
        }

        if (nearest != null) {
            addAction(Actions.moveTo(nearest.getX(), nearest.getY(), 0.1f));
            nearest.setTargetable(false);
            dropTarget = nearest;
            if (nearest instanceof PuzzleArea) {
                PuzzleArea area = (PuzzleArea) nearest;
                // Only a PuzzleArea can make the piece correct: a piece with row 1, col 2 is
                // correct on area (1, 2) but not on (2, 1). Row and col stay 0 until set.
                correct = area.getRow() == row && area.getCol() == col;
            }
        }
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setCol(int col) {
        this.col = col;
    }

    /** Polled every frame by PuzzleScreen; false until the piece is dropped on its own area. */
    public boolean isCorrectlyPlaced() {
        return correct;
    }
}
