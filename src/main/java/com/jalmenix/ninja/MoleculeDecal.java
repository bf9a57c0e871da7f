/*
 * A falling-molecule actor for the ninja game that uses a 3D decal. It spawns below the view and
 * is launched upward on a randomized arc, its molecule texture is loaded in the background, and it
 * is removed once it falls back below its spawn height or is cut. Each frame, act moves the decal.
 * It then creates or updates a 2D shadow actor on the UI stage, and from that shadow it builds a
 * bounding circle, using screen coordinates that other code supplies through the two setters. The
 * recreate method resets a used instance so it can be launched again.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Instances are ordered by their decal's z, so a sorted collection of molecules runs from far to
 * near along z.
 */
public class MoleculeDecal extends DecalActorNinja implements Comparable<MoleculeDecal> {

    /**
     * This field is shared by all instances, and the constructor and recreate replace it with a
     * new Random each time they run.
     */
    static Random random = new Random();

    /**
     * This is the half-width of the spawn band: x is drawn uniformly from [-12, 12).
     */
    static float spawnRange = 12f;
    /**
     * Molecules spawn at this height and are removed once their decal drops more than one unit
     * below it.
     */
    public static float startY = -15f;
    /**
     * The two conditional terms add up to exactly one of 1, -1 or 0.
     */
    @Override
    public int compareTo(MoleculeDecal other){  //orders molecules by the z position of their decals
        return (this.decal.getPosition().z > other.decal.getPosition().z ? 1 : 0) +
                (this.decal.getPosition().z < other.decal.getPosition().z ? -1 : 0);
    }
    float decalScale = 0.02f;
    TextureRegion textureRegion;
    float elapsedTime;
    public float rotatedegree;
    public boolean protectedMolecule;
    String texturePath;
    AssetManager assetManager;
    HashMap<String, Animation> animationCache;
    String moleculeName;
    public ArrayList<Classification.MoleculeClass> moleculeclass;
    public boolean free;
    public NinjaScreen.Slot slot;
    Stage uiStage;
    boolean texturesLoaded;
    public boolean igotcut;
    public boolean correct;
    public boolean active;
    Vector3 velocity;
    BaseActor shadowActor;
    public Vector3 UIshadowCenterCoordinates2D;
    public Vector3 UIshadowTopLeftCoordinates2D;
    public Circle boundingCircle;
    float phase;

