/*
 * A molecule list entry that pops in with a scale animation and sharpens from a blur as time
 * grows. It shows a texture already loaded in the given AssetManager. clicked stores the target
 * screen and plays a shrink sequence that ends in jump, which makes that screen active and removes
 * the item. act drives the time, and draw turns it into the blur uniforms.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Menu list item base class.
 */
public class MolListItem extends BaseActor {

    // Screen
    MoleculeBaseScreen screen;

    // Shader variables
    ShaderProgram shaderProgram;
    String vertexSource;
    String fragmentSource;
    float time;
    /**
     * Blur radius worked out again in each draw from time.
     */
    int blurRadius;
    AssetManager assetManager;
    /**
     * One vector, refilled in each draw, that carries the actor size to the shader without a new
     * allocation per frame.
     */
    Vector2 imageSize;

    // properties
    public String texture;
    public String molecule;
    /**
     * Texture owned by the AssetManager; it is shared, not freed here.
     */
    public Texture tex;

    public MolListItem(float x, float y, Stage stage, String texture, String molecule, AssetManager a) {
        super(x, y, stage);
        this.molecule=molecule;
        assetManager = a;
        imageSize = new Vector2(0,0);
        this.texture=texture;

        // Load texture
        // The texture must already be loaded in assetManager, because get() does not load it. It
        // belongs to the manager, so dispose() releases only the shader.
        tex = assetManager.get(this.texture, Texture.class);
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        tex.setFilter(linear, linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(tex));
        Animation<TextureRegion> b_Animation = new Animation<TextureRegion>(1f, frames);
        b_Animation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(b_Animation);

        // GDX shader stuff
        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/zddit.bin").readString();

        shaderProgram = new ShaderProgram(vertexSource, fragmentSource);
        shaderProgram.pedantic = false;

        if (!shaderProgram.isCompiled()) {
            System.out.println("Shader compile error: " + shaderProgram.getLog());
        }

        // effect for appearing
        this.setScale(0);
        this.addAction(Actions.sequence(Actions.scaleTo(1.5f, 0.1f, 0.1f), Actions.sequence(Actions.scaleTo(0.5f, 1.5f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));

        time = 0;
    }

    public void act(float dt) {
        super.act(dt);
        // Time runs at twice real speed, so the blur clears in 0.5 s of real time.
        time += dt * 2;
    }

    public void clicked(MoleculeBaseScreen screen) {

        this.screen = screen;

        // The item flattens to 2×0.1, flips to 0.1×1, then shrinks to 0.1×0.1, 0.3 s in all. Only
        // then does jump run, so the screen changes after the animation.
        this.addAction(Actions.sequence(
                Actions.scaleTo(2f,0.1f, 0.1f),
                Actions.sequence(
                        Actions.scaleTo(0.1f,1f,0.1f),
                        Actions.sequence(
                                Actions.scaleTo(0.1f,0.1f,0.1f),
                                Actions.run(() -> jump())))));
    }

    public void dispose() {
        shaderProgram.dispose();
    }

    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shaderProgram);
        // The radius drops from 10 at time 0 to 0 at time 1 and is then held at 0. The cast
        // truncates: time 0.35 gives 6.5, which becomes 6.
        blurRadius = (int) (10f - (time * 10f));
        if (blurRadius <= 0) {
            blurRadius = 0;
        }
        imageSize.x = this.getWidth();
        imageSize.y = this.getHeight();
        // The size is read on every draw, so it follows the actor's current width and height.
        shaderProgram.setUniformf("u_imageSize", imageSize);
        shaderProgram.setUniformi("u_blurRadius", blurRadius);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }

    public void jump() {
        // This relies on clicked having stored the screen first. The item is removed after the
        // screen switch.
        BaseGame.setActiveScreen(screen);
        remove();
    }

    /**
     * Resetting time brings back the full blur of radius 10, which then clears again.
     */
    public void resetTime() {
        time = 0;
    }
}
