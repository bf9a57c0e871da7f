package com.jalmenix.frame;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

/**
* The Molecule class is a model of a molecule in a 3d environment.
*/
public class Molecule extends BaseActor3D {
    boolean skipFirstDraw = true;

    public Molecule(float x, float y, float z, Stage3D s) {
        super(x, y, z, s);
    }

    @Override
    public void draw(ModelBatch modelBatch, Environment lights) {
        // The first draw call renders nothing, so the model first appears on the second frame.
        if (skipFirstDraw){
            // Skip the first draw
            skipFirstDraw = false;
        } else {
            modelBatch.render(modelData, lights);
        }
        
    }
}
