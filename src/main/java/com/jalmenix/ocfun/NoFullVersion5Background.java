/*
 * Draws one texture from an AssetManager that must already hold cds/r4.bin, passing it through a
 * custom shader that receives elapsed time and a fade value. act advances the clock and derives
 * the fade, draw binds the shader and sets both uniforms, and dispose frees the shader, which the
 * owning screen has to call.
 */
package com.jalmenix.ocfun;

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

public class NoFullVersion5Background extends BaseActor {
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    AssetManager assetManager;
    float time, alpha;


    public NoFullVersion5Background(float x, float y, Stage s, AssetManager assetManager) {
        super(x, y, s);

        this.assetManager = assetManager;


        Texture texture = assetManager.get("cds/r4.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));

        Animation anim = new Animation(1, frames);

        // default play mode is Animation.PlayMode.NORMAL
        anim.setPlayMode(Animation.PlayMode.NORMAL);

        setAnimation(anim);

        vertexShaderSource = Gdx.files.internal("zzkoxcdes/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("zzkoxcdes/erllclqe.bin").readString();
        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);

        // Static, so it affects every ShaderProgram; with it off, the setUniformf calls in draw do
        // not throw if the shader lacks a "time" or "iAlpha" uniform.
        ShaderProgram.pedantic = false;

        // A failed compile is only printed; the actor is still built and drawn with this shader.
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        time = 0;
        alpha = 0;

    }

    public void act(float dt)
    {
        super.act(dt);
        time+=dt;
        // Alpha ramps linearly to 1 over 1.5 seconds, for example 0.5 at time 0.75; the checks
        // below then hold it at 1 for any later time.
        alpha = time/1.5f;
        if(alpha > 1 && alpha <= 4) alpha = 1;
        if(alpha > 4) alpha = 1;
        if(alpha < 0) alpha = 0;
    }

    public void dispose(){
        shader.dispose();
    }

    public void draw(Batch batch, float parentAlpha)
    {
        // The shader goes on the batch first so the uniforms below reach the bound program;
        // resetting to null afterwards lets later actors draw with the default shader.
        batch.setShader(shader);
        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha", alpha);

        super.draw(batch, parentAlpha);

        batch.setShader(null);

    }
}
