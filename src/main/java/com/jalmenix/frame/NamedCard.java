package com.jalmenix.frame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
* The NamedCard class is an actor labelled with a molecule name. It skips its first draw.
*/
public class NamedCard extends BaseActor {
    public String moleculeName;
    boolean skipFirstDraw;

    public NamedCard(float x, float y, Stage s, String mol) {
        super(x, y, s);
        moleculeName = mol;
        
        skipFirstDraw = true;
    }

    @Override
    public void draw(Batch b, float parentAlpha){
        // Nothing is drawn on the first call, and normal drawing starts on the second frame.
        if (!skipFirstDraw){
            super.draw(b, parentAlpha);
        } else {
            skipFirstDraw=false;
        }
    }
}
