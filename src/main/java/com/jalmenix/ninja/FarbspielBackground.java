/*
 * Draws a textured actor through its own shader, feeding it elapsed time and a fade value that
 * rises, holds and falls over three seconds, and asks the SwitchScreen to change screens once the
 * fade runs out; act advances the clock and draw hands both values to the shader as uniforms.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.frame.BaseActor;

public class FarbspielBackground extends BaseActor {
    SwitchScreen switchScreen;
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;

    float time;
    float alpha;

    public FarbspielBackground(float x, float y, Stage s, SwitchScreen screen) {
        super(x, y, s);
        this.switchScreen = screen;
        loadTexture("kloppo/kj.bin");

        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/r4d56r.bin").readString();
        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        // Static flag shared by every ShaderProgram; with it off, setting a uniform the shader
        // lacks does not throw.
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

        // Fade from elapsed seconds: 0 to 1 over the first second, held at 1 until second 2, then
        // falling, so time 2.5 gives 0.5.
        alpha = time;
        if (alpha > 1 && alpha <= 2) alpha = 1;
        if (alpha > 2) alpha = 1 - (alpha - 2);

        // Past 3 s the value goes negative; time keeps growing, so this branch and go() run again
        // on every later frame.
        if (alpha < 0) {
            alpha = 0;
            switchScreen.go();
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);
        shader.setUniformf("iTime", time);
        shader.setUniformf("iAlpha", alpha);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }
}
