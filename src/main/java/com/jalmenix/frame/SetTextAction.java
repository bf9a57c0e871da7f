/*
 * On its first act, hands the stored text to the target DialogBox and returns true, so the action
 * ends after one frame; a target of any other type fails the cast.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Sets the text of the target DialogBox at once.
 */
public class SetTextAction extends Action {

    protected String textToDisplay;

    public SetTextAction(String text) {
        textToDisplay = text;
    }

    @Override
    public boolean act(float dt) {
        ((DialogBox) target).setText(textToDisplay);
        return true;
    }
}
