/*
 * Renders a texture through its own fragment shader, passing elapsed time and a fade value that
 * ramps in, holds and ramps out, and calls go() on the SwitchScreen once that fade drops below
 * zero.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.frame.BaseActor;

public class FarbsterneBackground extends BaseActor {
    SwitchScreen switchScreen;
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;

    float time;
    float alpha;

    public FarbsterneBackground(float x, float y, Stage s, SwitchScreen screen) {
        super(x, y, s);
        this.switchScreen = screen;
        loadTexture("kloppo/kj.bin");

        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/r4d9956r.bin").readString();
        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        // Static, so it affects every ShaderProgram; with it off, a uniform name the shader lacks
        // is ignored instead of throwing.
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

        // At time t the fade is t up to 1, then 1 up to 2, then 3 - t, which reaches 0 at t = 3.
        alpha = time;
        if (alpha > 1 && alpha <= 2) alpha = 1;
        if (alpha > 2) alpha = 1 - (alpha - 2);

        if (alpha < 0) {
            alpha = 0;
            switchScreen.go();
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        // The shader is bound before the uniforms are set and the texture drawn; resetting to null
        // afterwards gives later actors the batch's default shader.
        batch.setShader(shader);
        shader.setUniformf("iTime", time);
        shader.setUniformf("iAlpha", alpha);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }
}
