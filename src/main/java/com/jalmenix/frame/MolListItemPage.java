/*
 * Shows a texture-backed list item that pops into view and draws through a blur shader whose
 * radius shrinks to zero as it settles. The constructor reads an already loaded texture from the
 * asset manager, wraps it as a one-frame animation, compiles the shader and queues the pop-in
 * scale animation. act advances the time that draw turns into the blur radius. clicked plays a
 * squash animation whose last step calls jump, which switches to the stored screen and removes the
 * actor.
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

public class MolListItemPage extends BaseActor {
    int blurRadius;
    float time;
    BaseScreen returnScreen;
    public String molecule;
    AssetManager assets;
    Vector2 imageSize;
    public String texture;
    /**
     * Owned by the asset manager; dispose frees only the shader, never this texture.
     */
    public Texture tex;
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    
    public MolListItemPage(float x, float y, Stage stage, String texture, String mol, AssetManager assets) {
        super(x, y, stage);
        molecule = mol;
        this.assets = assets;
        imageSize = new Vector2(0,0);
        
        this.texture = texture;
        this.assets = assets;
        // The texture must already be loaded, since AssetManager.get throws for a path that has
        // not finished loading.
        tex = this.assets.get(this.texture, Texture.class);
        tex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        
        // Create a dummy animation with one frame
        Array<TextureRegion> frames = new Array<>();
        frames.add(new TextureRegion(tex));
        // A single frame lasting one second with NORMAL play mode keeps showing the same image for
        // any elapsed time.
        Animation textureAnimation = new Animation<>(1.0f, frames);
        textureAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(textureAnimation);
        
        // Load shaders
        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/zddit.bin").readString();
        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        ShaderProgram.pedantic = false;
        // A failed compile is only printed, so construction still succeeds with an unusable
        // shader.
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }
        
        // Starting at scale 0 keeps the item hidden until the pop-in animation below enlarges it.
        setScale(0);

        addAction(
            Actions.sequence(
                Actions.scaleTo(1.5f, 0.1f, 0.1f),
                Actions.sequence(
                    Actions.scaleTo(.5f, 1.5f, 0.1f),
                    Actions.scaleTo(1, 1, 0.1f)
                    )
            )
        );
        
        time = 0f;
    }

    @Override
    public void act(float dt){
        super.act(dt);
        // Time runs at twice real speed, so the blur computed in draw fades from 10 to 0 over half
        // a second.
        time += 2*dt;
    }
    
    public void clicked(BaseScreen returnScr){
        returnScreen = returnScr;
        addAction(
            Actions.sequence(
                Actions.scaleTo(2, 0.1f, 0.1f),
                Actions.sequence(
                    Actions.scaleTo(.1f, 1, 0.1f),
                    Actions.sequence(
                    Actions.scaleTo(1/10f, 1/10f, 0.1f),
                    Actions.run(() -> jump())
                    )
                )
            )
        );
    }

    public void dispose() {
        shader.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Set the shader
        batch.setShader(shader);
        
        
        // The int cast truncates, e.g. time 0.33 gives 10 - 3.3 = 6.7 and a radius of 6; past time
        // 1 the value goes negative and is clamped to 0.
        blurRadius = (int) (10f-(time*10f));
        if (blurRadius<0){blurRadius=0;}
        
        // Set the shader uniforms
        imageSize.x = this.getWidth();
        imageSize.y = this.getHeight();
        shader.setUniformf("u_imageSize", imageSize);
        shader.setUniformi("u_blurRadius", blurRadius);
        
        // Draw the actor with the shader applied
        super.draw(batch, parentAlpha);
        
        // Reset the shader
        batch.setShader(null);
    }
    
    public void jump(){
        BaseGame.setActiveScreen(returnScreen);
        this.remove();
    }

    /**
     * Restarting time makes the next draws blur again from radius 10.
     */
    public void resetTime() {
        time=0f;
    }

    
}
