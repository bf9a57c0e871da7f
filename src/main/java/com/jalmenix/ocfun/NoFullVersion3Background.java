/*
 * Draws one texture, which the caller's AssetManager must already hold, through a custom shader
 * whose two sources are read from internal files. The shader receives an elapsed-time uniform and
 * a fade uniform. act advances the clock once per frame, and draw binds the shader only while this
 * actor is drawn. The actor owns the shader, so whoever creates it has to call dispose.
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

public class NoFullVersion3Background extends BaseActor
{
    AssetManager assetManager;
    String vertexSource;
    String fragmentSource;
    ShaderProgram shader;
    float time;
    float alpha;

    public NoFullVersion3Background(float x, float y, Stage s, AssetManager assetManager)
    {
        super(x,y,s);
        this.assetManager = assetManager;

        Texture texture = this.assetManager.get("cds/r4.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add( new TextureRegion(texture) );
        Animation anim = new Animation<TextureRegion>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);

        vertexSource = Gdx.files.internal("zzkoxcdes/zit.bin").readString();
        fragmentSource = Gdx.files.internal("zzkoxcdes/aldkj.bin").readString();

        shader = new ShaderProgram(vertexSource, fragmentSource);

        ShaderProgram.pedantic = false;

        // A failed compile is only printed; the constructor goes on with the same program.
        if ( !shader.isCompiled() )
        {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        time = 0;
        alpha = 0;
    }

    @Override
    public void act(float dt)
    {
        super.act(dt);

        time += dt;

        // Ramps from 0 to 1 over 1.5 seconds, so time 0.75 gives 0.5; later values such as time 3
        // (2) or time 9 (6) are both held at 1.
        alpha = time / 1.5f;

        if ( alpha > 1 && alpha <=4 )
            alpha = 1;

        if ( alpha > 4 )
            alpha = 1;

        if ( alpha < 0 )
            alpha = 0;
    }

    public void dispose()
    {
        shader.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // The shader has to be active before setUniformf; setting null afterwards restores the
        // default shader for the actors drawn next.
        batch.setShader(shader);

        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha", alpha);

        super.draw(batch, parentAlpha);

        batch.setShader(null);

    }


}
