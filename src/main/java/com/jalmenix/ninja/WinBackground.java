/*
 * Draws one full-screen texture through a fixed shader, passing it an iTime and an iAlpha value
 * each frame. The constructor loads the texture synchronously through the given manager and
 * compiles the shader. act advances time and derives alpha as time/4, capped at 1. dispose
 * releases only the shader; the texture stays with the asset manager.
 */
package com.jalmenix.ninja;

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

public class WinBackground extends BaseActor {

    AssetManager assetManager;

    float time;
    float alpha;
    ShaderProgram shader;
    String vertexShaderSource;
    String fragmentShaderSource;

    public WinBackground(float x, float y, Stage s, AssetManager assetmanager) {
        super(x,y,s);
        assetManager=assetmanager;
        assetManager.load("kloppo/kj.bin", Texture.class);
        // Blocks until the texture is loaded, so the get that follows can return it.
        assetManager.finishLoading();
        Texture texture = assetManager.get("kloppo/kj.bin", Texture.class);
        Texture.TextureFilter linearFilter = Texture.TextureFilter.Linear;
        texture.setFilter(linearFilter,linearFilter);





        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));

        Animation anim = new Animation(1f,frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        this.setAnimation(anim);



        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/jj98dd9xddx8lr.bin").readString();

        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        // As in SwitchBackground, this static switch stops uniform lookups from throwing when the
        // shader lacks "iTime" or "iAlpha".
        ShaderProgram.pedantic = false;
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        // time starts at 5, so the first act gives about 5.016/4 = 1.25, clamped to 1. Alpha is 0
        // only before that first act.
        time=5;
        alpha=0;

    }

    @Override
    public void act (float dt) {
        super.act(dt);

        // make time move forward
        time += dt;
        alpha=time/4;
        if (alpha>1) {
            alpha=1;
        }
    }

    public void dispose () {
        shader.dispose();
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // Setting the shader during drawing binds it, so the uniforms reach this program;
        // resetting to null afterwards restores the default shader.
        batch.setShader(shader);

        shader.setUniformf("iTime", time); // uniform setting goes here: name, then value
        shader.setUniformf("iAlpha", alpha);


        super.draw(batch,parentAlpha);


        batch.setShader(null);
    }
}
