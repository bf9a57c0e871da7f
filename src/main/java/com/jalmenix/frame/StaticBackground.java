/*
 * Builds a background actor from one randomly picked texture and one randomly picked tint. The
 * constructor loads the chosen texture synchronously through the given AssetManager, wraps it in a
 * one-frame animation for BaseActor to draw, and sets the actor colour. draw then suppresses the
 * very first frame it is asked to render. The AssetManager keeps the texture, so this class never
 * disposes it.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class StaticBackground extends BaseActor {

    AssetManager assetManager;
    /**
     * True until the first draw call, which clears it; nothing in this class sets it again.
     */
    boolean skipFirstDraw;
    public StaticBackground(float x, float y, Stage s, AssetManager manager) {
        super(x, y, s);

        assetManager = manager;
        skipFirstDraw = true;

        // Pick a random background texture
        int randomIndex = (int)(Math.random() * 10) / (10 / BackgroundIMG.values().length);
        BackgroundIMG randomBackground;
        // With 7 entries the divisor 10/7 is 1, so the draw of 0..9 passes through unchanged, and
        // 7, 8 and 9 fall back to entry 0: CLOUDSINVERT comes up 4 times in 10 and each other
        // entry once. More than 10 entries would make the divisor 0 and throw ArithmeticException.
        if(randomIndex > -1 && randomIndex < BackgroundIMG.values().length) {
            randomBackground = BackgroundIMG.values()[randomIndex];
        }else{
            randomBackground = BackgroundIMG.values()[0];
        }

        assetManager.load(randomBackground.getBackground(), Texture.class);
        // finishLoading blocks until every queued asset is loaded, so the get below can return the
        // texture at once.
        assetManager.finishLoading();

        Texture texture = assetManager.get(randomBackground.getBackground(), Texture.class); // Retrieve the loaded asset
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray = new Array<>();
        textureArray.add( new TextureRegion(texture) );

        // A single-region animation with frame duration 1 lets BaseActor's animation drawing show
        // a still image.
        Animation<TextureRegion> anim = new Animation<>(1f, textureArray);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);

        // Add a random Color
        int randomIndexColor = (int)(Math.random() * 10) / (10 / ColorIMG.values().length);
        ColorIMG randomColor;
        // Same scheme for the tint: 6 entries give divisor 1, so draws 6 through 9 fall back to
        // OLIVE, which comes up 5 times in 10.
        if(randomIndexColor > -1 && randomIndexColor < ColorIMG.values().length) {
            randomColor = ColorIMG.values()[randomIndexColor];
        }else{
            randomColor = ColorIMG.values()[0];
        }
        setColor(randomColor.getTextureColor());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The first call only clears the flag and draws nothing; every later call draws normally,
        // so exactly one frame is skipped.
        if(skipFirstDraw) {
            skipFirstDraw = false;
        }else{
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * The constructor indexes values() by position, so the order and count of entries decide the
     * odds.
     */
    public enum BackgroundIMG {
        CLOUDSINVERT("nm567/3.bin"),
        CLOUDS3INVERT("nm567/2.bin"),
        MARBLE("nm567/4.bin"),
        STUCCI("nm567/6.bin"),
        STUCCIINVERT("nm567/7.bin"),
        VERONINVERT("nm567/8.bin"),
        WOODSINVERT("nm567/9.bin");

        final String background;

        BackgroundIMG(String f) {
            background = f;
        }

        public String getBackground() {
            return background;
        }
    }

    /**
     * OLIVE, as entry 0, also takes every out-of-range draw.
     */
    public enum ColorIMG {

        OLIVE(Color.OLIVE),
        MAGENTA(Color.MAGENTA),
        DARKGREY(Color.DARK_GRAY),
        GRAY(Color.GRAY),
        BROWN(Color.BROWN),
        BLUE(Color.BLUE);

        final Color color;

        ColorIMG(Color c) {
            color = c;
        }

        public Color getTextureColor() {
            return color;
        }
    }
}
