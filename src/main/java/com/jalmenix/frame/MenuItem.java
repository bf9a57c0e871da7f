/*
 * Shows a menu entry from its own texture through a shader whose u_amount fades from 20 to 0 as
 * time grows. act advances that time at double speed, and resetTime restarts the fade. clicked
 * hands the texture to a new ShockwaveActor and takes this item off the stage. dispose frees the
 * shockwave if one exists, then the shader and the texture.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

/**
 * Menu action base class.
 */
public class MenuItem extends BaseActor{

    // Shockwave
    ShockwaveActor shockwave;

    // Shader variables
    ShaderProgram shaderProgram;
    /**
     * Shader source strings read in the constructor and kept after compiling.
     */
    String vertexSource;
    String fragmentSource;
    /**
     * Effect clock in seconds times two.
     */
    float time;

    // properties
    public int itemNumber;
    public Texture tex;

    public MenuItem(float x, float y, Stage stage, String texture, int itemNumber, AssetManager a) {

        super(x, y, stage);

        // The texture is created here and not through the AssetManager, so this item owns it and
        // must free it in dispose.
        tex = new Texture(Gdx.files.internal(texture));
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        tex.setFilter(linear, linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(tex));
        Animation<TextureRegion> b_Animation = new Animation<TextureRegion>(1f, frames);
        b_Animation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(b_Animation);

        //Init
        this.itemNumber=itemNumber;

        // GDX shader stuff
        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/jj9dydxdss8lr.bin").readString();

        shaderProgram = new ShaderProgram(vertexSource, fragmentSource);
        shaderProgram.pedantic=false;

        if (!shaderProgram.isCompiled()) {
            System.out.println("Shader compile error: " + shaderProgram.getLog());
        }


        time = 0;
    }

    public void act(float dt) {
        super.act(dt);
        // time runs at twice real speed, so the fade in draw ends after 0.5 s of real time.
        time+=dt*2;
    }

    public void clicked(Screen screen) {
        // The shockwave starts at this item's position with the same texture and receives the
        // screen. The field keeps it so dispose can free it.
        shockwave = new ShockwaveActor(getX(), getY(), getStage(), tex, screen);
        remove();
    }


    public void dispose () {
        // shockwave stays null until clicked runs.
        if(shockwave!=null)
            shockwave.dispose();

        shaderProgram.dispose();
        tex.dispose();
    }

    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shaderProgram);
        // u_amount falls linearly from 20 at time 0 to 0 at time 1 and then stays at 0. Example:
        // time 0.25 gives 20 - 5 = 15.
        float val = 20f - (time * 20f);
        if (val > 0f) {
            val = val;
        } else {
            val = 0;
        }
        shaderProgram.setUniformf("u_amount", val);

        super.draw(batch, parentAlpha);

        batch.setShader(null);
    }

    /**
     * Setting time back to 0 restarts the fade at its full amount of 20.
     */
    public void resetTime() {
        time=0;
    }
}
