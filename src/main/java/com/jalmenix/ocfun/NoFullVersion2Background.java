/*
 * Full-screen background actor that draws one texture through a custom shader. The constructor
 * reads a texture from a preloaded AssetManager and builds the shader from two internal files. act
 * advances a running time and fades an alpha from 0 to 1 over 1.5 seconds. draw passes both values
 * to the shader as uniforms while the actor is drawn. The caller must call dispose to free the
 * shader.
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

public class NoFullVersion2Background extends BaseActor {
    float time;
    float alpha;
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    AssetManager assets;
    public NoFullVersion2Background(float x, float y, Stage s, AssetManager assetManager) {
        super(x, y, s);
assets=assetManager;
        // The caller's manager must already hold this texture, because get does not load it.
        Texture backTexture =assets.get("cds/r4.bin",Texture.class);
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> bgRegions=new Array<TextureRegion>();
        bgRegions.add(new TextureRegion(backTexture));
        Animation <TextureRegion>bgAnimation=new Animation<TextureRegion>(1f,bgRegions);
        bgAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        this.setAnimation(bgAnimation);


        vertexShaderSource =Gdx.files.internal("zzkoxcdes/zit.bin").readString();

        fragmentShaderSource =Gdx.files.internal("zzkoxcdes/lksdwwds.bin").readString();

        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);

        // pedantic is a static flag, so this affects every ShaderProgram. When false, setting a
        // uniform the shader does not declare is skipped instead of throwing.
        ShaderProgram.pedantic = false;

        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }
        time=0;
        alpha=0;
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        time += dt;
        // Alpha ramps up with time: 0.75 seconds gives 0.5, and from 1.5 seconds on both clamps
        // keep it at 1. time itself keeps growing and is passed to the shader unclamped.
        alpha=time/1.5f;
        if(alpha>1 && alpha<=4){
            alpha=1;
        }
        if(alpha>4){
            alpha=1;
        }
        if(alpha<0){
            alpha=0;
        }
    }

    public void dispose() {
        // Only the shader is freed here; the texture stays owned by the AssetManager passed in.
        shader.dispose();
    }

    @Override
    public void draw (Batch batch, float parentAlpha){
        // Setting the shader on the batch binds it, so the uniform calls below reach this program.
        batch.setShader(shader);
        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha", alpha);
        super.draw(batch, parentAlpha);
        // Restoring null puts the batch back on its default shader for actors drawn after this
        // one.
        batch.setShader(null);
    }

}
