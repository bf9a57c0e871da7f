/*
 * A unit sphere with an empty material that gets one randomly chosen dome texture from Kuppel,
 * loaded synchronously through the given AssetManager. When vertical is true, and otherwise at
 * random, it is turned 90 degrees about the z axis.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

public class Sphere_staticBackground extends BaseActor3D {

    Texture texture;
    AssetManager assetManager;



    public Sphere_staticBackground(float x, float y, float z, Stage3D s, AssetManager assetManager, boolean vertical) {
        super(x, y, z, s);
        ModelBuilder modelBuilder =
                new ModelBuilder(); //helps build objects that can be placed in stage
        Material objectMaterial = new Material();

        this.assetManager=assetManager;

        Model objectModel = modelBuilder.createSphere(1,1,1, 32, 32,
                objectMaterial, Usage.Position |Usage.ColorPacked |Usage.Normal |Usage.TextureCoordinates);
        Vector3 startPosition = new Vector3(0, 0, 0);
        setModelInstance(new ModelInstance(objectModel, startPosition)); //creates object

        loadKuppelTexture();
        this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        setTexture(this.texture);

        // Math.random()*10 lies in [0, 10), so without vertical the rotation happens when it
        // exceeds 8, about one time in five.
        if(vertical||Math.random()*10>8) {
            rotation.set(new Vector3(0, 0, 1), 90);
        }

    }

    private void loadKuppelTexture() {
        // With eight constants the divisor is 10/8 = 1, so texIndex is 0 to 9; 8 and 9 fall to the
        // else branch, giving KACHEL three chances in ten and each other texture one. More than
        // ten constants would make the divisor zero and throw ArithmeticException.
        int texIndex=(int)(Math.random()*10)/(10/Kuppel.values().length);
        Kuppel kuppel;
        if(texIndex>-1&&texIndex<Kuppel.values().length) kuppel= Kuppel.values()[texIndex];
        else kuppel= Kuppel.values()[0];
        assetManager.load(kuppel.getKuppelTexture(), Texture.class);
        assetManager.finishLoading();
        this.texture=assetManager.get(kuppel.getKuppelTexture(), Texture.class);
        this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    @Override
    public void dispose() {
        if(texture!=null)texture.dispose();
        // This disposes the whole AssetManager passed in, releasing every asset it holds, not only
        // this sphere's texture.
        assetManager.dispose();
    }

    public enum Kuppel {
        KACHEL("nm3ej/2.bin"),
        VERON("nm3ej/7.bin"),
        MARBLE("nm3ej/3.bin"),
        WOOD("nm3ej/8.bin"),
        CLOUDS("nm3ej/1.bin"),
        MUSGRAVE("nm3ej/4.bin"),
        STUCCI("nm3ej/5.bin"),
        STUCCIINVERT("nm3ej/6.bin");

        final String texturePath;

        Kuppel(String texturePath) {
            this.texturePath = texturePath;
        }

        public String getKuppelTexture() {
            return texturePath;
        }
    }
}
