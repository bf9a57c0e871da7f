/*
 * Builds a textured unit sphere actor for the 3D stage and picks its texture at random from the
 * Kuppel paths. The constructor creates the mesh, wraps it in a ModelInstance, then loads and
 * applies the texture. About three in ten instances are also turned 90 degrees about Z.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

public class Sphere_staticBackgroundNinja extends BaseActor3DNinja{

	Texture texture;
	
	public Sphere_staticBackgroundNinja(float x, float y , float z, Stage3DNinja s, AssetManager assetmanager) {
		super(x , y ,z ,s);
		
		ModelBuilder modelBuilder = new ModelBuilder();

		Material sphereMaterial = new Material();	
		

		// Diameter 1 on every axis with 32 divisions each way; texture coordinates let the chosen
		// image wrap the sphere, and normals let the stage's lights shade it.
		Model model = modelBuilder.createSphere(
				1f, 1f, 1f, 
				32, 32, 
				sphereMaterial,
				Usage.Position | Usage.ColorPacked | Usage.TextureCoordinates | Usage.Normal);
		
		// We can now create an instance of the model.
		Vector3 position = new Vector3(0, 0, 0);
		ModelInstance sphereInstance = new ModelInstance(model, position);
		
		setModelInstance(sphereInstance);
		
		// Must run before the filter line, because the texture field stays null until loadTexture
		// assigns it.
		loadTexture();

		texture.setFilter(TextureFilter.Linear,TextureFilter.Linear);
        setTexture(texture);
        
        // Math.random() is in [0, 1), so the product exceeds 7 only when the draw is above 0.7,
        // about 30% of the time.
        if (Math.random()*10>7) {
             rotation.set(Vector3.Z, 90);
        }
		
	}

	private void loadTexture() {
		 int i = 0;
		 // With six constants, mul is 10 / 6 = 1 in integer division, and i runs 0 to 5, each
		 // constant equally likely.
		 int mul = 10 / Kuppel.values().length;
		 i = (int) (Math.random() * mul * Kuppel.values().length);
		 i = i / mul;
		 Kuppel result = (i > -1 && i < Kuppel.values().length) ? Kuppel.values()[i] : Kuppel.values()[0];
		
		
		// The Texture is created directly from the internal file, outside any AssetManager, so
		// this actor's dispose must release it.
		texture = new Texture(Gdx.files.internal(result.getKuppelTexture()));
	}

    public void dispose() {
        texture.dispose();
    }
	
	/**
	 * Each constant carries the internal path of one sphere texture that loadTexture may choose.
	 */
	public enum Kuppel {
		
		KACHEL("nm3ej/2.bin"),

		VERON("nm3ej/7.bin"),
		
		MARBLE("nm3ej/3.bin"),
		
		WOOD("nm3ej/8.bin"),
		
		STUCCI("nm3ej/5.bin"),
		
		STUCCIINVERT("nm3ej/6.bin");
		
		final String texturePath;
		
		Kuppel (String texturePath){
			this.texturePath = texturePath;
		}
		
		public String getKuppelTexture() {
			return texturePath;
		}
		
	}
	
}
