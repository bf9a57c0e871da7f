/*
 * Draws a textured actor through a custom shader program, feeding it an iTime uniform that grows
 * at one third of real time. On creation it plays a bouncing scale-in, and once that finishes it
 * removes itself from its stage and disposes its shader, so each instance is used once.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.frame.BaseActor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ShaderUtil extends BaseActor
{
	ShaderProgram shader;
	float time;
	float startTime = 0;

	String vertexShader;
	String fragmentShader;
	Batch batch;


	public ShaderUtil(float x, float y, Stage s, Classification classModel, String texturename)
	{

		super(x, y, s);
		loadTexture(texturename);

		vertexShader =  Gdx.files.internal("tu5490/zit.bin").readString();
		fragmentShader =   Gdx.files.internal("tu5490/r4issrst.bin").readString();

		shader = new ShaderProgram(vertexShader ,fragmentShader);
		ShaderProgram.pedantic = false;
		if(!shader.isCompiled())
			System.out.println("Shader compile error: " + shader.getLog());

		setScale(0);
		time = startTime;
		playSpawnAnimation();

	}

	/**
	 * Restarts the clock and chains the scale steps 1.2, 0.8, 1.1, 0.9 and 1, which take 0.6
	 * seconds in total before the actor removes itself.
	 */
	private void playSpawnAnimation()
	{
		this.clearActions();
		resetTime();
		this.addAction(after(scaleTo(1.2f, 1.2f, 0.2f)));
		this.addAction(after(scaleTo(0.8f, 0.8f, 0.1f)));
		this.addAction(after(scaleTo(1.1f, 1.1f, 0.1f)));
		this.addAction(after(scaleTo(0.9f, 0.9f, 0.1f)));
		this.addAction(after(scaleTo(1f, 1f, 0.1f)));
		this.addAction(after(run(() -> this.removeSpawn())));
	}

	@Override
	public void act(float dt)
	{
		super.act(dt);
		// Time runs at a third of real speed, so after 3 seconds iTime has grown by 1.
		time = time + (dt/3);
	}

	public void dispose()
	{
		shader.dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		this.batch = batch;

		// The shader applies only to this actor. Setting it back to null restores the batch's
		// default shader for the actors drawn after it.
		batch.setShader(shader);


		shader.setUniformf("iTime",time);

		super.draw(batch, parentAlpha);

		batch.setShader(null);


	}

	/**
	 * Must come after the actor is done drawing, since draw uses the shader that is disposed here.
	 */
	public void removeSpawn()
	{
		this.remove();
		dispose();
	}

	public void resetTime()
	{
		time = startTime;
	}

}
