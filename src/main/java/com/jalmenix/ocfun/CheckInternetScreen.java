/*
 * Shows a NoFullVersion7Background and a ProgressBar for five seconds, then switches to a new
 * TopicsMenuScreen. initialize loads one texture and sizes the classiStage camera; update advances
 * a normalised elapsed value; hide disposes the background and assets.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.ProgressBar;
import com.jalmenix.ninja.BaseScreenNinja;

public class CheckInternetScreen extends BaseScreenNinja {

    AssetManager assets;

    NoFullVersion7Background background;
    /**
     * Seconds before the switch; set in initialize and also given to the ProgressBar.
     */
    float duration;
    float elapsed = 0;
    @Override
    public void hide() {
        super.hide();

        background.dispose();

        assets.dispose();
    }

    @Override
    public void initialize()
    {
        duration = 5;

        assets = new AssetManager();

        assets.load("cds/r4.bin", Texture.class);

        assets.finishLoading();

        float ratio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        int height = 500;
        height *= ratio;
        classiStage.getViewport().setScreenHeight(height);
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight(height);
        classiStage.getViewport().setWorldWidth(500);
        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();
        camera.position.set(250, height / 2, 0);
        camera.viewportWidth = 500;
        camera.viewportHeight = height;
        camera.update();

        background = new NoFullVersion7Background(0,0,classiStage,assets);

        // No reference is kept; the bar receives the same duration the timer uses.
        new ProgressBar(0,0,uiStage,duration,assets);
    }

    @Override
    public void update(float dt)
    {
        // Dividing by duration makes 1 the end. With duration 5 and dt 0.016, elapsed grows 0.0032
        // per frame and reaches 1 after about 313 frames.
        elapsed += dt / duration;

        if (elapsed < 1) {
            return;
        }

        BaseGame.setActiveScreen(new TopicsMenuScreen());
    }
}
