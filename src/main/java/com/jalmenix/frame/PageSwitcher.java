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

/**
* The PageSwitcher class is a graphical image class that drives the animation between two screens. It can
* animate the transitions between two images. To use it, you must provide it with
* the two textures that will be blended and whether the transition runs in reverse. When not in use, simply dispose of the
* PageSwitcher by using dispose().
* 
* This class utilises 2 shaders. To edit the transition, edit the fragment shader.
*/
public class PageSwitcher extends BaseActor {
    AssetManager assets;
    Texture fromTexture;
    Texture toTexture;
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    public String currentPageString;
    boolean reversed; // Does this transition go backwards
    
    float progress;
    public PageSwitcher(float x, float y, Stage s, String currentPageTexture,  String targetPageTexture,boolean rev, AssetManager assets) {
        super(x, y, s);
        reversed=rev;
        
        this.assets = assets;
        currentPageString = currentPageTexture;
        // Load textures
        this.assets.load(currentPageTexture, Texture.class);
        this.assets.load(targetPageTexture, Texture.class);
        this.assets.finishLoading();
        fromTexture= this.assets.get(currentPageTexture, Texture.class);
        toTexture = this.assets.get(targetPageTexture, Texture.class);
        fromTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        toTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        // Create a dummy animation with one frame
        Array<TextureRegion> toTextureRegion = new Array<>();
        toTextureRegion.add(new TextureRegion(toTexture));
        Animation textureAnimation = new Animation<>(1.0f, toTextureRegion);
        textureAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(textureAnimation); // This competely overrides the main image. This allows us to completely transition two images
        
        // Load shaders
        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/kl6lr.bin").readString();
        shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        ShaderProgram.pedantic = false;
        if (!shader.isCompiled()) {
            System.out.println("Shader compile error: " + shader.getLog());
        }

        progress = 0;
    }
  
    @Override
    public void act(float dt){
        super.act(dt);
        // Progress counts seconds since creation with no upper limit.
        progress+=dt;
    }


    /**
     * Frees the shader and unloads both textures from the asset manager, so the actor must not be
     * drawn afterwards.
     */
    public void dispose() {
        shader.dispose();
        if (fromTexture != null) {
            assets.unload(assets.getAssetFileName(fromTexture));
            fromTexture = null;
        }
        if (toTexture != null) {
            assets.unload(assets.getAssetFileName(toTexture));
            toTexture = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Set the shader
        batch.setShader(shader);
        // Set the shader uniform
        if (reversed){
            // Reversed passes progress as-is, rising from 0.
            shader.setUniformf("progress", progress);
            // In both directions fromTexture sits on unit 1 and toTexture on unit 0. Only the
            // sampler names differ.
            fromTexture.bind(1);
            shader.setUniformi("from", 1); // Texture unit 1
            // Unit 0 is bound last so the active texture unit is 0 again when the batch binds its
            // own frame texture.
            toTexture.bind(0);
            shader.setUniformi("ro", 0); // Texture unit 0
        } else {
            // Forward passes 1 - progress, falling from 1. For example, after 0.25 s it sends
            // 0.75, and after 1 s it goes negative.
            shader.setUniformf("progress", 1-progress);
            fromTexture.bind(1);
            shader.setUniformi("to", 1); // Texture unit 1
            toTexture.bind(0);
            shader.setUniformi("from", 0); // Texture unit 0
        }
        
        // Draw the actor with the shader applied
        super.draw(batch, parentAlpha);
        
        // Reset the shader
        batch.setShader(null);
    }

    
}
