/*
 * Shows one line of text on a stage through a Label child, which moves with the box and is drawn
 * by BaseActor's child pass.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A text box; the target of SetTextAction and TypewriterAction.
 */
public class DialogBox extends BaseActor {

    private Label dialogLabel;

    public DialogBox(float x, float y, Stage s) {
        super(x, y, s);
        // Starts with a single space and the default bitmap font.
        dialogLabel = new Label(" ", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
        addActor(dialogLabel);
    }

    public void setText(String text) {
        dialogLabel.setText(text);
    }
}
