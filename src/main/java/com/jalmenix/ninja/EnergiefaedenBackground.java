/*
 * A background actor drawn through a custom shader whose opacity follows elapsed time: it fades in
 * over the first second, stays opaque until 2 s, and fades out until 3 s. Once faded out, it calls
 * switchScreen.go().
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.frame.BaseActor;

public class EnergiefaedenBackground extends BaseActor {
	
    SwitchScreen switchScreen;
	String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    float elapsedTime;
    float alpha;
    public EnergiefaedenBackground(float x, float y, Stage s, SwitchScreen switchScreen) {
    	super(x, y, s);
    	this.switchScreen = switchScreen;
    	loadTexture("kloppo/kj.bin");
    	 
    	vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
    	fragmentShaderSource = Gdx.files.internal("tu5490/r456r.bin").readString();
    	    
    	shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
    	    
    	// This static flag applies to every ShaderProgram; it makes setUniformf ignore uniform
    	// names the shader does not have instead of throwing.
    	ShaderProgram.pedantic = false;

    	if (!shader.isCompiled()) {
    	    System.out.println("Shader compile error: " + shader.getLog());
    	}
    	
    	elapsedTime = 0f;
    	alpha = 0f;
    	
    }
    
    @Override
    public void act(float dt) {
    	super.act(dt);
    	elapsedTime += dt;
    	// For example, t = 0.5 gives alpha 0.5, t = 1.5 gives 1, t = 2.4 gives 0.6, and t = 3.1
    	// gives -0.1, which is clamped to 0 and triggers the switch.
    	alpha = elapsedTime;
    	
    	if (alpha > 1f && alpha <= 2f) {
    		alpha = 1f;
    	}
    	
    	if (alpha > 2f) {
    		alpha = 1f - (alpha - 2f);
    	}
    	
    	
    	if (alpha < 0f) {
    		alpha = 0f;
    		switchScreen.go();
    	}
    	
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	
    	// Uniforms are set after the shader is installed on the batch. The batch is reset to its
    	// default shader afterwards, so later actors draw normally.
    	batch.setShader(shader);
    	shader.setUniformf("iTime", elapsedTime);
    	shader.setUniformf("iAlpha", alpha);

    	super.draw(batch, parentAlpha);
    	
    	batch.setShader(null);
    	
    	
    }
}
