/*
 * Shows a short transition before NinjaScreen. initialize loads two textures synchronously and
 * sizes the UI stage to 500 units wide at the window's aspect ratio. It then adds a
 * SwitchBackground, whose fade calls go to switch screens. hide frees the background's shader and
 * the asset manager with everything it loaded.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.jalmenix.frame.BaseGame;

public class SwitchScreen extends BaseScreenNinja {
    public OrthographicCamera camera;

    int width, height;
    AssetManager assetManager;
    SwitchBackground background;

    public void go() {
        BaseGame.setActiveScreen(new NinjaScreen());
    }

    @Override
    public void hide() {
        super.hide();
        background.dispose();
        // Disposing the manager unloads its textures, so nothing that uses them may be drawn after
        // hide.
        assetManager.dispose();
    }

    @Override
    public void initialize() {
        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("zzkoxcdes/zzgkjkkhh.bin", Texture.class);
        // Blocks until both textures are ready, which lets SwitchBackground call get on its
        // texture in its constructor.
        assetManager.finishLoading(); // wait until assets are done loading

        width = 500;
        // Keeps the window's aspect; a 1920x1080 window gives 0.5625*500, truncated to 281.
        height = (int) (((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()) * width);

        uiStage.getViewport().setScreenHeight(height);
        uiStage.getViewport().setScreenWidth(width);
        uiStage.getViewport().setWorldHeight(height);
        uiStage.getViewport().setWorldWidth(width);
        camera = (OrthographicCamera) uiStage.getCamera();
        // Centering the camera on the world puts world (0, 0) at the bottom-left corner; width/2
        // is integer division, 250.
        camera.position.set(width / 2, height / 2, 0);
        camera.viewportWidth = width;
        camera.viewportHeight = height;
        camera.update();

        background = new SwitchBackground(0, 0, uiStage, this, assetManager);
    }

    @Override
    public void update (float dt) {

    }

}
