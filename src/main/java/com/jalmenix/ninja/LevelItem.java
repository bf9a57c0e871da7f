/*
 * Stage actor that shows one preloaded texture, looked up by path in the given AssetManager, as a
 * single-frame animation.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class LevelItem extends BaseActor {
    public LevelItem(float x, float y, Stage s, String texturePath, AssetManager assets) {
        super(x, y, s);

        // The texture at texturePath must already be loaded in assets. Linear filtering smooths it when
        // scaled.
        Texture tex = assets.get(texturePath, Texture.class);
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textures = new Array<TextureRegion>();
        textures.add(new TextureRegion(tex));

        // With one frame, the 1 s frame duration and NORMAL mode just draw the same region at
        // every time, so the actor stays static.
        Animation<TextureRegion> anim = new Animation<TextureRegion>(1F, textures);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);
    }
}
