/*
 * Draws one full-screen texture through a shader program whose fragment source is picked at random
 * from six files. Each frame it passes an elapsed time and an alpha to the shader. Alpha ramps
 * from 0 to 1 over the first second, holds for one second, then falls. When alpha drops below 0,
 * roughly three seconds in, the actor calls its SwitchScreen's go.
 */
package com.jalmenix.ninja;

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

public class SwitchBackground extends BaseActor {

    AssetManager assetManager;
    SwitchScreen screen;
    Random random = new Random();

    float time;
    float alpha;
    ShaderProgram shader;
    String vertexShaderSource;
    String fragmentShaderSource;

    float startTime;


    public SwitchBackground(float x, float y, Stage s, SwitchScreen screen, AssetManager assetmanager) {
        super(x,y,s);
        assetManager=assetmanager;

        this.screen=screen;
        // The texture must already be loaded in the manager; SwitchScreen finishes loading it
        // before building this actor.
        Texture texture = assetManager.get("cds/r4.bin", Texture.class);
        Texture.TextureFilter linearFilter = Texture.TextureFilter.Linear;
        texture.setFilter(linearFilter,linearFilter);


        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));

        // A single frame lasting one second in NORMAL mode just shows the static image.
        Animation anim = new Animation(1f,frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        this.setAnimation(anim);


        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        // Math.random()*6 lies in [0, 6), so the cast already gives 0 to 5; the two clamps only
        // guard that range.
        int rand = (int) (Math.random()*6);
        if (rand >5) {
            rand =5;
        }
        if (rand <0) {
            rand =0;
        }
        String fragmentShaderPath = ("tu5490/jj989xx8lr".concat(Integer.toString(rand))).concat(".bin");
        fragmentShaderSource = Gdx.files.internal(fragmentShaderPath).readString();
        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        // pedantic is static and is checked when uniforms are looked up. Clearing it here stops
        // draw from throwing if the chosen shader lacks "time" or "iAlpha".
        ShaderProgram.pedantic = false;
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        // The random offset of 0 to 20 changes only the time the shader sees; alpha is measured
        // from startTime, so the fade timing is the same for every instance.
        startTime = random.nextFloat()*20;
        time=startTime;
        alpha=0;

    }

    @Override
    public void act (float dt) {
        super.act(dt);

        // make time move forward
        time += dt;
        // Elapsed 0.5 gives 0.5 and 1.5 is held at 1. Elapsed 2.5 gives 1-(0.5) = 0.5. Elapsed
        // 3.02 gives -0.02, so alpha is set to 0 and go is called.
        alpha = time - startTime;
        if (alpha >1 && alpha <=2) {
            alpha=1;
        }
        if (alpha>2) {
            alpha = 1-(alpha-2);
        }
        if (alpha<0) {
            alpha=0;
            screen.go();
        }
    }

    public void dispose () {
        shader.dispose();
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // Setting the shader while the batch is drawing binds it, so the uniforms below reach this
        // program. Resetting to null afterwards returns later actors to the default shader.
        batch.setShader(shader);

        shader.setUniformf("time", time); // uniform setting goes here: name, then value
        shader.setUniformf("iAlpha", alpha);
        super.draw(batch,parentAlpha);

        batch.setShader(null);
    }

}
