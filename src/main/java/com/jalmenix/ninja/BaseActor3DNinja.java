/*
 * Wraps a libGDX ModelInstance with its own position, rotation and scale, and copies them into the
 * instance's transform in act and draw, so the setters can change them freely between frames. The
 * model is optional until setModelInstance is called: the transform copy and the draw are both
 * skipped while it is null.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

/**
 * A model actor of a Stage3DNinja. It adds itself to the stage, and its model transform follows
 * position, rotation and scale.
 */
public class BaseActor3DNinja {

    private ModelInstance modelData;
    private final Vector3 position;
    protected Quaternion rotation;
    private final Vector3 scale;

    public BaseActor3DNinja(float x, float y, float z, Stage3DNinja s) {
        position = new Vector3(x, y, z);
        rotation = new Quaternion();
        scale = new Vector3(1, 1, 1);
        // The actor is registered on the stage at construction, before any model is set.
        s.addActor(this);
    }

    public void setModelInstance(ModelInstance m) {
        modelData = m;
        calculateTransforms();
    }

    private void calculateTransforms() {
        if (modelData != null) {
            modelData.transform.set(position, rotation, scale);
        }
    }

    /** Tints every material of the model. */
    public void setColor(Color c) {
        // A model must be set first, since the loop reads its materials directly; set replaces any
        // earlier diffuse colour on each material.
        for (Material m : modelData.materials) {
            m.set(ColorAttribute.createDiffuse(c));
        }
    }

    public void setTexture(Texture t) {
        for (Material m : modelData.materials) {
            m.set(TextureAttribute.createDiffuse(t));
        }
    }

    /** A negative factor mirrors the model on that axis. */
    public void setScale(float x, float y, float z) {
        scale.set(x, y, z);
    }

    /** Turns about the Y axis by deg degrees. */
    public void turnBy(float deg) {
        // Multiplies on the right, so the turn is about the model's own Y axis after earlier
        // rotations, and calls add up: two turns of 45 give 90.
        rotation.mul(new Quaternion(Vector3.Y, deg));
    }

    public void act(float dt) {
        calculateTransforms();
    }

    public void draw(ModelBatch batch, Environment env) {
        calculateTransforms();
        if (modelData != null) {
            batch.render(modelData, env);
        }
    }
}
