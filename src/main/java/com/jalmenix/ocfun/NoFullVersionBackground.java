package com.jalmenix.ocfun;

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

public class NoFullVersionBackground extends BaseActor {

    AssetManager assetManager;

    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    float time;
    float alpha;

    public NoFullVersionBackground(float x, float y, Stage s, AssetManager assetManager) {
        super(x,y,s);
        this.assetManager = assetManager;
        Texture texture = this.assetManager.get("cds/r4.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        // One frame with NORMAL play mode, so the actor shows the same still image the whole time.
        Animation anim = new Animation(1f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        this.setAnimation(anim);
        //load shader
        vertexShaderSource = Gdx.files.internal("zzkoxcdes/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("zzkoxcdes/jgklo.bin").readString();
        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        // This static flag applies to every ShaderProgram. With it false, setUniformf on a name
        // the shader does not declare is ignored instead of throwing.
        ShaderProgram.pedantic = false;
        //check if shader compiled
        if(!shader.isCompiled()) {
            System.out.println("Shader compile error: "+shader.getLog());
        }
        time = 0;
        alpha = 0;
    }
    
    
    public void act(float dt){

        super.act(dt);

        time += dt;
        
        // Alpha climbs from 0 to 1 over the first 1.5 s; at 0.75 s it is 0.5.
        alpha = (time/1.5f);
        // Between 1.5 s and 6 s alpha is held at 1.
        if(alpha > 1f && alpha <= 4f){
            alpha = 1f;
        }
                
        // After 6 s alpha falls back over another 1.5 s. At 6.75 s the raw value 4.5 gives 0.5,
        // and at 7.5 s it gives 0.
        if(alpha > 4f) alpha = 1f - (alpha-4f);
        // Later times would give negative values, so alpha stays at 0 from 7.5 s on.
        if(alpha < 0) alpha = 0f;
        
    }
    
    public void dispose(){
        shader.dispose();
    }
    
    public void draw(Batch batch, float parentAlpha){
        // setShader on a drawing batch flushes it and binds this program, so the uniform writes
        // below reach this shader.
        batch.setShader(shader);
        
        shader.setUniformf("time", time);
        shader.setUniformf("iAlpha", alpha);
        
        super.draw(batch, parentAlpha);
        
        // Restores the default shader so actors drawn after this one are not rendered with it.
        batch.setShader(null);
    }
    
}
