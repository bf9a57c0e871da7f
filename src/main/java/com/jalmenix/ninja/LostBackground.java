/*
 * Full-screen loss backdrop: a preloaded texture drawn through its own shader, with act feeding
 * the shader a clock and a fade value that rises over 1.5 s, holds, then falls to zero and stays
 * there. The owner releases the shader by calling dispose.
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

public class LostBackground extends BaseActor {
    AssetManager assets;
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;

    float time;
    float alpha;

    public LostBackground(float x, float y, Stage s, AssetManager assets) {
        super(x, y, s);
        this.assets = assets;

        // Must already be loaded in assets, or get throws.
        Texture tex = assets.get("cds/r4.bin", Texture.class);
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textures = new Array<TextureRegion>();
        textures.add(new TextureRegion(tex));

        Animation<TextureRegion> anim = new Animation<TextureRegion>(1F, textures);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);

        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/jj998lr.bin").readString();
        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        ShaderProgram.pedantic = false;
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        time = 0;
        alpha = 0;
    }

    public void act(float dt) {
        super.act(dt);
        time += dt;

        // Dividing by 1.5 stretches the envelope: full at 1.5 s, held until 6 s, falling between 6
        // and 7.5 s (time 6.75 gives 4.5, so 0.5), then clamped at 0.
        alpha = time / 1.5F;
        if (alpha > 1 && alpha <= 4) alpha = 1;
        if (alpha > 4) alpha = 1 - (alpha - 4);

        if (alpha < 0) {
            alpha = 0;
        }
    }

    public void dispose() {
        shader.dispose();
    }

    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);
        // This shader reads its clock from a uniform named time; with pedantic off, a name the
        // shader lacks is not an error.
        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha", alpha);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }
}
