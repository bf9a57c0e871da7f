package com.jalmenix.ninja;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;

/**
 * Extends Decal but draws and returns the separate decal field, never this object.
 */
public class DecalActorNinja extends Decal {
	
	public Vector3 position; 
	public Decal decal;
	
	public float radius;
	float depth = -9f;
	
	protected Stage3DNinja stage;
	
	/** 
	 * Erzeuge neuen DecalActor und melde ihn bei der Stage an
	 * @param x Startposition x
	 * @param y Startposition y
	 * @param z Startposition z
	 * @param s Stage, auf der der DecalActor liegt
	 */
	public DecalActorNinja(float x, float y, float z,  Stage3DNinja s) {
		
		position = new Vector3(x, y, z);
		if(decal != null) decal.setPosition(position);
		
		this.stage = s;
		
		
		// The actor registers itself on construction; remove() is the only way off the stage.
		s.addDecalActor(this);
	}

	/**
	 * Aktualisiere den Actor; hier ohne Wirkung.
	 * @param dt Zeit seit letztem frame in Sekunden.
	 */
	public void act(float dt) {
		
	}
	
	public Decal getDecal () {
		return decal;
	}
	
	/** 
	 * Zeichne den Decal des Actors
	 * @param decalBatch Batch, in den der Decal gelegt wird
	 */
	public void draw(DecalBatch decalBatch) {

		// The decal field must have been set, by a subclass, before drawing.
		decalBatch.add(decal);
	}

	/**
	 * Entferne den Actor von der Stage
	 */
	public void remove() {
		this.stage.removeDecalActor(this);
	}
}