    /**
     * The molecule starts inactive and protected. The constructor needs the texture at the fixed
     * shadow path to be loaded already, because it reads that texture synchronously.
     */
    public MoleculeDecal(Vector3 startPosition, Stage3DNinja stage3d, Stage uiStage, AssetManager assetManager, String moleculeName, ArrayList<Classification.MoleculeClass> moleculeclass, boolean free, HashMap<String, Animation> animationCache, boolean randomizedRotation) {
        super(random.nextFloat()*2f*spawnRange-spawnRange, startY,0, stage3d);
        // Half the time there is no spin. Otherwise the spin is a random magnitude in [0, 2)
        // degrees per drawn frame, and its sign is flipped half the time.
        if (randomizedRotation) {
            if (random.nextFloat() < 0.5f) {
                rotatedegree = 0;
            } else {
                rotatedegree = random.nextFloat() * 2f;
            }
            if (random.nextFloat() < 0.5f) {
                rotatedegree *= -1;
            }
        }
        this.animationCache = animationCache;
        this.free = free;
        slot = this.free? NinjaScreen.Slot.free: NinjaScreen.Slot.notfree;
        this.uiStage = uiStage;
        this.assetManager = assetManager;

        this.moleculeName = moleculeName;
        this.moleculeclass = moleculeclass;

        this.texturePath = "cds/ghf/"+this.moleculeName+".bin";

        // The molecule's own texture is only queued here, and act finishes loading it.
        if (!this.assetManager.contains(this.texturePath)){
            this.assetManager.load(this.texturePath, Texture.class);
        }

        texturesLoaded = false;
        radius = 2.75f;


        random = new Random();
        // The x speed points back toward the centre. For example, x = 8 with a draw of 0.5 gives
        // velocityX = 3 and velocity.x = -3.
        float velocityX = random.nextFloat()*position.x*0.75f;
        velocity = new Vector3(-velocityX, 0,0);
        // Only free-slot molecules drift in depth, with z speed in [-0.5, 3.0). Other molecules
        // have their z fixed by their slot in act.
        if (this.free) {
            velocity.z = random.nextFloat() * 3.5f - .5f;
        }else{
            velocity.z=0;
        }
        // The upward launch speed is in [15, 19).
        velocity.y = random.nextFloat()*4f+15;

        phase = random.nextFloat()*2f;
        UIshadowCenterCoordinates2D=new Vector3(Vector3.Zero);
        UIshadowTopLeftCoordinates2D=new Vector3(Vector3.Zero);
        boundingCircle = new Circle();

        this.active = false;

        // Until act swaps in the molecule texture, the decal shows a 256x256 region of this shared
        // texture with transparency enabled.
        Texture texture = this.assetManager.get("qqkldssk/56.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        decal = Decal.newDecal(new TextureRegion(texture, 0,0,256,256), true);

        decal.setPosition(position);
        decal.setScale(decalScale);
        this.protectedMolecule = true;
    }



    /**
     * This re-launches a used instance from a fresh random x at startY and adds it back to the 3D
     * stage. The loaded texture region and the spin stay as they were.
     */
    public void recreate(Stage3DNinja stage3d, Stage uiStage, boolean free){
        elapsedTime = 0;
        protectedMolecule=true;
        position.x = random.nextFloat()*2f*spawnRange-spawnRange;
        position.y = startY;
        position.z = 0;

        stage3d.addDecalActor(this);

        this.free = free;
        slot = this.free? NinjaScreen.Slot.free: NinjaScreen.Slot.notfree;

        random = new Random();
        float velocityX = random.nextFloat()*position.x*0.75f;
        velocity = new Vector3(-velocityX, 0,0);
        if (this.free) {
            velocity.z = random.nextFloat() * 3.5f - .5f;
        }else{
            velocity.z=0;
        }
        velocity.y = random.nextFloat()*4f+15;

        phase = random.nextFloat()*2f;
        UIshadowCenterCoordinates2D=new Vector3(Vector3.Zero);
        UIshadowTopLeftCoordinates2D=new Vector3(Vector3.Zero);
        boundingCircle = new Circle();
        // Clearing the shadow makes act create a new shadow once screen coordinates arrive again.
        shadowActor = null;

        this.active = false;

        decal.setPosition(position);
        decal.setScale(decalScale);
    }

    @Override
    public void act(float dt){


        // Nothing moves until AssetManager.update reports that every queued asset is loaded.
        if (!this.texturesLoaded) {
            if (this.assetManager.update()) {
                // The animation cache is shared between instances, so each molecule name builds
                // its flipped region only once.
                if (this.animationCache.containsKey(this.moleculeName)){
                    Animation animation = this.animationCache.get(this.moleculeName);
                    // reuse the already flipped region of the cached animation
                    this.textureRegion = (TextureRegion) animation.getKeyFrame(0f);
                }else {
                    String texturePath = "cds/ghf/" + this.moleculeName;

                    texturePath = texturePath + ".bin";

                    Texture texture = this.assetManager.get(texturePath, Texture.class);
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    Array<TextureRegion> textureArray = new Array<TextureRegion>();
                    this.textureRegion = new TextureRegion(texture);
                    // The region is mirrored horizontally before it is cached, so molecules that
                    // reuse the cache get the same flipped frame.
                    this.textureRegion.flip(true, false);
                    textureArray.add(this.textureRegion);

                    Animation animation = new Animation<>(1.0f, textureArray);
                    animation.setPlayMode((Animation.PlayMode.NORMAL));
                    this.animationCache.put(this.moleculeName, animation);
                }
                this.texturesLoaded = true;
            }
        }
        else {
            if (this.active) {
                this.elapsedTime += dt;

                // During the first half second a molecule stays protected, and gotcut ignores it.
                if (this.elapsedTime>0.5f) {
                    this.protectedMolecule = false;
                }
                if (!this.igotcut) {
                    phase += dt / 2f;


                    // The base class's depth value is added to the y speed each second, so it acts
                    // as the vertical acceleration.
                    velocity.add(0,depth*dt,0);
                    position.add(velocity.x * dt, velocity.y * dt, velocity.z * dt);


                    // Molecules that are not free are pinned to the z value their slot reports,
                    // whatever their z velocity.
                    if (this.slot!= NinjaScreen.Slot.free) {
                        this.position.z = this.slot.getzPosition();
                    }


                    this.decal.setPosition(this.position);
                    this.decal.setTextureRegion(this.textureRegion);

                    // Removal also takes the shadow off the UI stage. Without this, the shadow
                    // would stay behind on its own.
                    if (this.decal.getPosition().y < startY - 1f) {
                        this.active=false;
                        remove();
                        if (this.shadowActor != null) this.shadowActor.remove();
                    }

                    if (this.shadowActor==null){

                        // A nonzero z on the center coordinates is treated as the sign that screen
                        // coordinates have been supplied. Until then, no shadow is made.
                        if (this.UIshadowCenterCoordinates2D.z !=0) {
                            this.shadowActor = new BaseActor(this.UIshadowCenterCoordinates2D.x, this.UIshadowCenterCoordinates2D.y, this.uiStage);
                            Texture texture = this.assetManager.get("qqkldssk/56.bin", Texture.class);
                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            Array<TextureRegion> textureArray = new Array<TextureRegion>();
                            textureArray.add(new TextureRegion(texture));
                            Animation animation = new Animation<>(1.0f, textureArray);
                            animation.setPlayMode((Animation.PlayMode.NORMAL));
                            this.shadowActor.setAnimation(animation);
                        }
                    }else{

                        this.shadowActor.centerAtPosition(this.UIshadowCenterCoordinates2D.x, this.UIshadowCenterCoordinates2D.y);
                        // For example, a horizontal gap of 40 between the two points gives a
                        // radius of 30. The shadow is then scaled by 30/128 ≈ 0.23, and the hit
                        // circle has radius 30 at the shadow's center.
                        float radius = (this.UIshadowTopLeftCoordinates2D.x - this.UIshadowCenterCoordinates2D.x)*3f/4f;
                        this.shadowActor.setScale(radius/128f);
                        this.boundingCircle.set(this.UIshadowCenterCoordinates2D.x, this.UIshadowCenterCoordinates2D.y, radius);

                    }
                } else {

                    // A cut molecule is moved below the removal height and taken off the stage,
                    // with its shadow.
                    this.decal.getPosition().y=startY-1f;
                    this.active=false;
                    remove();
                    if (this.shadowActor != null) this.shadowActor.remove();

                }
            }
        }
    }

    public void setcorrect(boolean correct){
        this.correct=correct;
    }

    @Override
    public void draw(DecalBatch decalBatch) {
        if (this.active) {


            // The rotation builds up each time the molecule is drawn, so the spin rate depends on
            // how often it is drawn.
            this.decal.rotateZ(this.rotatedegree);
            decalBatch.add(this.decal);

        }
    }

    /**
     * A cut only counts after the protection time. It spawns an Explosion that inherits the
     * molecule's current velocity and correctness, and the next act removes the molecule.
     */
    public void gotcut(boolean gotinto){
        if (this.elapsedTime>0.5f) {
            new Explosion(this.decal.getPosition(), this.velocity, stage, this.assetManager, 0, 0, this.correct, gotinto);
            igotcut = true;
        }
    }

    /**
     * The given vector itself is kept, not a copy, so later changes the caller makes to it show up
     * in the shadow placement.
     */
    public void setscreenCenterCoordinates(Vector3 positionCenter){
        this.UIshadowCenterCoordinates2D = positionCenter;
    }

    public void setscreenTopLeftCoordinates(Vector3 positionTopLeft){
        this.UIshadowTopLeftCoordinates2D = positionTopLeft;
    }

}
