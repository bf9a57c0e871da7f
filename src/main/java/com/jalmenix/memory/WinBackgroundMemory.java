/*
 * Draws a single texture through a custom shader program and fades it in. The constructor reads
 * the texture from an already loaded AssetManager, so the asset must be loaded before this actor
 * is built. act advances the elapsed time and the fade value. draw passes both to the shader,
 * draws the sprite, and then restores the batch's default shader. dispose frees the shader and has
 * to be called by the owner.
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

public class WinBackgroundMemory extends BaseActor {
    /**
     * Shared with the owning screen, which loads the texture before construction and disposes the
     * manager itself.
     */
    AssetManager assetManager;
    String vertexSource;
    String fragmentSource;
    ShaderProgram shader;
    float time;
    float alpha;
    
    public WinBackgroundMemory(float x, float y, Stage s, AssetManager manager) {
        super(x, y, s);
        assetManager = manager;
        Texture tex = assetManager.get("cds/r4.bin", Texture.class);
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> textureRegions = new Array<>();
        textureRegions.add(new TextureRegion(tex));
        Animation animation = new Animation(1f, textureRegions);
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        this.setAnimation(animation);
        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/jj98dd9xx8lr.bin").readString();
        shader = new ShaderProgram(vertexSource, fragmentSource);
        ShaderProgram.pedantic = false;

        // A failed compile is only logged, and construction carries on with the unusable shader.
        if (!shader.isCompiled()) {System.out.println("Shader compile error: " + shader.getLog());}
        
        time = 0f;
        alpha = 0f;
    }

    public void act(float dt) {
        super.act(dt);
        time += dt;
        // The fade rises linearly over two seconds, e.g. after 0.5 s alpha is 0.25, and after 2 s
        // it is clamped at 1 for the rest of the actor's life.
        alpha = time/2f;
        if(alpha>1f){
            alpha=1f;
        }
    }

    public void dispose() {
        shader.dispose();
    }

    public void draw(Batch batch, float parentAlpha) {
        // Setting the shader on the batch flushes what was drawn before, so only this actor uses
        // it; the reset afterwards keeps the following actors on the default shader.
        batch.setShader(shader);
        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha", alpha);
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }
}
