/*
 * Owns a perspective camera, a lit Environment, a ModelBatch and a DecalBatch, and keeps separate
 * lists of 3D actors and decal actors. act updates the camera and then every actor; draw renders
 * all models inside one ModelBatch begin and end, then the decals, then flushes the decal batch.
 * Decal removals are queued by removeDecalActor and applied in act before the decals are iterated,
 * so a decal actor may ask to be removed while the list is being looped over.
 */
package com.jalmenix.frame;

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
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

/**
 * Stage in 3D base class
 */
public class Stage3D {

    private PerspectiveCamera camera;
    private final ModelBatch modelBatch;
    private DecalBatch decalBatch;
    private Array<BaseActor3D> actors;
    private ArrayList<DecalActor> decalActors;
    private ArrayList<DecalActor> decalActorsToRemove;

    /**lighting*/
    public Environment environment;

    public Stage3D(){
        // Two lights of the same grey point in opposite directions, so both sides of a model get
        // direct light on top of the 0.7 ambient term.
        DirectionalLight directionalLight=new DirectionalLight();
        DirectionalLight directionalLight2=new DirectionalLight();
        Color color=  new Color(0.6f, 0.6f, 0.6f, 1f);
        Vector3 dir= new Vector3(-1, -.75f, -.25f);
        Vector3 dir2= new Vector3(1, .75f, .25f);
        directionalLight.set(color, dir); //sets a directional source of light
        directionalLight2.set(color, dir2); //sets a directional source of light
        environment = new Environment();//create an environment
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 1f));
        environment.add(directionalLight); //add that source of light to the environment
        environment.add(directionalLight2); //add that source of light to the environment
        // 67 degree field of view with the viewport sized to the screen at construction; the
        // camera starts at (10, 10, 10) aimed at the origin.
        camera=new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
        camera.position.set(10, 10, 10);
        camera.lookAt(0, 0, 0);

        camera.near=1;
        camera.far=1000;

        camera.update(); //very important after making changes

        modelBatch  = new ModelBatch(); //like with SpriteBatch
        decalBatch = new DecalBatch(new CameraGroupStrategy(camera));



        actors = new Array<BaseActor3D>();
        decalActors = new ArrayList<DecalActor>();
        decalActorsToRemove = new ArrayList<DecalActor>();

    }
    public void act(float dt){
        //update camera
        camera.update();
        for (BaseActor3D a: actors){
            a.act(dt);
        }
        // A removal requested during the decal loop or during draw takes effect here on the next
        // act call, so draw can still show that decal once.
        for(DecalActor a: decalActorsToRemove){
            decalActors.remove(a);
        }
        decalActorsToRemove.clear();
        if(decalActors.isEmpty()==false) for (DecalActor a: decalActors){
            a.act(dt);
        }

    }
    public void addActor(BaseActor3D a) { actors.add(a); }
    public void addDecalActor(DecalActor a){  decalActors.add(a); }
    public void dispose(){
        modelBatch.dispose();
        // Cleared once disposed, as some screens dispose their stage twice.
        if(decalBatch!=null)decalBatch.dispose();
        decalBatch=null;
        actors.clear();
        decalActors.clear();
    }


    public void draw(){

        modelBatch.begin(camera);
        for(BaseActor3D a: actors){
            a.draw(modelBatch, environment);
        }


        modelBatch.end();

        //decals are drawn after modelBatch.end()
        if(decalActors.isEmpty()==false) {
            for (DecalActor a: decalActors){
                a.draw(decalBatch);
            }
        }
        decalBatch.flush();
    }
    public Array<BaseActor3D> getActors(){ return actors; }

    public PerspectiveCamera getCamera() {
        return camera;
    }


    public ArrayList<DecalActor> getDecalActors() {  return decalActors;  }

    public DecalBatch getDecalbatch() {
        return decalBatch;
    }


    public void moveCamera(float dx, float dy, float dz){
        // Camera moves and turns change only position or direction; the view matrices follow when
        // act next calls camera.update.
        camera.position.add(dx, dy, dz);
    }
    public void moveCamera(Vector3 movement){
        camera.position.add(movement);
    }
    public void moveCameraForward(float dist){
        // Dropping y keeps forward movement level: direction (0.6, -0.8, 0) with dist 2 moves by
        // (2, 0, 0). Looking straight up or down gives a zero vector, which nor leaves at zero, so
        // the camera stays put.
        Vector3 adjustedDirection = new Vector3(camera.direction.x, 0, camera.direction.z);
        adjustedDirection.nor().scl(dist);
        moveCamera(adjustedDirection);
    }
    public void moveCameraRight(float dist){
        // This is the level direction turned 90 degrees about y. Example: direction (0,0,-1) gives
        // (1,0,0).
        Vector3 adjustedDirection = new Vector3(-camera.direction.z, 0, camera.direction.x);
        adjustedDirection.nor().scl(dist);
        moveCamera(adjustedDirection);
    }
    public void moveCameraUp(float dist) { moveCamera(0, dist, 0); }

    public void removeActor(BaseActor3D a) { actors.removeValue(a, true); }

    public void removeDecalActor(DecalActor a) { decalActorsToRemove.add(a); }

    public void setCameraDirection(float dx, float dy, float dz){ setCameraDirection(new Vector3(dx, dy, dz)); }
    public void setCameraDirection(Vector3 v){
        // lookAt aims at v as a point, so the view direction runs from the camera position toward
        // v; up is then reset to world y.
        camera.lookAt(v);
        camera.up.set(0, 1, 0);
    }
    public void setCameraPosition(float x, float y, float z){ camera.position.set(x, y, z); }
    public void setCameraPosition(Vector3 position){ camera.position.set(position); }

    public void tiltCamera(float degrees){
        // The axis is the level right direction negated, so with direction (0, 0, -1)
        // tiltCamera(90) turns it to (0, -1, 0): positive degrees tilt down. up is left unchanged.
        Vector3 adjustedDirection = new Vector3(camera.direction.z, 0, -camera.direction.x);
        camera.direction.rotate(adjustedDirection, degrees);
    }
    /**
     * Rotates direction and up about world y; positive degrees turn right, so (0, 0, -1) becomes
     * (1, 0, 0) for 90.
     */
    public void turnCamera(float degrees){ camera.rotate(Vector3.Y, -degrees); }


}
