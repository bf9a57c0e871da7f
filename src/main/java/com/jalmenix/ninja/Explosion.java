/*
 * Spawns one burst of effect objects at a point: the incoming velocity is sped up by half, or
 * replaced by a fixed upward push when big is set, and then twelve Atom objects and one Verpuffung
 * are created around the origin. Each one gets that shared velocity plus its own outward kick, and
 * the constructor keeps no reference to any of them, so the stage passed in is their only link.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector3;

public class Explosion  {
    Vector3 origin;
    Vector3 velocity;

    public Explosion(Vector3 origin, Vector3 velocity, Stage3DNinja stage, AssetManager assets, int ignoringSize,
                     int explosionLevel, boolean atominside, boolean big) {
        this.origin = origin.cpy();
        this.velocity = velocity.cpy();

        // Keeps the direction and multiplies the length, so a velocity of length 4 leaves here
        // with length 6.
        float speedMultiplier = 1.5F;
        float originalSpeed = this.velocity.len();
        this.velocity.nor().setLength(originalSpeed * speedMultiplier);

        // A big explosion drops the incoming direction entirely and travels straight up with
        // length 12.
        if (big) {
            this.velocity.set(new Vector3(Vector3.Y).setLength(12f));
        }

        // Inner ring: four atoms 0.3 out along -x, +x, -y and +y, each with 1 added outward to the
        // shared velocity, passing false as the sixth argument.
        new Atom(origin.cpy().add(new Vector3(-0.3F, 0, 0)), stage, this.velocity.cpy().add(new Vector3(-1, 0, 0)), assets, atominside, false, big);
        new Atom(origin.cpy().add(new Vector3(0.3F, 0, 0)), stage, this.velocity.cpy().add(new Vector3(1, 0, 0)), assets, atominside, false, big);
        new Atom(origin.cpy().add(new Vector3(0, -0.3F, 0)), stage, this.velocity.cpy().add(new Vector3(0, -1, 0)), assets, atominside, false, big);
        new Atom(origin.cpy().add(new Vector3(0, 0.3F, 0)), stage, this.velocity.cpy().add(new Vector3(0, 1, 0)), assets, atominside, false, big);

        // Outer ring: the same axes at 0.5 out with an outward kick of 3, passing true; the four
        // diagonals below use 0.5 offsets and a kick of 2 on each axis.
        new Atom(origin.cpy().add(new Vector3(-0.5F, 0, 0)), stage, this.velocity.cpy().add(new Vector3(-3, 0, 0)), assets, atominside, true, big);
        new Atom(origin.cpy().add(new Vector3(0.5F, 0, 0)), stage, this.velocity.cpy().add(new Vector3(3, 0, 0)), assets, atominside, true, big);
        new Atom(origin.cpy().add(new Vector3(0, -0.5F, 0)), stage, this.velocity.cpy().add(new Vector3(0, -3, 0)), assets, atominside, true, big);
        new Atom(origin.cpy().add(new Vector3(0, 0.5F, 0)), stage, this.velocity.cpy().add(new Vector3(0, 3, 0)), assets, atominside, true, big);

        new Atom(origin.cpy().add(new Vector3(-0.5F, 0.5F, 0)), stage, this.velocity.cpy().add(new Vector3(-2, 2, 0)), assets, atominside, true, big);
        new Atom(origin.cpy().add(new Vector3(-0.5F, -0.5F, 0)), stage, this.velocity.cpy().add(new Vector3(-2, -2, 0)), assets, atominside, true, big);
        new Atom(origin.cpy().add(new Vector3(0.5F, 0.5F, 0)), stage, this.velocity.cpy().add(new Vector3(2, 2, 0)), assets, atominside, true, big);
        new Atom(origin.cpy().add(new Vector3(0.5F, -0.5F, 0)), stage, this.velocity.cpy().add(new Vector3(2, -2, 0)), assets, atominside, true, big);

        // Unlike the atoms, this one gets the shared velocity with no outward kick.
        new Verpuffung(origin.cpy(), this.velocity.cpy(), stage, atominside);
    }
}
