/*
 * A drop target drawn with one texture from the shared AssetManager, loaded synchronously in the
 * constructor. Its row and column start at 0 and are only set and read through the accessors; this
 * class does not use them itself.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.DropTargetActor;

public class PuzzleArea extends DropTargetActor
{
    private int row;
    private int col;
    AssetManager assets;

    public PuzzleArea(float x, float y, Stage s, AssetManager assetsin) {
        super(x, y, s);
        assets = assetsin;
        // Loading a path that is already loaded only adds a reference, so every area shares one
        // texture; finishLoading makes sure get below finds it ready.
        assets.load("hjz12/fl.bin", Texture.class);
        assets.finishLoading();
        Texture texture = assets.get("hjz12/fl.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);
    }
    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public void setCol(int col) {
        this.col=col;
    }

    public void setRow(int row) {
        this.row=row;
    }
}
