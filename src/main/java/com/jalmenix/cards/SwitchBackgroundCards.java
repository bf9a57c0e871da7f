/*
 * A full-screen background for the transition screen that draws one texture through a fragment
 * shader picked at random from six sources. The shader receives a time value and a fade alpha.
 * Time starts at a random offset between 0 and 20 and advances with delta. Alpha is worked out
 * from the time since construction, and when the fade-out ends the actor calls go on its screen to
 * move on. The asset manager must already hold cds/r4.bin.
 */
package com.jalmenix.cards;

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

public class SwitchBackgroundCards extends BaseActor
{
	Random random = new Random();
	AssetManager assets;
	SwitchScreenCards screen;
	String vertexSource;
	String fragmentSource;
	ShaderProgram shader;

	float startOffset;
	float time;
	float alpha;
	public SwitchBackgroundCards(float x, float y, Stage stage, SwitchScreenCards switchScreen, AssetManager assets)
	{
		super(x,y,stage);

		this.assets = assets;
		this.screen = switchScreen;
		Texture texture = this.assets.get("cds/r4.bin",Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		Array<TextureRegion> texturearray = new Array<TextureRegion>();
		texturearray.add(new TextureRegion(texture));

		Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f,texturearray);
		anim.setPlayMode(Animation.PlayMode.NORMAL);
		this.setAnimation(anim);
		vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();


		// Math.random() times 6 truncates to 0 through 5, which picks the numeric suffix of the
		// fragment file. The clamps keep the suffix within 0 to 5.
		int effect = (int)(Math.random()*6);
		if(effect>5)
			effect = 5;
		String fragmentName = "tu5490/jj989xx8lr";
		fragmentName = fragmentName.concat(Integer.toString(effect<0?0:effect));
		fragmentName = fragmentName.concat(".bin");

		fragmentSource = Gdx.files.internal(fragmentName).readString();


		shader = new ShaderProgram(vertexSource ,fragmentSource);


		// With pedantic off, the setUniformf calls in draw do not throw when the shader lacks one
		// of the named uniforms.
		ShaderProgram.pedantic = false;
		if(!shader.isCompiled())
		{
			System.out.println("Shader compile error: "+shader.getLog());
		}


		// The random offset varies the shader's time input. Because alpha subtracts the offset
		// again, the fade timing does not depend on it.
		startOffset = random.nextFloat()*20.0f;

		time = startOffset;
		alpha = 0.0f;

	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		time+=delta;
		// fade in during the first second, hold for one, then fade out
		alpha = time-startOffset;
		if(alpha>1.0f && alpha<=2.0f)
			alpha = 1.0f;
		if(alpha>2.0f)
			alpha = 1.0f-(alpha-2.0f);
		if(alpha<0)
		{
			alpha = 0 ;
			screen.go();
		}


	}


	public void dispose()
	{
		shader.dispose();
	}
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The shader is set only for this actor's draw. It is cleared afterwards so that later
		// draws on the batch use the default shader.
		batch.setShader(shader);
		shader.setUniformf("time", time);
		shader.setUniformf("iAlpha",alpha);
		super.draw(batch,parentAlpha);
		batch.setShader(null);
	}
}
