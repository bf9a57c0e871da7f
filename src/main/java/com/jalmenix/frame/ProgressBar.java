package com.jalmenix.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
* The ProgressBar class represents a progress bar drawn in the centre of the stage. The progress advances with
* elapsed time and reaches completion after the given duration. When the progress bar is complete
* (i.e. progress >= 1.0), it removes itself from the stage.
* 
* Note that the progress bar must take in an AssetManager to load the sprites of the progress bar.
*/
public class ProgressBar extends BaseActor {
    float progress = 0;
    float duration;
    private Texture fillTexture;
    private Texture frameTexture;
    AssetManager assets;

    /**
     * Default constructor
     * 
     * @param x        x-position
     * @param y        y-position
     * @param s        Stage for the actor to be added to
     * @param duration how long, in seconds that the loading bar takes to reach
     *                 completion
     * @param a        Asset manager containing the textures for the progress bar
     */
    public ProgressBar(float x, float y, Stage s, float duration, AssetManager a) {
        super(x, y, s);
        // Position the progress bar in the center of the screen
        this.duration = duration;
        // The given x and y are overridden, and the actor is placed at the viewport centre.
        float screenCenterX = this.getStage().getCamera().viewportWidth / 2;
        float screenCenterY = this.getStage().getCamera().viewportHeight / 2;
        this.setPosition(screenCenterX, screenCenterY);
        // Load textures
        assets = a;
        assets.load("qqklk/5.bin", Texture.class);
        assets.load("qqklk/6.bin", Texture.class);
        assets.finishLoading();
        this.fillTexture = assets.get("qqklk/5.bin");
        this.frameTexture = assets.get("qqklk/6.bin");
        this.fillTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        this.frameTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
    }

    /**
     * Act advances the progress by the elapsed time relative to the duration
     * 
     * @param dt Delta time between tick
     */
    @Override
    public void act(float dt) {
        // super.act is not called, so actions on this actor never run. With a duration of 0 the
        // division gives infinity (or NaN when dt is also 0). Both fail progress < 1, so the bar
        // removes itself on its first draw.
        progress += (dt / duration);
    }

    /**
     * Draws the progress bar.
     * 
     * @param batch       sprite batch to draw the actor in
     * @param parentAlpha opacity
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Removal happens in draw, so the bar leaves on the first frame after progress reaches 1.
        if (progress < 1) {
            super.draw(batch, parentAlpha);
            float screenCenterX = this.getStage().getCamera().viewportWidth / 2;
            float screenCenterY = this.getStage().getCamera().viewportHeight / 2;
            // Frame and fill share one left edge, centred on the fill width, with their bottom
            // edge at the centre line.
            float frameX = screenCenterX - this.fillTexture.getWidth() / 2;
            batch.draw(this.frameTexture, frameX, screenCenterY);
            // The fill is stretched rather than cropped. A 200 px texture at progress 0.25 is
            // drawn 50 px wide.
            batch.draw(this.fillTexture, frameX, screenCenterY, this.fillTexture.getWidth() * progress,
                    this.fillTexture.getHeight());
        } else {
            this.remove(); // Remove the actor when it is complete
        }
    }
}
