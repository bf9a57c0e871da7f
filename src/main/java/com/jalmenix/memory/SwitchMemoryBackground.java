/*
 * Transition backdrop that draws the preloaded cds/r4.bin texture through one of six fragment
 * shaders picked at random, together with a fade value. The shader's time starts at a random
 * offset below 20. act raises time and builds a rise, hold and fall alpha envelope, and draw
 * passes both values to the shader as uniforms. When the fade-out drops below zero, act calls
 * screen.go(). The owner calls dispose to free the shader.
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

import java.util.Random;

public class SwitchMemoryBackground extends BaseActor {

    Random random = new Random();

    float startTime;
    float time;                     // time value for animation
    float alpha;

    ShaderProgram shader;           // shader

    AssetManager assetManager;

    String vertexShaderSource;      // 2D vertex shader
    String fragmentShaderSource;    // 2D fragment shader

    SwitchMemoryScreen screen;


    public SwitchMemoryBackground(float x, float y, Stage s, SwitchMemoryScreen screen, AssetManager assetManager) {
        super(x, y, s);
        this.assetManager = assetManager;
        this.screen = screen;
        Texture ItTexture = assetManager.get("cds/r4.bin", Texture.class);
        ItTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> ItTextureRegions = new Array<TextureRegion>();
        ItTextureRegions.add(new TextureRegion(ItTexture));

        Animation<TextureRegion> ItTAnimation = new Animation(1f, ItTextureRegions);
        ItTAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(ItTAnimation);

        // shaders
        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();


        // random fragment shader
        int num = (int) (Math.random() * 6);
        if (num>5) num = 5;
        if (num<0) num = 0;
        fragmentShaderSource = Gdx.files.internal("tu5490/jj989xx8lr" + Integer.toString(num) + ".bin").readString();

        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        ShaderProgram.pedantic = false;

        // debug message if shader did not compile
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        // initial time and alpha
        startTime = (random.nextFloat())*20;
        time = startTime;
        alpha = 0f;

    }

    // animation
    public void act(float dt) {
        super.act(dt);

        // increase time of shader
        time += dt;

        // With elapsed time e, alpha rises to 1 at e = 1 s, holds until 2 s, then falls; for
        // example, 2.4 s gives 0.6. Alpha goes negative after 3 s.
        alpha = time - startTime;
        if (alpha > 1f && alpha <=2)
        { alpha = 1f; }
        if (alpha > 2f)
        { alpha = 1 - (alpha-2f); }

        if(alpha < 0f)
        { alpha = 0f;
          // go switches the game to a new MemoryScreen.
          screen.go(); }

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
        shader.setUniformf("iAlpha", alpha);

        // draw actor
        super.draw(batch, parentAlpha);

        // reset shader effect
        batch.setShader(null);
    }

}
