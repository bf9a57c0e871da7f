/*
 * A full-screen background for the win screen that draws one texture through one fixed fragment
 * shader. The shader receives the elapsed time and a fade alpha. Time starts at 0. Alpha rises in
 * a straight line to 1 over two seconds and then stays there, so unlike the transition background
 * it never signals a screen change. The asset manager must already hold cds/r4.bin.
 */
package com.jalmenix.cards;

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

public class WinBackgroundCards extends BaseActor
{
    AssetManager assets;
    String vertexSource;
    String fragmentSource;
    ShaderProgram shader;
    float time;
    float alpha;
    public WinBackgroundCards(float x, float y, Stage stage, AssetManager assets)
    {
        super(x,y,stage);

        this.assets = assets;
        Texture texture = this.assets.get("cds/r4.bin",Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> texturearray = new Array<TextureRegion>();
        texturearray.add(new TextureRegion(texture));

        Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f,texturearray);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        this.setAnimation(anim);
        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/jj98dd9xx8lr.bin").readString();
        shader = new ShaderProgram(vertexSource ,fragmentSource);
        // With pedantic off, the setUniformf calls in draw do not throw when the shader lacks one
        // of the named uniforms.
        ShaderProgram.pedantic = false;
        if(!shader.isCompiled())
        {
            System.out.println("Shader compile error: "+shader.getLog());
        }
        time = 0.0f;

        alpha = 0.0f;


    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        time += delta;
        // For example, 1 second gives alpha 0.5; from 2 seconds on it stays clamped at 1.
        alpha = time/2.0f;
        if(alpha>1) alpha = 1;
    }

    /**
     * Disposes only the shader. The texture belongs to the asset manager that was passed in, and
     * that manager's owner disposes it.
     */
    public void dispose()
    {
        shader.dispose();
    }
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // The shader is bound only for this actor. It is reset to null afterwards so other actors
        // drawn on the same batch are unaffected.
        batch.setShader(shader);
        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha",alpha);
        super.draw(batch,parentAlpha);
        batch.setShader(null);
    }
}
