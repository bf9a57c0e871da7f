/*
 * Draws the background texture through one fixed fragment shader, fed with time and the current
 * camera viewport size. The constructor keeps the stage so that draw can read the camera on every
 * frame, and act advances the time.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class DynamicBackgroundCelebration extends BaseActor {

    /**
     * The stage is kept so that draw can read the camera viewport each frame, which picks up
     * viewport changes without rebuilding the actor.
     */
    Stage stage;
    ShaderProgram shaderProgram;
    String vertexSource;
    String fragmentSource;
    float time;

    public DynamicBackgroundCelebration(float x, float y, Stage stage) {
        super(x, y, stage);

        this.stage = stage;

        // Background image
        loadTexture("kloppo/kj.bin");

        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/r4it.bin").readString();

        shaderProgram = new ShaderProgram(vertexSource, fragmentSource);
        shaderProgram.pedantic=false;

        if (!shaderProgram.isCompiled()) {
            System.out.println("Shader compile error: " + shaderProgram.getLog());
        }


        time = 0;
    }

    public void act(float dt) {
        super.act(dt);
        time += dt;
    }

    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shaderProgram);
        // The shader's time starts at 5 rather than 0, so the first frame already shows the effect
        // 5 seconds in.
        shaderProgram.setUniformf("iTime", time+5);
        shaderProgram.setUniformf("camWidth", stage.getCamera().viewportWidth);
        shaderProgram.setUniformf("camHeight", stage.getCamera().viewportHeight);
        // This is simply half the viewport height. Example: a height of 720 sends 360.
        shaderProgram.setUniformf("V_RANDOM", stage.getCamera().viewportHeight/2);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }
}
