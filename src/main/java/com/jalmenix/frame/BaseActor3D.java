/*
 * Holds a model instance's position, rotation and scale as separate values and writes them into
 * its transform on act, draw and setModelInstance, so they can be changed freely between frames.
 * The constructor registers the actor with its Stage3D and remove() unregisters it. An optional 2D
 * polygon from the model's x/y extents supports collision.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * A model in a Stage3D, placed by position, rotation and scale. Registers itself with the stage.
 */
public class BaseActor3D {

    protected ModelInstance modelData;
    protected Vector3 position;
    protected Quaternion rotation;
    private final Vector3 scale;
    private Polygon boundingPolygon;
    private Stage3D stage;

    public BaseActor3D(float x, float y, float z, Stage3D s) {
        modelData = null;
        position = new Vector3(x, y, z);
        rotation = new Quaternion();
        scale = new Vector3(1, 1, 1);
        boundingPolygon = null;
        stage = s;
        stage.addActor(this);
    }

    public void setModelInstance(ModelInstance m) {
        modelData = m;
        // Applies the current placement at once, so the model is placed before the first act.
        calculateTransform();
    }

    private void calculateTransform() {
        if (modelData != null)
            modelData.transform.set(position, rotation, scale);
    }

    public void act(float dt) {
        // Here, not only in draw: some subclasses draw without calling super.
        calculateTransform();
    }

    public void draw(ModelBatch batch, Environment env) {
        calculateTransform();
        // Needs a model instance to be set; modelData starts null.
        batch.render(modelData, env);
    }

    public void dispose() {
    }

    /** Unregisters from the stage. */
    public void remove() {
        stage.removeActor(this);
    }

    public Vector3 getPosition() {
        // The live vector: changing it moves the actor.
        return position;
    }

    public void setScale(float x, float y, float z) {
        scale.set(x, y, z);
    }

    public void moveBy(float dx, float dy, float dz) {
        position.add(dx, dy, dz);
    }

    /** Turns about the Y axis. */
    public void turnBy(float degrees) {
        // Multiplied onto the current rotation, so turns add up: two turnBy(30) calls from rest
        // give getTurnAngle() 60.
        rotation.mul(new Quaternion(Vector3.Y, degrees));
    }

    /** Angle about the Y axis, 0..360. */
    public float getTurnAngle() {
        return rotation.getAngleAround(Vector3.Y);
    }

    public void setTurnAngle(float degrees) {
        // Replaces the whole rotation, dropping any turn about other axes.
        rotation.setFromAxis(Vector3.Y, degrees);
    }

    /** Absolute rotation about the given axis. */
    public void setTurnAngleAchse(Vector3 axis, float degrees) {
        rotation.setFromAxis(axis, degrees);
    }

    public void setTexture(Texture t) {
        for (Material m : modelData.materials)
            m.set(TextureAttribute.createDiffuse(t));
    }

    public void setColor(Color c) {
        for (Material m : modelData.materials)
            m.set(ColorAttribute.createDiffuse(c));
    }

    /** Rectangle of the model's x/y extents. */
    public void setBasePolygon() {
        // The box is in the model's own coordinates; getBoundaryPolygon applies this actor's
        // position, scale and rotation afterwards.
        BoundingBox b = modelData.calculateBoundingBox(new BoundingBox());
        float[] vertices = {b.min.x, b.min.y, b.max.x, b.min.y, b.max.x, b.max.y, b.min.x, b.max.y};
        boundingPolygon = new Polygon(vertices);
    }

    public Polygon getBoundaryPolygon() {
        // Needs setBasePolygon() first. Only the z rotation and the x/y scale carry over, so a
        // model turned about Y with turnBy keeps an unrotated polygon.
        boundingPolygon.setPosition(position.x, position.y);
        boundingPolygon.setScale(scale.x, scale.y);
        boundingPolygon.setRotation(rotation.getAngleAround(Vector3.Z));
        return boundingPolygon;
    }
}
