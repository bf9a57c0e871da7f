/*
 * Draws a single texture through a fixed shader for the win screen, passing the elapsed time and
 * an alpha as the iTime and iAlpha uniforms. The actor loads its texture into the AssetManager it
 * is given, so the texture lives as long as that manager. dispose frees only the shader.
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

public class WinBackgroundPuzzle extends BaseActor {

    AssetManager assets;
    String vertexShader;
    String fragmentShader;
    ShaderProgram shader;
    float time;
    float alpha;

    public WinBackgroundPuzzle(float x, float y, Stage s, AssetManager assets) {
        super(x, y, s);

        this.assets=assets;

        // finishLoading blocks until the texture is ready, so get can return it right away.
        assets.load("kloppo/kj.bin", Texture.class);
        assets.finishLoading();
        Texture texture = this.assets.get("kloppo/kj.bin", Texture.class);

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        Animation animation = new Animation(1, frames);
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(animation);

        vertexShader = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShader = Gdx.files.internal("tu5490/jj98dd9xddx8lr.bin").readString();
        shader = new ShaderProgram(vertexShader, fragmentShader);
        // Set after compiling and static, so it affects every shader; with it off, setting a
        // uniform the shader lacks does not throw.
        ShaderProgram.pedantic = false;
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        // time starts at 5, so the first act already gives alpha above 1 (a 0.016-second frame
        // gives 5.016/4 = 1.254), which is clamped; from then on iAlpha stays 1.
        time = 5;
        alpha = 0;
    }

    public void act(float deltaTime) {
        super.act(deltaTime);
        time = time + deltaTime;

        alpha = time / 4;
        if (alpha > 1.0) {
            alpha = 1.0f;
        }
    }

    public void dispose() {
        shader.dispose();
    }

    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);
        shader.setUniformf("iTime", time);
        shader.setUniformf("iAlpha", alpha);
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }
}
