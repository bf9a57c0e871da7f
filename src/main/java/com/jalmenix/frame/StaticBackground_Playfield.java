/*
 * Builds a playfield background actor from a randomly picked texture and tint, choosing from its
 * own shorter lists. The texture is created directly from its path rather than through the
 * AssetManager, so this actor owns it and dispose must be called to free it.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class StaticBackground_Playfield extends BaseActor {
    /**
     * Owned by this actor and released only by dispose.
     */
    Texture texture;
    public StaticBackground_Playfield(float x, float y, Stage s, AssetManager manager) {
        super(x, y, s);


        // Pick a random background texture
        int randomIndex = (int)(Math.random() * 10) / (10 / BackgroundIMG.values().length);
        BackgroundIMG randomBackground;
        // 4 entries make the divisor 10/4 = 2, so draws 0..9 map to 0..4; index 4 (draws 8 and 9)
        // falls back to entry 0, giving CLOUDSINVERT 4 chances in 10 and the other three 2 each.
        if(randomIndex > -1 && randomIndex < BackgroundIMG.values().length) {
            randomBackground = BackgroundIMG.values()[randomIndex];
        }else{
            randomBackground = BackgroundIMG.values()[0];
        }

        // Created synchronously on the calling thread, which must hold the GL context.
        texture = new Texture( randomBackground.getBackground());
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray = new Array<>();
        textureArray.add( new TextureRegion(texture) );

        Animation<TextureRegion> anim = new Animation<>(1f, textureArray);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);

        // Add a random Color
        int randomIndexColor = (int)(Math.random() * 10) / (10 / ColorIMG.values().length);
        ColorIMG randomColor;
        // Same mapping as the texture: DARKGREY gets 4 chances in 10, GRAY, BROWN and BLUE 2 each.
        if(randomIndexColor > -1 && randomIndexColor < ColorIMG.values().length) {
            randomColor = ColorIMG.values()[randomIndexColor];
        }else{
            randomColor = ColorIMG.values()[0];
        }
        setColor(randomColor.getTextureColor());
    }

    /**
     * Order matters: entry 0 also takes the out-of-range draw.
     */
    public enum BackgroundIMG {
        CLOUDSINVERT("nm567/3.bin"),
        CLOUDS2INVERT("nm567/1.bin"),
        CLOUDS3INVERT("nm567/2.bin"),
        VERONINVERT("nm567/8.bin");

        final String background;

        BackgroundIMG(String f) {
            background = f;
        }

        public String getBackground() {
            return background;
        }
    }

    public enum ColorIMG {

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

    /**
     * Frees the GPU texture; the actor should not be drawn after this.
     */
    public void dispose() {
        texture.dispose();
    }
}
