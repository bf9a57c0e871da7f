/*
 * Holds a 3D scene of model actors and decal actors under one perspective camera with ambient and
 * two directional lights. act refreshes the camera, updates the model actors, applies queued decal
 * removals, then updates the remaining decals. draw renders the models through the ModelBatch,
 * then splits the decals into plain ones and active MoleculeDecals. It submits both groups to the
 * DecalBatch, stores each molecule's projected screen coordinates on it, and flushes. The camera
 * helpers only move or turn the camera, and the next act's update applies the change.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class Stage3DNinja {


    public Environment environment;
    private ArrayList<BaseActor3DNinja> actors;
    private ArrayList<DecalActorNinja> decalActors;
    /**
     * Decals queued by removeDecalActor wait here until the next act. A decal can then ask for its
     * removal while decalActors is being iterated without changing that list mid-loop.
     */
    private ArrayList<DecalActorNinja> removedDecalActors;
    private ArrayList<DecalActorNinja> plainDecalActors;
    private ArrayList<MoleculeDecal> moleculeDecals;
    private PerspectiveCamera camera;
    MoleculeDecal lastMolecule;
    private final ModelBatch modelBatch;
    private DecalBatch decalBatch;

    public Stage3DNinja() {

        // The two lights point in exactly opposite directions with the same gray, so surfaces
        // facing either way get lit. The ambient light keeps the unlit sides from going dark.
        DirectionalLight dL1 = new DirectionalLight();
        DirectionalLight dL2 = new DirectionalLight();
        Color color = new Color(0.6f, 0.6f, 0.6f, 1f);
        Vector3 v1 = new Vector3(-1f, -0.75f, -0.25f);
        Vector3 v2 = new Vector3(1f, 0.75f, 0.25f);
        dL1.set(color, v1);
        dL2.set(color, v2);

        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 1.0f));
        environment.add(dL1);
        environment.add(dL2);

        // 67 degree field of view with a viewport in window pixels; geometry closer than 1 or
        // farther than 1000 units is clipped.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(10f, 10f, 10f);
        camera.lookAt(0, 0, 0);
        camera.near = 1f;
        camera.far = 1000f;
        camera.update();

        modelBatch = new ModelBatch();
        // The group strategy sorts and blends decals against this camera, so it must stay the
        // camera used in draw.
        decalBatch = new DecalBatch(new CameraGroupStrategy(camera));

        actors = new ArrayList<BaseActor3DNinja>();
        decalActors = new ArrayList<DecalActorNinja>();
        removedDecalActors = new ArrayList<DecalActorNinja>();
        plainDecalActors = new ArrayList<DecalActorNinja>();
        moleculeDecals = new ArrayList<MoleculeDecal>();

    }

    public void act(float dt) {
        camera.update();
        for (BaseActor3DNinja actor : actors) {
            actor.act(dt);
        }
        // Removals are applied before the decal loop, so a decal removed last frame is not updated
        // again.
        for (DecalActorNinja decalActor : removedDecalActors) {
            decalActors.remove(decalActor);
        }
        removedDecalActors.clear();
        if (!decalActors.isEmpty()) {
            for (DecalActorNinja decalActor : decalActors) {
                decalActor.act(dt);
            }
        }
    }

    public void addActor(BaseActor3DNinja pActor) {
        actors.add(pActor);
    }

    public void addDecalActor(DecalActorNinja pActor) {
        decalActors.add(pActor);
    }

    public void dispose() {
        modelBatch.dispose();

        if ((decalBatch != null)) {
            decalBatch.dispose();
        }
        actors.clear();
        decalActors.clear();
    }

    public void draw() {
        this.modelBatch.begin(camera);
        for (BaseActor3DNinja actor : actors) {
            actor.draw(modelBatch, environment);
        }
        this.modelBatch.end();


        // Both lists are rebuilt every frame from decalActors, so they never hold stale entries.
        plainDecalActors.clear();
        moleculeDecals.clear();
        if (!decalActors.isEmpty()) {
            for (DecalActorNinja decalActor : decalActors) {
            	if (decalActor instanceof MoleculeDecal) {
                    lastMolecule = (MoleculeDecal) decalActor;
                    // Inactive molecules are neither drawn nor projected, so their stored screen
                    // coordinates keep their last values.
                    if (lastMolecule.active) {
                    moleculeDecals.add(lastMolecule);
                    }
                }
                else {
                    plainDecalActors.add(decalActor);
                }
            }
            for (DecalActorNinja plainDecalActor : plainDecalActors) {
                plainDecalActor.draw(decalBatch);
            }

            if (!moleculeDecals.isEmpty()) {
                for (MoleculeDecal moleculeDecal : moleculeDecals) {
                    moleculeDecal.draw(decalBatch);
                    // Camera.project writes the screen position into the vector it is given, so
                    // cpy keeps the decal's own position unchanged.
                    moleculeDecal.setscreenCenterCoordinates(camera.project(moleculeDecal.decal.getPosition().cpy()));
	                float[] verteces = moleculeDecal.getDecal().getVertices();
	                // Indices 0 to 2 of the vertex array are the first vertex's x, y and z, which
	                // the code uses as the decal's top-left corner.
	                Vector3 topLeft = new Vector3(verteces[0], verteces[1], verteces[2]);
	                moleculeDecal.setscreenTopLeftCoordinates(camera.project(topLeft));
                }
            }
        }

        // Nothing submitted to the DecalBatch appears until this flush renders it.
        decalBatch.flush();
    }

    public ArrayList<BaseActor3DNinja> getActors() {
        return actors;
    }

    public PerspectiveCamera getCamera() {
        return camera;
    }

    public ArrayList<DecalActorNinja> getDecalActors() {
        return decalActors;
    }

    public DecalBatch getDecalbatch() {
        return decalBatch;
    }

    /**
     * Only the position changes; the view matrix follows at the next camera.update in act.
     */
    public void moveCamera(float x, float y, float z) {
        camera.position.add(x, y, z);
    }

    public void moveCamera(Vector3 direction) {
        camera.position.add(direction);
    }

    public void moveCameraForward(float distanz) {
        Vector3 direction = camera.direction;
        // Dropping y keeps the move horizontal. Direction (0.6, -0.8, 0) becomes (0.6, 0, 0),
        // normalized to (1, 0, 0). Looking straight up or down gives a zero vector, which nor
        // leaves at zero, so the camera does not move.
        Vector3 dir = new Vector3(direction.x, 0, direction.z);
        dir.nor();
        dir.scl(distanz);

        moveCamera(dir);
    }

    /**
     * (-z, 0, x) is horizontal and perpendicular to the view direction, to its right; for direction
     * (0, 0, -1) it gives (1, 0, 0).
     */
    public void moveCameraRight(float distanz) {
        Vector3 direction = camera.direction;
        Vector3 dir = new Vector3(-direction.z, 0, direction.x);
        dir.nor();
        dir.scl(distanz);

        moveCamera(dir);
    }

    public void moveCameraUp(float distanz) {
        moveCamera(0, distanz, 0);
    }

    public void removeActor(BaseActor3DNinja pActor) {
        actors.remove(pActor);
    }

    public void removeDecalActor(DecalActorNinja decalActor) {
        removedDecalActors.add(decalActor);
    }

    public void setCameraDirection(float x, float y, float z) {
        Vector3 lookPosition = new Vector3(x, y, z);
        setCameraDirection(lookPosition);
    }

    public void setCameraDirection(Vector3 lookPosition) {
        camera.lookAt(lookPosition);
        // lookAt may change the up vector; setting it back to world Y keeps the camera from
        // rolling.
        camera.up.set(new Vector3(0, 1, 0));
    }

    public void setCameraPosition(float x, float y, float z) {
        camera.position.set(x, y, z);
    }

    public void setCameraPosition(Vector3 position) {
        camera.position.set(position);
    }

    public void tiltCamera(float grad) {
        Vector3 direction = camera.direction;
        // The axis is horizontal and perpendicular to the view; for direction (0, 0, -1) it is
        // (-1, 0, 0). Only direction is rotated by grad degrees and up is left as it was.
        Vector3 axis = new Vector3(direction.z, 0, -direction.x);
        camera.direction.rotate(axis, grad);
    }

    public void turnCamera(float grad) {
        // Turns direction and up about world Y. With grad 90, direction (0, 0, -1) becomes (1, 0,
        // 0), so a positive grad turns to the right.
        camera.rotate(Vector3.Y, -grad);
    }

}
