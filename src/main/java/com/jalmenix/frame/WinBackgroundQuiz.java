/*
 * Draws a full-screen background image through a custom shader program whose time uniform advances
 * each frame. The texture is fetched from an AssetManager that must already hold it. The shader is
 * built in the constructor and released by dispose, which the owning screen calls from hide.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class WinBackgroundQuiz extends BaseActor{

    AssetManager assetManager;



    String vertexSource;
    String fragmentSource;


    ShaderProgram shader;


    float time;
    float fade;




    public WinBackgroundQuiz(float x, float y, Stage s, AssetManager assetManager) {
        super(x,y,s);
        this.assetManager = assetManager;

        Texture texture = assetManager.get("cds/r4.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray = new Array<>();
        textureArray.add( new TextureRegion( texture ) );

        // One region with a one-second frame, so the animation always shows the same static image.
        Animation a = new Animation<>(1/1f, textureArray);
        a.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(a);




        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/r4d56r.bin").readString();


        shader = new ShaderProgram(vertexSource, fragmentSource);

        ShaderProgram.pedantic = false;

        if (!shader.isCompiled()) System.out.println("Shader compile error: " + shader.getLog());

        time = 0;
        fade = 0;

    }


    public void act(float dt){
        super.act(dt);

        time += dt;

        // fade rises from 0 to 1 over the first 1.5 s and holds at 1 until time reaches 6 s (fade
        // 4). It then falls, 1 - (fade - 4), to 0 at 7.5 s and is clamped at 0 from then on.
        fade = time / 1.5f;
        if(fade > 1f && fade <= 4f){
            fade = 1f;
        }
        if(fade > 4f){
            fade = (1f - (fade-4f));
        }
        if(fade<0f){
            fade = 0f;
        }

    }


    public void dispose(){
        shader.dispose();
    }



    public void draw(Batch batch, float parentAlpha){

        // The shader must be set on the batch before the uniform is written and before super.draw,
        // so this actor's quad is drawn with it.
        batch.setShader(shader);
        shader.setUniformf("iTime", time);

        super.draw(batch,parentAlpha);

        // Restoring the default shader keeps every actor drawn after this one from using the
        // custom program.
        batch.setShader(null);



    }


}
