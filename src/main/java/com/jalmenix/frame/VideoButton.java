/*
 * Draws nothing on its first draw call and draws normally after that, so it stays hidden for
 * exactly one frame.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class VideoButton extends BaseActor {
    boolean skipFirstDraw;

    public VideoButton(float x, float y, Stage s) {
        super(x, y, s);

        skipFirstDraw = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(skipFirstDraw) {
            skipFirstDraw = false;
        }else{
            super.draw(batch, parentAlpha);
        }
    }
}
