/*
 * Draws the background texture through a color-play fragment shader that is animated by a time
 * uniform. The constructor loads the texture synchronously through the shared AssetManager and
 * wraps it as a single-frame animation. act advances the time, and draw binds the shader only for
 * the base draw and then restores the default.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class FarbspielBackground extends BaseActor {

    AssetManager assetManager;
    ShaderProgram shaderProgram;
    String vertexSource;
    String fragmentSource;
    float time;

    public FarbspielBackground(float x, float y, Stage stage, AssetManager a) {
        super(x, y, stage);

        assetManager = a;

        // Background image
        assetManager.load("kloppo/kj.bin", Texture.class);
        // Loading must finish before get, which throws for assets not yet loaded. This also blocks
        // on anything else already queued in this manager.
        assetManager.finishLoading();
        Texture backgroundTexture = assetManager.get("kloppo/kj.bin", Texture.class);

        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        backgroundTexture.setFilter(linear, linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(backgroundTexture));
        // There is one frame, so the one-second frame duration has no visible effect. The texture
        // shows unchanged, and the shader provides all the motion.
        Animation<TextureRegion> b_Animation = new Animation<TextureRegion>(1f, frames);
        b_Animation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(b_Animation);

        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/farbspiel2.fs").readString();

        shaderProgram = new ShaderProgram(vertexSource, fragmentSource);
        // This flag is static, so it also turns off the missing-uniform check for every other
        // ShaderProgram.
        shaderProgram.pedantic=false;

        if (!shaderProgram.isCompiled()) {
            System.out.println("Shader compile error: " + shaderProgram.getLog());
        }


        // Unlike DynamicBackground, the time starts at zero, so every instance begins at the same
        // shader phase.
        time = 0;

    }

    public void act(float dt) {
        super.act(dt);
        time += dt;
    }

    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shaderProgram);
        // Called after setShader so the uniform goes to the program bound for this draw.
        shaderProgram.setUniformf("iTime", time);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }
}
