/*
 * Shows one texture from the AssetManager, centred horizontally on x with its top edge at y, and
 * draws it through a custom shader whose blur radius shrinks from 10 to 0. act advances time at
 * twice real speed, draw derives the radius from time, and resetTime starts the effect again.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class EndText extends BaseActor{

    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    public String texture;
    AssetManager assets;
    int blurRadius;
    float time;

    public EndText(float x, float y, Stage s, String textureFile, AssetManager a) {
        super(x, y, s);
        assets = a;
        texture = textureFile;
        Texture task = assets.get(textureFile, Texture.class);
        task.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(task));
        Animation temp = new Animation(1.0f, frames);
        temp.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(temp);
        setPosition(x-getWidth()/2, y-getHeight());

        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/zddit.bin").readString();

        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        // pedantic is static, so this affects every ShaderProgram; it lets the setUniform calls in
        // draw go through even if the compiled shader lacks one of those uniforms.
        ShaderProgram.pedantic = false;
        // A failed compile is only printed, and draw still uses this shader.
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        time = 0f;
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        time += dt*2;
    }

    /**
     * Frees the shader; nothing in this class calls it.
     */
    public void dispose() {
        shader.dispose();
    }

    @Override
    public void draw(Batch b, float a) {
        b.setShader(shader);

        // Example: time 0.5, reached after 0.25 real seconds, gives 10 - 5 = 5, and from time 1 on
        // the radius stays 0. The int cast truncates, so time 0.45 gives 5.5, which becomes 5.
        blurRadius = (int) (10 - 10*time);
        if (blurRadius < 0) {
            blurRadius = 0;
        }

        shader.setUniformf("u_imageSize", new Vector2(getWidth(), getHeight()));
        shader.setUniformi("u_blurRadius", blurRadius);

        super.draw(b, a);
        // Restores the batch's default shader so later actors draw without it.
        b.setShader(null);
    }

    public void resetTime() {
        this.time = 0f;
    }
}
