/*
 * Actor that shows one texture from the shared AssetManager through a custom shader whose time
 * uniform grows at a third of real time. The texture must already be loaded under ITtextureName.
 * The constructor reads both shader sources and compiles them, act advances time, and draw binds
 * the shader only around this actor's own draw. resetTime restarts the effect and dispose releases
 * the program.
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

public class LevelItem extends BaseActor {

    float time;                     // time value for animation
    ShaderProgram shader;           // shader
    String vertexShaderSource;
    String fragmentShaderSource;

    public LevelItem(float x, float y, Stage s, String ITtextureName, AssetManager assetManager) {
        super(x, y, s);
        Texture ItTexture = assetManager.get(ITtextureName, Texture.class);
        ItTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> ItTextureRegions = new Array<TextureRegion>();
        ItTextureRegions.add(new TextureRegion(ItTexture));

        Animation<TextureRegion> ItTAnimation = new Animation(1f, ItTextureRegions);
        ItTAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(ItTAnimation);

        // shaders
        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/jj9dydx8lr.bin").readString();

        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        // The flag is static, so it affects every ShaderProgram; with it off, setting a uniform
        // the shader lacks, such as time, does not throw.
        ShaderProgram.pedantic = false;

        // debug message if shader did not compile
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        // initial time
        time = 0f;
    }

    // animation
    public void act(float dt) {
        super.act(dt);

        // increase time of shader
        time += dt / 3;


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

        // draw actor
        super.draw(batch, parentAlpha);

        // reset shader effect
        batch.setShader(null);
    }

    public void resetTime() {
        time = 0.0f;
    }

}
