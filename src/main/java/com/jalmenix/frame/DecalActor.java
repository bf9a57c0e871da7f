/*
 * Wraps a decal with its own position and radius, and registers itself with a Stage3D when
 * created. Drawing adds the decal to a decal batch, so decal must be assigned before the first
 * draw, and remove unregisters the actor.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;

public class DecalActor extends Decal {
    public Decal decal;
    public Vector3 position;
    public float radius;

    protected Stage3D stage;

    public DecalActor(float x, float y, float z, Stage3D s)
    {
        position = new Vector3(x, y, z);

        if(decal != null)
            decal.setPosition(position);

        stage = s;
        stage.addDecalActor(this);
    }

    /**
     * Empty here; subclasses can override it for per-frame updates.
     */
    public void act(float dt)
    {

    }

    public void draw(DecalBatch batch) {
        batch.add(decal);
    }

    public Decal getDecal()
    {
        return decal;
    }

    public void remove()
    {
        stage.removeDecalActor(this);
    }
}
