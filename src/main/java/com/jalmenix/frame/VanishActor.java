/*
 * Plays a short exit effect on another actor's texture, then changes screens. The constructor
 * wraps the given texture, loads a time-driven shader, and queues an action that squashes the
 * actor to 4x wide and 0.1x tall over 0.4 s before setting the next screen active. act accumulates
 * time, which draw passes to the shader as iTime. The texture belongs to the caller, so dispose
 * frees only the shader.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class VanishActor extends BaseActor {

    ShaderProgram shader;

    float time;

    BaseScreen screen;
    String vertexSource;
    String fragmentSource;

    public VanishActor(float x, float y, Stage s, Texture tex, BaseScreen nextScreen) {
        super(x, y, s);

        screen = nextScreen;


        Array<TextureRegion> textureArray = new Array<>();
        textureArray.add( new TextureRegion(tex) );

        Animation<TextureRegion> anim = new Animation<>(1f, textureArray);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);

        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/r4isst.bin").readString();

        shader = new ShaderProgram(vertexSource, fragmentSource);

        // pedantic is static, so this changes uniform lookups for every ShaderProgram, not just
        // this one.
        ShaderProgram.pedantic = false;

        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        time = 0;

        // sequence starts each action only when the one before it ends, so the screen switch waits
        // for the full 0.4 s scale.
        this.addAction(Actions.sequence(
                Actions.scaleTo(4, 0.1f, 0.4f),
                Actions.run(() -> {
                    simulateJumpscare();
                })
        ));
    }

    private void simulateJumpscare() {
        BaseGame.setActiveScreen(screen);
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        // Real time here, not the doubled time used by the menu items.
        this.time+= dt;
    }

    public void dispose() {
        shader.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);

        shader.setUniformf("iTime", time);

        super.draw(batch, parentAlpha);

        // Restores the default shader so the rest of the stage draws normally.
        batch.setShader(null);
    }
}
