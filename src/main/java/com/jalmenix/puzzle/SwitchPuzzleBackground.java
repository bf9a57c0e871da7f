/*
 * Draws a single-texture actor through a shader chosen at random from six fragment programs. It
 * feeds the shader a running time and an alpha that fades in, holds and fades out over about three
 * seconds. When the fade ends it calls SwitchPuzzleScreen.go, so this actor's timing decides when
 * the next puzzle round starts.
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

import java.util.Random;

public class SwitchPuzzleBackground extends BaseActor {

    AssetManager assets;
    String vertexShader;
    String fragmentShader;
    ShaderProgram shader;
    SwitchPuzzleScreen screen;

    Random random = new Random();

    float startOffset;
    float time;
    float alpha;

    public SwitchPuzzleBackground(float x, float y, Stage s, SwitchPuzzleScreen screen, AssetManager assets) {
        super(x, y, s);

        this.assets=assets;
        this.screen = screen;

        Texture texture = this.assets.get("cds/r4.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        Animation animation = new Animation(1, frames);
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(animation);

        vertexShader = Gdx.files.internal("tu5490/zit.bin").readString();
        // Math.random()*6 lies in [0, 6), so the cast gives 0 to 5 and the two clamps only keep
        // the file index in that range.
        int fragmentShaderFileNumber = (int) (Math.random() * 6);
        if (fragmentShaderFileNumber > 5) {
            fragmentShaderFileNumber = 5;
        }
        if (fragmentShaderFileNumber < 0) {
            fragmentShaderFileNumber = 0;
        }
        String fragmentShaderFileName="tu5490/jj989xx8lr" + Integer.toString(fragmentShaderFileNumber) + ".bin";
        fragmentShader = Gdx.files.internal(fragmentShaderFileName).readString();

        shader = new ShaderProgram(vertexShader, fragmentShader);
        // ShaderProgram.pedantic is static; with it off, setUniformf in draw skips uniforms the
        // chosen shader does not declare instead of throwing.
        ShaderProgram.pedantic = false;
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        // A random start time from 0 to 20 seconds varies the shader's animation; alpha is
        // measured from this offset, not from zero.
        startOffset = random.nextFloat() * 20;
        time = startOffset;
        alpha = 0;
    }

    public void act(float deltaTime) {
        super.act(deltaTime);
        time = time + deltaTime;

        // alpha is the number of seconds since creation: from 0 to 1 it fades in, from 1 to 2 it
        // holds at 1, and after 2 it falls (2.5 gives 0.5). Past 3 it goes negative.
        alpha = time - startOffset;

        if (alpha > 1.0 && alpha <= 2.0) {
            alpha = 1.0f;
        }
        if (alpha > 2.0) {
            alpha = 1.0f - (alpha - 2f);
        }
        // Once negative, alpha is clamped to 0 and go is called on every act while it stays there.
        if (alpha < 0) {
            alpha = 0;
            screen.go();
        }
    }

    public void dispose() {
        shader.dispose();
    }

    public void draw(Batch batch, float parentAlpha) {
        // The uniforms are set after setShader so they reach the bound program; setting the shader
        // back to null returns the batch to its default shader for later actors.
        batch.setShader(shader);
        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha", alpha);
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }
}
