/*
 * Shows a looping animation and a progress bar while game assets load, and removes itself when
 * loading is done. The constructor needs the loading atlas already loaded in atlasAssets. It then
 * loads the bar textures, queues the game assets through AtomiPreload and waits for them. Each
 * draw polls the manager, and once update reports completion the actor removes itself and clears
 * the atlas manager.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class Loading extends BaseActor{

    private Texture progressBarTexture;
    private Texture backgroundTexture;
    private Vector2 center;

    AssetManager assetManager;
    AssetManager atlasManager;

    public Loading (float x, float y, Stage stage, AssetManager a, AssetManager atlasAssets) {
        // The actor is placed 128 units left of and below the given point.
        super(x - 128, y-128, stage);
        atlasManager = atlasAssets;
        center = new Vector2();
        center.x = stage.getCamera().viewportWidth/2;
        center.y = stage.getCamera().viewportHeight/2;

        assetManager = a;

        // Animation stuff
        TextureAtlas tex0Atlas = atlasManager.get("qqklk/g/0.bin", TextureAtlas.class);
        Array<TextureRegion> walkFrames = new Array<TextureRegion>();
        // Frame names are "T" plus the index padded to four digits, e.g. 7 becomes "T0007". The
        // 128 frames at 0.03 s give a 3.84 s loop.
        for (int i=1; i <= 128; i++) {
            String s = Integer.toString(i);
            while (s.length()<4) {
                s = (0) + s;
            }
            s = "T"+s;
            walkFrames.add(new TextureRegion(tex0Atlas.findRegion(s)));
        }
        Animation<TextureRegion> playerAnimation = new Animation<TextureRegion>(0.03f, walkFrames);
        playerAnimation.setPlayMode(Animation.PlayMode.LOOP);
        this.setAnimation(playerAnimation);

        // Progress bar
        assetManager.load("qqklk/5.bin", Texture.class);
        assetManager.load("qqklk/6.bin", Texture.class);
        assetManager.finishLoading();

        progressBarTexture = assetManager.get("qqklk/5.bin");
        backgroundTexture = assetManager.get("qqklk/6.bin");

        progressBarTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Start loading the game assets
        AtomiPreload.loadAnimation(assetManager);
        // This blocks until every queued asset is loaded, so a later update() in draw finds
        // nothing pending unless more assets are queued.
        assetManager.finishLoading();
    }

    public void draw(Batch batch, float parentAlpha) {
        if (assetManager.update()) {
            remove();
            // Clearing unloads everything in atlasManager, including the atlas behind this actor's
            // frames. It runs after remove, so those regions are no longer drawn.
            atlasManager.clear();
        } else {
            super.draw(batch, parentAlpha);
            batch.draw(backgroundTexture, center.x-progressBarTexture.getWidth()/2, center.y - 200);
            // The bar width scales with progress from 0 to 1. Example: a 400-pixel texture at 0.25
            // gives 100 pixels. Both bars share the left edge and sit 200 units below the center.
            batch.draw(progressBarTexture, center.x-progressBarTexture.getWidth()/2, center.y - 200, progressBarTexture.getWidth() * assetManager.getProgress(), progressBarTexture.getHeight());
        }
    }
}
