/*
 * Full-screen backdrop that draws the preloaded texture cds/r4.bin through a shader fed with
 * elapsed time and a fade value. act drives both values: time in seconds, and an alpha envelope
 * that rises, holds and falls back to zero. draw hands that alpha to the shader as iAlpha. The
 * texture must be in the AssetManager before construction, and the owner calls dispose to free the
 * shader.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class LostBackgroundMemory extends BaseActor {

    float time;                     // time value for animation
    float alpha;

    ShaderProgram shader;           // shader

    AssetManager assetManager;

    String vertexShaderSource;      // 2D vertex shader
    String fragmentShaderSource;    // 2D fragment shader


    public LostBackgroundMemory(float x, float y, Stage s, AssetManager assetManager) {
        super(x, y, s);
        this.assetManager = assetManager;
        Texture ItTexture = assetManager.get("cds/r4.bin", Texture.class);
        ItTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> ItTextureRegions = new Array<TextureRegion>();
        ItTextureRegions.add(new TextureRegion(ItTexture));

        Animation<TextureRegion> ItTAnimation = new Animation(1f, ItTextureRegions);
        ItTAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(ItTAnimation);

        // shaders
        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();

        fragmentShaderSource = Gdx.files.internal("tu5490/jj998lr.bin").readString();

        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        ShaderProgram.pedantic = false;

        // debug message if shader did not compile
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        // initial time and alpha
        time = 0f;
        alpha = 0f;

    }

    // animation
    public void act(float dt) {
        super.act(dt);

        // increase time of shader
        time += dt;

        // Alpha rises from 0 to 1 over 1.5 s, stays at 1 until time 6 s, then falls to 0 at 7.5 s
        // and is held there. For example, at time 6.75 s alpha is 4.5, which becomes 1 - 0.5 =
        // 0.5.
        alpha = time / 1.5f;
        if (alpha > 1f && alpha <=4)
        { alpha = 1f; }
        // This runs after the hold clamp, which has already turned every value up to 4 into 1, so
        // only times past 6 s take this branch.
        if (alpha > 4f)
        { alpha = 1 - (alpha-4f); }

        if(alpha < 0f)
        { alpha = 0f; }

    }

    // cleanup
    public void dispose() {
        shader.dispose();
    }

    // animation, drawing, special effects
    public void draw(Batch batch, float parentAlpha) {

        // set shader effect
        batch.setShader(shader);
        shader.setUniformf("time", time);
        // iAlpha carries the fade; the actor's own colour alpha is left unchanged here.
        shader.setUniformf("iAlpha", alpha);

        // draw actor
        super.draw(batch, parentAlpha);

        // reset shader effect
        batch.setShader(null);
    }

}
