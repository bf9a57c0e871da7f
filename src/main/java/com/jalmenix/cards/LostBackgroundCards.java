/*
 * Draws a single-frame texture through a custom shader, feeding it elapsed time and a fade value
 * each frame. The texture must already be loaded in the given AssetManager, and the owner must
 * call dispose to free the shader.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

//The background for the Card lost screen 
public class LostBackgroundCards extends BaseActor {

    String vertexShader;
    String fragmentShader;
    ShaderProgram shader;
    float elapsed;
    float fadeAlpha;

    AssetManager assets;

    public LostBackgroundCards(float x, float y, Stage s, AssetManager assetManager) {
        super(x, y, s);
        assets = assetManager;

        //Setting up the texture of the screen
        Texture animationTexture = assets.get("cds/r4.bin", Texture.class);
        animationTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<>();
        frames.add(new TextureRegion(animationTexture));
        Animation<TextureRegion> animation = new Animation<>(1, frames);
        animation.setPlayMode(Animation.PlayMode.NORMAL);

        // adding an Animation 
        this.setAnimation(animation);

        //Loading the vertex and fragment shaders for the screen
        vertexShader = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShader = Gdx.files.internal("tu5490/jj998lr.bin").readString();

        shader = new ShaderProgram(vertexShader, fragmentShader);
        // With pedantic off, the setUniformf calls in draw skip uniforms the shader lacks instead
        // of throwing; the setting is global to every ShaderProgram.
        ShaderProgram.pedantic = false;
        // A failed compile is only logged, and construction carries on.
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }
        elapsed = 0f;
        fadeAlpha = 0.0f;
    }

    //the fade value passed to the shader
    @Override
    public void act(float dt) {
        super.act(dt);
        elapsed += dt;

        // Fade in over 1.5s, hold, then fade out
        fadeAlpha = elapsed / 1.5f;
        if (fadeAlpha > 1.0f && fadeAlpha <= 4.0f) {
            fadeAlpha = 1.0f;
        }
        if (fadeAlpha > 4.0f) {
            fadeAlpha = 1.0f - (fadeAlpha - 4.0f);
        }
        if (fadeAlpha < 0f) {
            fadeAlpha = 0f;
        }
    }

    public void dispose() {
        shader.dispose();
    }

    //Drawing the background 
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Uniforms are set after setShader, which binds the program while the batch is drawing.
        // Resetting to null afterwards gives later actors the default shader.
        batch.setShader(shader);
        shader.setUniformf("time", elapsed);
        shader.setUniformf("iAlpha", fadeAlpha);
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }
}
