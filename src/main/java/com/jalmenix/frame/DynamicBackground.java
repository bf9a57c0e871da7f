/*
 * Draws a full-size background texture through a custom shader that is animated by a time uniform
 * and a random color vector. The constructor loads the texture synchronously through the shared
 * AssetManager, compiles the shader from two internal files and picks a random start time and
 * color. act advances the time, and draw binds the shader only around the base draw. dispose
 * releases only the shader, because the texture belongs to the manager.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class DynamicBackground extends BaseActor {

    AssetManager assetManager;
    ShaderProgram shaderProgram;
    String vertexSource;
    String fragmentSource;
    float time;
    Random random;
    Vector3 color;


    public DynamicBackground(float x, float y, Stage stage, AssetManager a) {
        super(x, y, stage);

        assetManager = a;
        color = new Vector3(Vector3.Zero);
        random = new Random();

        // Background image
        assetManager.load("kloppo/kj.bin", Texture.class);
        // Blocks until the queue is empty, so the get on the next line finds the texture loaded
        // instead of throwing.
        assetManager.finishLoading();
        Texture backgroundTexture = assetManager.get("kloppo/kj.bin", Texture.class);

        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        backgroundTexture.setFilter(linear, linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(backgroundTexture));
        Animation<TextureRegion> b_Animation = new Animation<TextureRegion>(1f, frames);
        b_Animation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(b_Animation);


        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        Math.random();
        fragmentSource = null;
        fragmentSource = Gdx.files.internal("tu5490/kl69lr.bin").readString();

        shaderProgram = new ShaderProgram(vertexSource, fragmentSource);
        // pedantic is static in libGDX, so this stops missing uniforms from throwing for every
        // ShaderProgram, not only this one.
        shaderProgram.pedantic=false;

        if (!shaderProgram.isCompiled()) {
            System.out.println("Shader compile error: " + shaderProgram.getLog());
        }


        // The start time is somewhere in [0, 20), so backgrounds created together do not begin in
        // the same phase.
        time = random.nextFloat() * 20;

        if (random.nextFloat() > 0.5) {
            color.x = random.nextFloat() * 0.5f;
        }
        if (random.nextFloat() > 0.5) {
            color.y = random.nextFloat() * 0.5f;
        }

        // When x and y are both small, z is fixed at 0.5 so the vector always has one clearly
        // nonzero part. Example: x=0.03, y=0 gives a sum of 0.03, so z=0.5. With x=0.4, z is zero
        // or random under 0.5 with equal odds.
        if (color.x + color.y > 0.1f) {
            if (random.nextFloat() > 0.5) {
                color.z = random.nextFloat() * 0.5f;
            }
        } else {
            color.z = 0.5f;
        }
    }

    public void act(float dt) {
        super.act(dt);
        time += dt;
    }

    public void dispose () {
        shaderProgram.dispose();
    }

    public void draw(Batch batch, float parentAlpha) {
        // The shader is set on the shared batch and reset to null after the base draw, so actors
        // drawn later use the default shader.
        batch.setShader(shaderProgram);
        shaderProgram.setUniformf("time", time);
        shaderProgram.setUniformf("col", color);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }
}
