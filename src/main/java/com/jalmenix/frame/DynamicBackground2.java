/*
 * Shows the background texture through one of four plasma fragment shaders, chosen at random when
 * the actor is built. The vertex shader is shared, and a time uniform counts up from zero in act
 * and is sent to the shader in each draw.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class DynamicBackground2 extends BaseActor {


    ShaderProgram shaderProgram;
    String vertexSource;
    String fragmentSource;
    float time;
    Shader shaderType;

    /**
     * Each constant names the internal file that holds its fragment shader source.
     */
    public enum Shader {

        PlasmaGelb("tu5490/akl6ii9lr.bin"),
        PlasmaRot("tu5490/jj9io898lr.bin"),
        PlasmaPink("tu5490/jj9io98lr.bin"),
        PlasmaGruen("tu5490/jj8lr.bin");

        private final String fileName;

        Shader(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return this.fileName;
        }
    }

    public DynamicBackground2(float x, float y, Stage stage) {
        super(x, y, stage);

        // Background image
        loadTexture("kloppo/kj.bin");

        // This picks the shader index. Math.random()*10 gives 0..9, and 10/4 is 2 in integer
        // division, so the index is 0..4. Values 0,1→0, 2,3→1, 4,5→2, 6,7→3, and 8,9→4. With more
        // than ten constants, the divisor becomes 0 and this throws ArithmeticException.
        int random = (int) (Math.random()*10);
        random /= 10/Shader.values().length;

        // Index 4 is out of range and falls back to 0, so the first shader gets 40% of picks and
        // each of the others 20%.
        if(random>-1&&random<Shader.values().length)
            shaderType = Shader.values()[random];
        else
            shaderType = Shader.values()[0];


        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal(shaderType.getFileName()).readString();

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
        // Only time is sent to this shader, with no color uniform.
        shaderProgram.setUniformf("time", time);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }
}
