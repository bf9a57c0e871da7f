package com.jalmenix.frame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Rolling digit. The texture is a vertical strip of square cells whose side equals the texture
 * width.
 */
public class Zahl extends BaseActor {
	
	// Class variables
	private Vector2 position;
	public Texture tex;
	public TextureRegion currentRegion;
	int scroll;
	int number = 0;
	int digitHeight;
	int reversedNumber;
	int target;
	 
	public Zahl(float x, float y, Stage s, Texture tex) {
		super(x,y,s);
		position = new Vector2(x,y);
		this.tex = tex;
		digitHeight = this.tex.getWidth();
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// scroll is still 0 here. act() replaces the region every frame.
		currentRegion = new TextureRegion(this.tex, 0, scroll, digitHeight	, digitHeight );
		// Initial offset: with 64-px cells and number 0 this is 640.
		scroll = (10 - number) * digitHeight;
	}
	
	@Override
	public void act(float dt){
		reversedNumber = 10 - number;
		target = reversedNumber * digitHeight;
		// Below its target (0, or a digit smaller than the one shown) the strip keeps rolling down
		// to 0 and then jumps to 10*digitHeight. The == 0 test needs digitHeight to be a multiple of 4.
		if (target > scroll) {
			scroll -= 4;
			if (scroll == 0) {
				scroll = 10*digitHeight;
			}
		}
		if (target < scroll) {
			scroll -= 4;
		}
		// One cell of digitHeight x digitHeight.
		currentRegion.setRegion(0, scroll, digitHeight, digitHeight);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		// Drawn centred on the constructor position, so a later setPosition does not move it.
		batch.draw(currentRegion, position.x - currentRegion.getRegionWidth()/2, position.y - currentRegion.getRegionHeight()/2);
	}
	
	public int getNumber(){
		return this.number;
	}
	
	public void setNumber(int number){
		this.number = number;
	}
}
