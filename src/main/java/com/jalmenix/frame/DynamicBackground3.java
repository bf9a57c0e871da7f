/*
 * Draws the background texture through one fixed fragment shader, animated by a time counter that
 * starts at zero and grows each frame.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class DynamicBackground3 extends BaseActor {


    ShaderProgram shaderProgram;
    String vertexSource;
    String fragmentSource;
    float time;

    public DynamicBackground3(float x, float y, Stage stage) {
        super(x, y, stage);

        // Background image
        loadTexture("kloppo/kj.bin");

        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/r4d9d956r.bin").readString();

        shaderProgram = new ShaderProgram(vertexSource, fragmentSource);
        // This is static, so a uniform the shader lacks will not throw here or in any other
        // program.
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
        // This shader reads its time under the name "i_time", not "time" or "iTime" as in the
        // sibling backgrounds.
        shaderProgram.setUniformf("i_time", time);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }
}
