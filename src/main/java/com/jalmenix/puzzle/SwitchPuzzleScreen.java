/*
 * Shows a short shader transition between puzzle rounds on a 500-wide UI stage. update does
 * nothing; the SwitchPuzzleBackground actor calls go when its fade ends, and go opens a new
 * PuzzleScreen.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.jalmenix.frame.BaseGame;

public class SwitchPuzzleScreen extends BaseScreenPuzzle {

    int screenWidth;
    int screenHeight;
    public OrthographicCamera camera;
    AssetManager assets;
    SwitchPuzzleBackground background;

    /**
     * Called from SwitchPuzzleBackground.act once its fade has ended.
     */
    public void go() {
        BaseGame.setActiveScreen(new PuzzleScreen());
    }

    public void hide() {
        super.hide();
        background.dispose();
        assets.dispose();
    }

    public void initialize() {
        assets = new AssetManager();
        assets.load("cds/r4.bin", Texture.class);
        assets.load("zzkoxcdes/zzgkjkkhh.bin", Texture.class);
        // The background's constructor gets cds/r4.bin from this manager, so loading must finish
        // before it is built.
        assets.finishLoading();

        screenWidth = 500;
        // Height that keeps the display's aspect ratio at a width of 500; a 1920x1080 display
        // gives 1080/1920*500 = 281.
        screenHeight = (int) ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * screenWidth);
        uiStage.getViewport().setScreenHeight(screenHeight);
        uiStage.getViewport().setScreenWidth(screenWidth);
        uiStage.getViewport().setWorldHeight(screenHeight);
        uiStage.getViewport().setWorldWidth(screenWidth);
        camera = (OrthographicCamera) uiStage.getCamera();
        camera.position.set(screenWidth/2, screenHeight/2, 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();


        this.background = new SwitchPuzzleBackground(0, 0, uiStage, this, assets);
    }

    public void update(float deltaTime) {
        // the background triggers the switch to the next screen
    }
}
