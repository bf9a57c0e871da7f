/*
 * Shows a 3D molecule model inside a colored background sphere, and lets the user orbit and zoom
 * it by touch. initialize loads the sphere texture synchronously, places the camera and sets
 * loading. Each update then checks the network: with no WLAN, or a connection that is not WIFI, it
 * swaps in NoAdScreen; otherwise its first pass calls loadMolecule. Drags feed rotateCamera and
 * pinches feed zoomCamera, which both move camera.position about the origin. Once loading is
 * false, update re-aims the camera at the origin. Back leaves only after the model has loaded, and
 * dispose frees the stage, background and both asset managers.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalmenix.frame.BaseActor3D;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.MoleculeBaseScreen;
import com.jalmenix.frame.Sphere_staticBackground;

public class MoleculeScreen extends MoleculeBaseScreen {
    AssetManager modelAssets;
    private BaseActor3D moleculeActor;
    private AssetManager textureAssets;
    public PerspectiveCamera  camera;
    int scale;
    Sphere_staticBackground background;
    public boolean loading;
    public ModelBatch modelBatch;

    @Override
    public void initialize() {
        // The same two calls run again in dispose, so the flag is stored both when this screen
        // opens and when it closes.
        OcCourse.jumptoPage = true;
        OcCourse.setSharedPreferences();
        // The resolver treats the model path from loadMolecule as an absolute file path, not as an
        // internal asset path.
        modelAssets = new AssetManager(new AbsoluteFileHandleResolver());
         scale = 50;
        textureAssets = new AssetManager();
        // The texture queue is finished here, before createBackground hands textureAssets to the
        // background sphere.
        textureAssets.load("kloppo/zu.bin", Texture.class);
        textureAssets.finishLoading();
        int width=Gdx.graphics.getWidth();
        // On a 1080x1920 portrait screen the ratio is about 1.778, so worldHeight comes back to
        // 1920 and the camera is centred at (540, 960, 0).
        float ratio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        float worldHeight=(float) width*ratio;
        int height=(int) worldHeight;
        camera= this.mainStage3D.getCamera();
        camera.position.set((width/2),(height/2),0);
        camera.viewportWidth=        width;
        camera.viewportHeight= (int) ((Float.valueOf(Gdx.graphics.getHeight())/Float.valueOf(Gdx.graphics.getWidth())*Float.valueOf(width)));
        camera.update();
        mainStage3D.setCameraPosition(0,10,-10);
        mainStage3D.setCameraDirection(new Vector3(0,0,0));
        createBackground();
        // While loading is true, update keeps trying to load the molecule.
        loading=true;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            openNextScreen();
        }
        // Returning true for every key consumes all key events, even though only BACK has an
        // effect.
        return true;
    }

    @Override
    public void update(float dt) {

        // The check runs every frame, so losing WLAN or WIFI at any time replaces this screen with
        // NoAdScreen.
        if(OcCourse.checkWLAN()) {
            if (OcCourse.NetworkTypeWIFI ) {
                // initialize already called finishLoading, so textureAssets.update() is true on
                // the first frame; with WIFI the model therefore loads on the first update.
                // Clearing loading stops a second load.
                if (loading && textureAssets.update()) {
                    loadMolecule();
                }
                if(!loading){
              // The touch handlers only move camera.position, so re-aiming at the origin and
              // updating here each frame keeps the molecule centred after every orbit or zoom
              // step.
              camera.lookAt(Vector3.Zero);
                    camera.update();
                }

            } else {
                BaseGame.setActiveScreen(new NoAdScreen());
            }
        } else {
            BaseGame.setActiveScreen(new NoAdScreen());
        }
    }


    private void loadMolecule() {
        String modelFilepath=null;
        try {
            modelFilepath = OcCourse.getPathToTempfilefromURL(OcCourse.currentMoleculeS);
            modelAssets.load(modelFilepath, Model.class);
            // finishLoading blocks the render thread until the model file is parsed. A missing or
            // unreadable file throws, which the catch turns into a switch to NoAdScreen.
            modelAssets.finishLoading();
            Model model = modelAssets.get(modelFilepath, Model.class);
            ModelInstance modelInstanceObject =new  ModelInstance(model);
            // The actor is placed at the origin, the point the camera looks at and orbits around.
            moleculeActor = new BaseActor3D(0, 0, 0,mainStage3D);
            moleculeActor.setModelInstance(modelInstanceObject);
            // Cleared only on success; after an exception the screen gives way to NoAdScreen, as
            // it does without a network.
            loading=false;
        } catch (Exception e) {
            e.printStackTrace();
            BaseGame.setActiveScreen(new NoAdScreen());
        }
    }




    @Override
    public void dispose() {
        OcCourse.jumptoPage = true;
        OcCourse.setSharedPreferences();
        if (moleculeActor != null) {
            moleculeActor.remove();
        }
        if (background != null) {
            background.dispose();
        }
        mainStage3D.dispose();
        textureAssets.dispose();
        modelAssets.dispose();
    }
    /**
     * Moves the camera 0.1 units along the line through the origin and its own position. A camera
     * at (0, 10, -10) is scaled to about (0, 0.071, -0.071) and then subtracted or added.
     */
    private void zoomCamera (float cy){
        cameraDirection.x=camera.position.x;
        cameraDirection.y=camera.position.y;
        cameraDirection.z=camera.position.z;
        cameraDirection.nor();
    cameraDirection.scl(0.1f);
// A negative cy means the fingers spread apart, so the camera steps toward the origin until its
// squared distance reaches 25 (distance 5). Otherwise it steps outward until the squared distance
// reaches 600 (about 24.5).
if(cy<0){
    if(camera.position.len2()>25)
camera.position.sub(cameraDirection);
} else {
    if (camera.position.len2() <600)

        camera.position.add(cameraDirection);
}

    }
    /**
     * Shared drag state: touchDown seeds the last position, touchDragged updates it, and touchUp
     * resets it to -1.
     */
    float rotationAngle=0;
    Vector3 cameraRotationAxis=new Vector3(Vector3.Y);
    boolean touching=false;
    float lastTouchX=-1;
    float lastTouchY=-1;
    // horizontal drags rotate around the camera's up axis, vertical drags around an axis turned by 90 degrees
    private void rotateCamera(int sx,int sy) {
        cameraRotationAxis.x=camera.up.x;
        cameraRotationAxis.y=camera.up.y;
        cameraRotationAxis.z=camera.up.z;
        float start=sx;
        float end=sy;
        // The larger squared delta picks the drag direction. A drag from (100, 100) to (103, 120)
        // is vertical, so the up axis is turned 90 degrees about the camera position vector to
        // make a sideways axis.
        if((sx-lastTouchX)*(sx-lastTouchX)<(sy-lastTouchY)*(sy-lastTouchY)) {
            cameraRotationAxis.rotate(camera.position, 90);
            start=lastTouchY;
        } else {
            end=lastTouchX;
        }
       // Vertical drags give (sy - lastTouchY) / 3 and horizontal drags give (lastTouchX - sx) /
       // 3. Moving right from x=100 to x=130 yields -10 degrees.
       rotationAngle=end-start;
       rotationAngle/=3;
       camera.position.rotate(cameraRotationAxis,rotationAngle);

    }
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Seeding the last position here makes the first drag measure its delta from the touch
        // point rather than from -1.
        lastTouchX=x;
        lastTouchY=y;
        touching=true;
        return false;
    }

    @Override
    public boolean touchDragged(int sx, int sy, int pointer ) {
        if(touching){
            // An unmoved drag event would give a zero angle, so the rotation is skipped.
            if(lastTouchX!=sx||lastTouchY!=sy){
                rotateCamera(sx,sy);
            }
            lastTouchX=sx;
            lastTouchY=sy;
        }
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        touching=false;
        lastTouchX=-1;
        lastTouchY=-1;
        return false;
    }

    /**
     * Scratch vector that zoomCamera overwrites on each call.
     */
    Vector3 cameraDirection=new Vector3(Vector3.Z);
    @Override
    public boolean zoom(float initialDistance, float distance) {
        float cy= initialDistance -distance ;
        // Comparing the square against 50 means the finger distance must change by more than about
        // 7.07 pixels before any zoom step happens.
        if((cy*cy)>50){
            zoomCamera(cy);

        }
        return true;
    }
    private void openNextScreen() {
        // Back is ignored while the model is still loading.
        if (loading==false){
            String pathname="moiste/";
            // The name built here is "moiste/" plus the current page, then "_2.bin". Whether that
            // internal file exists decides between MolListVidScreen and PageScreen.
            pathname=pathname+OcCourse.currentPageS+"_"+Integer.toString(2)+".bin";
            BaseGame.setActiveScreen(Gdx.files.internal(pathname).exists() ? new MolListVidScreen() : new PageScreen());
            dispose();
        }

    }

    /**
     * Colors that randomizeBackgroundColor can apply to the background sphere.
     */
    public enum TextureColor {
        GRAY(Color.GRAY),
        DARKGRAY(Color.DARK_GRAY),

        GREEN(Color.GREEN),
        BROWN(Color.BROWN),
        BLUE(Color.BLUE),
        RED(Color.RED);
        final Color color;
        TextureColor(Color color) {
            this.color = color;
        }

        public Color getTextureColor() {
            return color;
        }
    }





    private void randomizeBackgroundColor() {
        int numberofTextures=TextureColor.values().length;
        // With six constants, 10/6 is 1 in integer division, so a is an int from 0 to 9. Values 0
        // to 5 pick that constant, and 6 to 9 fall to GRAY, which therefore comes up about half
        // the time.
        int a = (int) (Math.random() * 10) / (10/numberofTextures);
        TextureColor textureColor = (a > -1 && a < TextureColor.values().length) ? TextureColor.values()[a] : TextureColor.values()[0];
        background.setColor(textureColor.getTextureColor());
    }
    private void createBackground() {
        background = new Sphere_staticBackground(0, 0,0, mainStage3D, textureAssets,true);
       // The uniform scale of 50 grows the sphere around the origin, and the negated z factor
       // mirrors it along z.
       background.setScale(scale, scale,-scale);
        randomizeBackgroundColor();
    }
}
