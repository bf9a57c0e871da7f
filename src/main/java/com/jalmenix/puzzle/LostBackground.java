/*
 * Draws a single texture through a custom shader, feeding it the elapsed time and an alpha that
 * fades in, holds, then fades out. The texture must already be loaded, since only assets.get is
 * called.
 */
package com.jalmenix.puzzle;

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

public class LostBackground extends BaseActor
{
    AssetManager assets;
    ShaderProgram shader;
    float time, alpha;
    String vertexShader, fragmentShader;

    public LostBackground(float x, float y, Stage s, AssetManager assets)
    {
        super(x, y, s);
        this.assets = assets;
        Texture texture = assets.get("cds/r4.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array();
        frames.add(new TextureRegion(texture));
        Animation defaultAnimation = new Animation(1, frames);
        defaultAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(defaultAnimation);
        vertexShader =  Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShader = Gdx.files.internal("tu5490/jj998lr.bin").readString();
        shader = new ShaderProgram(vertexShader, fragmentShader);
        shader.pedantic = false;
        // A failed compile is only printed; the shader is still used in draw.
        if(!shader.isCompiled())
            System.out.println("Shader compile error: " + shader.getLog());
        time = 0f;
        alpha = 0f;
    }

    public void act(float dt)
    {
        super.act(dt);
        time += dt;
        // Fades in over 1.5 s, holds at 1 until 6 s, then fades out over 1.5 s. Example: at 3 s, 2
        // becomes 1; at 6.75 s, 4.5 becomes 0.5; at 9 s, -1 is clamped to 0.
        alpha = time/1.5f;
        alpha = alpha > 1f && alpha <= 4f ? 1f : alpha;
        alpha = alpha > 4f ?  1f - (alpha - 4f) : alpha;
        if(alpha < 0f)
            alpha = 0f;
    }

    public void dispose ()
    {
        shader.dispose();
    }

    public void draw(Batch batch, float parentAlpha)
    {
        // The uniforms are set while the shader is on the batch, and resetting it to null
        // afterwards lets later actors draw with the default shader.
        batch.setShader(shader);
        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha", alpha);
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }
}
