/*
 * Shows a table image that sharpens from blur radius 10 to 0 over half a second through a blur
 * shader, and switches the active screen when clicked. act advances time, draw maps it and the
 * actor size to shader uniforms, and resetTime replays the effect. The actor owns its texture and
 * shader, and dispose frees both.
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
import com.badlogic.gdx.utils.Array;

public class TableItem extends BaseActor {

    public Texture tex;
    public String texture;
    Vector2 imageSize;
    int blurRadius;
    ShaderProgram shader;
    float time;
    String vertexSource;
    String fragmentSource;

    public TableItem(float x, float y, Stage s, String texture, AssetManager assetManager) {
        super(x, y, s);

        this.texture = texture;

        tex = new Texture( Gdx.files.internal(texture) );

        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray = new Array<>();
        textureArray.add( new TextureRegion(tex) );

        Animation<TextureRegion> anim = new Animation<>(1f, textureArray);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);

        imageSize = new Vector2(0,0);
        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/zddit.bin").readString();

        shader = new ShaderProgram(vertexSource, fragmentSource);

        // pedantic is static, so this affects every ShaderProgram: setting a uniform the compiled
        // shader lacks no longer throws.
        ShaderProgram.pedantic = false;

        // A failed compile is only logged, and construction carries on.
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        time = 0;
    }

    public void resetTime() {
        this.time = 0;
    }

    @Override
    public void act(float dt) {
        super.act(dt);

        // Doubled, so the blur is gone after 0.5 s of act time.
        this.time += dt * 2;
    }

    public void clicked(BaseScreen s) {
        // Switches straight to the given screen, with no vanish animation.
        BaseGame.setActiveScreen(s);
    }

    public void dispose() {
        shader.dispose();
        tex.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Must come before setting uniforms: while the batch is drawing, setShader binds this
        // program.
        batch.setShader(shader);



        // Time 0.2 gives 10 - 2 = 8; time 0.95 gives 0.5, truncated to 0; the clamp covers any
        // time above 1.
        blurRadius = (int)(10 - time * 10);
        if(blurRadius < 0) blurRadius = 0;
        imageSize.x = this.getWidth();
        imageSize.y = this.getHeight();

        shader.setUniformf("u_imageSize", imageSize);
        // Width and height are read every frame, so a changed size reaches the shader at once.
        shader.setUniformi("u_blurRadius", blurRadius);


        super.draw(batch, parentAlpha);

        // Restores the batch's default shader for the actors drawn next.
        batch.setShader(null);
    }
}
