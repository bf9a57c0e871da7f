/*
 * Short transition screen. initialize loads two textures synchronously, sets the UI stage to a
 * world 500 units wide whose height follows the screen's aspect ratio, and adds a
 * SwitchMemoryBackground. That background calls go once its fade is over, and go makes a new
 * MemoryScreen active. hide disposes the background shader and all assets.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.jalmenix.frame.BaseGame;

public class SwitchMemoryScreen extends MemoryBaseScreen {

    int width;
    int height;
    public OrthographicCamera camera;

    AssetManager assetManager;
    SwitchMemoryBackground switchMemoryBackground;

    public void go() {
        BaseGame.setActiveScreen(new MemoryScreen());
    }

    @Override
    public void hide() {
        super.hide();
        switchMemoryBackground.dispose();
        // Disposing the manager unloads the r4 texture that the background draws, so the
        // background must not draw after hide.
        assetManager.dispose();
    }

    public void initialize() {
        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("zzkoxcdes/zzgkjkkhh.bin", Texture.class);

        assetManager.finishLoading();

        width = 500;
        float sWidth = Gdx.graphics.getWidth();
        float sHeight = Gdx.graphics.getHeight();
        float windowRatio;
        windowRatio = sHeight / sWidth;

        int worldW = width;          //referenceWidth, actual world size changes with screen ratio

        // On a 1920 x 1080 screen the ratio is 0.5625, so height is 281 and the camera centres on
        // (250, 140).
        height = (int) (windowRatio * worldW);
        int worldH = height;

        uiStage.getViewport().setScreenHeight(worldH);
        uiStage.getViewport().setScreenWidth(worldW);
        uiStage.getViewport().setWorldHeight(worldH);
        uiStage.getViewport().setWorldWidth(worldW);
        camera = (OrthographicCamera) uiStage.getCamera();
        camera.position.set(width / 2, height / 2, 0);
        camera.viewportWidth = width;
        camera.viewportHeight = height;
        camera.update();

        switchMemoryBackground = new SwitchMemoryBackground(0,0, uiStage, this, assetManager);

    }

    @Override
    public void update(float dt) {

    }

}
