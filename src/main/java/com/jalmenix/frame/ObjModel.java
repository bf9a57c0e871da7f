package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;

/**
 * The ObjModel class represents an 3D OBJ model that can be loaded at runtime,
 * and in a 3D environment
 */
public class ObjModel extends BaseActor3D {

    /**
     * Default constructor
     * 
     * @param x     x-position
     * @param y     y-position
     * @param z     z-position
     * @param stage Stage for this model to be added to
     */
    public ObjModel(float x, float y, float z, Stage3D stage) {
        super(x, y, z, stage);
    }

    /**
     * Loads a model from the assets directory
     * 
     * @param objPath assets-relative path to the OBJ model
     */
    public void loadObjModel(String objPath) {
        // Load the model
        ObjLoader objLoader = new ObjLoader();
        // Loads synchronously from the internal assets on the calling thread. The true argument
        // flips the V texture coordinate. Each call builds a new Model and replaces the current
        // instance.
        Model model = objLoader.loadModel(Gdx.files.internal(objPath), true);

        // Add the model to the environment
        setModelInstance(new ModelInstance(model));
    }

}
